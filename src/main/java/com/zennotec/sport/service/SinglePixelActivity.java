/*
 * An Activity that shrinks its window to 1 by 1 pixels at the top-left origin, setting gravity and
 * zero offsets before writing the attributes back. It then registers itself with ActivityHelper,
 * so the helper holds the instance it will finish.
 */
package com.zennotec.sport.service;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A one-pixel window in the top left corner, started by ActivityHelper and finished by it.
 */
public class SinglePixelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        ActivityHelper.getInstance(this).setActivity(this);
    }
}
