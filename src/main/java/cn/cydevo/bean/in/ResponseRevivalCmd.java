/*
 * Carries a status string beside the msg object; its values match those UserState.isNeetRevival
 * checks.
 */
package cn.cydevo.bean.in;

import cn.cydevo.bean.data.CarAndParkInfo;

/**
 * 恢复订单状态的响应：用户状态，msg 为订单的车辆(含订单号)及停车场
 */
public class ResponseRevivalCmd extends BaseResponseCmd {
	private String status;
	private CarAndParkInfo msg;

	public String getStatus() {
		return status;
	}

	public CarAndParkInfo getMsg() {
		return msg;
	}
}
