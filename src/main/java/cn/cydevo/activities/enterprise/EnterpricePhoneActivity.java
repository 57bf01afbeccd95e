/*
 * Lets the user edit the enterprise's contact number and submits it when the screen is left, not
 * on a button press. onResume fetches the shared EditEPPhoneProcess, initialises it with the
 * context and registers this activity as its listener. onPause reads the field and, if it holds
 * text, sends a request carrying the current enterprise id. onCmdResponse shows the returned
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
import cn.cydevo.bean.in.enterprise.ResponseEditEPPhoneCmd;
import cn.cydevo.bean.out.enterprise.RequestEditEPphoneCmd;
import cn.cydevo.process.enterprise.EditEPPhoneProcess;
import cn.cydevo.utils.ToastUtils;

import qhx.phone.R;

public class EnterpricePhoneActivity extends BaseActivity implements View.OnClickListener{

	private EditEPPhoneProcess mEditEPPhoneProcess;
	
	private ImageView btn_go_back;
	private EditText et_ep_change_address;
	private String contactNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ep_phone);
		initViews();
	}

	private void initViews() {
		et_ep_change_address = (EditText) findViewById(R.id.et_ep_change_address);
		btn_go_back = (ImageView) findViewById(R.id.btn_go_back);
		btn_go_back.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Repeated on each resume so this screen is the listener whenever it is in front; onPause
		// can use mEditEPPhoneProcess because onResume always runs before it.
		initResponse();
	}
	private void initResponse() {
		mEditEPPhoneProcess = (EditEPPhoneProcess) EditEPPhoneProcess.getInstance().init(mContext);
		mEditEPPhoneProcess.setCommandResponseListener(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Whitespace-only input trims to empty and sends nothing. The back button's finish() also
		// passes through here, so leaving the screen is what submits the number.
		contactNumber = et_ep_change_address.getText().toString().trim();
		if(!TextUtils.isEmpty(contactNumber)) {
			sendDataEditPhone(contactNumber);
		}
	}
	
	private void sendDataEditPhone(String contactNumber) {
		RequestEditEPphoneCmd mRequestEditEPphoneCmd = new RequestEditEPphoneCmd(
				application.enterpriseInfo.getEnterpriseId(), contactNumber);
		data.setDataBean(mRequestEditEPphoneCmd);
		mEditEPPhoneProcess.sendCommand(data);
	}

	@Override
	public void onCmdResponse(CommandData cmd) {
		super.onCmdResponse(cmd);
		dismissTipsDialogs();
		if (cmd != null && cmd.getDataBean() != null) {
			ResponseEditEPPhoneCmd mResponseEditEPPhoneCmd = (ResponseEditEPPhoneCmd) cmd.getDataBean();
			ToastUtils.show(mContext, mResponseEditEPPhoneCmd.getMsg());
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
		}
	}

}
