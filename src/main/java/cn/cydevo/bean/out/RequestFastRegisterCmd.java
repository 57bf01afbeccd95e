/*
 * A registration request with a fixed event code. The constructor stores its tel argument in
 * equipmentId, beside the password, city code and SMS code.
 */
package cn.cydevo.bean.out;

/**
 * 快速注册，手机号作为 equipmentId 发送
 */
public class RequestFastRegisterCmd extends BaseRequestCmd {
	private String pwd;
	private String cityCode;
	private String verificationCode;

	public RequestFastRegisterCmd(String tel, String pwd, String cityCode, String verificationCode) {
		eventCode = "boring_person_request_fast_register";
		this.equipmentId = tel;
		this.pwd = pwd;
		this.cityCode = cityCode;
		this.verificationCode = verificationCode;
	}
}
