package com.zennotec.sport.view.dialog;

import android.view.View;

import com.zennotec.sport.utils.SystemUtil;

/**
 * Attached only when a negative listener exists. Dismissing is left to the listener.
 */
final class NegativeClickListener implements View.OnClickListener {
	final DialogBuilder builder;
	final CustomDialog dialog;

	NegativeClickListener(DialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		SystemUtil.hideKeyboard(builder.context, v);
		// -2 matches DialogInterface.BUTTON_NEGATIVE.
		builder.negativeListener.onClick(dialog, -2);
	}
}
