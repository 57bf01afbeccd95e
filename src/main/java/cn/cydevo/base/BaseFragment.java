/*
 * Base class that the app's fragments extend: onCreate caches the host activity, the application
 * and its NIO service, a sound pool and vibrator, a main-looper Handler, an empty CommandData and
 * a reusable ProgressDialog, so every other method expects onCreate to have run first. The
 * isVisible field is switched by setUserVisibleHint, refreshed in onResume and cleared in onPause,
 * and becoming visible runs the lazyLoad hook. Dialog helpers move their work onto the UI thread
 * when called from another thread. As the command response listener, a send timeout leads to a
 * retry dialog that either asks the NIO service to retry or removes the timed-out command.
 * Navigation is passed to the host activity only when it implements FragmentContorlListener.
 */
package cn.cydevo.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cydevo.app.MyApplication;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.in.ResponseExceptionCmd;
import cn.cydevo.fragment.backcar.ReturnParkListFragment;
import cn.cydevo.fragment.vehicle.FreeCarListFragment;
import cn.cydevo.interfaces.OnCommandResponseListener;
import cn.cydevo.service.NIOService;
import cn.cydevo.utils.MLog;
import cn.cydevo.utils.ToastUtils;

import qhx.phone.R;

public abstract class BaseFragment extends Fragment implements OnCommandResponseListener {
	/**
	 * Fragment当前状态是否可见
	 */
	protected boolean isVisible;

	public Context mContext;
	public Activity mActivity;
	private AlertDialog mAlertDialog;
	protected ProgressDialog mProgressDialog;
	protected ResponseExceptionCmd mResponseExceptionCmd;
	protected MyApplication application;
	protected Handler uiHandler;
	public CommandData data;
	public SoundPool sp;
	public int soundId_long;
	public int streamId_long;
	public Vibrator vibrator;
	public long[] patterns;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext and mActivity both hold the host activity; showBuider later casts mContext back
		// to Activity.
		mContext = getActivity();
		// The theme is applied to the activity before any dialog is built from mContext.
		mContext.setTheme(R.style.MyAppTheme);
		mActivity = getActivity();
		application = (MyApplication) mContext.getApplicationContext();
		// Retries go through this cached service, while the cancel path in the retry dialog reads
		// application.nioService directly.
		nioService = application.nioService;
		// Must follow the mContext assignment, because the asset and vibrator lookups use it.
		initSoundAndVib();
		// Bound to the main looper so that Runnables posted from worker threads run on the UI
		// thread.
		uiHandler = new Handler(getActivity().getMainLooper());
		data = new CommandData(null);
		mProgressDialog = new ProgressDialog(mContext);
	}
	/**
	 * Any exception is printed and swallowed, so fields assigned after the failing step keep their
	 * defaults (null or 0). The pool allows 4 simultaneous streams on the music stream.
	 */
	private void initSoundAndVib() {
		try {
			sp = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
			AssetFileDescriptor afd = mContext.getAssets().openFd("diamond.ogg");
			soundId_long = sp.load(afd, 1);
			afd.close();
			vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
			// Durations in milliseconds, alternating off and on: wait 400, vibrate 2000, pause
			// 1000, vibrate 2000, pause 1000.
			patterns = new long[]{400, 2000, 1000, 2000, 1000};
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startSoundAndVib() {
		// A repeat index of -1 plays the pattern once; the sound plays at full volume on both
		// channels, priority 0, no loop, normal rate.
		vibrator.vibrate(patterns, -1);
		// The stream id is kept so that onDestroy can stop this playback.
		streamId_long = sp.play(soundId_long, 1, 1, 0, 0, 1);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected void onInvisible() {
	}

	/**
	 * Default visibility hook that only runs lazyLoad; subclasses override either method.
	 */
	protected void onVisible() {
		lazyLoad();
	}

	protected void lazyLoad() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View
	onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)           {
		// Returns no view; subclasses supply their own layout.
		return null;
	}

	@Override
	public void onStart() {
		// Open dialogs are closed before the fragment starts again.
		dismissTipsDialogs();
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		isVisible = getUserVisibleHint();

		// The two list fragments pass 12 * 1000 = 12000 ms to resetLocation; every other fragment
		// passes 120 * 1000 = 120000 ms.
		if (this instanceof FreeCarListFragment) {
			application.resetLocation(12 * 1000);
		} else if (this instanceof ReturnParkListFragment) {
			application.resetLocation(12 * 1000);
		} else {
			application.resetLocation(120 * 1000);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Playback is stopped and the pool released before the superclass teardown.
		sp.stop(streamId_long);
		sp.release();
		super.onDestroy();
	}

	/**
	 * Each dialog is null-checked, then dismissed only while it is showing.
	 */
	protected void dismissTipsDialogs() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
		}
	}

	public void showBuider(final String msg) {
		// The UI thread is detected by its name "main", compared case-insensitively; any other
		// thread posts the work through runOnUiThread.
		if ("main".equalsIgnoreCase(Thread.currentThread().getName())) {
			showBuidlerTemp(msg);
		} else {
			((Activity) mContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showBuidlerTemp(msg);
				}
			});
		}
	}

	/**
	 * Builds a new non-cancelable alert on every call; it is not stored in mAlertDialog, so
	 * dismissTipsDialogs does not close it.
	 */
	private void showBuidlerTemp(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Closes open dialogs first, then reuses the single mProgressDialog; off the UI thread, the
	 * title and message are applied inside a Runnable posted to uiHandler.
	 */
	public void showTipsDialogs(final String title, final String msg) {
		dismissTipsDialogs();
		if ("main".equalsIgnoreCase(Thread.currentThread().getName())) {
			mProgressDialog.setTitle(title);
			mProgressDialog.setMessage(msg);
			mProgressDialog.show();
		} else {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					mProgressDialog.setTitle(title);
					mProgressDialog.setMessage(msg);
					mProgressDialog.show();
				}
			});
		}
	}

	@Override
	public void onPause() {
		isVisible = false;
		super.onPause();
		dismissTipsDialogs();
	}

	@Override
	public void onCommandSendTimeOut(final CommandData cmd) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				showRetryCommandDialog(cmd);
			}
		});
	}

	/**
	 * Does nothing when the fragment is detached or the host activity does not implement
	 * FragmentContorlListener.
	 */
	protected void gotoNextActivity(Bundle mBundle, Class<?> cls) {
		if (getActivity() != null && getActivity() instanceof FragmentContorlListener) {
			FragmentContorlListener mListener = (FragmentContorlListener) getActivity();
			mListener.gotoNextActivity(mBundle, cls);
		}
	}

	protected void gotoNextFragment(int id, Bundle mBundle, Class<?> cls) {
		if (getActivity() != null && getActivity() instanceof FragmentContorlListener) {
			FragmentContorlListener mListener = (FragmentContorlListener) getActivity();
			mListener.gotoNextFragment(id, mBundle, cls);
		}
	}

	protected void closeBluetooth(){
		application.closeBlueTooth();
	}

	/**
	 * Shows the dialog only while the fragment is visible. MyApplication.isTimeOutDialogShowning
	 * is set true just before it shows. Each button resets the flag to false 3 * 1000 = 3000 ms
	 * after the click. "Retry" shows the progress dialog and calls nioService.retryCommand().
	 * "Cancel" removes the given command from the service's timed-out commands.
	 */
	protected void showRetryCommandDialog(final CommandData command) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (isVisible()) {
					ToastUtils.show(mContext, "网络连接超时....");
					dismissTipsDialogs();
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("网络连接超时");
					builder.setMessage("请确定网络连接是否正常,如果网络状况良好,请重试");
					builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							dialog.cancel();
							showTipsDialogs("连接服务器", "正在向服务器吐槽,请等待服务器的回应...");
							nioService.retryCommand();
							uiHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									MyApplication.isTimeOutDialogShowning = false;
								}
							}, 3 * 1000);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							dialog.cancel();
							application.nioService.removeTimeOutCmd(command);
							uiHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									MyApplication.isTimeOutDialogShowning = false;
								}
							}, 3 * 1000);
						}
					});
					MyApplication.isTimeOutDialogShowning = true;
					builder.show();
				}
			}
		});
	}

	@Override
	public void onNetWorkNotAvailable() {
		// The toast appears only while the fragment is visible, but dialogs are dismissed in
		// either case.
		if (isVisible()) {
			ToastUtils.show(mContext, "无网络连接,操作无法进行....");
		}
		dismissTipsDialogs();
	}

	@Override
	public void onCmdResponse(CommandData cmd) {
		// Only logs the event code with the subclass name; subclasses override this to handle
		// responses.
		MLog.d(cmd.getEventCode() + "-->" + getClass().getName());
	}

	/**
	 * Contract the host activity implements so that fragments can open activities or swap
	 * fragments.
	 */
	public static interface FragmentContorlListener {
		void gotoNextActivity(Bundle mBundle, Class<?> cls);

		void gotoNextFragment(int id, Bundle mBundle, Class<?> cls);
	}

	/**
	 * Assigned once in onCreate from the application.
	 */
	private NIOService nioService;

}
