/*
 * Shows the enterprise registration form with message, address and phone fields. The back button
 * finishes the activity and the next-step button opens MainHomeActivity through activityUtil.
 * initData, initResponse and doSthNext have empty bodies, so no text is read or sent.
 */
package cn.cydevo.activities.enterprise;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.cydevo.activities.MainHomeActivity;
import cn.cydevo.base.BaseActivity;

import qhx.phone.R;

public class EnterpriceRegisterActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText et_regester_ep_msg;
	private EditText et_regester_ep_address;
	private EditText et_regester_ep_phone;
	private Button btn_register_next_step;
	private ImageView btn_go_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ep_register);
		initView();
		// Must follow initView, since it sets listeners on the views that initView looks up;
		// calling it first would hit null fields.
		initListener();
		initData();
	}

	private void initView() {
		et_regester_ep_msg = (EditText) findViewById(R.id.et_regester_ep_msg);
		et_regester_ep_address = (EditText) findViewById(R.id.et_regester_ep_address);
		et_regester_ep_phone = (EditText) findViewById(R.id.et_regester_ep_phone);
		btn_register_next_step = (Button) findViewById(R.id.btn_register_next_step);
		btn_go_back = (ImageView) findViewById(R.id.btn_go_back);
	}

	private void initListener() {
		btn_register_next_step.setOnClickListener(this);
		btn_go_back.setOnClickListener(this);
	}

	private void initData() {
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		initResponse();
	}
	private void initResponse() {
		
	}
	
	@Override
	public void doSthNext(int code) {
		
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this listener and are told apart by view id; an unmatched id does
		// nothing.
		switch (v.getId()) {
		case R.id.btn_go_back:
			finish();
			break;
		case R.id.btn_register_next_step:
			activityUtil.jumpTo(MainHomeActivity.class);
			break;
		}
	}

}
