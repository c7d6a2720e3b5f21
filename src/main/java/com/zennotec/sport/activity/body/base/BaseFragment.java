/*
 * Base fragment that holds the host activity and application context, two load/refresh flags for
 * subclasses, and default HttpCallback handling. A failure whose message is "401" opens one
 * non-cancelable login prompt. Its button starts the login screen for result with REQUEST_LOGIN,
 * and a result code of 0x21 marks four app-wide sections for refresh.
 */
package com.zennotec.sport.activity.body.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.http.callback.HttpCallback;
import com.zennotec.sport.utils.ToastUtils;

public class BaseFragment extends Fragment implements AdapterView.OnItemClickListener,
        HttpCallback {
    private AlertDialog dialog;
    protected Activity mActivity;
    protected boolean dataLoaded = false;
    protected boolean needsRefresh = false;
    protected Context context;
    /**
     * LoginRedirectListener starts the login screen with this code, so its result returns to
     * onActivityResult here.
     */
    static final int REQUEST_LOGIN = 16;

    public boolean getNeedsRefresh() {
        return needsRefresh;
    }

    public boolean getDataLoaded() {
        return dataLoaded;
    }

    public void setNeedsRefresh(boolean flag) {
        needsRefresh = flag;
    }

    public void setDataLoaded(boolean flag) {
        dataLoaded = flag;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LOGIN) {
            // Only this result code sets the flags; any other login result changes nothing.
            if (resultCode == 0x21) {
                MApplication.getInstance().needRefreshHome = true;
                MApplication.getInstance().needRefreshRecords = true;
                MApplication.getInstance().needRefreshBody = true;
                MApplication.getInstance().needRefreshMine = true;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // mActivity must be set here, because dialogs and toasts later use it.
        context = mActivity.getApplicationContext();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a recreated view loads its data again.
        this.dataLoaded = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(int mark, String response) {

    }

    @Override
    public void onFailure(int mark, String errorMsg) {
        if (errorMsg.equals("401")) {
            // showLoginDialog reads resources, which needs an attached fragment.
            if (isAdded()) {
                showLoginDialog();
            }
        } else {
            ToastUtils.showToast(mActivity, errorMsg);
        }
    }

    public void showLoginDialog() {
        // Stops a second prompt from stacking when several requests fail with 401.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(mActivity).setMessage(getResources().getString(R.string.login_promt)).setCancelable(
                false).setPositiveButton(getResources().getString(R.string.login_now),
                        new LoginRedirectListener(this)).create();
        // Must run before show. Because the prompt is non-cancelable, it can only be left through
        // its button.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

    }

}
