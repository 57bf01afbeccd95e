/*
 * A reply carrying a BillingInfo in msg, read through getMsg.
 */
package cn.cydevo.bean.in;

import cn.cydevo.bean.data.BillingInfo;

/**
 * 还车的响应，msg 为账单
 */
public class ResponseReturnCarBillingInfoCmd extends BaseResponseCmd {
	private BillingInfo msg;

	public BillingInfo getMsg() {
		return msg;
	}
}
