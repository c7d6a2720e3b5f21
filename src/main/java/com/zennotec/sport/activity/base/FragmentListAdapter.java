/*
 * Pager adapter that serves fragments from a list handed in at construction, with position i
 * showing the fragment at index i. setPrimaryItem tracks the page currently in front and switches
 * menu visibility and the user-visible hint so only that fragment has them turned on.
 */
package com.zennotec.sport.activity.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * <p>
 * 功能描述：List Fragment适配器，采用Fragment集合方式
 * </p>
 */
public class FragmentListAdapter extends FragmentPagerAdapter {
	/**
	 * Leaves the fragment list unset; getCount and getItem read the list given to the two-argument
	 * constructor.
	 */
	public FragmentListAdapter(FragmentManager fm) {
		super(fm);
	}
	private ArrayList<? extends Fragment> fragments;/** 自定义的Fragment集合 */
	/**
	 * Fragment currently marked as the visible page; null until the first setPrimaryItem call.
	 */
	private Fragment mCurrentPrimaryItem;

	public FragmentListAdapter(FragmentManager fm,
			ArrayList<? extends Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return fragments.size();
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.FragmentPagerAdapter#getItem(int)
	 */
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// Keeps the default answer, so the pager does not re-create pages when the list's contents
		// change.
		return super.getItemPosition(object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		// Runs on every pager layout; the identity check means flags only change when the front
		// page changes, hiding the old fragment before showing the new one.
		if (fragment != mCurrentPrimaryItem) {
			if (mCurrentPrimaryItem != null) {
				mCurrentPrimaryItem.setMenuVisibility(false);
				mCurrentPrimaryItem.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			mCurrentPrimaryItem = fragment;
		}
	}
}
