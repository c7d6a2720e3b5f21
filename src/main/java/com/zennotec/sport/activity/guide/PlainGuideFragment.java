/*
 * Middle page of the earphone guide. It only sets the second guide background on the shared guide
 * page layout and leaves that layout's button untouched. Setup waits for onActivityCreated, so
 * getView returns the inflated view.
 */
package com.zennotec.sport.activity.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zennotec.sport.R;

public class PlainGuideFragment extends Fragment {
    private View view;
    private RelativeLayout pageLayout;

    private void initView() {
        pageLayout = (RelativeLayout) view.findViewById(R.id.guide_background);
        pageLayout.setBackground(getResources().getDrawable(R.drawable.guide_2));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        view = getView();
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_page, container, false);
    }
}
