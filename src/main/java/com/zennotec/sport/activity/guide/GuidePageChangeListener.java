/*
 * Keeps the guide's bottom bar in step with the current page. In mode 0 it hides the skip/next bar
 * on the last page and shows it on the others; in mode 1 it leaves the bar alone.
 */
package com.zennotec.sport.activity.guide;

import android.support.v4.view.ViewPager;
import android.view.View;

final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final EarphoneGuideActivity activity;

    GuidePageChangeListener(EarphoneGuideActivity earphoneGuide) {
        activity = earphoneGuide;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // 首次进入引导时，最后一页隐藏底部栏
        if (activity.guideMode == 0) {
            // Position 2 is the FinalGuideFragment, whose own button takes the place of skip and
            // next.
            if (position == 2) {
                activity.bottomBar.setVisibility(View.GONE);
            } else {
                activity.bottomBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
