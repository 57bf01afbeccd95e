package cn.cydevo.activities.goods;

import cn.cydevo.base.PlainActivity;

/**
 * 购物车
 */
public class CartGoodsListActivity extends PlainActivity {

	public CartGoodsListActivity() {
		super("购物车");
	}
}
