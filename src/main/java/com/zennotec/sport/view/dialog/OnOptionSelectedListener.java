/*
 * Receives the chosen option index; TwoChoiceDialog passes 0 for the first option and 1 for the
 * second.
 */
package com.zennotec.sport.view.dialog;

public interface OnOptionSelectedListener {
	void onOptionSelected(int optionNumbder);
}
