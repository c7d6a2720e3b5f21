/*
 * Pager adapter that serves a fixed list of fragments by position; the page count is the list
 * size. FragmentPagerAdapter calls getItem only for a page whose fragment the fragment manager
 * does not already hold.
 */
package com.zennotec.sport.activity.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class GuidePagerAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;

    public GuidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public GuidePagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
