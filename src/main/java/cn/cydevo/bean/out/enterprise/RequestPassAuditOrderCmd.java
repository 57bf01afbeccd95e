/*
 * Approves a batch of orders. The caller gives the enterprise id, the isCheckOut flag and a list
 * of OrderNo wrappers; the constructor fixes the event code and equipmentId.
 */
package cn.cydevo.bean.out.enterprise;

import java.util.List;

import cn.cydevo.bean.data.OrderNo;
import cn.cydevo.bean.out.BaseRequestCmd;

/**
 * 企业审核通过订单，以管理员帐号 13900000001 发送(企业界面都用固定帐号)
 */
public class RequestPassAuditOrderCmd extends BaseRequestCmd {
	private String enterpriseId;
	private String isCheckOut;
	private List<OrderNo> orderList;

	public RequestPassAuditOrderCmd(String enterpriseId, String isCheckOut, List<OrderNo> orderList) {
		eventCode = "boring_person_request_censor_enterprise_order";
		equipmentId = "13900000001";
		this.enterpriseId = enterpriseId;
		this.isCheckOut = isCheckOut;
		this.orderList = orderList;
	}
}
