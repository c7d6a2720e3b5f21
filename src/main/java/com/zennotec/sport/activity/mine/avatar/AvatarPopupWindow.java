/*
 * A PopupWindow built from popup_avatar: full width, as tall as its content, and focusable through
 * the last constructor argument, so it takes touches and keys while shown. Both buttons share the
 * caller's listener, which has to tell them apart by view id.
 */
package com.zennotec.sport.activity.mine.avatar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zennotec.sport.R;

/**
 * The sheet that offers the camera or the gallery for a new avatar; both buttons go to the
 * caller's listener.
 */
public class AvatarPopupWindow extends PopupWindow {

    public AvatarPopupWindow(Activity activity, View.OnClickListener listener) {
        // Inflated with no parent, so the root's XML layout params are dropped and the size comes
        // from the constructor arguments.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_avatar, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getContentView().findViewById(R.id.btn_take_photo).setOnClickListener(listener);
        getContentView().findViewById(R.id.btn_pick_photo).setOnClickListener(listener);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
