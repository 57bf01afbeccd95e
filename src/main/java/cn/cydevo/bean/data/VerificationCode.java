/*
 * A read-only holder for the code string returned by the verification request.
 */
package cn.cydevo.bean.data;

/**
 * 服务器发来的短信验证码
 */
public class VerificationCode {
	private String verificationCode;

	public String getVerificationCode() {
		return verificationCode;
	}
}
