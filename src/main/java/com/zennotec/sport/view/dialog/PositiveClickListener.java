/*
 * Forwards a positive-button click to the builder's positiveListener as captured at construction,
 * with the dialog and BUTTON_POSITIVE, after calling SystemUtil.hideKeyboard. It does not dismiss
 * the dialog itself.
 */
package com.zennotec.sport.view.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.zennotec.sport.utils.SystemUtil;

final class PositiveClickListener implements View.OnClickListener {
	final DialogBuilder builder;
	final CustomDialog dialog;
	final DialogInterface.OnClickListener listener;

	PositiveClickListener(DialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
		this.listener = builder.positiveListener;
	}

	@Override
	public void onClick(View v) {
		SystemUtil.hideKeyboard(builder.context, v);
		listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
