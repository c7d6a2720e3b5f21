/*
 * Last page of the earphone guide. It shows the third guide background and a button that is always
 * visible. With flag 1 the button only closes the guide; otherwise it opens MainActivity. The host
 * activity is saved in the activity field so either click listener can finish it.
 */
package com.zennotec.sport.activity.guide;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zennotec.sport.R;

public class FinalGuideFragment extends Fragment {
    private View view;
    /**
     * Set in onActivityCreated before initView attaches the listeners, so it is already filled in
     * when either listener runs.
     */
    Activity activity;
    private RelativeLayout pageLayout;

    private void initView() {
        // flag为1时按钮只关闭引导页，否则进入主页
        int guideMode = getActivity().getIntent().getIntExtra("flag", 0);
        pageLayout = (RelativeLayout) view.findViewById(R.id.guide_background);
        pageLayout.setBackground(getResources().getDrawable(R.drawable.guide_3));
        Button button = (Button) view.findViewById(R.id.guide_final_button);
        button.setVisibility(View.VISIBLE);

        // Mode 1 means the guide was opened from somewhere other than first launch, so the button
        // just closes it instead of starting MainActivity.
        if (guideMode == 1) {
            button.setText(getResources().getString(R.string.guide_finish));
            button.setOnClickListener(new FinishClickListener(this));
        } else {
            button.setText(getResources().getString(R.string.guide_enter_main));
            button.setOnClickListener(new EnterMainClickListener(this));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        view = getView();
        activity = getActivity();
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_page, container, false);
    }
}
