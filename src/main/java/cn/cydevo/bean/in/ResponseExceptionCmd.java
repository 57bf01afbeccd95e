/*
 * The base for responses whose msg is plain text; several subclasses reuse it.
 */
package cn.cydevo.bean.in;

/**
 * 失败的响应，msg 为错误信息
 */
public class ResponseExceptionCmd extends BaseResponseCmd {
	private String msg;

	public String getMsg() {
		return msg;
	}
}
