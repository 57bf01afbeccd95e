/*
 * Lets a user request a refund of the balance to a bank card and posts the request to the server.
 * onClick gates the request: no user or no equipment id opens LoginActivity, and a status other
 * than "ready" shows a refusal. Money status "1" shows that a refund is already filed, and an
 * empty bank name or card number sets a field error. When all checks pass, a confirmation dialog
 * opens with REFUND codes, and doSthNext starts a ReChargeJavaTask that builds a TuikuanMessage,
 * posts it as JSON and reports the result. The bank name and card number reach the task through
 * the bankname and cardNo fields.
 */
package cn.cydevo.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevo.base.BaseActivity;
import cn.cydevo.bean.data.ReturnMessage;
import cn.cydevo.bean.data.TuikuanMessage;
import cn.cydevo.utils.GsonUtils;
import cn.cydevo.utils.HttpUtils;
import cn.cydevo.utils.IntentUtils;
import cn.cydevo.utils.MLog;
import cn.cydevo.utils.SharedPreferencesUtils;
import cn.cydevo.utils.StringUtils;
import cn.cydevo.utils.ToastUtils;

import com.google.gson.Gson;

import qhx.phone.R;

/**
 * 退款界面
 */
public class RechargeBackActivity extends BaseActivity implements View.OnClickListener {

	private String accout_status;
	private TextView tv_person_money_num;
	private Button btn_torerecharge;
	private EditText et_recharge_bankname, et_recharge_cardbank;
	private ImageView btn_go_back;

	/**
	 * Passed as both codes of the confirmation dialog; doSthNext does not check the code it
	 * receives.
	 */
	private static final int REFUND = 333;
	private String bankname;
	private String cardNo;
	/**
	 * Preferences key under which the server's message from a successful refund is saved.
	 */
	public static final String TEXT_RETURN_MSG = "text_return_msg";
	private ReChargeJavaTask mReChargeJavaTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_back);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		tv_person_money_num = (TextView) findViewById(R.id.tv_person_money_num);
		et_recharge_bankname = (EditText) findViewById(R.id.et_recharge_bankname);
		et_recharge_cardbank = (EditText) findViewById(R.id.et_recharge_cardbank);
		btn_torerecharge = (Button) findViewById(R.id.btn_torerecharge);
		btn_go_back = (ImageView) findViewById(R.id.btn_go_back);
	}

	private void initListener() {
		btn_torerecharge.setOnClickListener(this);
		// Money status "1" marks a refund as pending, so the button is relabelled and made
		// unclickable. initData repeats the same check.
		if (application.getUserInfo() != null && application.getUserInfo().getMoneyStatus().equals("1")) {
			btn_torerecharge.setText("退款中");
			btn_torerecharge.setClickable(false);
		}
		btn_go_back.setOnClickListener(this);
	}
	
	private void initData() {
		if (application.getUserInfo() != null && application.getUserInfo().getMoneyStatus().equals("1")) {
			btn_torerecharge.setText("退款中");
			btn_torerecharge.setClickable(false);
		}
		if (application.getUserInfo() != null && application.getUserInfo().getUserMoney() !=  null && StringUtils.isIntOrFloat(application.getUserInfo().getUserMoney())) {
			// The amount is in hundredths, so "50" shows "￥0.5". It is struck through while a
			// refund is pending.
			tv_person_money_num.setText("￥" + Math.round(Double.valueOf(application.getUserInfo().getUserMoney())) / 100.0);
			if (application.getUserInfo().getMoneyStatus().equals("1")) {
				tv_person_money_num.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //添加中划线
			} else {
				tv_person_money_num.getPaint().setFlags(0);
			}
		} else {
			tv_person_money_num.setText("￥0.0");
		}
	}

	@Override
	public void doSthNext(int code) {
		// Any earlier task is cancelled and dropped so only one refund task is tracked at a time.
		if (mReChargeJavaTask != null) {
			mReChargeJavaTask.cancel(true);
			mReChargeJavaTask = null;
		}
		mReChargeJavaTask = new ReChargeJavaTask();
		mReChargeJavaTask.execute();
	}

	private void showRefundNotAllowed() {
		showBuider("当前状态不能退款！");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_back:
			finish();
			break;
		case R.id.btn_torerecharge:
			if (application.getUserInfo() != null && application.getUserInfo().getEquipmentId() != null) {
					// Only accounts with status "ready" may refund. The pending check comes before
					// input validation, so a second request shows the already-submitted dialog
					// instead.
					if (application.getUserInfo() != null && application.getUserInfo().getStatus().equals("ready")) {
					if (application.getUserInfo().getMoneyStatus().equals("1")) {
						showBuilderDefund();
						return ;
					}
					// The trimmed values are stored in fields because the background task reads
					// them later when it builds the request.
					bankname = et_recharge_bankname.getText().toString().trim();
					cardNo = et_recharge_cardbank.getText().toString().trim();
					if (TextUtils.isEmpty(bankname)) {
						et_recharge_bankname.setError("请输入开户行名称");
						return;
					}
					if (TextUtils.isEmpty(cardNo)) {
						et_recharge_cardbank.setError("请输入卡号");
						return;
					}
					if (application.getUserInfo().getEquipmentId() == null) {
						ToastUtils.show(mContext,"请先登陆或者注册");
						return;
					}
					
					showBuider("申请退款", "您确定申请退款吗？", REFUND, REFUND);
				} else {
					showRefundNotAllowed();
				}
			} else {
				IntentUtils.startActivity(this, LoginActivity.class);
			}
			break;
		}
	}

	private class ReChargeJavaTask extends AsyncTask<Void, Void, Void> {
		private String mReChargeInfo;// 退款信息的json形式
		private ReturnMessage returnMessage;//返回信息类
		private double moneyDou;  //  数字型金额
			
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is skipped if the activity is already finishing; onPostExecute
			// dismisses it either way.
			if (!isFinishing()) {
				showTipsDialogs("提示", "退款操作进行中");
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			//获取余额
			if (application.getUserInfo().getUserMoney() != null && StringUtils.isIntOrFloat(application.getUserInfo().getUserMoney())) {
				String usermoney = application.getUserInfo().getUserMoney();//获取用户余额
				moneyDou = Double.valueOf(usermoney);
			}
			// "0", "0.0" and "0.00" all parse to 0 and are refused, as is a balance that is not a number.
			if (moneyDou == 0) {
				// The zero-balance toast is shown from doInBackground and no request is sent, so
				// returnMessage stays null.
				ToastUtils.show(mContext, "亲！您的账户已经没有金额可以退还！");
			} else {
				// The request mixes cached UserInfo values with the bank name and card number the
				// user typed. The user name fills both the username and usercard fields, and the
				// equipment id fills both phone fields.
				TuikuanMessage mTuikuanMessage = new TuikuanMessage();
				mTuikuanMessage.setCno(application.getUserInfo().getUserid());
				mTuikuanMessage.setPhone(application.getUserInfo().getEquipmentId());
				mTuikuanMessage.setcMny(application.getUserInfo().getUserMoney());//用户余额
				mTuikuanMessage.setRcard(cardNo);//卡号
				mTuikuanMessage.setUsername(application.getUserInfo().getUserName());//名称
				mTuikuanMessage.setRefundreason("申请退款");//退款理由
				mTuikuanMessage.setOaccount(bankname);//开户行
				mTuikuanMessage.setUserid(application.getUserInfo().getUserid());//用户ID
				mTuikuanMessage.setUsercard(application.getUserInfo().getUserName());//车主姓名
				mTuikuanMessage.setUsercardphone(application.getUserInfo().getEquipmentId());//车主电话
				mTuikuanMessage.setCertificateNo(application.getUserInfo().getDrivingLicense());//证件号
	    		mTuikuanMessage.setCertificateType("01");//证件类型
				String mTuikuanMessageStr = new Gson().toJson(mTuikuanMessage);
				// Posts the JSON to trefundLog_add.do. If the reply cannot be parsed, the
				// exception is printed and returnMessage stays null.
				mReChargeInfo = HttpUtils.httpPostString("trefundLog_add.do", mTuikuanMessageStr);
				try {
					returnMessage = GsonUtils.getSingleBean(mReChargeInfo, ReturnMessage.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				MLog.e("returnMessage = " + returnMessage);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissTipsDialogs();
			// There are three outcomes. Code 1 saves the message under TEXT_RETURN_MSG, requests
			// fresh person info and returns to MainHomeActivity, and any other code shows a
			// refund-failed dialog. A null reply with a non-zero balance shows a communication
			// failure, while a zero balance shows nothing more because its toast was already
			// shown.
			if (returnMessage != null) {
				if (returnMessage.getCode() == 1) {
					ToastUtils.show(RechargeBackActivity.this, "退款请求已发送成功！");
					SharedPreferencesUtils.putString(mContext, TEXT_RETURN_MSG, returnMessage.getMsg());
					queryPersonInfo();
					activityUtil.jumpBackTo(MainHomeActivity.class);
				} else {
					showBuider("退款失败，请联系客服！");
				}
			} else if (moneyDou != 0) {
				showBuider("与服务器通信失败！");
			}
		}
	}
	
	/**
	 * 退款申请已提交提示
	 */
	private void showBuilderDefund() {
		// The dialog cannot be cancelled with the back key, so only the OK button closes it.
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		mBuilder.setTitle("申请退款");
		mBuilder.setMessage("您的退款申请已经提交！");
		mBuilder.setCancelable(false);
		mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		mBuilder.show();
	}
}
