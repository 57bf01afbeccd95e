/*
 * A PlainActivity subclass whose only code passes the label 充值 to its superclass.
 */
package cn.cydevo.activities;

import cn.cydevo.base.PlainActivity;

/**
 * 充值（支付服务不在本应用内）
 */
public class RechargeIngActivity extends PlainActivity {

	public RechargeIngActivity() {
		super("充值");
	}
}
