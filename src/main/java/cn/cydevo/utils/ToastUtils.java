/*
 * Compares the caller's looper with the main looper to choose between showing the toast at once
 * and posting it.
 */
package cn.cydevo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 提示，可在任意线程调用(非主线程时转到主线程显示)
 */
public class ToastUtils {

	public static void show(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void show(final Context context, final String text, final int duration) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, duration).show();
		} else {
			// Each call from another thread creates a new main-looper Handler; context and text
			// are captured by the posted Runnable.
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(context, text, duration).show();
				}
			});
		}
	}
}
