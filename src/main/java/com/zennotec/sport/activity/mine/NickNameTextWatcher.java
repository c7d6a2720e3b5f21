/*
 * Ties the nickname field's contents to its controls. Any text shows the clear button, enables the
 * confirm area and gives the count the confirm colour. An empty field hides the clear button,
 * disables confirm and uses the cancel colour.
 */
package com.zennotec.sport.activity.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zennotec.sport.R;

final class NickNameTextWatcher implements TextWatcher {
    final NickNameAcitivity nickNameActivity;

    NickNameTextWatcher(NickNameAcitivity nickNameAcitivity) {
        this.nickNameActivity = nickNameAcitivity;
    }

    /**
     * Only afterTextChanged reacts, so this callback and onTextChanged are empty.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void afterTextChanged(Editable editable) {
        // Only the length is checked, so a field holding just a space still enables confirm.
        if (editable.length() > 0) {
            nickNameActivity.clearButton.setVisibility(View.VISIBLE);
            nickNameActivity.confirmLayout.setEnabled(true);
            nickNameActivity.countView.setTextColor(nickNameActivity.getResources().getColor(R.color.confirm_text_color));
        } else {
            nickNameActivity.clearButton.setVisibility(View.GONE);
            nickNameActivity.confirmLayout.setEnabled(false);
            nickNameActivity.countView.setTextColor(nickNameActivity.getResources().getColor(R.color.cancel_text_color));
        }
    }
}
