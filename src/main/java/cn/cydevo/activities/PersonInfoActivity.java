/*
 * Shows the logged-in user's profile and review status from the application's cached UserInfo, and
 * keeps a hidden tap counter that toggles a global test flag. onResume calls queryPersonInfo to
 * ask for fresh data, then initData to draw what is cached now. When a successful response with
 * event code "lazy_person_request_person_info" arrives, onCmdResponse posts initData again so the
 * screen reflects it. initData also sets canResubmit, which the status label's click listener
 * reads to decide whether to open RegisterSecActivity. Taps on layout_sex_test share testCount
 * with a one-second timer whose listener clears the count.
 */
package cn.cydevo.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevo.app.MyApplication;
import cn.cydevo.base.BaseActivity;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.data.UserInfo;
import cn.cydevo.bean.in.BaseResponseCmd;
import cn.cydevo.utils.MLog;
import cn.cydevo.utils.StringUtils;
import cn.cydevo.utils.ToastUtils;
import cn.cydevo.utils.timer.Timer;
import cn.cydevo.utils.timer.TimerListener;

import qhx.phone.R;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

	private ImageView personinfo_pic, btn_go_back;
	private TextView login_name, login_phone, login_sex, login_dld, login_status,
			login_money;
	private RelativeLayout rl_login_two_code, rl_change_pwd,
			layout_sex_test;
	private UserInfo userInfo;
	/**
	 * Written only by initData and read by the status label's click listener.
	 */
	private boolean canResubmit = false;

	/**
	 * Counts consecutive taps on layout_sex_test. It keeps rising past maxTestCount until the
	 * timer listener sets it back to 0.
	 */
	private int testCount= 0;
	private static final int TIME_OUT_DELAY = 1 * 1000;
	private Timer mTimeOutimer;
	private final int maxTestCount = 7;
	/**
	 * Driven by the Timer from startTimeOutTimer: onTimer stops that timer and drops testCount to
	 * 0. Because every tap restarts the timer, a pause long enough for onTimer to run starts the
	 * tap series over.
	 */
	private final TimerListener mTimeOutListener = new TimerListener() {

		@Override
		public void onTimerComplete(Timer timer) {

		}

		@Override
		public void onTimer(Timer timer) {
			MLog.e("NIOService:TimeOut Timer runn -> retrySend Command");
			timer.stop();
			// 超时后重新计数
			testCount = 0;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_info);
		initView();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		queryPersonInfo();
		initData();
	}

	private void initView() {
		personinfo_pic = (ImageView) this.findViewById(R.id.personinfo_pic);
		btn_go_back = (ImageView) this.findViewById(R.id.btn_go_back);
		login_name = (TextView) findViewById(R.id.login_name);
		login_phone = (TextView) findViewById(R.id.login_phone);
		login_sex = (TextView) findViewById(R.id.login_sex);
		layout_sex_test = (RelativeLayout) findViewById(R.id.layout_sex_test);
		login_dld = (TextView) findViewById(R.id.login_dld);
		login_status = (TextView) findViewById(R.id.login_status);
		login_money = (TextView) findViewById(R.id.login_money);
		rl_login_two_code = (RelativeLayout) findViewById(R.id.rl_login_two_code);
		rl_change_pwd = (RelativeLayout) findViewById(R.id.rl_change_pwd);
	}

	private void initListener() {
		btn_go_back.setOnClickListener(this);
		rl_change_pwd.setOnClickListener(this);
		layout_sex_test.setOnClickListener(this);
		login_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// canResubmit is set by initData. It is true only for "experience" accounts with no
				// ID on file or with a review note.
				if (canResubmit) {//可以重新提交信息时跳转
					activityUtil.jumpTo(RegisterSecActivity.class);
					finish();

				}
			}
		});
		rl_login_two_code.setOnClickListener(this);
	}

	private void initData() {
		MLog.d("person info ---------> initdata");
		// With no cached user, every label and canResubmit keep their previous values.
		userInfo = application.getUserInfo();
		// 根据审核状态决定是否可以重新提交
		if (null != userInfo) {
			// The name is left blank when it equals the equipment id, which is shown as the phone
			// number.
			login_name.setText(userInfo.getUserName().equals(
					userInfo.getEquipmentId()) ? "" : userInfo.getUserName());
			login_phone.setText(userInfo.getEquipmentId());
			login_sex.setText(userInfo.getSex());
			login_dld.setText(userInfo.getPersonID());

			// Stored money is treated as hundredths: "1234.6" rounds to 1235 and shows "￥12.35",
			// and "250" shows "￥2.5". A missing or non-numeric value shows "￥0.0".
			if (userInfo.getUserMoney() != null
					&& StringUtils.isIntOrFloat(userInfo.getUserMoney())) {

				login_money
						.setText("￥"
								+ Math.round(Double
										.valueOf(userInfo.getUserMoney())) / 100.0);
			} else {
				login_money.setText("￥0.0");
			}

			final String status = userInfo.getStatus();
			if ("experience".equals(status)) {
				// A personID that is empty or the literal text "null" means no ID was uploaded.
				// The label becomes a red scrolling prompt, and tapping it opens the resubmit
				// screen.
				if (TextUtils.isEmpty(userInfo.getPersonID())|| ("null".equals(userInfo.getPersonID())) || (userInfo.getPersonID().equals(""))) {//1.证件信息还没有上传
					login_status.setText("未审核   点击完善资料>>>");
					login_status.setWidth(300);
					login_status.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					login_status.setFocusable(true);
					login_status.setFocusableInTouchMode(true);
					login_status.setMarqueeRepeatLimit(1000);
					login_status.setTextColor(Color.RED);
					canResubmit = true;//资料未上传,可以点击跳转
				} else {//2.证件信息已经上传
					// With an ID on file, a non-empty review note takes priority over the ID
					// length and is shown with a resubmit prompt. A personID of ten or fewer
					// characters with no note sets neither the label nor canResubmit.
					if (!(userInfo.getUserCheckDescribe().equals(""))) {
						if ("experience".equals(status)) {
							login_status.setText(userInfo.getUserCheckDescribe()+"    点击重新提交>>>");
							login_status.setWidth(300);
							login_status.setEllipsize(TextUtils.TruncateAt.MARQUEE);
							login_status.setFocusable(true);
							login_status.setFocusableInTouchMode(true);
							login_status.setMarqueeRepeatLimit(1000);
							login_status.setTextColor(Color.RED);
							canResubmit = true;//账号审核失败,可以点击跳转
						}

					} else if (userInfo.getPersonID().length() > 10) {  //证件号长度大于10时视为已上传
						if ("experience".equals(status)) {
							login_status.setText("正在审核");
							login_status.setWidth(300);
							login_status.setFocusable(true);
							login_status.setFocusableInTouchMode(true);
							login_status.setMarqueeRepeatLimit(1000);
							login_status.setTextColor(Color.RED);
							canResubmit = false;//账号待审核不可以点击跳转。

						}
					}
				}
			}
			// Any status other than "experience", including null, is shown as approved in blue and
			// blocks resubmission.
			if (!"experience".equals(status)) {
				login_status.setText("审核通过");
				login_status.setTextColor(Color.argb(255, 0, 157, 213));
				canResubmit = false;//账号审核通过，不可以点击跳转。
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_back:
			activityUtil.jumpBackTo(MainHomeActivity.class);
			break;
		case R.id.layout_sex_test:
			// Every tap restarts the timer. Taps three to seven toast the taps left: 4, 3, 2, 1,
			// 0.
			testCount++;
			startTimeOutTimer();
			if (testCount > 2 && testCount <= maxTestCount) {
				ToastUtils.show(this, (maxTestCount - testCount) + "", 0);
			}
			// Only the seventh tap flips the application-wide MyApplication.isInTestState;
			// onResume is then called directly so queryPersonInfo and initData run again. Later
			// taps go past maxTestCount and neither toast nor toggle until the timer clears the
			// count.
			if (testCount == maxTestCount) {
				MyApplication.isInTestState = !MyApplication.isInTestState;
				if (MyApplication.isInTestState) {
					ToastUtils.show(this, "Test mode started", 0);
				} else {
					ToastUtils.show(this, "Test mode closed", 0);
				}
				onResume();
			}
			break;
		case R.id.rl_change_pwd:
			activityUtil.jumpTo(ChangPSWActivity.class);
			break;
		}
	}

	private void stopTimeOutTimer() {

		if (mTimeOutimer != null) {
			mTimeOutimer.stop();
		}

	}

	private synchronized void startTimeOutTimer() {

		// Creating, resetting and starting the Timer are posted to uiHandler, so they run on that
		// handler's thread in posting order. The first call creates the Timer, and later calls
		// reset it to TIME_OUT_DELAY before starting it.
		uiHandler.post(new Runnable() {

			@Override
			public void run() {

				if (mTimeOutimer == null) {
					mTimeOutimer = new Timer(mTimeOutListener, TIME_OUT_DELAY);
				} else {
					mTimeOutimer.reset(TIME_OUT_DELAY);
				}
				MLog.e("NIOService:Start Time Out Timer");
				mTimeOutimer.start();
			}
		});

	}

	@Override
	public void doSthNext(int code) {
		switch (code) {
		case 0:

			break;
		}
	}

	@Override
	public void onCmdResponse(CommandData cmd) {
		super.onCmdResponse(cmd);
		dismissTipsDialogs();
		// A response with no data bean or with a code other than 1 only dismisses the tips dialog.
		// A matching success posts initData to uiHandler so the views are redrawn from there.
		if (cmd != null) {
			if (cmd.getDataBean() != null) {
				dismissTipsDialogs();
				BaseResponseCmd response = (BaseResponseCmd) cmd.getDataBean();
				if (response.getCode() == 1) {
					if (cmd.getEventCode().equals(
							"lazy_person_request_person_info")) {
						// 刷新界面数据
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								initData();
							}
						});
					}
				}
			}
		}
	}

}
