/*
 * Shows the enterprise's audited order history in a list. onCreate binds the views, the two click
 * targets and an empty list adapter. Every onResume binds the shared history process to this
 * activity again and sends a fresh history request. The reply comes back through onCmdResponse,
 * which hands successful history data to the adapter on uiHandler and shows the server message in
 * a dialog for any other code.
 */
package cn.cydevo.activities.enterprise;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cydevo.adapters.enterprise.EPAuditHistoryListAdapter;
import cn.cydevo.base.BaseActivity;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.BaseResponseCmd;
import cn.cydevo.bean.in.ResponseExceptionCmd;
import cn.cydevo.bean.in.enterprise.ResponseAuditOrderHistoryCmd;
import cn.cydevo.bean.out.enterprise.EPAuditOrderHistoryCmd;
import cn.cydevo.process.enterprise.EPAuditOrderHistoryProcess;

import qhx.phone.R;

/**
 * 企业用户审核订单历史
 */
public class EPAuditHistoryActivity extends BaseActivity implements View.OnClickListener{


	private ImageView btn_go_back;
	private TextView tv_ep_no_audit;
	
	private ListView lv_no_audit_history;
	
	private EPAuditOrderHistoryProcess mEPAuditOrderHistoryProcess;
	
	/**
	 * Latest successful history reply, kept in a field so the runnable posted from onCmdResponse
	 * can read it; a newer reply that arrives before that runnable runs replaces it.
	 */
	private ResponseAuditOrderHistoryCmd mResponseAuditOrderHistoryCmd;
	
	private EPAuditHistoryListAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ep_audit_history);
		initViews();
		initListener();
		initData();
	}
	
	/**
	 * 初始化Views
	 */
	private void initViews(){

		btn_go_back = (ImageView) findViewById(R.id.btn_go_back);
		tv_ep_no_audit = (TextView) findViewById(R.id.tv_ep_no_audit);

		lv_no_audit_history = (ListView) findViewById(R.id.lv_no_audit_history);
	}
	
	/**
	 * 初始化监听
	 */
	private void initListener(){

		btn_go_back.setOnClickListener(this);
		tv_ep_no_audit.setOnClickListener(this);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){

		// The adapter starts empty and is filled only from onCmdResponse.
		mAdapter = new EPAuditHistoryListAdapter(mContext);
		lv_no_audit_history.setAdapter(mAdapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The listener is bound before the request is sent so the reply reaches this screen; both
		// steps run on every resume, so coming back from another screen reloads the history.
		initResponse();
		sendDataCheckhistory();
	}

	/**
	 * 初始化响应过程
	 */
	private void initResponse() {

		// 审核历史
		mEPAuditOrderHistoryProcess = (EPAuditOrderHistoryProcess) EPAuditOrderHistoryProcess.getInstance()
				.init(mContext);
		mEPAuditOrderHistoryProcess.setCommandResponseListener(this);
	}
	
	/**
	 * 企业历史审核 offer
	 */
	private void sendDataCheckhistory(){

		EPAuditOrderHistoryCmd mEPAuditOrderHistoryCmd = new EPAuditOrderHistoryCmd();
		// The inherited data holder is reused for each request; its bean is replaced by a history
		// command built with no arguments.
		data.setDataBean(mEPAuditOrderHistoryCmd);
		mEPAuditOrderHistoryProcess.sendCommand(data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_back:
			finish();
			break;
		case R.id.tv_ep_no_audit:// 未审核
			activityUtil.jumpBackTo(EPNoAuditActivity.class);
			break;
		}
	}

	@Override
	public void doSthNext(int code) {

	}
	
	@Override
	public void onCmdResponse(CommandData cmd) {
		super.onCmdResponse(cmd);
	
		// A null command or bean is ignored and leaves any tips dialog open.
		if (cmd != null && cmd.getDataBean() != null) {
			dismissTipsDialogs();
			BaseResponseCmd response = (BaseResponseCmd) cmd.getDataBean();
			// Code 1 means success; every other code is treated as a failure, and the bean is read
			// as an exception reply that carries a message.
			if (response.getCode() == 1) {
				// 判断是否是查看历史订单
						if (cmd.getDataBean() instanceof ResponseAuditOrderHistoryCmd
								&& cmd.getEventCode().equals("boring_person_request_old_enterprise_order_list")) {
							/** 查看历史订单 */
							mResponseAuditOrderHistoryCmd = (ResponseAuditOrderHistoryCmd) cmd.getDataBean();
							uiHandler.post(new Runnable() {
								
								@Override
								public void run() {
									/** 设置adapter */
									if (mResponseAuditOrderHistoryCmd != null && mResponseAuditOrderHistoryCmd.getMsg() != null && mResponseAuditOrderHistoryCmd.getMsg().size() > 0) {
										mAdapter.setOrderInfos(mResponseAuditOrderHistoryCmd.getMsg());
										mAdapter.notifyDataSetInvalidated();
										mAdapter.notifyDataSetChanged();
									}
								}
							});
						} 
				
			} else {
				// 失败
				final ResponseExceptionCmd mResponseExceptionCmd = (ResponseExceptionCmd) cmd.getDataBean();
						uiHandler.post(new Runnable() {
	
							@Override
							public void run() {
								if (mResponseExceptionCmd != null && mResponseExceptionCmd.getMsg() != null) {
									showBuider(mResponseExceptionCmd.getMsg());
								}
							}
						});
			
			}
		}
	
	}

}
