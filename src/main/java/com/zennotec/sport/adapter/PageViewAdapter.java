/*
 * Pager adapter over a fixed list of views: instantiateItem adds the view at a position to the
 * pager and returns that same view as the page key, isViewFromObject matches by identity, and
 * destroyItem removes it again. A view can have only one parent, so it must not already be
 * attached elsewhere when its page is created.
 */
package com.zennotec.sport.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PageViewAdapter extends PagerAdapter {

    private List<View> views;

    public PageViewAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
