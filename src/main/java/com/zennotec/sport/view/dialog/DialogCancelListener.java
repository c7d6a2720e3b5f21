/*
 * Dismisses the owning BaseDialog when that dialog is canceled; BaseDialog registers it during
 * window setup.
 */
package com.zennotec.sport.view.dialog;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

	final BaseDialog dialog;

	DialogCancelListener(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.dialog.dismiss();
	}

}
