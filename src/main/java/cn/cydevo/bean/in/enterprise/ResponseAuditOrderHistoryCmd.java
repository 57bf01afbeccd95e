/*
 * A list reply of EnterpriseOrderInfo entries. It has the same shape as
 * ResponseCheckAuditOrderCmd, so only the class tells them apart.
 */
package cn.cydevo.bean.in.enterprise;

import java.util.List;

import cn.cydevo.bean.data.EnterpriseOrderInfo;
import cn.cydevo.bean.in.BaseResponseCmd;

/**
 * 企业已审核的历史订单列表
 */
public class ResponseAuditOrderHistoryCmd extends BaseResponseCmd {
	private List<EnterpriseOrderInfo> msg;

	public List<EnterpriseOrderInfo> getMsg() {
		return msg;
	}
}
