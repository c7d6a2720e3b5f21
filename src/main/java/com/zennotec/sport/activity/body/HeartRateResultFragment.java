/*
 * Shows a recovery score in a circular progress bar, plus PM2.5 and air-quality text that arrive
 * through ResultCallback. The host activity, captured in onAttach, supplies a start time from its
 * settings. updateHeartRate turns today's average heart rate and the hours since that time into a
 * 15..100 score via calculateProgress, or shows a fixed 0 or 100 with the recovery description.
 * Views are looked up in onCreateView, and updateHeartRate ignores calls made before that.
 */
package com.zennotec.sport.activity.body;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotec.sport.R;
import com.zennotec.sport.activity.body.base.BaseFragment;
import com.zennotec.sport.callback.ResultCallback;
import com.zennotec.sport.utils.DateUtils;
import com.zennotec.sport.utils.Logger;
import com.zennotec.sport.view.CircleProgressBar;
import com.umeng.analytics.MobclickAgent;

public class HeartRateResultFragment extends BaseFragment implements View.OnClickListener,ResultCallback{

	private static final String TAG = HeartRateResultFragment.class.getSimpleName();
	private RelativeLayout rootView;
	TextView pm25Text,airQualityText,timeText;
	CircleProgressBar progressBar;
	private HeartRateFragmentActivity activity;
	
	// Recovery progress grows linearly from k1 towards 100 over 30 hours, never below 15
	private void calculateProgress(int averageHeartRateToday,int hour) {
		// Example: an average of 140 gives k1 = 100 - 140/2.8 = 50. The int is widened, so the
		// division is done in double.
		double k1=100.0-averageHeartRateToday/2.8;
		
        // With k1 = 50 and hour = 6 this gives 50/30*6 + 50 = 60. The cast drops any fraction.
        int k2 = (int) ((100.0 - k1) / 30 * hour + k1);
        Logger.error(TAG,"k1========"+k1);
        Logger.error(TAG,"k2========"+k2);
        // Bounded to 15..100.
        if (k2 <= 15) {
        	// Needed for high averages: 252 gives k1 = 10, so at hour 0 k2 would be 10.
        	k2=15;
        } else if (k2 > 100) {
        	// Reached once hour passes 30, e.g. k1 = 50 at hour 36 gives 110.
        	k2=100;
        }
        progressBar.setProgress(k2);
    }
	
	@Override
	public void onResult(String pm25, String airQuality) {
		pm25Text.setText("PM2.5:"+pm25);
		airQualityText.setText(airQuality);
	}

	public void updateHeartRate(int averageHeartRateToday) {
		// progressBar is assigned in onCreateView, so earlier calls return without effect.
		if (progressBar == null) {
			return;
		}
		// Zero, 1..119 and negative averages skip the time formula and set the recovery
		// description. Only 120 and up use the formula, and that branch leaves the description
		// unchanged.
		if (averageHeartRateToday == 0) {
			progressBar.setProgress(averageHeartRateToday);
			progressBar.setDescribe_text(getResources().getString(
					R.string.recovery_describe));
		}else if (averageHeartRateToday >= 120) {
			long currentTime= System.currentTimeMillis();
			// The settings start time becomes epoch millis so hoursBetween can compare it with the
			// current clock.
			long endTestTime= DateUtils.parseMinuteToMillis(activity.settings.getStartTime());
			int hour=DateUtils.hoursBetween(endTestTime, currentTime);

			Logger.error(TAG,"currentTime========"+currentTime);
			Logger.error(TAG,"endTestTime========"+endTestTime);
			Logger.error(TAG,"hour========"+hour);
			Logger.error(TAG,"avgHR========"+averageHeartRateToday);
			calculateProgress(averageHeartRateToday, hour);
		} else if (averageHeartRateToday > 0) {
			// Any average from 1 to 119 is shown as fully recovered.
			progressBar.setProgress(100);
			progressBar.setDescribe_text(getResources().getString(
					R.string.recovery_describe));
		} else {
			progressBar.setProgress(0);
			progressBar.setDescribe_text(getResources().getString(
					R.string.recovery_describe));
		}
	}
	
	

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a HeartRateFragmentActivity; any other context fails this cast with
		// ClassCastException.
		activity = (HeartRateFragmentActivity) context;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.secondaryArea:
			Intent intent = new Intent(this.getActivity(),
					HeartRateInstructionActivity.class);
			intent.putExtra("source", 1);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The inflated root is kept across view recreation. It must leave its old parent before
		// being returned, or adding it again throws IllegalStateException.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}else{
			rootView = (RelativeLayout) inflater.inflate(
					R.layout.fragment_heart_rate_result, container, false);
		}
		// Views are looked up on every call, so the fields always point into the reused root.
		progressBar=(CircleProgressBar) rootView.findViewById(R.id.progressBar);
		RelativeLayout secondaryArea=(RelativeLayout) rootView.findViewById(R.id.secondaryArea);
		timeText=(TextView) rootView.findViewById(R.id.time_Text);
		pm25Text=(TextView) rootView.findViewById(R.id.pm25_text);
		airQualityText=(TextView) rootView.findViewById(R.id.airQuality_text);
		secondaryArea.setOnClickListener(this);
		return rootView;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			Logger.info(TAG,TAG+"当前不可见");
		}else {
			Logger.info(TAG,TAG+"当前可见");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page timing started under the same TAG in onResume.
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}
	
}
