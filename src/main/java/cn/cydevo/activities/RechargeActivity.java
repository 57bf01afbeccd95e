/*
 * Shows the user's balance from the application's cached UserInfo and links to the top-up, coupon
 * and refund screens. initListener registers this activity as the command-response listener of the
 * shared GetPersonInfoProcess instance, so the refresh button's queryPersonInfo call can lead back
 * to onCmdResponse. A successful person-info response shows a toast and rewrites the balance
 * label. The tips dialog opened by the refresh button is dismissed by any response that reaches
 * onCmdResponse.
 */
package cn.cydevo.activities;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevo.base.BaseActivity;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.BaseResponseCmd;
import cn.cydevo.bean.in.ResponsePersonInfoCmd;
import cn.cydevo.process.GetPersonInfoProcess;
import cn.cydevo.utils.StringUtils;
import cn.cydevo.utils.ToastUtils;

import qhx.phone.R;

/**
 * 用户余额界面
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_charge_balance, tv_goto_coupons, tv_torecharge;
	private TextView tv_torerecharge;
	private ImageView pic_recharge_pic_youhui, pic_recharge_pic, btn_go_back;
	private Button btn_fresh;
	private GetPersonInfoProcess mGetPersonInfoProcess;
	private ResponsePersonInfoCmd mResponsePersonInfoCmd;
	
	private String accout_status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		btn_fresh = (Button)findViewById(R.id.btn_fresh);
		pic_recharge_pic = (ImageView) findViewById(R.id.pic_recharge_pic);
		btn_go_back = (ImageView) findViewById(R.id.btn_go_back);
		pic_recharge_pic_youhui = (ImageView) findViewById(R.id.pic_recharge_pic_youhui);
		tv_charge_balance = (TextView) findViewById(R.id.tv_charge_balance);
		tv_goto_coupons = (TextView) findViewById(R.id.tv_goto_coupons);
		tv_torerecharge = (TextView) findViewById(R.id.tv_torerecharge);
		tv_torecharge = (TextView) findViewById(R.id.tv_torecharge);
	}

	private void initListener() {
		// Registers this activity on the process returned by getInstance so that person-info
		// responses from it can reach onCmdResponse.
		mGetPersonInfoProcess = GetPersonInfoProcess.getInstance().init(mContext);
		mGetPersonInfoProcess.setCommandResponseListener(this);
		tv_goto_coupons.setOnClickListener(this);
		tv_torerecharge.setOnClickListener(this);
		pic_recharge_pic.setOnClickListener(this);
		btn_go_back.setOnClickListener(this);
		pic_recharge_pic_youhui.setOnClickListener(this);
		btn_fresh.setOnClickListener(this);
		tv_torecharge.setOnClickListener(this);
	}
	
	private void initData() {
		accout_status = application.getUserInfo() == null ? null : application.getUserInfo().getMoneyStatus();
		// Balance is stored in hundredths: "999.5" rounds to 1000 and shows "￥10.0". A null user
		// or missing or non-numeric money shows "￥0.0".
		if (application.getUserInfo() != null && application.getUserInfo().getUserMoney() !=  null && StringUtils.isIntOrFloat(application.getUserInfo().getUserMoney())) {
			tv_charge_balance.setText("￥"+Math.round(Double.valueOf(application.getUserInfo().getUserMoney())) / 100.0);
			// Money status "1" strikes the amount through. Any other status replaces the paint
			// flags with 0, which removes the strike-through and also anti-aliasing.
			if (application.getUserInfo().getMoneyStatus().equals("1")) {
				tv_charge_balance.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //添加中划线
			} else {
				tv_charge_balance.getPaint().setFlags(0);
			}
		} else {
			tv_charge_balance.setText("￥0.0");
		}
	}
	
	@Override
	public void onCmdResponse(CommandData cmd) {
		super.onCmdResponse(cmd);
		dismissTipsDialogs();
		if (cmd != null) {
			if (cmd.getDataBean() != null) {
				BaseResponseCmd response = (BaseResponseCmd) cmd.getDataBean();
				if (response.getCode() == 1) {
					// Both the bean type and the event code must match. The response is kept in
					// mResponsePersonInfoCmd, while the label is rebuilt from
					// application.getUserInfo() with the same hundredths rounding as initData.
					if (cmd.getDataBean() instanceof ResponsePersonInfoCmd
							&& cmd.getEventCode()
									.equals("lazy_person_request_person_info")) {
						ToastUtils.show(mContext, "更新余额信息成功！");
						mResponsePersonInfoCmd = (ResponsePersonInfoCmd) cmd
								.getDataBean();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Only the text is rewritten here; the strike-through chosen by
								// initData stays as it was.
								if (application.getUserInfo() != null && application.getUserInfo().getUserMoney() !=  null && StringUtils.isIntOrFloat(application.getUserInfo().getUserMoney())) {
									tv_charge_balance.setText("￥"+Math.round(Double.valueOf(application.getUserInfo().getUserMoney())) / 100.0);
								} else {
									tv_charge_balance.setText("￥0.0");
								}
							}
						});
					}
				}
			}
		}
	}

	@Override
	public void doSthNext(int code) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_back:
			activityUtil.jumpBackTo(MainHomeActivity.class);
			break;
		// The tips dialog opened here stays up until onCmdResponse dismisses it.
		case R.id.btn_fresh://刷新
			showTipsDialogs("提示", "正在更新余额信息！");
			queryPersonInfo();
			break;
		// The picture and the text beside it lead to the same screen, as do the coupon picture and
		// its link.
		case R.id.pic_recharge_pic:
		case R.id.tv_torecharge:
			activityUtil.jumpTo(RechargeIngActivity.class);
			break;
		case R.id.tv_goto_coupons:
		case R.id.pic_recharge_pic_youhui:
			activityUtil.jumpTo(CouponActivity.class);
			break;
		case R.id.tv_torerecharge:
			activityUtil.jumpTo(RechargeBackActivity.class);
			break;
		}
	}
}
