/*
 * Forwards a neutral-button click to the builder's neutralListener as captured at construction,
 * with the dialog and BUTTON_NEUTRAL, after calling SystemUtil.hideKeyboard. It does not dismiss
 * the dialog itself.
 */
package com.zennotec.sport.view.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.zennotec.sport.utils.SystemUtil;

final class NeutralClickListener implements View.OnClickListener {
	final DialogBuilder builder;
	final CustomDialog dialog;
	final DialogInterface.OnClickListener listener;

	NeutralClickListener(DialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
		this.listener = builder.neutralListener;
	}

	@Override
	public void onClick(View v) {
		SystemUtil.hideKeyboard(builder.context, v);
		listener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
	}
}
