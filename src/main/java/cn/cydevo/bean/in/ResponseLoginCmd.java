/*
 * The login reply, whose msg field holds the UserInfo object.
 */
package cn.cydevo.bean.in;

import cn.cydevo.bean.data.UserInfo;

/**
 * 登录的响应，msg 为登录的用户
 */
public class ResponseLoginCmd extends BaseResponseCmd {
	private UserInfo msg;

	public UserInfo getMsg() {
		return msg;
	}
}
