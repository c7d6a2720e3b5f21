/*
 * Shows one of two instruction layouts, chosen by the "source" extra, and closes through
 * ActivityStack from either back control or the system back key.
 */
package com.zennotec.sport.activity.body;

import android.os.Bundle;
import android.view.View;

import com.zennotec.sport.R;
import com.zennotec.sport.activity.base.BaseActivity;
import com.zennotec.sport.utils.ActivityStack;

/**
 * 心率功能说明
 */
public class HeartRateInstructionActivity extends BaseActivity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra defaults to 0, the heart-rate layout; any non-zero value gives the
		// body-recovery layout.
		int source = getIntent().getIntExtra("source", 0);
		if (source == 0) {
			setContentView(R.layout.fragment_heartrate_instruction);
		} else {
			setContentView(R.layout.fragment_body_recover_instruction);
		}
		initView();
	}
	
	private void initView() {
		// Both layouts must contain views with the ids back and back_button, since both are looked
		// up whichever was loaded.
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//back按钮
		case R.id.back:
			ActivityStack.getInstance().finishActivity(HeartRateInstructionActivity.this);
			break;
		case R.id.back_button:
			ActivityStack.getInstance().finishActivity(HeartRateInstructionActivity.this);
			break;

		}
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ActivityStack.getInstance().finishActivity(HeartRateInstructionActivity.this);
	}
}
