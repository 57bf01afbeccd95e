/*
 * Draws unaudited orders exactly like the audited-history adapter it extends.
 */
package cn.cydevo.adapters.enterprise;

import android.content.Context;

/**
 * 企业未审核订单列表，条目与历史订单相同
 */
public class EPNoAuditListAdapter extends EPAuditHistoryListAdapter {

	public EPNoAuditListAdapter(Context context) {
		super(context);
	}
}
