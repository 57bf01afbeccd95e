/*
 * Lets the user add an enterprise user by name and phone number. The add button checks the two
 * fields and the network in turn, then shows a progress dialog and sends the request through the
 * shared EnterpriseUserAddProcess registered in onCreate. onCmdResponse dismisses the dialog for
 * the matching event and shows either a success text or the server's message.
 */
package cn.cydevo.activities.enterprise;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.cydevo.base.BaseActivity;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.enterprise.ResponseEnterpriseUserAddCmd;
import cn.cydevo.bean.out.enterprise.RequestEnterpriseUserAddCmd;
import cn.cydevo.process.enterprise.EnterpriseUserAddProcess;
import cn.cydevo.utils.ToastUtils;

import qhx.phone.R;

public class EnterpriseUserAddActivity extends BaseActivity implements View.OnClickListener {

	private ImageView    addImg                =null;
	private ImageView    addBack               =null;
	
	private EditText     edUserName            =null;
	private EditText     edUserPhone           =null;
	
	private EnterpriseUserAddProcess mEnterpriseUserAddProcess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_user_add);
		initViews();
		// Registered in onCreate, before any click can send a request.
		initResponse();
	}

	/** UI初始化 */
	private void initViews() {
		addBack       =  (ImageView)findViewById(R.id.img_back);
		addImg        =  (ImageView)findViewById(R.id.img_add);
		edUserName    =  (EditText)findViewById(R.id.ed_user_name);
		edUserPhone   =  (EditText)findViewById(R.id.ed_user_phone);
		
		addBack.setOnClickListener(this);
		addImg.setOnClickListener(this);
	}
	
	private void initResponse() {
		mEnterpriseUserAddProcess = (EnterpriseUserAddProcess) EnterpriseUserAddProcess.getInstance().init(mContext);
		mEnterpriseUserAddProcess.setCommandResponseListener(this);
	}
	
	private void sendRequestUserAdd(String userName,String userPhone) {
		showProgressDialog();
		// The request takes the phone first and the name second, the reverse of this method's
		// parameters.
		RequestEnterpriseUserAddCmd mRequestEnterpriseUserAddCmd = new RequestEnterpriseUserAddCmd(userPhone,userName);
		data.setDataBean(mRequestEnterpriseUserAddCmd);
		mEnterpriseUserAddProcess.processOutputCommand(data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back :
			finish();
			break;
		case R.id.img_add:
			String userName=edUserName.getText().toString().trim();
			String userPhone=edUserPhone.getText().toString().trim();
			// Checks run in the order name, phone, network; only the first failure is shown and
			// nothing is sent. Fields that are blank after trimming count as empty.
			if (TextUtils.isEmpty(userName)) {
				ToastUtils.show(this, "姓名不能为空");
			}else if (TextUtils.isEmpty(userPhone)) {
				ToastUtils.show(this, "手机号不能为空");
			}else if (!application.isNetWrokAvailable()) {// 是否有网络
				ToastUtils.show(mContext, "对不起，网络异常，请连接网络后再试");
			} else {//网络正常
				sendRequestUserAdd(userName,userPhone);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCmdResponse(CommandData cmd) {
		// Other event codes are ignored and leave the progress dialog showing.
		if(cmd.getEventCode().equals("boring_person_request_add_enterprise_user")) {
			dismissProgressDialog();
			if(cmd.getDataBean()!=null) {
				ResponseEnterpriseUserAddCmd responseCmd= (ResponseEnterpriseUserAddCmd) cmd
						.getDataBean();
				// On success the fields keep their text and the screen stays open, so a second
				// click adds again.
				if(responseCmd!=null&&responseCmd.getCode()==1) {
					ToastUtils.show(this, "添加成功");
				}else {
					ToastUtils.show(this, responseCmd.getMsg());
				}
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onNetWorkNotAvailable() {
		super.onNetWorkNotAvailable();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void doSthNext(int code) {
		
	}
}
