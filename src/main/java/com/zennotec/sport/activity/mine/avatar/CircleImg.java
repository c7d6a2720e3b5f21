/*
 * An ImageView that clips its own drawing. Each onDraw rebuilds one reused Path as a circle
 * centred in the view, with a radius of half the shorter side, and draws the image inside it.
 */
package com.zennotec.sport.activity.mine.avatar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The round avatar: an ImageView drawn inside the largest circle that fits it.
 */
public class CircleImg extends ImageView {
    private final Path clip = new Path();

    public CircleImg(Context context) {
        super(context);
    }

    public CircleImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImg(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // For a 200 by 120 view the circle is centred at (100, 60) with radius 60, so the strips
        // left and right of it stay blank.
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // Restoring removes the clip, so anything drawn on this canvas afterwards is not cut to
        // the circle.
        canvas.restore();
    }
}
