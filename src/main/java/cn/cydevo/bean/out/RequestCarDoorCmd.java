/*
 * The caller supplies the event code, so one class serves both opening and closing. isTest stays
 * null unless setIsTest is called.
 */
package cn.cydevo.bean.out;

/**
 * 开门或关门，事件编码由调用者给出
 */
public class RequestCarDoorCmd extends BaseRequestCmd {
	private String orderNo;
	private String lpn;
	/**
	 * "1" 为测试模式：服务器开门时不检查车辆状态
	 */
	private String isTest;

	public RequestCarDoorCmd(String eventCode, String equipmentId, String orderNo, String lpn) {
		this.eventCode = eventCode;
		this.equipmentId = equipmentId;
		this.orderNo = orderNo;
		this.lpn = lpn;
	}

	public void setIsTest(String isTest) {
		this.isTest = isTest;
	}
}
