/*
 * Builds and shows a titled message dialog in one call, with a single 确定 button that only
 * dismisses it; it must run on the main thread, as any dialog must.
 */
package cn.cydevo.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框
 */
public class BuilderUtil {

	/**
	 * 显示只有"确定"按钮的提示框，点击后关闭
	 */
	public static void showOK(Context context, String title, String msg) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
