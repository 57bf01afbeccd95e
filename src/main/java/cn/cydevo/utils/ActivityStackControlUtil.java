/*
 * Opens screens from the activity it was built with, and records the screen in front in a static
 * field shared by every instance.
 */
package cn.cydevo.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 界面跳转工具，每个界面持有一个，从该界面打开其他界面
 */
public class ActivityStackControlUtil {
	/** 当前显示的界面 */
	public static Activity sCurrentActivity;

	private final Activity mActivity;

	private ActivityStackControlUtil(Activity activity) {
		mActivity = activity;
	}

	public static ActivityStackControlUtil getInstance(Activity activity) {
		// Builds a new helper on every call; nothing is cached.
		return new ActivityStackControlUtil(activity);
	}

	/**
	 * 界面回到前台时记为当前界面
	 */
	public void onResume(Activity activity) {
		sCurrentActivity = activity;
	}

	/**
	 * 打开界面
	 */
	public void jumpTo(Class<?> cls) {
		mActivity.startActivity(new Intent(mActivity, cls));
	}

	/**
	 * 回到界面：关闭栈中其上的界面，并关闭本界面
	 */
	public void jumpBackTo(Class<?> cls) {
		Intent intent = new Intent(mActivity, cls);
		// CLEAR_TOP finishes the activities above an existing instance of cls; if the task has no
		// such instance, a new one is started.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mActivity.startActivity(intent);
		mActivity.finish();
	}
}
