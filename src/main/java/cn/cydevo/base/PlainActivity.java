/*
 * A screen with only a title bar and a back button. The subclass passes the title to the
 * constructor, onCreate shows it, and back finishes the screen.
 */
package cn.cydevo.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import qhx.phone.R;

/**
 * 只有标题和返回键的界面（支付、相机、二维码等服务不在本应用内）
 */
public abstract class PlainActivity extends BaseActivity implements View.OnClickListener {

	private final String title;

	protected PlainActivity(String title) {
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		((TextView) findViewById(R.id.tv_title)).setText(title);
		findViewById(R.id.btn_go_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_back:
			finish();
			break;
		}
	}

	/**
	 * Does nothing, so confirmations from showBuider are ignored unless a subclass overrides this.
	 */
	@Override
	public void doSthNext(int code) {
	}
}
