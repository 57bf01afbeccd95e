/*
 * Lists the enterprise's orders still awaiting audit and lets the user approve all of them at
 * once. Each onResume binds two shared processes to this activity, one that queries pending orders
 * and one that approves them, and then queries the pending list. The confirm button sends an
 * approval for every row currently in the adapter, followed by a new query. onCmdResponse
 * refreshes the list from query replies and shows a dialog for failures from either process.
 */
package cn.cydevo.activities.enterprise;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cydevo.adapters.enterprise.EPNoAuditListAdapter;
import cn.cydevo.base.BaseActivity;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.data.EnterpriseOrderInfo;
import cn.cydevo.bean.data.OrderNo;
import cn.cydevo.bean.in.BaseResponseCmd;
import cn.cydevo.bean.in.ResponseExceptionCmd;
import cn.cydevo.bean.in.enterprise.ResponseCheckAuditOrderCmd;
import cn.cydevo.bean.out.enterprise.RequestCheckAuditOrderCmd;
import cn.cydevo.bean.out.enterprise.RequestPassAuditOrderCmd;
import cn.cydevo.process.enterprise.EPCheckAuditOrderProcess;
import cn.cydevo.process.enterprise.EPPassAuditOrderProcess;

import java.util.ArrayList;
import java.util.List;

import qhx.phone.R;

/**
 * 企业未审核订单
 */
public class EPNoAuditActivity extends BaseActivity implements View.OnClickListener {

	private ImageView btn_go_back;
	private TextView tv_ep_no_audit;
	
	private TextView tv_ep_no_audit_ok;
	private TextView tv_ep_no_audit_cancel;
	
	private ListView lv_no_audit;
	
	private EPNoAuditListAdapter mAdapter;
	
	private EPCheckAuditOrderProcess mEPCheckAuditOrderProcess;
	private EPPassAuditOrderProcess mEPPassAuditOrderProcess;
	
	private ResponseCheckAuditOrderCmd mResponseCheckAuditOrderCmd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ep_no_audit);
		initViews();
		initListener();
	}
	
	/**
	 * 初始化Views
	 */
	private void initViews(){

		btn_go_back = (ImageView) findViewById(R.id.btn_go_back);
		tv_ep_no_audit = (TextView) findViewById(R.id.tv_ep_no_audit);
		
		lv_no_audit = (ListView) findViewById(R.id.lv_no_audit);
		// The adapter is attached empty at creation; rows arrive only through query replies in
		// onCmdResponse, and sendDataPassOrder reads them back from it.
		mAdapter = new EPNoAuditListAdapter(mContext);
		lv_no_audit.setAdapter(mAdapter);
		
		tv_ep_no_audit_ok = (TextView) findViewById(R.id.tv_ep_no_audit_ok);
		tv_ep_no_audit_cancel = (TextView) findViewById(R.id.tv_ep_no_audit_cancel);
	}
	
	/**
	 * 初始化监听
	 */
	private void initListener(){

		btn_go_back.setOnClickListener(this);
		tv_ep_no_audit.setOnClickListener(this);
		tv_ep_no_audit_ok.setOnClickListener(this);
		tv_ep_no_audit_cancel.setOnClickListener(this);
		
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
		case R.id.tv_ep_no_audit:// 历史订单
			activityUtil.jumpTo(EPAuditHistoryActivity.class); 
			break;
		case R.id.tv_ep_no_audit_ok:
			// The approval is sent first and the pending list is queried right after it, so the
			// rows are reloaded once the approval request has gone out.
			sendDataPassOrder();
			sendDataCheckOrder();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// getInstance hands out shared process objects, so the listener is set again on every
		// resume to route replies here; the query that follows reloads the list, including after a
		// return from the history screen.
		initResponse();
		sendDataCheckOrder();
	}

	/**
	 * 初始化响应过程
	 */
	private void initResponse() {

		// 审核订单
		// 1.查询未审核的订单
		mEPCheckAuditOrderProcess = (EPCheckAuditOrderProcess) EPCheckAuditOrderProcess.getInstance()
				.init(mContext);
		mEPCheckAuditOrderProcess.setCommandResponseListener(this);

		// 2.通过未审核的订单
		mEPPassAuditOrderProcess = (EPPassAuditOrderProcess) EPPassAuditOrderProcess.getInstance()
				.init(mContext);
		mEPPassAuditOrderProcess.setCommandResponseListener(this);
	}
	
	/**
	 * 企业查看未审核订单offer
	 */
	private void sendDataCheckOrder(){

		RequestCheckAuditOrderCmd mRequestCheckAuditOrderCmd = new RequestCheckAuditOrderCmd(
				);
		data.setDataBean(mRequestCheckAuditOrderCmd);
		mEPCheckAuditOrderProcess.sendCommand(data);
	}
	
	/**
	 * 企业通过未审核订单offer
	 */
	private void sendDataPassOrder(){

		// The approval targets the enterprise stored on the application object, so enterpriseInfo
		// must already be set before this screen is used.
		String enterpriseId = application.enterpriseInfo.getEnterpriseId();
		String isCheckOut = "1";
		List<OrderNo> orderList = new ArrayList<OrderNo>();
		// One OrderNo is added per adapter row, in list order: with three rows shown, three order
		// numbers are sent, and with none, an approval carrying an empty list is still sent. Each
		// row must be an EnterpriseOrderInfo for the cast to succeed.
		for (int i = 0; i < mAdapter.getCount(); i++) {
			orderList.add(new OrderNo(((EnterpriseOrderInfo) mAdapter.getItem(i)).getOrderNo()));
		}
		RequestPassAuditOrderCmd mRequestPassAuditOrderCmd = new RequestPassAuditOrderCmd(
				enterpriseId,isCheckOut, orderList);
		data.setDataBean(mRequestPassAuditOrderCmd);
		mEPPassAuditOrderProcess.sendCommand(data);
	}

	@Override
	public void onCmdResponse(CommandData cmd) {
		super.onCmdResponse(cmd);
		
		if (cmd != null && cmd.getDataBean() != null) {
			dismissTipsDialogs();
			BaseResponseCmd response = (BaseResponseCmd) cmd.getDataBean();
			if (response.getCode() == 1) {
					// Only a query reply with the pending-list event code updates the screen. A
					// successful approval reply matches neither branch and is dropped, and the
					// list refresh comes from the follow-up query instead.
					if (cmd.getDataBean() instanceof ResponseCheckAuditOrderCmd
						&& cmd.getEventCode().equals("boring_person_request_enterprise_order_list")) {
					/** 查询未审核订单 */
					mResponseCheckAuditOrderCmd = (ResponseCheckAuditOrderCmd) cmd.getDataBean();
					uiHandler.post(new Runnable() {
						
						@Override
						public void run() {
							/** 设置adapter */
							if (mResponseCheckAuditOrderCmd != null && mResponseCheckAuditOrderCmd.getMsg() != null) {
								// The reply replaces the rows; an empty one, after everything was
								// approved, empties the list.
								mAdapter.setOrderInfos(mResponseCheckAuditOrderCmd.getMsg());
								mAdapter.notifyDataSetInvalidated();
								mAdapter.notifyDataSetChanged();
							}
						}
					});
				} else if (cmd.getDataBean() instanceof ResponseCheckAuditOrderCmd
						&& cmd.getEventCode().equals("boring_person_request_enterprise_order_list")) {
				}
				
			} else {
				// 失败
				final ResponseExceptionCmd mResponseExceptionCmd = (ResponseExceptionCmd) cmd.getDataBean();
						// Any code other than 1, from either the query or the approval process,
						// ends here, and the server message is shown in a dialog.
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
