/*
 * A response carrying a single ParkInfo in msg, read through getMsg.
 */
package cn.cydevo.bean.in;

import cn.cydevo.bean.data.ParkInfo;

/**
 * 选择还车停车场的响应，msg 为该停车场
 */
public class ResponseCheckParkPointCmd extends BaseResponseCmd {
	private ParkInfo msg;

	public ParkInfo getMsg() {
		return msg;
	}
}
