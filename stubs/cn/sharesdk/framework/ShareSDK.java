/*
 * Stand-in for the ShareSDK share service (cn.sharesdk), which no registry serves and which is not
 * rebuilt here. It keeps only the call the app makes; it connects to nothing.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * 无需初始化
	 */
	public static void initSDK(Context context) {
	}
}
