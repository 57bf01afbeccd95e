/*
 * Settings menu screen: the back icon returns to MainHomeActivity, the about entry opens
 * AboutXZYDActivity, the exit entry calls application.exitApp(), and the hardware back key
 * restarts MainHomeActivity and finishes this screen.
 */
package cn.cydevo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevo.base.BaseActivity;

import qhx.phone.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "SettingActivity";
	private TextView tv_message_alert = null;
	private TextView tv_common = null;
	private TextView tv_account = null;
	private TextView tv_about = null;
	private TextView tv_exit = null;
	private ImageView btn_go_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		initViews();

	}

	@Override
	public void doSthNext(int code) {
		
	}

	private void initViews() {
		tv_message_alert = (TextView) findViewById(R.id.tv_message_alert);
		tv_common = (TextView) findViewById(R.id.tv_common);
		tv_account = (TextView) findViewById(R.id.tv_account);
		tv_about = (TextView) findViewById(R.id.tv_about);
		tv_exit = (TextView) findViewById(R.id.tv_exit);
		btn_go_back = (ImageView) findViewById(R.id.btn_go_back);

		tv_message_alert.setOnClickListener(this);
		tv_common.setOnClickListener(this);
		tv_account.setOnClickListener(this);
		btn_go_back.setOnClickListener(this);
		tv_about.setOnClickListener(this);
		tv_exit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_go_back:
			activityUtil.jumpBackTo(MainHomeActivity.class);
			break;
		case R.id.tv_about: // 关于
			activityUtil.jumpTo(AboutXZYDActivity.class);
			break;
		case R.id.tv_exit:
			application.exitApp();
			break;
		}

	}

	// 重写方法，设置返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled (repeat count 0); held-key repeats and other keys
		// go to the default handling. Unlike btn_go_back, which uses jumpBackTo, this starts a new
		// MainHomeActivity and finishes this one.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, MainHomeActivity.class);
			startActivity(intent);
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
