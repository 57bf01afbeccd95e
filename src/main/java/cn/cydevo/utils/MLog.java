/*
 * Both methods check Configure.DEBUG on every call and write under the single tag cydevo.
 */
package cn.cydevo.utils;

import android.util.Log;

import cn.cydevo.configure.Configure;

/**
 * 日志，仅在 Configure.DEBUG 时输出
 */
public class MLog {
	private static final String TAG = "cydevo";

	public static void d(String msg) {
		if (Configure.DEBUG) {
			Log.d(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (Configure.DEBUG) {
			Log.e(TAG, msg);
		}
	}
}
