/*
 * The caller chooses the event code, so the same fields serve both returning a car and cancelling
 * a return.
 */
package cn.cydevo.bean.out;

/**
 * 还车到所选停车场或取消还车，事件编码由调用者给出
 */
public class RequestReturnCarCmd extends BaseRequestCmd {
	private String orderNo;
	private String lpn;
	private String parkid;

	public RequestReturnCarCmd(String eventCode, String equipmentId, String orderNo, String lpn, String parkid) {
		this.eventCode = eventCode;
		this.equipmentId = equipmentId;
		this.orderNo = orderNo;
		this.lpn = lpn;
		this.parkid = parkid;
	}
}
