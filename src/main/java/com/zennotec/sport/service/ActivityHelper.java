/*
 * Keeps one process-wide helper that holds the first context it was given and a weak reference to
 * one activity. setActivity registers the activity, finishActivity finishes it if it still exists,
 * and startPixelActivity launches SinglePixelActivity from the stored context.
 */
package com.zennotec.sport.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class ActivityHelper {
    private static ActivityHelper instance;
    private Context mContext;
    /**
     * Weak, so holding it here does not keep the activity from being collected; once collected,
     * finishActivity does nothing.
     */
    private WeakReference<Activity> activityRef;

    private ActivityHelper(Context context) {
        this.mContext = context;
    }

    public static ActivityHelper getInstance(Context context) {
        // Later calls return the first instance and ignore their context argument.
        if (instance == null)
            instance = new ActivityHelper(context);
        return instance;
    }

    public void finishActivity() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void startPixelActivity() {
        Intent intent = new Intent(mContext, SinglePixelActivity.class);
        // Android requires this flag when an activity is started from a context that is not itself
        // an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }
}
