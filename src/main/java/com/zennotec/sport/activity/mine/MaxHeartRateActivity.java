/*
 * Lets the user choose between an automatically calculated and a custom maximum heart rate.
 * loadHeartRateState reads the chosen type and both values from appSettings, fills the two cards
 * and highlights the chosen one. A tap, allowed only online, highlights that card at once, sets
 * type and uploads the choice as request 11. Success stores the type and value in appSettings and
 * returns them to the caller through setResult; failure redraws from the stored state. The custom
 * card can only be chosen once a custom value above 0 is stored; otherwise a dialog appears whose
 * buttons are handled by the MaxHeartRate listener classes.
 */
package com.zennotec.sport.activity.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.base.BaseActivity;
import com.zennotec.sport.http.CommonRequestManager;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.ToastUtils;

/**
 * <p/>
 * Description:最大心率设置
 */
public class MaxHeartRateActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout autoCalcLayout;
    private LinearLayout customLayout;
    /**
     * Both values are stored as ints and kept here as text; 190 becomes "190" and is parsed back
     * with Integer.parseInt on success.
     */
    private String autoMaxHeartRate;
    private String customMaxHeartRate;
    private TextView autoValueText;
    private TextView customValueText;
    /**
     * 0 means automatic; loadHeartRateState treats any other value as custom, while clicks only
     * ever set 0 or 1.
     */
    private int type;

    private void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        autoCalcLayout = findViewById(R.id.auto_layout);
        customLayout = findViewById(R.id.custom_layout);
        autoValueText = findViewById(R.id.auto_value_text);
        customValueText = findViewById(R.id.custom_value_text);
        autoCalcLayout.setOnClickListener(this);
        customLayout.setOnClickListener(this);
    }

    /**
     * Run on create and again after a failed upload, so the highlight always follows what is
     * stored.
     */
    private void loadHeartRateState() {
        pageSource = getIntent().getIntExtra("pagesrc", 0);
        type = appSettings.getMaxHeartRateType();
        autoMaxHeartRate = String.valueOf(appSettings.getAutoMaxHeartRate());
        customMaxHeartRate = String.valueOf(appSettings.getCustomMaxHeartRate());

        if (type == 0) {
            // Auto title text, then the number, " BPM" and a second text; for 185 the number reads
            // as "185 BPM".
            String title = getResources().getText(R.string.max_heart_rate_auto_title)
                    + autoMaxHeartRate
                    + " BPM"
                    + getResources().getString(R.string.max_heart_rate_auto_title2);
            autoValueText.setText(title);
            // A custom value of 0 or less is shown as not set, and in that case onClick will not
            // choose the custom card.
            if (appSettings.getCustomMaxHeartRate() > 0) {
                customValueText.setText(getResources().getString(R.string.max_heart_rate_custom_title)
                        + customMaxHeartRate
                        + getResources().getString(R.string.max_heart_rate_custom_title2));
            } else {
                customValueText.setText(getResources().getString(R.string.not_set));
            }
            autoCalcLayout.setBackground(getResources().getDrawable(R.drawable.selected_container_shape));
            customLayout.setBackground(getResources().getDrawable(R.drawable.container_shape));
        } else {
            String autoTitle = getResources().getText(R.string.max_heart_rate_auto_title)
                    + autoMaxHeartRate
                    + " BPM"
                    + getResources().getString(R.string.max_heart_rate_auto_title2);
            autoValueText.setText(autoTitle);
            String customTitle = getResources().getText(R.string.max_heart_rate_custom_title)
                    + customMaxHeartRate
                    + getResources().getString(R.string.max_heart_rate_custom_title2);
            customValueText.setText(customTitle);
            customLayout.setBackground(getResources().getDrawable(R.drawable.selected_container_shape));
            autoCalcLayout.setBackground(getResources().getDrawable(R.drawable.container_shape));
        }
    }

    @Override
    public void onSuccess(int requestId, String data) {
        super.onSuccess(requestId, data);
        switch (requestId) {
            case 11:
                dismissProgressDialog();
                ToastUtils.showToastResId(MaxHeartRateActivity.this, R.string.set_success);
                Intent intent = new Intent();
                intent.putExtra("type", type); //0为自动计算1为自定义
                // type holds the card most recently tapped, since request 11 is sent only from
                // onClick.
                if (type == 0) {
                    intent.putExtra("maxhr", autoMaxHeartRate);
                    appSettings.saveMaxHeartRateType(0);
                    // The auto value is written back as it was read; only the type really changes.
                    appSettings.saveAutoMaxHeartRate(Integer.parseInt(autoMaxHeartRate));
                } else {
                    intent.putExtra("maxhr", customMaxHeartRate);
                    appSettings.saveMaxHeartRateType(1);
                    appSettings.saveCustomMaxHeartRate(Integer.parseInt(customMaxHeartRate));
                }
                // The caller gets the int extra "type" and the string extra "maxhr".
                setResult(Activity.RESULT_OK, intent);
                ActivityStack.getInstance().finishActivity(MaxHeartRateActivity.this);
                break;
        }
    }

    @Override
    public void onFailure(int requestId, String data) {
        super.onFailure(requestId, data);
        // The stored settings stay unchanged, and the screen shows them again instead of the
        // choice that was not saved.
        dismissProgressDialog();
        loadHeartRateState();
    }

    /**
     * 显示设置最大心率提示对话框
     */
    public void showSetFirstDialog() {
        // Not cancelable, so the dialog closes only through one of its buttons.
        new AlertDialog.Builder(MaxHeartRateActivity.this).setMessage(getResources().getString(R.string.max_heart_rate_hint)).setCancelable(false)
                .setNegativeButton(getResources().getString(R.string.max_heart_rate_dialog_cancel), new MaxHeartRateCancelListener(MaxHeartRateActivity.this))
                .setPositiveButton(getResources().getString(R.string.confirm_prepare_upring_text), new MaxHeartRateConfirmListener(MaxHeartRateActivity.this)).create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                ActivityStack.getInstance().finishActivity(MaxHeartRateActivity.this);
                break;
            case R.id.auto_layout:
                // Checked before anything changes, so offline taps leave both highlight and type
                // untouched.
                if (!MApplication.getInstance().isNetworkAvailable(MaxHeartRateActivity.this)) {
                    ToastUtils.showToast(MaxHeartRateActivity.this, getResources().getString(R.string.network_unavailable));
                    return;
                }
                // The new highlight shows before the server answers; onFailure undoes it by
                // reloading the stored state.
                autoCalcLayout.setBackground(getResources().getDrawable(R.drawable.selected_container_shape));
                customLayout.setBackground(getResources().getDrawable(R.drawable.container_shape));
                type = 0;
                showProgressDialog();
                // Only the type goes up, as "0" or "1"; the heart rate value is not part of the
                // request.
                CommonRequestManager.getInstance().uploadMaxHeartRate(String.valueOf(type), 11, MaxHeartRateActivity.this);
                break;
            case R.id.custom_layout:
                if (!MApplication.getInstance().isNetworkAvailable(MaxHeartRateActivity.this)) {
                    ToastUtils.showToast(MaxHeartRateActivity.this, getResources().getString(R.string.network_unavailable));
                    return;
                }
                // The stored value, not the shown text, decides whether custom can be chosen or
                // must first be set through the dialog.
                if (appSettings.getCustomMaxHeartRate() > 0) {
                    customLayout.setBackground(getResources().getDrawable(R.drawable.selected_container_shape));
                    autoCalcLayout.setBackground(getResources().getDrawable(R.drawable.container_shape));
                    type = 1;
                    showProgressDialog();
                    CommonRequestManager.getInstance().uploadMaxHeartRate(String.valueOf(type), 11, MaxHeartRateActivity.this);
                } else {
                    showSetFirstDialog();
                }
                break;
        }
    }

    /**
     * Filled from the "pagesrc" extra, 0 when absent.
     */
    int pageSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_max_heart_rate);
        initView();
        // Needs the views that initView has just looked up.
        loadHeartRateState();
    }
}
