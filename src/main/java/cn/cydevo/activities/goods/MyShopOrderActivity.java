package cn.cydevo.activities.goods;

import cn.cydevo.base.PlainActivity;

/**
 * 商城订单（我的 - 商城订单）
 */
public class MyShopOrderActivity extends PlainActivity {

	public MyShopOrderActivity() {
		super("商城订单");
	}
}
