/*
 * A list reply of EnterpriseUser entries, read through getMsg after checking the inherited code.
 */
package cn.cydevo.bean.in.enterprise;

import java.util.List;

import cn.cydevo.bean.data.enterprise.EnterpriseUser;
import cn.cydevo.bean.in.BaseResponseCmd;

/**
 * 企业成员列表
 */
public class ResponseEnterpriseUserListCmd extends BaseResponseCmd {
	private List<EnterpriseUser> msg;

	public List<EnterpriseUser> getMsg() {
		return msg;
	}
}
