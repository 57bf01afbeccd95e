/*
 * Runs the registration screen: the user enters a phone number, requests a verification code, then
 * submits the phone number, a password typed twice and the received code. Requesting a code sends
 * a request, starts a 60-second countdown on the code button and locks the phone field. The code
 * the server returns is kept in verificationCode, and the register step compares the typed code
 * with it before building and sending a register request. Both requests answer through
 * onCmdResponse, which initResponse registers as their listener. A successful registration opens
 * the login screen, and a failed one unlocks the phone field and resets the countdown.
 */
package cn.cydevo.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevo.base.BaseActivity;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.ResponseFastRegisterCmd;
import cn.cydevo.bean.in.ResponseVerificationCodeCmd;
import cn.cydevo.bean.out.RequestFastRegisterCmd;
import cn.cydevo.bean.out.RequestGetVerificationCodeCmd;
import cn.cydevo.process.FastRegisterProcess;
import cn.cydevo.process.GetVerificationCodeProcess;
import cn.cydevo.utils.IntentUtils;
import cn.cydevo.utils.ToastUtils;

import qhx.phone.R;

/**
 * 
 * 类描述： 注册界面
 * 
 */
public class RegisterFirActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Created in initData, started on each code request, and cancelled on a failed registration
	 * and in onDestroy.
	 */
	private MyCount myTimeCount;
	private TextView mcode_btn;
	private Button mRegister_btn;
	private ImageView btn_go_back;
	private String mTel, mcode, mPwd;
	private EditText mTel_et = null;
	private EditText mcode_et;
	private EditText mPwd_et = null;
	private EditText mPwd_et2;
	private Context mContext;
	private ProgressDialog mProgressDialog = null;
	private GetVerificationCodeProcess getVerificationCodeProcess;
	private FastRegisterProcess fastRegisterProcess;
	private String mphone;
	private RelativeLayout mTologin_tv;
	/**
	 * Stays null until a verification response arrives, and each new response overwrites it.
	 */
	private String verificationCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.register_fir_activity);
		this.mContext = this;
		// Runs before the views exist, so both processes already have this activity as their
		// listener when the first click can send a request.
		initResponse();
		this.initViews();
		initData();
	}

	private String areaCode;

	private void initResponse() {
		// Both processes come from getInstance and are bound to this context, so their responses
		// for both request types come back through onCmdResponse.
		fastRegisterProcess = (FastRegisterProcess) FastRegisterProcess.getInstance().init(mContext);
		fastRegisterProcess.setCommandResponseListener(this);
		getVerificationCodeProcess = (GetVerificationCodeProcess) GetVerificationCodeProcess.getInstance()
				.init(mContext);
		getVerificationCodeProcess.setCommandResponseListener(this);
	}

	private void initData() {
		// A total of 60000 ms with a 1000 ms interval gives about one tick per second, and each
		// tick shows the whole seconds left.
		myTimeCount = new MyCount(60000, 1000);
	}

	private void initViews() {
		mTel_et = (EditText) this.findViewById(R.id.tel_et);
		mPwd_et = (EditText) this.findViewById(R.id.pwd_et);
		mPwd_et2 = (EditText) this.findViewById(R.id.pwd_et_2);
		mcode_et = (EditText) findViewById(R.id.et_register_confrimcode);
		btn_go_back = (ImageView) this.findViewById(R.id.btn_go_back);
		btn_go_back.setOnClickListener(new mButtonOnClickListener());
		mRegister_btn = (Button) this.findViewById(R.id.btn_register_next_step);
		mRegister_btn.setOnClickListener(new mButtonOnClickListener());

		mcode_btn = (TextView) this.findViewById(R.id.bt_register_confirmcode);
		mcode_btn.setOnClickListener(new mButtonOnClickListener());
		mTologin_tv = (RelativeLayout) this.findViewById(R.id.tv_register_tologin);
		mTologin_tv.setOnClickListener(this);
		mProgressDialog = new ProgressDialog(RegisterFirActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The typed code is read from the mcode field, not from a parameter, so the click handler sets
	 * mcode before calling this.
	 */
	private void sendDataRegiter(String tel, String pwd, String cityCode) {
		RequestFastRegisterCmd registerCmd = new RequestFastRegisterCmd(tel, pwd,cityCode, mcode);
		// The inherited data object is reused for both kinds of request, and each call replaces
		// its bean before handing it to the process.
		data.setDataBean(registerCmd);
		fastRegisterProcess.processOutputCommand(data);
	}
	private void getVeriCode(String phoneNum) {
		RequestGetVerificationCodeCmd requestGetVerificationCodeCmd = new RequestGetVerificationCodeCmd(phoneNum);
		data.setDataBean(requestGetVerificationCodeCmd);
		getVerificationCodeProcess.processOutputCommand(data);
	}

	@Override
	public void onCmdResponse(final CommandData cmd) {
		super.onCmdResponse(cmd);
		// The event code tells which of the two processes answered.
		if (cmd.getEventCode().equals("boring_person_request_fast_register")) {
			if (cmd.getDataBean() != null) {
				final ResponseFastRegisterCmd responseCmd = (ResponseFastRegisterCmd) cmd.getDataBean();
				mProgressDialog.dismiss();
				// A code of 1 counts as success, and every other value goes to the failure branch.
				if (responseCmd.getCode() == 1) {
					ToastUtils.show(this, "注册成功，请尽快在个人信息页面完善资料！");
					mContext.startActivity(new Intent(RegisterFirActivity.this, LoginActivity.class));
					finish();
				} else {
					// Posted to uiHandler because it touches views. It unlocks the phone field,
					// shows the server message, stops the countdown and resets the button, so a
					// new code can be requested at once.
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							mTel_et.setEnabled(true);
							showBuider(responseCmd.getMsg());
							myTimeCount.cancel();
							resetCodeButton();

						}

					});
				}
			}
		}else if(cmd.getEventCode().equals("lazy_person_request_verification_code")){
			if(cmd.getDataBean()!=null&&cmd.getDataBean() instanceof ResponseVerificationCodeCmd){
				ResponseVerificationCodeCmd responseCmd=(ResponseVerificationCodeCmd) cmd.getDataBean();
				verificationCode = responseCmd.getMsg().getVerificationCode();
			}
		}

	}

	@Override
	public void doSthNext(int code) {

	}

	/**
	 * Wrapped in runOnUiThread because the countdown's onFinish and the failure path both call it.
	 */
	private void resetCodeButton() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mcode_btn.setText("获取验证码");
				mcode_btn.setEnabled(true);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register_tologin:
			activityUtil.jumpTo(LoginActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myTimeCount.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means only the first back press is handled and repeats from a held
		// key are ignored. It opens MainHomeActivity in place of the default back behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			IntentUtils.startActivityAndFinish(this, MainHomeActivity.class);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {

			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			resetCodeButton();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mcode_btn.setEnabled(false);
			// Integer division truncates, so 59400 ms left shows 59.
			mcode_btn.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}

	}

	private class mButtonOnClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_go_back:
				RegisterFirActivity.this.finish();
				break;

			case R.id.btn_register_next_step:
				mTel = mTel_et.getText().toString().trim();
				// Needs exactly 11 digits that start with 1, then 3, 5, 7 or 8, so 13812345678
				// passes and 16012345678 fails.
				if(mTel.trim().equals("")||mTel==null||!mTel.matches("1[3578][0-9]{9}")){
					mTel_et.setError("请输入正确的手机号");
					return;
				}
				mPwd = mPwd_et.getText().toString().trim();
				String mPwd2 = mPwd_et2.getText().toString().trim();
				if(mPwd.equals("")||mPwd==null||mPwd2.equals("")||mPwd2==null){
					ToastUtils.show(getApplicationContext(), "密码或再次输入密码不能为空");
					return;
				}
				// Length is measured after trimming, so any spaces around the password don't count
				// toward the 6–16 range.
				if(mPwd.length() < 6) {
					ToastUtils.show(getApplicationContext(), "密码不能少于6位");
					return;
				}
				if(mPwd.length() > 16) {
					ToastUtils.show(getApplicationContext(), "密码不能多于16位");
					return;
				}
				if(!mPwd.equals(mPwd2)){
					mPwd_et2.setError("两次密码不一致");
					return;
				}
				mcode=mcode_et.getText().toString().trim();
				if (TextUtils.isEmpty(mcode)) {
					mcode_et.setError("请输入收到的验证码");
					return;
				}
				// Null means no verification response has arrived yet, whether or not a code was
				// requested.
				if(verificationCode==null){
					ToastUtils.show(RegisterFirActivity.this, "请确认是否收到信息");
					return;
				}
				if(!verificationCode.equals(mcode)){
					mcode_et.setError("请输入正确的验证码");
					return;
				}
				// Falls back to "000000" when the application has no current area code or it is
				// empty.
				if(application.areaCodeNow!=null&&!application.areaCodeNow.equals("")){
				areaCode=application.areaCodeNow;
				}else{
					areaCode="000000";
				}
				mProgressDialog.setTitle("会员注册中");
				mProgressDialog.setMessage("请稍等...");
				mProgressDialog.setCanceledOnTouchOutside(false);
				// Dismissed in onCmdResponse only when a register response carries a bean.
				mProgressDialog.show();
				sendDataRegiter(mTel, mPwd,areaCode);
				break;
			case R.id.bt_register_confirmcode:
				mphone = mTel_et.getText().toString().trim();
				if(mphone.trim().equals("")||mphone==null||!mphone.matches("1[3578][0-9]{9}")){
					mTel_et.setError("请输入正确的手机号");
					return;
				}
				getVeriCode(mphone);
				// The countdown starts without waiting for the response, and the phone field stays
				// locked until a registration fails.
				myTimeCount.start();
				mTel_et.setEnabled(false);
				break;
			default:
				break;
			}
		}

	}
}
