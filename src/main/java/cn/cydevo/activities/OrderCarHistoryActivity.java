/*
 * A PlainActivity subclass whose only code passes the label 订单记录 to its superclass.
 */
package cn.cydevo.activities;

import cn.cydevo.base.PlainActivity;

/**
 * 订单记录（我的 - 订单）
 */
public class OrderCarHistoryActivity extends PlainActivity {

	public OrderCarHistoryActivity() {
		super("订单记录");
	}
}
