package com.zennotec.sport.activity.mine;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.zennotec.sport.R;

import java.lang.ref.WeakReference;

/**
 * Applies an action picked for one touch gesture. The activity is held weakly so queued messages
 * don't keep it alive.
 */
class TouchKeyHandler extends Handler {
    WeakReference activityRef;

    TouchKeyHandler(Activity activity) {
        activityRef = new WeakReference(activity);
    }

    public void handleMessage(Message msg) {
        boolean conflict = false;
        // Only what == 0 is handled; arg1 picks the gesture slot and obj carries the chosen
        // action's display text.
        TouchKeyActivity activity = (TouchKeyActivity) activityRef.get();
        if (msg.what == 0) {
            String actionName = (String) msg.obj;
            String takePicture = activity.getString(R.string.takePicture);
            String firstTrack = activity.getString(R.string.firstTrack);
            String lastTrack = activity.getString(R.string.lastTrack);
            String pauseStart = activity.getString(R.string.pauseStart);
            String noUse = activity.getString(R.string.noUse);

            // Slots: 0 single click, 1 double click, 2 triple click, 3 long press. Action values
            // are the same in every slot: no use 0, take picture 1, first track 2, pause/start 3,
            // last track 4. Last track is 4, not 3.
            switch (msg.arg1) {
                case 0:
                    if (actionName.equals(takePicture)) {
                        conflict = activity.assignKeyValue(0, 1);
                    } else if (actionName.equals(firstTrack)) {
                        conflict = activity.assignKeyValue(0, 2);
                    } else if (actionName.equals(lastTrack)) {
                        conflict = activity.assignKeyValue(0, 4);
                    } else if (actionName.equals(pauseStart)) {
                        conflict = activity.assignKeyValue(0, 3);
                    } else if (actionName.equals(noUse)) {
                        conflict = activity.assignKeyValue(0, 0);
                    }
                    // assignKeyValue has already run even when the label shows this action; in
                    // that case nothing else happens.
                    if (!activity.clickText.getText().equals(actionName)) {
                        // A conflict keeps the old label and shows the info dialog. Text that
                        // matches no action leaves conflict false, so the label takes it.
                        if (conflict) {
                            activity.showInfoDialog();
                        } else {
                            activity.clickText.setText(actionName);
                        }
                    }
                    break;
                case 1:
                    if (actionName.equals(takePicture)) {
                        conflict = activity.assignKeyValue(1, 1);
                    } else if (actionName.equals(firstTrack)) {
                        conflict = activity.assignKeyValue(1, 2);
                    } else if (actionName.equals(lastTrack)) {
                        conflict = activity.assignKeyValue(1, 4);
                    } else if (actionName.equals(pauseStart)) {
                        conflict = activity.assignKeyValue(1, 3);
                    } else if (actionName.equals(noUse)) {
                        conflict = activity.assignKeyValue(1, 0);
                    }
                    if (!activity.doubleClickText.getText().equals(actionName)) {
                        if (conflict) {
                            activity.showInfoDialog();
                        } else {
                            activity.doubleClickText.setText(actionName);
                        }
                    }
                    break;
                case 2:
                    if (actionName.equals(takePicture)) {
                        conflict = activity.assignKeyValue(2, 1);
                    } else if (actionName.equals(firstTrack)) {
                        conflict = activity.assignKeyValue(2, 2);
                    } else if (actionName.equals(lastTrack)) {
                        conflict = activity.assignKeyValue(2, 4);
                    } else if (actionName.equals(pauseStart)) {
                        conflict = activity.assignKeyValue(2, 3);
                    } else if (actionName.equals(noUse)) {
                        conflict = activity.assignKeyValue(2, 0);
                    }
                    if (!activity.tripleClickText.getText().equals(actionName)) {
                        if (conflict) {
                            activity.showInfoDialog();
                        } else {
                            activity.tripleClickText.setText(actionName);
                        }
                    }
                    break;
                case 3:
                    if (actionName.equals(takePicture)) {
                        conflict = activity.assignKeyValue(3, 1);
                    } else if (actionName.equals(firstTrack)) {
                        conflict = activity.assignKeyValue(3, 2);
                    } else if (actionName.equals(lastTrack)) {
                        conflict = activity.assignKeyValue(3, 4);
                    } else if (actionName.equals(pauseStart)) {
                        conflict = activity.assignKeyValue(3, 3);
                    } else if (actionName.equals(noUse)) {
                        conflict = activity.assignKeyValue(3, 0);
                    }
                    if (!activity.longPressText.getText().equals(actionName)) {
                        if (conflict) {
                            activity.showInfoDialog();
                        } else {
                            activity.longPressText.setText(actionName);
                        }
                    }
                    break;
            }
        }
    }
}
