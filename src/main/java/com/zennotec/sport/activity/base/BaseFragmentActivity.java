/*
 * Base for fragment activities that pair a row of tab views with a ViewPager. bindPageViews
 * registers each view as a click target, and onClick moves the pager to the clicked view's index,
 * so the views must be bound in the same order as the pager's pages. onCreate hides the title bar,
 * applies the language check and records the display metrics and screen width for subclasses.
 */
package com.zennotec.sport.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.zennotec.sport.activity.guide.WelcomeActivity;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.LanguageHelper;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentActivity extends FragmentActivity implements
		View.OnClickListener {
	private List<View> pageViews;
	protected DisplayMetrics displayMetrics;
	protected int screenWidth;

	private ViewPager viewPager;

	protected boolean enabled = false;

	/**
	 * Replaces any earlier bound views; e.g. binding [tabA, tabB, tabC] makes a click on tabC
	 * select page 2.
	 */
	protected void bindPageViews(List<View> views) {
		if (pageViews == null) {
			pageViews = new ArrayList<View>(views.size());
		}
		pageViews.clear();
		pageViews.addAll(views);
		for (View currentView : pageViews) {
			currentView.setOnClickListener(this);
		}
	}

	protected void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	public void onClick(View v) {
		// Clicks before bindPageViews or setViewPager, or on views that were not bound, are
		// ignored.
		if (pageViews != null) {
			if (pageViews.contains(v)) {
				if (viewPager != null) {
					viewPager.setCurrentItem(pageViews.indexOf(v));
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().push(this);
		// Must run before the subclass sets its content view, so subclasses call super.onCreate
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		LanguageHelper.handleLanguageChange(this, WelcomeActivity.class);

		displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width in pixels of the default display at creation time.
		screenWidth = dm.widthPixels;
	}
}
