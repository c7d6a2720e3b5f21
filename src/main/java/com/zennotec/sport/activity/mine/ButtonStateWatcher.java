/*
 * Keeps the send-code and confirm buttons of a MobileBindingActivity in step with its text fields.
 * After each edit, a watcher writes its own field's validity flag on the activity and reads the
 * other flags to decide whether confirm may be enabled, so all watchers of one activity share
 * those flags. A button is turned on only by the watcher whose field just changed. Emptying any
 * field turns confirm off at once, and emptying the phone field also turns off send-code.
 */
package com.zennotec.sport.activity.mine;

import android.text.Editable;
import android.text.TextWatcher;

import com.zennotec.sport.R;

/**
 * One watcher per field: flag 0 is phone, 1 code, 2 password. Any non-empty text counts as valid;
 * no format is checked.
 */
class ButtonStateWatcher implements TextWatcher {
    /**
     * Activity whose flags, channel and buttons are read and written; every watcher built with the
     * same activity works on the same three flags.
     */
    final MobileBindingActivity activity;
    /**
     * Chooses the branch in afterTextChanged; a value outside 0 to 2 matches no case, so edits to
     * that field change nothing.
     */
    private int mFlag = 0;

    ButtonStateWatcher(MobileBindingActivity activity, int flag){
        this.activity = activity;
        mFlag = flag;
    }

    /**
     * Both earlier callbacks stay empty: the buttons are recomputed only in afterTextChanged, when
     * editable already holds the final text.
     */
    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged( CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Example: channel 1 with the code already typed (isCodeValid true); typing the first
        // phone digit runs case 0, sets isPhoneValid, enables send-code and, because the code is
        // set, confirm.
        switch (mFlag){
            case 0: //手机号长度监听
                if (editable.length() > 0){
                    activity.isPhoneValid = true;
                    activity.sendCodeButton.setEnabled(true);
                    // Enabled state and background change together: button_style when on,
                    // button_style_gray when off.
                    activity.sendCodeButton.setBackground(activity.getResources().getDrawable(R.drawable.button_style));
                    // Channel 2 also needs the password; other channels need only phone and code.
                    if (activity.channel == 2){
                        if (activity.isCodeValid && activity.isPasswordValid){
                            activity.confirmButton.setEnabled(true);
                            activity.confirmButton.setBackground(activity.getResources().getDrawable(R.drawable.button_style));
                        }
                    }else{
                        if (activity.isCodeValid){
                            activity.confirmButton.setEnabled(true);
                            activity.confirmButton.setBackground(activity.getResources().getDrawable(R.drawable.button_style));
                        }
                    }
                }else{
                    // An empty phone turns off both buttons, whatever the code and password flags
                    // hold.
                    activity.isPhoneValid = false;
                    activity.confirmButton.setEnabled(false);
                    activity.confirmButton.setBackground(activity.getResources().getDrawable(R.drawable.button_style_gray));
                    activity.sendCodeButton.setEnabled(false);
                    activity.sendCodeButton.setBackground(activity.getResources().getDrawable(R.drawable.button_style_gray));
                }
                break;

            case 1: //验证码长度监听
                if (editable.length() > 0){
                    activity.isCodeValid = true;
                    if (activity.channel == 2){
                        if (activity.isPhoneValid && activity.isPasswordValid){
                            activity.confirmButton.setEnabled(true);
                            activity.confirmButton.setBackground(activity.getResources().getDrawable(R.drawable.button_style));
                        }
                    }else{
                        if (activity.isPhoneValid){
                            activity.confirmButton.setEnabled(true);
                            activity.confirmButton.setBackground(activity.getResources().getDrawable(R.drawable.button_style));
                        }
                    }
                }else{
                    // Clearing the code disables only confirm; send-code keeps the state the phone
                    // watcher last gave it.
                    activity.isCodeValid=false;
                    activity.confirmButton.setEnabled(false);
                    activity.confirmButton.setBackground(activity.getResources().getDrawable(R.drawable.button_style_gray));
                }
                break;

            case 2: //密码长度监听
                if (editable.length()>0){
                    activity.isPasswordValid = true;
                    // The password field requires phone and code.
                    if (activity.isPhoneValid && activity.isCodeValid){
                        activity.confirmButton.setEnabled(true);
                        activity.confirmButton.setBackground(activity.getResources().getDrawable(R.drawable.button_style));
                    }
                }else{
                    activity.isPasswordValid = false;
                    activity.confirmButton.setEnabled(false);
                    activity.confirmButton.setBackground(activity.getResources().getDrawable(R.drawable.button_style_gray));
                }
                break;
        }
    }
}
