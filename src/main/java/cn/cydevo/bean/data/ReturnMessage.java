/*
 * The read-only result of the refund HTTP call: a numeric code plus message text.
 */
package cn.cydevo.bean.data;

/**
 * 退款接口(HTTP)的返回信息，code 为 1 表示成功
 */
public class ReturnMessage {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
