/*
 * A BaseAdapter over a list of ListGoods, showing each item's name and price. The list can be
 * swapped with setGoodses. Row id equals position.
 */
package cn.cydevo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cydevo.bean.data.ListGoods;

import java.util.List;

import qhx.phone.R;

/**
 * 商城商品列表：名称和价格
 */
public class GoodsListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * May be null; getCount then reports 0, so getItem and getView are not called.
	 */
	private List<ListGoods> goodses;

	public GoodsListAdapter(Context context, List<ListGoods> goodses) {
		this.mContext = context;
		this.goodses = goodses;
	}

	/**
	 * Only replaces the reference. The caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setGoodses(List<ListGoods> goodses) {
		this.goodses = goodses;
	}

	@Override
	public int getCount() {
		// A null list counts as empty rather than throwing.
		return goodses == null ? 0 : goodses.size();
	}

	@Override
	public Object getItem(int position) {
		return goodses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_list, parent, false);
		}
		ListGoods goods = goodses.get(position);
		((TextView) convertView.findViewById(R.id.tv_goods_name)).setText(goods.getGoodsName());
		((TextView) convertView.findViewById(R.id.tv_goods_price)).setText("\u00a5" + goods.getGoodsPrice());
		return convertView;
	}
}
