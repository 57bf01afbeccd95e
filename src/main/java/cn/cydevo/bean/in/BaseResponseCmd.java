/*
 * Adds the result code to every response; subclasses add a typed msg.
 */
package cn.cydevo.bean.in;

import cn.cydevo.bean.data.BaseCmd;

/**
 * 服务器响应的基类，code 为 1 表示成功，0 表示失败
 */
public class BaseResponseCmd extends BaseCmd {
	protected int code;

	public int getCode() {
		return code;
	}
}
