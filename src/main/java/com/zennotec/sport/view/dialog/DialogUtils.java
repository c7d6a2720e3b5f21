/*
 * Builds a centered, full-width message dialog from the dialog_message layout and offers
 * null-tolerant show and dismiss helpers that act only when the dialog's showing state has to
 * change.
 */
package com.zennotec.sport.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotec.sport.R;

public class DialogUtils {
	public static Dialog createMessageDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_message, null);
		LinearLayout layout = (LinearLayout) v
				.findViewById(R.id.dialog_confirm_msg_layout);
		TextView textView = (TextView) v.findViewById(R.id.dialog_msg);

		// msg must be non-null; an empty string hides the text view instead of showing blank text.
		if (msg.equals("")) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
			textView.setText(msg);
		}

		Dialog dialog = new Dialog(context, R.style.MyDialog);
		// Back cancels the dialog, but touches outside it do not.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		// Only the inner dialog_confirm_msg_layout becomes the content, filling the window.
		dialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.MyDialogAnim);
		return dialog;
	}

	/**
	 * Does nothing for null or for a dialog that is already hidden; showDialog mirrors this for
	 * showing.
	 */
	public static void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static void showDialog(Dialog dialog) {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}
}
