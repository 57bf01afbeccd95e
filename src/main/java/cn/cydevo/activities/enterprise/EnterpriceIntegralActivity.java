/*
 * Shows the activity_ep_integral layout only; initViews and doSthNext have empty bodies, so the
 * screen loads no data and reacts to nothing.
 */
package cn.cydevo.activities.enterprise;

import android.os.Bundle;

import cn.cydevo.base.BaseActivity;

import qhx.phone.R;

public class EnterpriceIntegralActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ep_integral);
		initViews();
	}

	private void initViews() {
		
	}

	@Override
	public void doSthNext(int code) {
		
	}

}
