/*
 * Fetches the user's coupons through GetCouponsListProcess when the screen opens, with a progress
 * dialog shown while it waits. When the reply arrives, the dialog is closed and the code is
 * checked. A failure shows the server message; a ResponseCouponsListCmd is drawn as one row per
 * coupon on the UI handler. The list is loaded once, in onCreate, and is not reloaded when the
 * screen resumes.
 */
package cn.cydevo.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.cydevo.base.BaseActivity;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.data.CouponInfoData;
import cn.cydevo.bean.in.BaseResponseCmd;
import cn.cydevo.bean.in.ResponseCouponsListCmd;
import cn.cydevo.bean.in.ResponseExceptionCmd;
import cn.cydevo.process.GetCouponsListProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qhx.phone.R;

/**
 * 我的优惠券：券码、金额、到期日
 */
public class CouponActivity extends BaseActivity {

	private ListView lv_coupon;
	private GetCouponsListProcess mGetCouponsListProcess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		lv_coupon = (ListView) findViewById(R.id.lv_coupon);
		findViewById(R.id.btn_go_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mGetCouponsListProcess = (GetCouponsListProcess) GetCouponsListProcess.getInstance().init(mContext);
		// The listener is registered before the request is sent, so the reply is routed to
		// onCmdResponse below.
		mGetCouponsListProcess.setCommandResponseListener(this);
		// The dialog is closed first thing in onCmdResponse, before the null checks, so even an
		// empty reply clears it.
		showTipsDialogs("提示", "正在获取优惠券...");
		mGetCouponsListProcess.processOutputCommand(null);
	}

	@Override
	public void onCmdResponse(CommandData cmd) {
		super.onCmdResponse(cmd);
		dismissTipsDialogs();
		if (cmd == null || cmd.getDataBean() == null) {
			return;
		}
		// Declared final so the Runnable posted below can capture it.
		final BaseResponseCmd response = (BaseResponseCmd) cmd.getDataBean();
		// A code of 1 means success. Any other code is read as a ResponseExceptionCmd, and its
		// message is shown in a dialog.
		if (response.getCode() != 1) {
			showBuider(((ResponseExceptionCmd) response).getMsg());
		} else if (response instanceof ResponseCouponsListCmd) {
			// Drawing is posted to uiHandler so the adapter is set on the handler's thread,
			// whatever thread delivered the reply.
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					showCoupons(((ResponseCouponsListCmd) response).getMsg());
				}
			});
		}
	}

	private void showCoupons(List<CouponInfoData> coupons) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// A null list gives an empty adapter, which also clears any rows shown before.
		if (coupons != null) {
			for (CouponInfoData coupon : coupons) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("code", coupon.getCouponsCode());
				// The amount is prefixed with the currency sign, so 20 shows as ¥20. Because this
				// is string concatenation, a null amount shows as ¥null.
				row.put("money", "\u00a5" + coupon.getCouponsMoney());
				row.put("endDate", "有效期至 " + coupon.getEndDate());
				rows.add(row);
			}
		}
		// Each key in the from array maps, by index, onto the view id at the same index in
		// item_coupon.
		lv_coupon.setAdapter(new SimpleAdapter(this, rows, R.layout.item_coupon,
				new String[] { "code", "money", "endDate" },
				new int[] { R.id.tv_coupon_code, R.id.tv_coupon_money, R.id.tv_coupon_end_date }));
	}

	@Override
	public void doSthNext(int code) {
	}
}
