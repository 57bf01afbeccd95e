/*
 * Same shape as the login reply: msg holds a UserInfo.
 */
package cn.cydevo.bean.in;

import cn.cydevo.bean.data.UserInfo;

/**
 * 个人信息的响应
 */
public class ResponsePersonInfoCmd extends BaseResponseCmd {
	private UserInfo msg;

	public UserInfo getMsg() {
		return msg;
	}
}
