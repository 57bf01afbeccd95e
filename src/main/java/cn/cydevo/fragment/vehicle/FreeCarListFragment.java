/*
 * A fragment that shows cars available to book in a pull-to-refresh list and books one when a row
 * is tapped. Fetching the list and booking a car each go through a shared process object. The
 * fragment registers itself as that object's listener before sending, and removes itself again
 * when hidden. Replies come back through onCmdResponse, which routes them by bean type and event
 * code and updates the UI through uiHandler. A successful booking plays sound and vibration, posts
 * a notification and opens the pick-up screen.
 */
package cn.cydevo.fragment.vehicle;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.cydevo.activities.GetCarInParkActivity;
import cn.cydevo.activities.LoginActivity;
import cn.cydevo.adapters.CarListHelperAdapter;
import cn.cydevo.app.MyApplication;
import cn.cydevo.base.BaseFragment;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.BaseResponseCmd;
import cn.cydevo.bean.in.ResponseExceptionCmd;
import cn.cydevo.bean.in.ResponseFreeCarListCmd;
import cn.cydevo.bean.in.ResponseOrderCarByModelsCmd;
import cn.cydevo.bean.out.RequestOrderCarCmd;
import cn.cydevo.configure.Configure;
import cn.cydevo.configure.UserState;
import cn.cydevo.process.CancelOrderCarProcess;
import cn.cydevo.process.GetFreeCarModelsListProcess;
import cn.cydevo.process.GetPersonState2RevivalProcess;
import cn.cydevo.process.OrderCarByModelsProcess;
import cn.cydevo.utils.BuilderUtil;
import cn.cydevo.utils.MLog;
import cn.cydevo.utils.StringUtils;
import cn.cydevo.utils.ToastUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import qhx.phone.R;

/**
 * Relies on the inherited mContext, application, uiHandler, data and isVisible members and on the
 * inherited dialog helpers.
 */
public class FreeCarListFragment extends BaseFragment {
	private PullToRefreshListView mPullRefreshListView;
	private CarListHelperAdapter mAdapter;

	/**
	 * Replaced by each successful list reply; orderCarByModels reads the chosen row from it by
	 * index, so it must match what the adapter shows.
	 */
	private ResponseFreeCarListCmd mResponseFreeCarListCmd;// 可用车辆列表

	/**
	 * The processes come from getInstance singletons and are shared, so this fragment is only one
	 * of their possible listeners.
	 */
	private GetFreeCarModelsListProcess getModelsProcess;
	private OrderCarByModelsProcess orderCarModelsProcess;
	private CancelOrderCarProcess mCancelOrderCarProcess;
	private GetPersonState2RevivalProcess mRevivalProcess;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before the init calls below, which receive it.
		this.mContext = getActivity();
		getModelsProcess = (GetFreeCarModelsListProcess) GetFreeCarModelsListProcess.getInstance()
				.init(mContext);
		mRevivalProcess = GetPersonState2RevivalProcess.getInstance();
		orderCarModelsProcess = (OrderCarByModelsProcess) OrderCarByModelsProcess.getInstance().init(
				mContext);
		mCancelOrderCarProcess = (CancelOrderCarProcess) CancelOrderCarProcess.getInstance().init(
				mContext);
		// A placeholder until the first successful list reply replaces it.
		mResponseFreeCarListCmd = new ResponseFreeCarListCmd();
		mAdapter = new CarListHelperAdapter(mContext, R.layout.item_car_list);

	}

	@Override
	protected void onInvisible() {
		super.onInvisible();
		if (getModelsProcess != null) {
			getModelsProcess.removeCommandResponseListener(this);
		}

		if (orderCarModelsProcess != null) {
			orderCarModelsProcess.removeCommandResponseListener(this);
		}

		if (mCancelOrderCarProcess != null) {
			mCancelOrderCarProcess.removeCommandResponseListener(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches on every resume, but only while the fragment is shown.
		if (isVisible())
			requestCarModelsList();
		MLog.d("FreeCarListFragment---------->onresume");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_free_car_list_layout, container, false);
		initViews(view);
		initListener();
		// Setting even a null listener makes the root view clickable, so taps on blank areas are
		// consumed here.
		view.setOnClickListener(null);
		initData();
		return view;

	}

	/** 初始化视图 */
	private void initViews(View view) {
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setAdapter(mAdapter);
	}

	/** 初始化事件监听 */
	private void initListener() {
		// A pull updates the header labels with the current time and then refetches the list.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				mPullRefreshListView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
				mPullRefreshListView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
				mPullRefreshListView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
				MLog.d("refresh car list!");
				requestCarModelsList();
			}
		});

		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A booking needs a logged-in user with an equipment id, status "ready", a numeric
				// balance of at least 150000, and money status other than "1"; each failed check
				// shows its own message instead.
				if (MyApplication.isLoginSuccess
						&& application.getUserInfo().getEquipmentId() != null) {
					String money = application.getUserInfo().getUserMoney();
					MLog.d("money =--------------------------->" + money);
					if (!application.getUserInfo().getStatus().equals("ready")) {
						if (application.getUserInfo().getStatus().equals("experience")) {
							showBuider("体验用户不能约车");
						} else if (UserState.isNeetRevival(application.getUserInfo().getStatus())) {
							showOrderRevivalDialog();
						} else {
							showBuider("用户状态异常");
						}
					} else {
						if (money != null && !money.trim().equals("")
								&& StringUtils.isIntOrFloat(money.trim())) {
							// Example: "120000" passes isIntOrFloat and parses to 120000, which is
							// below 150000, so the low-balance message shows; "abc" fails the
							// numeric check and reaches the same message through the else branch.
							if (Float.parseFloat(money.trim()) < 150000.0F) {
								showBuider("余额不足,请充值后再约车");
								return;
							}
							if (application.getUserInfo().getMoneyStatus().equals("1")) {
								showBuider("退款中,无法约车");
							} else {
								showTipsDialogs("提示", "正在安排车辆中");
								// Example: the first car row arrives as position 1 and becomes
								// index 0 of getMsg().
								orderCarByModels(position - 1);// 去除表头的偏移
								return;
							}
						} else {
							showBuider("余额不足,请充值后再约车");
							return;
						}
					}
				} else {
					ToastUtils.show(mContext, "请先登陆");
					gotoNextActivity(null, LoginActivity.class);
				}
			}

		});

	}

	private void initData() {
		// Runs on every view creation, not just the first.
		application.closeBlueTooth();
	}

	private void toGetCarActivity() {
		gotoNextActivity(null, GetCarInParkActivity.class);
	}

	/**
	 * 获得车类型列表
	 */
	private void requestCarModelsList() {
		// 在此请求服务器获得可用车辆列表
		MLog.d("get data from servelet carlist!");
		// Needed again because onInvisible may have removed this listener.
		getModelsProcess.setCommandResponseListener(this);
		// The wait dialog is only cosmetic; the request below is sent whether or not it shows.
		if (isVisible && application.isNetWrokAvailable())
			showTipsDialogs("提示", "正在刷新车辆列表！");
		// The list request is sent without a payload.
		getModelsProcess.processOutputCommand(null);
	}

	private void orderCarByModels(int position) {
		// The order combines the user's equipment id with the model id and park id of the chosen
		// entry.
		RequestOrderCarCmd mRequestOrderCarCmd = new RequestOrderCarCmd(application.getUserInfo()
				.getEquipmentId(), mResponseFreeCarListCmd.getMsg().get(position).getModelsID(),
				mResponseFreeCarListCmd.getMsg().get(position).getParkid());
		// The request bean travels inside the inherited data holder handed to the process.
		data.setDataBean(mRequestOrderCarCmd);
		orderCarModelsProcess.setCommandResponseListener(this);
		orderCarModelsProcess.processOutputCommand(data);
	}

	@Override
	public void onCommandSendTimeOut(CommandData cmd) {
		// Ends the pull-to-refresh spinner on the UI thread before the base class handles the
		// timeout.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				mPullRefreshListView.onRefreshComplete();
			}
		});

		super.onCommandSendTimeOut(cmd);
	}

	@Override
	public void onCmdResponse(CommandData cmd) {
		// Code 1 counts as success and is routed by bean type and event code; any other code is
		// read as a ResponseExceptionCmd.
		super.onCmdResponse(cmd);
		dismissTipsDialogs();
		if (cmd != null && cmd.getDataBean() != null) {
			BaseResponseCmd response = (BaseResponseCmd) cmd.getDataBean();
			if (response.getCode() == 1) {
				if (cmd.getDataBean() instanceof ResponseFreeCarListCmd
						&& cmd.getEventCode().equals("lazy_person_request_free_car_models_list")) {
					// Stored before posting so that the runnable and later bookings read this
					// reply.
					mResponseFreeCarListCmd = (ResponseFreeCarListCmd) cmd.getDataBean();
					// 刷新ui
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mResponseFreeCarListCmd != null) {
								if (mResponseFreeCarListCmd.getMsg() != null
										&& mResponseFreeCarListCmd.getMsg().size() > 0) {
									// Clear then addAll replaces the rows instead of appending to
									// them.
									if (mAdapter.getCount() > 0) {
										mAdapter.clear();
									}
									mAdapter.addAll(mResponseFreeCarListCmd.getMsg());
									mAdapter.notifyDataSetInvalidated();
									mAdapter.notifyDataSetChanged();
								} else {
									// An empty reply clears the rows. The notice shows only while
									// the activity is alive and the fragment is shown, so no
									// dialog opens on a finishing screen.
									if (mAdapter.getCount() > 0) {
										mAdapter.clear();
									}
									if (getActivity() != null && !getActivity().isFinishing()
											&& isVisible) {
										BuilderUtil.showOK(mContext, "提示", "对不起!当前暂无可用车辆");
									}
								}
								dismissTipsDialogs();
								mPullRefreshListView.onRefreshComplete();
							} else {
								if (mAdapter.getCount() > 0) {
									mAdapter.clear();
								}
								if (getActivity() != null && !getActivity().isFinishing()
										&& isVisible) {
									BuilderUtil.showOK(mContext, "提示", "对不起!当前暂无可用车辆");
								}
							}
						}
					});
				} else if (cmd.getDataBean() instanceof ResponseOrderCarByModelsCmd
						&& cmd.getEventCode().equals("lazy_person_request_car_by_models")) {
					// 约车成功,刷新ui
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							// 提示用户并跳转到取车页面
							startSoundAndVib();
							notifiGetCar();
							toGetCarActivity();
						}
					});
				}
			} else {
				// Kept in a field so the posted runnable can read the message.
				mResponseExceptionCmd = (ResponseExceptionCmd) cmd.getDataBean();
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						mPullRefreshListView.onRefreshComplete();
						if (mResponseExceptionCmd != null
								&& mResponseExceptionCmd.getMsg() != null)
							showBuider(mResponseExceptionCmd.getMsg());
					}
				});
			}
		}
	}

	/**
	 * For statuses that UserState marks as needing revival; confirming sends a revival request
	 * with no payload.
	 */
	protected void showOrderRevivalDialog() {
		uiHandler.post(new Runnable() {

			@Override
			public void run() {
				// Checked when the runnable runs, since the fragment may have been hidden after
				// posting.
				if (isVisible()) {
					dismissTipsDialogs();
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("已存在订单");
					builder.setMessage("用户当前存在正在进行的订单,点击确定恢复");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							dialog.cancel();
							showTipsDialogs("恢复订单", "正在恢复订单,请稍等...");
							mRevivalProcess.processOutputCommand(null);
						}
					});
					builder.show();
				}
			}
		});

	}

	/**
	 * Tapping the notification opens the dialer with the service number; auto-cancel removes it
	 * once tapped.
	 */
	private void notifiGetCar() {
		NotificationManager nm = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.loading_1, "提示",
				System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.ledARGB = 0xffffbb99;
		notification.defaults = Notification.DEFAULT_SOUND;

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel://" + Configure.CALL_SERVICE_PHONE));
		// With request code 0 and FLAG_UPDATE_CURRENT, a matching pending intent is reused and its
		// data replaced.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(mContext, "提示", "您已获得车辆，请在20分钟内使用，否则将取消预约",
				contentIntent);
		// Uses id 0, so a new booking notice replaces the previous one.
		nm.notify(0, notification);
	}

}
