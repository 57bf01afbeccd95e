/*
 * Base for the app's screens. onCreate ties each activity to the shared MyApplication and builds
 * the helpers every other method here uses, so subclasses must call super.onCreate before anything
 * else. A static counter kept by onStart and onStop tracks started screens across all instances
 * and clears MyApplication.isAPPForeground at zero. The default command callbacks handle timeouts
 * with a retry-or-cancel dialog and a missing network with a toast. The dialog helpers switch to
 * the UI thread, so they can be called from any thread.
 */
package cn.cydevo.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import cn.cydevo.activities.GetCarInParkActivity;
import cn.cydevo.activities.MainHomeActivity;
import cn.cydevo.activities.ReturnParkActivity;
import cn.cydevo.app.MyApplication;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.data.UserInfo;
import cn.cydevo.interfaces.OnCommandResponseListener;
import cn.cydevo.process.GetPersonInfoProcess;
import cn.cydevo.utils.ActivityStackControlUtil;
import cn.cydevo.utils.MLog;
import cn.cydevo.utils.ToastUtils;

/**
 * 界面基类：应用对象、对话框、命令超时与无网络的默认处理
 */
public abstract class BaseActivity extends FragmentActivity implements OnCommandResponseListener {

	/** 处于前台(已 onStart 未 onStop)的界面数 */
	private static int startedCount = 0;

	/**
	 * Cast from getApplicationContext, so the manifest's application class must be MyApplication
	 * or onCreate throws ClassCastException.
	 */
	protected MyApplication application;
	protected Context mContext;
	protected CommandData data;
	/**
	 * Bound to the main looper, so Runnables posted from command callbacks run on the UI thread.
	 */
	protected Handler uiHandler;
	protected ActivityStackControlUtil activityUtil;
	/**
	 * One dialog per screen; showTipsDialogs reuses it with a new title and message instead of
	 * creating another.
	 */
	protected ProgressDialog mProgressDialog;

	/**
	 * 确认对话框的确定按钮回调，code 为 showBuider 传入的值
	 */
	public abstract void doSthNext(int code);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication) getApplicationContext();
		application.addActivitys(this);
		mContext = this;
		data = new CommandData(null);
		uiHandler = new Handler(getMainLooper());
		activityUtil = ActivityStackControlUtil.getInstance(this);
		mProgressDialog = new ProgressDialog(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The counter is shared by all screens. When A starts B, B's onStart runs before A's
		// onStop, so the count goes 1, 2, 1 and never reaches zero during the switch.
		startedCount++;
		MyApplication.isAPPForeground = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the flag re-arms choseSurfacetByStatus each time any screen comes back to the
		// front.
		application.isJumped = false;
		activityUtil.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		startedCount--;
		if (startedCount <= 0) {
			MyApplication.isAPPForeground = false;
			onAppBackground();
		}
	}

	/**
	 * 应用的所有界面都已不可见
	 */
	protected void onAppBackground() {
	}

	/**
	 * 按用户状态进入界面：已订车或用车中到取车界面，还车中到还车界面，否则到主界面。
	 * 界面回到前台之前只跳转一次
	 */
	public void choseSurfacetByStatus() {
		if (application.isJumped) {
			return;
		}
		// The flag is set before navigating, so a call made during the jump is already blocked.
		application.isJumped = true;
		UserInfo user = application.getUserInfo();
		// A missing user gives a null status. No equals test matches null, so such a user goes to
		// MainHomeActivity, as "ready" does; "useCar" goes to GetCarInParkActivity.
		String status = user == null ? null : user.getStatus();
		if ("ordered".equals(status) || "useCar".equals(status)) {
			activityUtil.jumpTo(GetCarInParkActivity.class);
		} else if ("return".equals(status)) {
			activityUtil.jumpTo(ReturnParkActivity.class);
		} else {
			activityUtil.jumpTo(MainHomeActivity.class);
		}
	}

	/**
	 * 向服务器查询个人信息，响应交给本界面
	 */
	protected void queryPersonInfo() {
		GetPersonInfoProcess process = GetPersonInfoProcess.getInstance().init(this);
		process.setCommandResponseListener(this);
		process.processOutputCommand(null);
	}

	protected void exitapplication() {
		application.exitApp();
	}

	@Override
	public void onCmdResponse(CommandData cmd) {
		// The default only logs the event code and the receiving class; subclasses override it to
		// read the payload.
		MLog.d(cmd.getEventCode() + "-->" + getClass().getName());
	}

	@Override
	public void onCommandSendTimeOut(final CommandData cmd) {
		// The callback is posted to the main-looper handler because the dialog must be built on
		// the UI thread, whatever thread reports the timeout.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				// Any waiting spinner is hidden first so it does not sit over the timeout dialog.
				dismissTipsDialogs();
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("网络连接超时");
				builder.setMessage("请确定网络连接是否正常,如果网络状况良好,请重试");
				builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The spinner is shown again so the retried command looks pending until
						// its reply or next timeout.
						showTipsDialogs("连接服务器", "正在向服务器吐槽,请等待服务器的回应...");
						application.nioService.retryCommand();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Cancel drops this timed-out command from the service instead of retrying
						// it.
						application.nioService.removeTimeOutCmd(cmd);
					}
				});
				builder.show();
			}
		});
	}

	@Override
	public void onNetWorkNotAvailable() {
		ToastUtils.show(mContext, "无网络连接,操作无法进行....");
		dismissTipsDialogs();
	}

	public void showBuider(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog cannot be cancelled, so only OK closes it; OK has no listener and
				// just dismisses.
				new AlertDialog.Builder(mContext).setTitle("提示").setMessage(msg).setCancelable(false)
						.setPositiveButton("确定", null).show();
			}
		});
	}

	/**
	 * 确认对话框，确定后调用 doSthNext(code)
	 */
	public void showBuider(final String title, final String msg, int type, final int code) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Cancel dismisses without a callback, so the subclass hears only confirmations.
				new AlertDialog.Builder(mContext).setTitle(title).setMessage(msg)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								doSthNext(code);
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}

	public void showTipsDialogs(final String title, final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgressDialog.setTitle(title);
				mProgressDialog.setMessage(msg);
				mProgressDialog.show();
			}
		});
	}

	public void dismissTipsDialogs() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The isShowing check makes a dismiss with nothing on screen do nothing.
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		});
	}

	public void showProgressDialog() {
		showTipsDialogs("提示", "请稍候...");
	}

	public void dismissProgressDialog() {
		dismissTipsDialogs();
	}
}
