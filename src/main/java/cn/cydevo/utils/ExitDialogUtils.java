/*
 * A DialogUtils subclass whose builder returns an ExitDialogUtils laid out by the inherited build.
 */
package cn.cydevo.utils;

import android.content.Context;

/**
 * 退出确认对话框，与 DialogUtils 相同的界面
 */
public class ExitDialogUtils extends DialogUtils {

	public ExitDialogUtils(Context context) {
		super(context);
	}

	public static class Builder extends DialogUtils.Builder {

		public Builder(Context context) {
			super(context);
		}

		@Override
		public ExitDialogUtils create() {
			// The context comes from the parent builder's protected field.
			return build(new ExitDialogUtils(context));
		}
	}
}
