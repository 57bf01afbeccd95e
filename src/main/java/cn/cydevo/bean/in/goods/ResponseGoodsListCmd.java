/*
 * A list reply of ListGoods entries for the shop list, read through getMsg.
 */
package cn.cydevo.bean.in.goods;

import java.util.List;

import cn.cydevo.bean.data.ListGoods;
import cn.cydevo.bean.in.BaseResponseCmd;

/**
 * 商城商品列表
 */
public class ResponseGoodsListCmd extends BaseResponseCmd {
	private List<ListGoods> msg;

	public List<ListGoods> getMsg() {
		return msg;
	}
}
