/*
 * A no-argument request with its event code and equipmentId set in the constructor, so every
 * instance is identical.
 */
package cn.cydevo.bean.out.enterprise;

import cn.cydevo.bean.out.BaseRequestCmd;

/**
 * 企业查看未审核的订单，以管理员帐号 13900000001 发送(企业界面都用固定帐号)
 */
public class RequestCheckAuditOrderCmd extends BaseRequestCmd {

	public RequestCheckAuditOrderCmd() {
		eventCode = "boring_person_request_enterprise_order_list";
		equipmentId = "13900000001";
	}
}
