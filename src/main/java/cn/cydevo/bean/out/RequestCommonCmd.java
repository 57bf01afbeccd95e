/*
 * A minimal request for any event that needs nothing beyond the eventCode and equipmentId passed
 * in.
 */
package cn.cydevo.bean.out;

/**
 * 只带用户 equipmentId 的请求，事件编码由调用者给出
 */
public class RequestCommonCmd extends BaseRequestCmd {

	public RequestCommonCmd(String eventCode, String equipmentId) {
		this.eventCode = eventCode;
		this.equipmentId = equipmentId;
	}
}
