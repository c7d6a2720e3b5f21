/*
 * Keeps the page-indicator dots in step with the ViewPager. On each page selection, every dot
 * turns grey and the dot at the new position turns green.
 */
package com.zennotec.sport.activity.train;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.zennotec.sport.R;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final TrainingActivity trainingActivity;

    PageChangeListener(TrainingActivity activity) {
        trainingActivity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // 先将所有指示点重置为未选中图标
        for (ImageView imageView : trainingActivity.pageDots) {
            imageView.setImageResource(R.drawable.page_dot_gray);
        }
        // 当前页面的指示点设为选中图标
        trainingActivity.pageDots.get(position).setImageResource(R.drawable.page_dot_green);
    }
}
