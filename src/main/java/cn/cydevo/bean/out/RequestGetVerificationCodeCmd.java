/*
 * A fixed-event request whose only payload is the phone number stored in equipmentId.
 */
package cn.cydevo.bean.out;

/**
 * 获取短信验证码，手机号作为 equipmentId 发送
 */
public class RequestGetVerificationCodeCmd extends BaseRequestCmd {

	public RequestGetVerificationCodeCmd(String phone) {
		eventCode = "lazy_person_request_verification_code";
		this.equipmentId = phone;
	}
}
