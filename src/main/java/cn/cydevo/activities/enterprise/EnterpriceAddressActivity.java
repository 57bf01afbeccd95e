/*
 * Lets the enterprise edit its address and saves it when the screen is left. onResume binds the
 * shared edit process to this activity. onPause sends the trimmed text if it is not empty, so the
 * save is driven by leaving the screen rather than by a click. onCmdResponse shows the server's
 * message as a toast.
 */
package cn.cydevo.activities.enterprise;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.cydevo.base.BaseActivity;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.enterprise.ResponseEditEPAddressCmd;
import cn.cydevo.bean.out.enterprise.RequestEditEPphoneCmd;
import cn.cydevo.process.enterprise.EditEPAddressProcess;
import cn.cydevo.utils.ToastUtils;

import qhx.phone.R;

public class EnterpriceAddressActivity extends BaseActivity implements View.OnClickListener {

	private String addressNew;

	private ImageView btn_go_back;
	private EditText et_ep_change_address;

	private EditEPAddressProcess mEditEPAddressProcess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ep_address); // 编辑企业地址
		initViews();
	}

	/**
	 * 初始化Views
	 */
	private void initViews() {

		et_ep_change_address = (EditText) findViewById(R.id.et_ep_change_address);
		btn_go_back = (ImageView) findViewById(R.id.btn_go_back);

		btn_go_back.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume always runs before onPause, so the process is ready by the time onPause sends
		// the edit.
		initResponse();
	}

	/**
	 * 初始化响应过程
	 */
	private void initResponse() {

		// 修改企业地址
		mEditEPAddressProcess = (EditEPAddressProcess) EditEPAddressProcess.getInstance().init(mContext);
		mEditEPAddressProcess.setCommandResponseListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A request is sent on every pause, not only on a back press: moving the app to the
		// background with text entered also submits it, while a blank or whitespace-only field
		// sends nothing.
		addressNew = et_ep_change_address.getText().toString().trim();
		if (!TextUtils.isEmpty(addressNew)) {
			sendDataEditAddress(addressNew);
		}
	}
	
	/**
	 * 发送修改企业地址的请求
	 * @param addressNew
	 */
	private void sendDataEditAddress(String addressNew){
		
		// The address travels in a RequestEditEPphoneCmd together with the enterprise id held on
		// the application object.
		RequestEditEPphoneCmd mRequestEditEPphoneCmd = new RequestEditEPphoneCmd(
				application.enterpriseInfo.getEnterpriseId(), addressNew);
		data.setDataBean(mRequestEditEPphoneCmd);
		mEditEPAddressProcess.sendCommand(data);
		
	}

	@Override
	public void onCmdResponse(CommandData cmd) {
		super.onCmdResponse(cmd);

		// Tips dialogs are dismissed even for a null reply, and the message is toasted for any
		// reply code, success or failure.
		dismissTipsDialogs();
		if (cmd != null && cmd.getDataBean() != null) {
			// 修改地址
			ResponseEditEPAddressCmd mResponseEditEPAddressCmd = (ResponseEditEPAddressCmd) cmd.getDataBean();
			ToastUtils.show(mContext, mResponseEditEPAddressCmd.getMsg());
		}
	}

	@Override
	public void doSthNext(int code) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_back:
			finish();
			break;
		default:
			break;
		}
	}
}
