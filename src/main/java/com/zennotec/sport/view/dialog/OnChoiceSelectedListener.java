package com.zennotec.sport.view.dialog;

/**
 * NoticeTypeChoiceDialog passes 0 for the first option and 1 for the second.
 */
public interface OnChoiceSelectedListener {
	void onChoiceSelected(int optionNumbder);
}
