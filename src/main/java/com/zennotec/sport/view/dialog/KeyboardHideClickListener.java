/*
 * Hides the soft keyboard when the view it is attached to is clicked, using the input method
 * service from the owning BaseDialog's context and the clicked view's window token.
 */
package com.zennotec.sport.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class KeyboardHideClickListener implements View.OnClickListener {

	final BaseDialog dialog;

	KeyboardHideClickListener(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// when click, we should hide keyboard
		InputMethodManager imm = (InputMethodManager) this.dialog.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

}
