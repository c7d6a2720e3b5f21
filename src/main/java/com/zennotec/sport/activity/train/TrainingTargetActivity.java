/*
 * Lets the user pick a training heart-rate target, either zone 1–5 or none, and saves the choice
 * to the server. A click calls selectZone, which stores the index, and submitZone then builds a
 * BPM range text from the maxhr intent extra. submitZone uploads the index as the
 * "training-target" setting with request tag 13. When that upload succeeds, onSuccess returns
 * result 101 with the index and message and finishes the activity. On failure, only the progress
 * dialog is closed.
 */
package com.zennotec.sport.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.base.BaseActivity;
import com.zennotec.sport.bean.UserConfigureBean;
import com.zennotec.sport.http.CommonRequestManager;
import com.zennotec.sport.utils.ActivityStack;
import com.zennotec.sport.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TrainingTargetActivity extends BaseActivity implements View.OnClickListener {
    private int maxHeartRate;
    /**
     * 0 means no target, and 1–5 select a zone, matching the btnarea0–btnarea5 buttons.
     */
    private int suggestIndex = 0;//默认选择的训练目标
    private String rangeText = "";
    private String suggestMsg = "";

    private LinearLayout zoneLayout;

    private void initView() {
        zoneLayout = (LinearLayout) findViewById(R.id.reminent_layout);

        this.findViewById(R.id.btnarea1).setOnClickListener(this);
        this.findViewById(R.id.btnarea2).setOnClickListener(this);
        this.findViewById(R.id.btnarea3).setOnClickListener(this);
        this.findViewById(R.id.btnarea4).setOnClickListener(this);
        this.findViewById(R.id.btnarea5).setOnClickListener(this);
        this.findViewById(R.id.btnarea0).setOnClickListener(this);
    }

    private void readIntentExtras(){
        // A missing extra gives 0, which makes submitZone use the "no target" text for every
        // choice.
        this.maxHeartRate = this.getIntent().getIntExtra("maxhr",0);
        rangeText = this.getResources().getString(R.string.train_target_suggest);
    }

    private void selectZone(int index){
        // Stored first because both the upload and the result intent read the field, not the
        // parameter.
        this.suggestIndex = index;
        submitZone(index);
    }


    private void submitZone(int suggestIndex){
        int startRate = 0;
        int endRate = 0;
        // Bounds use integer percentages of maxHeartRate. For example, at 190 bpm, zone 2 is
        // 190*65/100 = 123 to 190*75/100 = 142, giving ":123-142BPM".
        if(maxHeartRate>0){
            switch (suggestIndex){
                case 1://舒缓区
                    startRate = maxHeartRate*55/100;
                    endRate = maxHeartRate*65/100;
                    break;
                case 2://脂肪燃烧区
                    startRate = maxHeartRate*65/100;
                    endRate = maxHeartRate*75/100;
                    break;
                case 3://有氧代谢区
                    startRate = maxHeartRate*75/100;
                    endRate = maxHeartRate*85/100;
                    break;
                case 4://乳酸堆积区
                    startRate = maxHeartRate*85/100;
                    endRate = maxHeartRate*95/100;
                    break;
                case 5://极限区
                    startRate = maxHeartRate*95/100;
                    endRate = maxHeartRate*100/100;
                    break;
            }
            // Index 0 gives the "no target" text even when a maximum heart rate is known.
            if(suggestIndex == 0){//选择了不看建议区间
                suggestMsg = this.getResources().getString(R.string.train_target_none);
                rangeText = this.getResources().getString(R.string.train_target_none);
            }else{
                rangeText = this.getResources().getString(R.string.train_target_suggest)+startRate+"-"+endRate+"BPM";
                suggestMsg = ":"+startRate+"-"+endRate+"BPM";
            }
        }else{
            suggestMsg = this.getResources().getString(R.string.train_target_none);
            rangeText = this.getResources().getString(R.string.train_target_none);
        }
        // When offline, the method returns after the texts are updated but before any upload, so
        // no result is set and the screen stays open.
        if(!MApplication.getInstance().isNetworkAvailable(this)){
            ToastUtils.showToastResId(TrainingTargetActivity.this, R.string.net_connect_exception);
            return;
        }
        showProgressDialog();
        List<UserConfigureBean> params = new ArrayList<>();
        params.add(new UserConfigureBean("training-target",String.valueOf(this.suggestIndex)));
        // 13 为修改用户配置的请求标识
        CommonRequestManager.getInstance().uploadUserConfigure(params,13,this);
    }

    /*
    请求成功
     */
    @Override
    public void onSuccess(int tag, String rlt) {
        super.onSuccess(tag, rlt);
        switch (tag) {
            case 13:
                dismissProgressDialog();
                Intent intent = new Intent();
                // The caller receives the chosen index and either the ":start-endBPM" suffix or
                // the "no target" text.
                intent.putExtra("suggestIndex", suggestIndex);
                intent.putExtra("suggestMsg", suggestMsg);
                this.setResult(101,intent);
                ActivityStack.getInstance().finishActivity(this);
                break;
        }
    }

    @Override
    public void onFailure(int tag, String rlt) {
        super.onFailure(tag, rlt);
        // Closing the dialog leaves the screen usable so the user can pick again.
        dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnarea1:
                selectZone(1);
                break;
            case R.id.btnarea2:
                selectZone(2);
                break;
            case R.id.btnarea3:
                selectZone(3);
                break;
            case R.id.btnarea4:
                selectZone(4);
                break;
            case R.id.btnarea5:
                selectZone(5);
                break;
            case R.id.btnarea0:
                selectZone(0);
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainning_target);
        // Views and listeners are wired first, and then maxhr is read; both finish inside
        // onCreate, before any click can call submitZone.
        initView();
        readIntentExtras();
    }

}
