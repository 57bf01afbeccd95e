/*
 * A Dialog whose content is built in code. Builder collects the title, the message, and the text
 * and listener of two buttons. build lays these out as a padded vertical stack, with both buttons
 * sharing one row. build is generic, so a subclass builder can pass its own dialog type and get it
 * back with the same layout.
 */
package cn.cydevo.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带标题、内容和两个按钮的对话框，界面在代码中构建
 */
public class DialogUtils extends Dialog {

	public DialogUtils(Context context) {
		super(context);
	}

	public static class Builder {
		/**
		 * Protected so subclass builders can create their own dialog with the same context.
		 */
		protected final Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public DialogUtils create() {
			return build(new DialogUtils(context));
		}

		/**
		 * 为 dialog 构建界面：标题、内容，下方一行两个按钮，点击时回调对应监听器
		 */
		protected <D extends DialogUtils> D build(final D dialog) {
			// 16 dp in pixels: at density 2.0 this is 32 px, used for the outer padding and above
			// and below the message.
			int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(padding, padding, padding, padding);

			TextView titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextSize(18);
			titleView.setTypeface(Typeface.DEFAULT_BOLD);
			layout.addView(titleView);

			TextView messageView = new TextView(context);
			messageView.setText(message);
			messageView.setPadding(0, padding, 0, padding);
			layout.addView(messageView);

			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			Button positive = new Button(context);
			positive.setText(positiveText);
			positive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener receives the dialog and BUTTON_POSITIVE; nothing here dismisses
					// the dialog, so the listener must do that if needed.
					positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
			// Width 0 with weight 1 on both buttons splits the row into equal halves.
			buttons.addView(positive, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			// The second button is always added, even when no negative text was set.
			Button negative = new Button(context);
			negative.setText(negativeText);
			negative.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});
			buttons.addView(negative, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			layout.addView(buttons);

			// Must come before setContentView, because a window feature cannot be requested once
			// content has been added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
