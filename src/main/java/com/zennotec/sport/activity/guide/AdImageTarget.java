/*
 * Glide target for the welcome screen's ad image. Once the image is shown, it starts the
 * WelcomeActivity countdown and lets taps on the image reach the ad.
 */
package com.zennotec.sport.activity.guide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class AdImageTarget extends com.bumptech.glide.request.target.GlideDrawableImageViewTarget {

    final WelcomeActivity welcomeActivity;

    AdImageTarget(WelcomeActivity welcomeActivity, ImageView view) {
        super(view);
        this.welcomeActivity = welcomeActivity;
    }

    @Override
    public void onLoadFailed(Exception e, Drawable drawable) {
        super.onLoadFailed(e, drawable);
    }

    @Override
    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> animation) {
        super.onResourceReady(resource, animation);
        // Message 0 is the countdown tick that CountdownHandler handles. The first tick is sent
        // here, so the countdown starts only after the ad image is displayed.
        welcomeActivity.handler.sendEmptyMessage(0);
        // Reverses the setClickable(false) in WelcomeActivity.initView, so a tap opens the ad only
        // once there is an image to tap.
        welcomeActivity.adImage.setClickable(true);
    }
}
