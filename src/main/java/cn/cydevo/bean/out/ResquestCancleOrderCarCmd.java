/*
 * A fixed-event cancel request. Its constructor takes orderNo before equipmentId, unlike the other
 * requests.
 */
package cn.cydevo.bean.out;

/**
 * 取消约车
 */
public class ResquestCancleOrderCarCmd extends BaseRequestCmd {
	private String orderNo;

	public ResquestCancleOrderCarCmd(String orderNo, String equipmentId) {
		eventCode = "lazy_person_request_cancel_order_car";
		this.orderNo = orderNo;
		this.equipmentId = equipmentId;
	}
}
