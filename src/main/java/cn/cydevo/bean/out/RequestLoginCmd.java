/*
 * A login request with a fixed event code, carrying the password beside the phone-based
 * equipmentId.
 */
package cn.cydevo.bean.out;

/**
 * 登录，手机号作为 equipmentId 发送
 */
public class RequestLoginCmd extends BaseRequestCmd {
	private String pwd;

	public RequestLoginCmd(String phone, String pwd) {
		eventCode = "lazy_person_request_login";
		this.equipmentId = phone;
		this.pwd = pwd;
	}
}
