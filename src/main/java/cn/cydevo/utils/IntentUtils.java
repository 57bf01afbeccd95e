/*
 * Starts activities by class, optionally finishing the caller.
 */
package cn.cydevo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 界面跳转
 */
public class IntentUtils {

	public static void startActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	/**
	 * 打开界面并关闭当前界面
	 */
	public static void startActivityAndFinish(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
		// Finishing comes after the start call, so the new screen is already requested when this
		// one closes.
		activity.finish();
	}
}
