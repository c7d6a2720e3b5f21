/*
 * First page of the earphone guide. It shows the first guide background and, unless the host was
 * started with flag 1, a button that opens the system Bluetooth settings. All setup runs in
 * onActivityCreated, after onCreateView has inflated the guide page layout that all three pages
 * share.
 */
package com.zennotec.sport.activity.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zennotec.sport.R;

public class BluetoothGuideFragment extends Fragment {
    private View view;
    private RelativeLayout pageLayout;

    private void initView() {
        // "flag" is read from the host activity's intent. It defaults to 0, the first-launch
        // guide, when absent, and any value other than 1 keeps the button visible.
        int guideMode = getActivity().getIntent().getIntExtra("flag", 0);
        pageLayout = (RelativeLayout) view.findViewById(R.id.guide_background);
        pageLayout.setBackground(getResources().getDrawable(R.drawable.guide_1));
        Button button = (Button) view.findViewById(R.id.guide_final_button);

        if (guideMode == 1) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
        }

        button.setText(getResources().getString(R.string.guide_switch_on_bluetooth));
        button.setOnClickListener(new BluetoothSettingsClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView returns the view built in onCreateView, so initView can look up its children
        // from here.
        view = getView();
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_page, container, false);
    }

}
