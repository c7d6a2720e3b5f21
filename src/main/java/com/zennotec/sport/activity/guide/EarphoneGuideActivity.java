/*
 * Hosts the three-page earphone guide in a ViewPager: the Bluetooth, plain and final pages, with a
 * bottom bar holding skip and next. The intent's "flag" sets guideMode. In mode 0 (first launch)
 * the bar shows until the last page; in mode 1 it stays hidden. Creating the activity also clears
 * the first-enter setting. Skip goes straight to MainActivity, while the final page's own button
 * decides how the guide ends.
 */
package com.zennotec.sport.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotec.sport.R;
import com.zennotec.sport.activity.main.MainActivity;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class EarphoneGuideActivity extends FragmentActivity implements View.OnClickListener {
    // 引导模式（首次进入引导时为0）
    public int guideMode;
    public AppSettings appSettings;
    private ViewPager viewPager;
    /**
     * Package-private so GuidePageChangeListener can show and hide it on page changes.
     */
    RelativeLayout bottomBar;

    /**
     * Created at field initialisation, before onCreate sets guideMode. This works because the
     * listener reads guideMode from the activity on every page change.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new GuidePageChangeListener(this);

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.guide_pager);
        bottomBar = (RelativeLayout) findViewById(R.id.guide_bottom_bar);
        TextView tvSkip = (TextView) findViewById(R.id.guide_skip_step);
        TextView tvNext = (TextView) findViewById(R.id.guide_next_step);

        // In mode 1 the bar stays hidden, because GuidePageChangeListener only changes it in mode
        // 0.
        if (guideMode == 1) {
            bottomBar.setVisibility(View.GONE);
        }

        // The order of the fragments fixes the page positions 0, 1 and 2 that onClick and
        // GuidePageChangeListener test against.
        viewPager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager(), createFragments()));
        viewPager.setOnPageChangeListener(pageChangeListener);
        tvSkip.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();//创建要分页显示的Fragment列表
        BluetoothGuideFragment bluetoothGuideFragment = new BluetoothGuideFragment();
        PlainGuideFragment plainGuideFragment = new PlainGuideFragment();
        FinalGuideFragment finalGuideFragment = new FinalGuideFragment();

        fragments.add(bluetoothGuideFragment);
        fragments.add(plainGuideFragment);
        fragments.add(finalGuideFragment);

        return fragments;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_skip_step:
                startActivity(new Intent(this, MainActivity.class));
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.guide_next_step:
                // Next moves forward one page; on page 2, the last, it does nothing.
                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(1);
                } else if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earphone_guide);
        ActivityStack.getInstance().push(this);

        // The fragments read this same "flag" extra from the activity's intent themselves.
        guideMode = getIntent().getIntExtra("flag", 0);
        appSettings = new AppSettings(this);
        // Cleared here as well, so any way into the guide marks the first launch as done.
        appSettings.setFirstEnter(false);

        initView();
    }
}
