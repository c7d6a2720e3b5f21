/*
 * Fragment adapter that adds nothing to FragmentListAdapter beyond narrowing the list type to
 * ArrayList of Fragment; each constructor passes straight to its parent.
 */
package com.zennotec.sport.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zennotec.sport.activity.base.FragmentListAdapter;

import java.util.ArrayList;

/**
 * 
 * Class: Fragment适配器
 * 
 */
public class MainFragmentAdapter extends FragmentListAdapter {

	public MainFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public MainFragmentAdapter(FragmentManager fm , ArrayList<Fragment> fragments ) {
		super(fm, fragments);
	}
}
