/*
 * Forwards a negative-button click to the builder's negativeListener as captured at construction,
 * with the dialog and BUTTON_NEGATIVE, after calling SystemUtil.hideKeyboard. It does not dismiss
 * the dialog itself.
 */
package com.zennotec.sport.view.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.zennotec.sport.utils.SystemUtil;

final class NegativeClickListener implements View.OnClickListener {
	final DialogBuilder builder;
	final CustomDialog dialog;
	final DialogInterface.OnClickListener listener;

	NegativeClickListener(DialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
		this.listener = builder.negativeListener;
	}

	@Override
	public void onClick(View v) {
		SystemUtil.hideKeyboard(builder.context, v);
		listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
