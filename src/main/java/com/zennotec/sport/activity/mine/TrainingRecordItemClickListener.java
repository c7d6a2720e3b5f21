/*
 * Opens the training detail screen for a tapped record, with request code 110 and the record's id
 * under "trainId". It first re-checks network access and stores the result on the activity.
 * Offline it shows a toast. While records are loading, the tap is silently ignored.
 */
package com.zennotec.sport.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zennotec.sport.MApplication;
import com.zennotec.sport.R;
import com.zennotec.sport.activity.train.TrainingDetailActivity;
import com.zennotec.sport.bean.UserRunRecordBean;
import com.zennotec.sport.utils.ToastUtils;

final class TrainingRecordItemClickListener implements AdapterView.OnItemClickListener {
    final TrainingRecordActivity trainingRecordActivity;

    TrainingRecordItemClickListener(TrainingRecordActivity activity) {
        trainingRecordActivity = activity;
    }

    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The result is written to the activity's hasNetwork field, so other code that reads the
        // field sees this latest check.
        trainingRecordActivity.hasNetwork = MApplication.getInstance().isNetworkAvailable(trainingRecordActivity);
        if (trainingRecordActivity.hasNetwork) {
            if (!trainingRecordActivity.isLoading) {
                // The adapter item at the tapped position must be a UserRunRecordBean, or the cast
                // fails.
                UserRunRecordBean record = (UserRunRecordBean)trainingRecordActivity.adapter.getItem(position);
                Intent intent = new Intent(trainingRecordActivity, TrainingDetailActivity.class);
                intent.putExtra("trainId", record.getId());
                trainingRecordActivity.startActivityForResult(intent, 110);
            }
        }
        else {
            ToastUtils.showToast(trainingRecordActivity, trainingRecordActivity.getResources().getText(R.string.network_disabled));
        }
    }
}
