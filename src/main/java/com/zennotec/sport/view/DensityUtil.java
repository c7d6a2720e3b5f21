package com.zennotec.sport.view;

import android.content.Context;

class DensityUtil {
    private DensityUtil() {
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Adds 0.5 before truncating to round to nearest, e.g. 10dp at density 2.75 gives 28.
        // Negative inputs round toward zero instead.
        return (int) (context.getResources().getDisplayMetrics().density * dpValue + 0.5D);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5D);
    }
}
