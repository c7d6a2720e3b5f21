/*
 * Click handler for the final guide page when flag is not 1. It opens MainActivity and then
 * finishes the guide activity through ActivityStack, using the activity the fragment saved in
 * onActivityCreated.
 */
package com.zennotec.sport.activity.guide;

import android.content.Intent;
import android.view.View;

import com.zennotec.sport.activity.main.MainActivity;
import com.zennotec.sport.utils.ActivityStack;

final class EnterMainClickListener implements View.OnClickListener {

    final FinalGuideFragment fragment;

    EnterMainClickListener(FinalGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity, MainActivity.class);
        fragment.startActivity(intent);
        ActivityStack.getInstance().finishActivity(fragment.activity);
    }
}
