/*
 * Builds the enterprise home screen, which shows account figures fetched from the server and
 * routes each tile to a sub-screen. onCreate first sends two requests, one for account info and
 * one for member counts, and then binds the views and their click listeners. Replies come back to
 * onCmdResponse, which tells them apart by event code and writes the values into the text views
 * through uiHandler. onClick maps each tile or icon to its destination activity, a phone call or a
 * dialog.
 */
package cn.cydevo.activities.enterprise;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevo.base.BaseActivity;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.enterprise.ResponseCheckInfoCmd;
import cn.cydevo.bean.in.enterprise.ResponseEnterpriceManageNumsCmd;
import cn.cydevo.bean.out.enterprise.RequestCheckInfoCmd;
import cn.cydevo.bean.out.enterprise.RequestManagerNumsCmd;
import cn.cydevo.configure.Configure;
import cn.cydevo.process.enterprise.QueryEnterInfosProcess;
import cn.cydevo.process.enterprise.QueryManageNumsProcess;
import cn.cydevo.utils.ToastUtils;

import qhx.phone.R;

public class EnterPriceMainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These text views are filled only from server replies; until a reply arrives they keep the
	 * values from the layout.
	 */
	private TextView tvbusiness_name, tvbusiness_balance, tvbusiness_userCarNo, tvbusiness_Pending_user,
			tvbusiness_version, tvcoupons, tvintegration;

	private ImageView iv_business_QRcode, ivcall_phone;

	private LinearLayout lin_recharge, lin_coupons, lin_integration, lin_share_to_friends, lin_replace_admin,
			lin_business_address, lin_business_phone;

	/**
	 * The request commands are kept in fields after sending, but each reply is matched by its
	 * event code, not by these objects.
	 */
	private RequestCheckInfoCmd requestCheckInfoCmd;
	private QueryEnterInfosProcess queryEnterInfosProcess;

	private QueryManageNumsProcess manageNumsProcess;
	private RequestManagerNumsCmd requestEnterpriseManagerNumsCmd;

	/** 进入会员管理界面 */
	private RelativeLayout rl_ep_member;

	/** 进入审核订单界面 */
	private RelativeLayout rl_ep_review;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_main);

		// The requests go out before the views are bound; the replies touch views only inside
		// runnables posted to uiHandler.
		initCommunicate();
		init();
	}

	/**
	 * 企业主页面的UI控件初始化
	 */
	private void init() {

		/** 企业用户姓名 */
		tvbusiness_name = (TextView) findViewById(R.id.tvbusiness_name);
		/** 企业余额 */
		tvbusiness_balance = (TextView) findViewById(R.id.tvbusiness_balance);
		/** 企业用户现有用户数 */
		tvbusiness_userCarNo = (TextView) findViewById(R.id.tvbusiness_userCarNo);
		/** 企业用户待审核用户数 */
		tvbusiness_Pending_user = (TextView) findViewById(R.id.tvbusiness_Pending_user);
		/** 企业版本号 */
		tvbusiness_version = (TextView) findViewById(R.id.tvbusiness_version);

		/** 优惠券数 */
		tvcoupons = (TextView) findViewById(R.id.tvcoupons);
		/** 企业积分 */
		tvintegration = (TextView) findViewById(R.id.tvintegration);
		///////////////////////
		/** 企业用户二维码图片 */
		iv_business_QRcode = (ImageView) findViewById(R.id.iv_business_QRcode);
		/** 企业客服电话图片 */
		ivcall_phone = (ImageView) findViewById(R.id.ivcall_phone);
		///////////////////////////////////

		lin_recharge = (LinearLayout) findViewById(R.id.lin_recharge);
		/** 优惠券 */
		lin_coupons = (LinearLayout) findViewById(R.id.lin_coupons);
		/** 积分 */
		lin_integration = (LinearLayout) findViewById(R.id.lin_integration);
		/** 分享给朋友 */
		lin_share_to_friends = (LinearLayout) findViewById(R.id.lin_share_to_friends);
		/** 更换管理员 */
		lin_replace_admin = (LinearLayout) findViewById(R.id.lin_replace_admin);
		/** 企业地址设置 */
		lin_business_address = (LinearLayout) findViewById(R.id.lin_business_address);
		/** 企业客服电话 */
		lin_business_phone = (LinearLayout) findViewById(R.id.lin_business_phone);

		rl_ep_member = (RelativeLayout) findViewById(R.id.rl_ep_member); // 会员管理
		rl_ep_review = (RelativeLayout) findViewById(R.id.rl_ep_review);// 审核

		lin_recharge.setOnClickListener(this);
		lin_coupons.setOnClickListener(this);
		lin_integration.setOnClickListener(this);
		lin_share_to_friends.setOnClickListener(this);
		lin_replace_admin.setOnClickListener(this);
		lin_business_address.setOnClickListener(this);
		lin_business_phone.setOnClickListener(this);

		iv_business_QRcode.setOnClickListener(this);
		ivcall_phone.setOnClickListener(this);

		rl_ep_member.setOnClickListener(this);
		rl_ep_review.setOnClickListener(this);
	}

	/**
	 * 请求进程
	 */
	private void initCommunicate() {

		queryEnterInfosProcess = (QueryEnterInfosProcess) QueryEnterInfosProcess.getInstance()
				.init(getApplicationContext());
		queryEnterInfosProcess.setCommandResponseListener(this);
		// The code string passed to each request is the same event code that onCmdResponse
		// compares against, and this is how the two replies are told apart; changing one side
		// alone leaves that reply unhandled.
		String code = "lazy_person_request_enterprise_manage_info";
		requestCheckInfoCmd = new RequestCheckInfoCmd(code, "13900000001", "Android");
		// The shared data holder carries the info request first and is then reused for the
		// member-count request, so each command is handed to its process before the bean is
		// replaced.
		data.setDataBean(requestCheckInfoCmd);
		queryEnterInfosProcess.processOutputCommand(data);

		manageNumsProcess = (QueryManageNumsProcess) QueryManageNumsProcess.getInstance()
				.init(getApplicationContext());
		manageNumsProcess.setCommandResponseListener(this);
		String numsCode = "lazy_person_request_enterprise_manage_nums_info";
		requestEnterpriseManagerNumsCmd = new RequestManagerNumsCmd(numsCode, "13900000002", "Android");
		data.setDataBean(requestEnterpriseManagerNumsCmd);
		manageNumsProcess.processOutputCommand(data);

	}

	@Override
	public void doSthNext(int code) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 充值的UI部分 */
		case R.id.lin_recharge:
			activityUtil.jumpTo(EnterpriceRechargeActivity.class);
			break;
		/** 优惠券的UI部分 */
		case R.id.lin_coupons:
			activityUtil.jumpTo(EnterpriceCouponActivity.class);
			break;
		/** 积分的UI部分 */
		case R.id.lin_integration:
			activityUtil.jumpTo(EnterpriceIntegralActivity.class);
			break;
		/** 分享给朋友按钮的UI部分 */
		case R.id.lin_share_to_friends:
			// Shows a fixed success dialog; no share request is sent from here.
			showBuider("分享成功");
			break;
		/** 更换管理员的UI部分跳转 */
		case R.id.lin_replace_admin:
			activityUtil.jumpTo(EnterpriceChangeAdminActivity.class);
			break;
		/** 企业地址的UI部分跳转 */
		case R.id.lin_business_address:
			activityUtil.jumpTo(EnterpriceAddressActivity.class);
			break;
		/** 企业客服电话的UI部分跳转 */
		case R.id.lin_business_phone:
			activityUtil.jumpTo(EnterpricePhoneActivity.class);
			break;
		/** 企业二维码的UI的部分跳转 */
		case R.id.iv_business_QRcode:

			activityUtil.jumpTo(Enterprice2DCodeActivity.class);
			break;
		/** 客服电话拨打电话 */
		case R.id.ivcall_phone:
			// ACTION_CALL places the call directly instead of opening the dialer, and it needs the
			// CALL_PHONE permission; if that permission is not granted, startActivity throws a
			// SecurityException.
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Configure.CALL_SERVICE_PHONE));
			startActivity(callIntent);
			break;

		case R.id.rl_ep_member:
			/** 用户管理 */
			activityUtil.jumpTo(EnterpriceMemberActivity.class); // 会员管理界面
			break;
		case R.id.rl_ep_review:
			/** 审核订单 */
			activityUtil.jumpTo(EPNoAuditActivity.class); // 未审核界面
			break;

		}
	}

	@Override
	public void onCmdResponse(final CommandData cmd) {
		super.onCmdResponse(cmd);
		if (cmd != null && cmd.getDataBean() != null) {

			/** 企业用户的管理数量信息的列表 */
			if (cmd.getEventCode().equals("lazy_person_request_enterprise_manage_nums_info")) {

				final ResponseEnterpriceManageNumsCmd responseManageNumsCmd = (ResponseEnterpriceManageNumsCmd) cmd
						.getDataBean();
				// Code 1 posts the counts to the views, code 0 shows the server message as a toast
				// straight from the callback, and any other code is ignored. For example, a reply
				// with 12 members and 3 pending sets the two fields to "12" and "3".
				if (responseManageNumsCmd != null && responseManageNumsCmd.getCode() == 1) {
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							tvbusiness_userCarNo.setText(String.valueOf(responseManageNumsCmd.getEnterpriseUserNums()));
							tvbusiness_Pending_user.setText(String.valueOf(responseManageNumsCmd.getPendingNums()));
						}
					});
				} else if (responseManageNumsCmd != null && responseManageNumsCmd.getCode() == 0) {
					ToastUtils.show(getApplicationContext(), responseManageNumsCmd.getMsg());
				}
			}

			/** 企业的账户信息的CMD */
			else if (cmd.getEventCode().equals("lazy_person_request_enterprise_manage_info")) {
				final ResponseCheckInfoCmd responseCheckInfoCmd = (ResponseCheckInfoCmd) cmd.getDataBean();
				// Only code 1 changes the screen, and all four fields come from the single
				// enterpriseInfo object in the reply.
				if (responseCheckInfoCmd != null && responseCheckInfoCmd.getCode() == 1) {
					uiHandler.post(new Runnable() {

						@Override
						public void run() {
							tvbusiness_name.setText(responseCheckInfoCmd.getEnterpriseInfo()
									.getEnterpriseName());// 企业名称
							tvbusiness_balance.setText(responseCheckInfoCmd
									.getEnterpriseInfo().getEnterpriseBalance());
							tvcoupons.setText(String.valueOf(responseCheckInfoCmd.getEnterpriseInfo()
									.getEnterpriseCouponsNums()));
							tvintegration.setText(responseCheckInfoCmd.getEnterpriseInfo()
									.getEnterpriseIntegral());
						}
					});
				} else if (responseCheckInfoCmd != null && responseCheckInfoCmd.getCode() == 0) {
				}
			}
		}
	}
}
