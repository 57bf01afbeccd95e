/*
 * Checks the phone and password fields, then sends a RequestLoginCmd through LoginProcess while a
 * dialog is shown. Replies are told apart by event code. A failed login shows the server message.
 * A successful one either goes straight to MainHomeActivity or, when the stored user status needs
 * revival, first runs GetPersonState2RevivalProcess. When that second reply arrives, the next
 * screen is chosen by status. Every navigation path goes through land, which also closes the login
 * screen.
 */
package cn.cydevo.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.cydevo.base.BaseActivity;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.BaseResponseCmd;
import cn.cydevo.bean.in.ResponseExceptionCmd;
import cn.cydevo.bean.out.RequestLoginCmd;
import cn.cydevo.configure.EventCodes;
import cn.cydevo.configure.UserState;
import cn.cydevo.process.GetPersonState2RevivalProcess;
import cn.cydevo.process.LoginProcess;

import qhx.phone.R;

/**
 * 登录界面：手机号和密码登录，成功后回到主界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_login_phone;
	private EditText et_login_password;
	private LoginProcess mLoginProcess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		et_login_phone = (EditText) findViewById(R.id.et_login_phone);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		findViewById(R.id.btn_go_back).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.tv_login_register).setOnClickListener(this);
		// Wired once in onCreate, so every login attempt reports back to this activity.
		mLoginProcess = (LoginProcess) LoginProcess.getInstance().init(mContext);
		mLoginProcess.setCommandResponseListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_back:
			finish();
			break;
		case R.id.btn_login:
			// Both fields are trimmed, so input made only of spaces counts as empty. It gets an
			// inline error and no request is sent.
			String phone = et_login_phone.getText().toString().trim();
			String password = et_login_password.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				et_login_phone.setError("请输入手机号");
				return;
			}
			if (TextUtils.isEmpty(password)) {
				et_login_password.setError("请输入密码");
				return;
			}
			showTipsDialogs("提示", "正在登录...");
			// data is the CommandData this activity reuses for every request; its bean is replaced
			// before each send.
			data.setDataBean(new RequestLoginCmd(phone, password));
			mLoginProcess.processOutputCommand(data);
			break;
		case R.id.tv_login_register:
			activityUtil.jumpTo(RegisterFirActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCmdResponse(CommandData cmd) {
		super.onCmdResponse(cmd);
		dismissTipsDialogs();
		// The login reply is matched by this literal event code. Replies with any other code,
		// apart from the revival code handled below, only close the dialog.
		if (cmd != null && cmd.getDataBean() != null && "lazy_person_request_login".equals(cmd.getEventCode())) {
			BaseResponseCmd response = (BaseResponseCmd) cmd.getDataBean();
			if (response.getCode() != 1) {
				showBuider(((ResponseExceptionCmd) response).getMsg());
			} else if (UserState.isNeetRevival(application.getUserInfo().getStatus())) {
				// 有进行中的订单：先恢复车辆与停车场，再按状态跳转(同 SplashActivity)
				GetPersonState2RevivalProcess revival = GetPersonState2RevivalProcess.getInstance().init(mContext);
				// This activity also listens for the revival reply, which is handled in the second
				// branch below.
				revival.setCommandResponseListener(this);
				revival.processOutputCommand(null);
			} else {
				land(MainHomeActivity.class);
			}
		} else if (cmd != null && EventCodes.REQUEST_PERSON_STATE_INFO_4_REVIVAL.equals(cmd.getEventCode())) {
			// The revival reply is not inspected. Whatever it contains, land(null) leaves the
			// choice of screen to choseSurfacetByStatus.
			land(null);
		}
	}

	/** cls 为 null 时按用户状态选择界面 */
	private void land(final Class<?> cls) {
		// Navigation is posted to uiHandler, and finish runs afterwards in the same Runnable, so
		// Back does not return to the login form.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (cls == null) {
					choseSurfacetByStatus();
				} else {
					activityUtil.jumpTo(cls);
				}
				finish();
			}
		});
	}

	@Override
	public void doSthNext(int code) {
	}
}
