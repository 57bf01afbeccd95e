/*
 * Shows the enterprise coupon layout only; initViews binds no views and doSthNext is empty, so
 * nothing beyond the layout happens here.
 */
package cn.cydevo.activities.enterprise;

import android.os.Bundle;

import cn.cydevo.base.BaseActivity;

import qhx.phone.R;

/**
 * 优惠劵
 */
public class EnterpriceCouponActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ep_coupon);
		initViews();
	}
	
	private void initViews() {

	}
	
	@Override
	public void doSthNext(int code) {

	}

}
