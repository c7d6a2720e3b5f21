package com.zennotec.sport.view;

import android.widget.PopupWindow;

/**
 * Removes the dim mask of a WeightPickerPopup when the popup is dismissed, by passing alpha 1 to
 * its setMaskAlpha.
 */
final class WeightPickerDismissListener implements PopupWindow.OnDismissListener {

	final WeightPickerPopup popup;

	WeightPickerDismissListener(WeightPickerPopup popup) {
		this.popup = popup;
	}

	public void onDismiss() {
		popup.setMaskAlpha(1.0F);
	}
}
