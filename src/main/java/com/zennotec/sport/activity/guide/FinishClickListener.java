/*
 * Click handler for the final guide page when flag is 1. It only finishes the guide activity
 * through ActivityStack and starts no other screen.
 */
package com.zennotec.sport.activity.guide;

import android.view.View;

import com.zennotec.sport.utils.ActivityStack;

final class FinishClickListener implements View.OnClickListener {

    final FinalGuideFragment fragment;

    FinishClickListener(FinalGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActivityStack.getInstance().finishActivity(fragment.activity);
    }
}
