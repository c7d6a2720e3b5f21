package com.zennotec.sport.activity.guide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class AdImageTarget extends com.bumptech.glide.request.a.d {

    final WelcomeActivity welcomeActivity;

    AdImageTarget(WelcomeActivity welcomeActivity, ImageView view) {
        super(view);
        this.welcomeActivity = welcomeActivity;
    }

    @Override
    public void oi(Exception e, Drawable drawable) {
        super.oi(e, drawable);
    }

    @Override
    public void zl(com.bumptech.glide.load.resource.c.a resource, com.bumptech.glide.request.b.a animation) {
        super.zl(resource, animation);
        welcomeActivity.handler.sendEmptyMessage(0);
        welcomeActivity.adImage.setClickable(true);
    }
}
