/*
 * One product row in the shop list: id, name, price text and image path, all read-only.
 */
package cn.cydevo.bean.data;

/**
 * 商城商品列表中的一项
 */
public class ListGoods {
	private String goodsId;
	private String goodsName;
	private String goodsPrice;
	/**
	 * 商品图片路径
	 */
	private String goodsimguri;

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public String getGoodsimguri() {
		return goodsimguri;
	}
}
