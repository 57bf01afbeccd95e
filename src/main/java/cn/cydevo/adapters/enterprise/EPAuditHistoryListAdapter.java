/*
 * A BaseAdapter over enterprise orders, drawing each one into item_ep_order with labelled fields.
 * The list is replaced through setOrderInfos. Row id equals position.
 */
package cn.cydevo.adapters.enterprise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cydevo.bean.data.EnterpriseOrderInfo;

import java.util.ArrayList;
import java.util.List;

import qhx.phone.R;

/**
 * 企业已审核(历史)订单列表：申请人、电话、订单号、预约时间、理由、费用
 */
public class EPAuditHistoryListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts empty, so the list shows no rows before data is set.
	 */
	private List<EnterpriseOrderInfo> orderInfos = new ArrayList<EnterpriseOrderInfo>();

	public EPAuditHistoryListAdapter(Context context) {
		this.mContext = context;
	}

	public void setOrderInfos(List<EnterpriseOrderInfo> orderInfos) {
		// Only replaces the reference; the caller must call notifyDataSetChanged. Passing null
		// makes getCount throw.
		this.orderInfos = orderInfos;
	}

	@Override
	public int getCount() {
		return orderInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return orderInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing view is inflated. Every text view is rewritten below, so a recycled row
		// shows only its new order.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ep_order, parent, false);
		}
		// Worked example: a cost of 35 shows as 预计费用:¥35. A null field appears as the text null
		// after its label.
		EnterpriseOrderInfo order = orderInfos.get(position);
		((TextView) convertView.findViewById(R.id.tv_order_user_name)).setText(order.getEnterpriseUserName());
		((TextView) convertView.findViewById(R.id.tv_order_user_phone)).setText(order.getEnterpriseUserPhone());
		((TextView) convertView.findViewById(R.id.tv_order_no)).setText("订单号:" + order.getOrderNo());
		((TextView) convertView.findViewById(R.id.tv_order_start_time)).setText("预约时间:" + order.getOrderStartTime());
		((TextView) convertView.findViewById(R.id.tv_order_reason)).setText("用车理由:" + order.getReason());
		((TextView) convertView.findViewById(R.id.tv_order_cost)).setText("预计费用:\u00a5" + order.getCost());
		return convertView;
	}
}
