/*
 * Adds nothing to Dialog: the theme passes straight through, and the caller fills the content.
 */
package com.zennotec.sport.view.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog DialogBuilder fills with its custom_dialog layout.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}
}
