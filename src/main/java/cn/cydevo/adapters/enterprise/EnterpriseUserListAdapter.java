/*
 * A BaseAdapter over a flat list that mixes letter header rows and member rows. Each row's status
 * picks which part of item_enterprise_user is visible. The list is supplied whole through
 * setListData.
 */
package cn.cydevo.adapters.enterprise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cydevo.bean.data.enterprise.EnterpriseUser;

import java.util.ArrayList;
import java.util.List;

import qhx.phone.R;

/**
 * 企业成员列表：EnterpriseUser.convert 排好的行，status 0 是首字母标题，status 1 是成员
 */
public class EnterpriseUserListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts empty, so nothing is drawn until setListData is called.
	 */
	private List<EnterpriseUser> users = new ArrayList<EnterpriseUser>();

	public EnterpriseUserListAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * @param count 成员人数(不含标题行)
	 * @param users convert 之后的列表
	 */
	public void setListData(int count, List<EnterpriseUser> users) {
		// Only the list is stored. The caller must call notifyDataSetChanged to redraw.
		this.users = users;
	}

	@Override
	public int getCount() {
		// Counts header rows as well as members, since both are items in the list.
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position; nothing here gives a stable id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_enterprise_user, parent, false);
		}
		EnterpriseUser user = users.get(position);
		TextView tvLetter = (TextView) convertView.findViewById(R.id.tv_user_letter);
		View llInfo = convertView.findViewById(R.id.ll_user_info);
		// Both branches set both visibilities because a recycled view may come from the other kind
		// of row. A header row shows its pinyin name in the letter view.
		if (user.getStatus() == 0) {
			tvLetter.setVisibility(View.VISIBLE);
			llInfo.setVisibility(View.GONE);
			tvLetter.setText(user.getPinyinName());
		} else {
			tvLetter.setVisibility(View.GONE);
			llInfo.setVisibility(View.VISIBLE);
			((TextView) convertView.findViewById(R.id.tv_user_name)).setText(user.getEnterpriseUserName());
			((TextView) convertView.findViewById(R.id.tv_user_phone)).setText(user.getEnterpriseUserPhone());
			((TextView) convertView.findViewById(R.id.tv_user_rank)).setText(user.getEnterpriseUserRank());
		}
		return convertView;
	}
}
