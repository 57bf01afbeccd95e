/*
 * Writes strings into the private preferences file named cydevo.
 */
package cn.cydevo.utils;

import android.content.Context;

/**
 * 保存简单的键值
 */
public class SharedPreferencesUtils {
	private static final String PREFS = "cydevo";

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously, and its result is ignored.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
