/*
 * A PlainActivity subclass whose only code passes the label 企业充值 to its superclass.
 */
package cn.cydevo.activities.enterprise;

import cn.cydevo.base.PlainActivity;

/**
 * 企业充值（支付服务不在本应用内）
 */
public class EnterpriceRechargeActivity extends PlainActivity {

	public EnterpriceRechargeActivity() {
		super("企业充值");
	}
}
