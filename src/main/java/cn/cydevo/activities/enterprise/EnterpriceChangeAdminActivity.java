/*
 * Shows the change-administrator layout only; initViews binds nothing and doSthNext does nothing,
 * so the screen has no behaviour of its own.
 */
package cn.cydevo.activities.enterprise;

import android.os.Bundle;

import cn.cydevo.base.BaseActivity;

import qhx.phone.R;

/**
 * 更换管理员界面
 */
public class EnterpriceChangeAdminActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ep_change_admin);
		initViews();
	}
	
	private void initViews() {

	}
	
	@Override
	public void doSthNext(int code) {

	}

}
