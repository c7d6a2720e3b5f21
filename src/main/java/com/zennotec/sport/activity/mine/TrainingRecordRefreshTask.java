/*
 * Advances the activity's pageIndex by one and then calls loadRecords. Each run moves one more
 * page forward.
 */
package com.zennotec.sport.activity.mine;

final class TrainingRecordRefreshTask implements Runnable {
    final TrainingRecordActivity trainingRecordActivity;

    TrainingRecordRefreshTask(TrainingRecordActivity activity) {
        trainingRecordActivity = activity;
    }
    public void run() {
        trainingRecordActivity.pageIndex++;
        trainingRecordActivity.loadRecords();
    }
}
