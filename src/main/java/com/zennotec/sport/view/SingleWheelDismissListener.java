/*
 * Removes the dim mask of a SingleWheelPopup when the popup is dismissed, by passing alpha 1 to
 * its setMaskAlpha.
 */
package com.zennotec.sport.view;

import android.widget.PopupWindow;

final class SingleWheelDismissListener implements PopupWindow.OnDismissListener {

	final SingleWheelPopup popup;

	SingleWheelDismissListener(SingleWheelPopup popup) {
		this.popup = popup;
	}

	public void onDismiss() {
		popup.setMaskAlpha(1.0F);
	}
}
