/*
 * Wraps a VerificationCode object in msg rather than a bare string.
 */
package cn.cydevo.bean.in;

import cn.cydevo.bean.data.VerificationCode;

/**
 * 获取验证码的响应
 */
public class ResponseVerificationCodeCmd extends BaseResponseCmd {
	private VerificationCode msg;

	public VerificationCode getMsg() {
		return msg;
	}
}
