/*
 * Applies the action picked for one touch-key gesture. A message with what 0 carries the action
 * label in obj and the gesture in arg1: click, double click, triple click or long press. The label
 * is mapped to an action code and passed to assignKeyValue with that gesture. If the call reports
 * a conflict, showInfoDialog opens; otherwise the gesture's text view shows the new label. The
 * activity is held weakly, like the personal center handler.
 */
package com.zennotec.sport.activity.mine;

import static com.zennotec.sport.activity.mine.TouchKeyActivity.KEY_CLICK;
import static com.zennotec.sport.activity.mine.TouchKeyActivity.KEY_DOUBLE_CLICK;
import static com.zennotec.sport.activity.mine.TouchKeyActivity.KEY_LONG_PRESS;
import static com.zennotec.sport.activity.mine.TouchKeyActivity.KEY_TRIPLE_CLICK;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.zennotec.sport.R;

import java.lang.ref.WeakReference;

class TouchKeyHandler extends Handler {
    WeakReference activityRef;

    TouchKeyHandler(Activity activity) {
        activityRef = new WeakReference(activity);
    }

    public void handleMessage(Message msg) {
        // Stays false when the label matches none of the five action strings. No assignKeyValue
        // call is then made, and the unknown label is still written to the text view if it
        // differs.
        boolean conflict = false;
        TouchKeyActivity activity = (TouchKeyActivity) activityRef.get();
        // Messages with any other what value are ignored.
        if (msg.what == 0) {
            String actionName = (String) msg.obj;
            // All five action labels are read from resources on each message, so comparisons use
            // the current locale's text.
            String takePicture = activity.getString(R.string.takePicture);
            String firstTrack = activity.getString(R.string.firstTrack);
            String lastTrack = activity.getString(R.string.lastTrack);
            String pauseStart = activity.getString(R.string.pauseStart);
            String noUse = activity.getString(R.string.noUse);

            // An arg1 that is not one of the four gesture constants matches no case and changes
            // nothing.
            switch (msg.arg1) {
                // The action codes are: take picture 1, first track 2, pause/start 3, last track
                // 4, no use 0. The if chain checks last track before pause/start, so it does not
                // run in code order. Example: pauseStart on a single click calls
                // assignKeyValue(KEY_CLICK, 3).
                case KEY_CLICK:
                    if (actionName.equals(takePicture)) {
                        conflict = activity.assignKeyValue(KEY_CLICK, 1);
                    } else if (actionName.equals(firstTrack)) {
                        conflict = activity.assignKeyValue(KEY_CLICK, 2);
                    } else if (actionName.equals(lastTrack)) {
                        conflict = activity.assignKeyValue(KEY_CLICK, 4);
                    } else if (actionName.equals(pauseStart)) {
                        conflict = activity.assignKeyValue(KEY_CLICK, 3);
                    } else if (actionName.equals(noUse)) {
                        conflict = activity.assignKeyValue(KEY_CLICK, 0);
                    }
                    // If the view already shows this label, nothing is set and no dialog opens,
                    // even when assignKeyValue reported a conflict. assignKeyValue has still been
                    // called either way.
                    if (!activity.clickText.getText().equals(actionName)) {
                        if (conflict) {
                            // On a conflict the old label stays in the view, and the dialog tells
                            // the user instead.
                            activity.showInfoDialog();
                        } else {
                            activity.clickText.setText(actionName);
                        }
                    }
                    break;
                // Same mapping and view update as the click case, for the double-click gesture and
                // doubleClickText.
                case KEY_DOUBLE_CLICK:
                    if (actionName.equals(takePicture)) {
                        conflict = activity.assignKeyValue(KEY_DOUBLE_CLICK, 1);
                    } else if (actionName.equals(firstTrack)) {
                        conflict = activity.assignKeyValue(KEY_DOUBLE_CLICK, 2);
                    } else if (actionName.equals(lastTrack)) {
                        conflict = activity.assignKeyValue(KEY_DOUBLE_CLICK, 4);
                    } else if (actionName.equals(pauseStart)) {
                        conflict = activity.assignKeyValue(KEY_DOUBLE_CLICK, 3);
                    } else if (actionName.equals(noUse)) {
                        conflict = activity.assignKeyValue(KEY_DOUBLE_CLICK, 0);
                    }
                    // Choosing the label already shown skips both the dialog and the update.
                    if (!activity.doubleClickText.getText().equals(actionName)) {
                        if (conflict) {
                            activity.showInfoDialog();
                        } else {
                            activity.doubleClickText.setText(actionName);
                        }
                    }
                    break;
                // Same mapping for the triple-click gesture. The result is shown in
                // tripleClickText.
                case KEY_TRIPLE_CLICK:
                    if (actionName.equals(takePicture)) {
                        conflict = activity.assignKeyValue(KEY_TRIPLE_CLICK, 1);
                    } else if (actionName.equals(firstTrack)) {
                        conflict = activity.assignKeyValue(KEY_TRIPLE_CLICK, 2);
                    } else if (actionName.equals(lastTrack)) {
                        conflict = activity.assignKeyValue(KEY_TRIPLE_CLICK, 4);
                    } else if (actionName.equals(pauseStart)) {
                        conflict = activity.assignKeyValue(KEY_TRIPLE_CLICK, 3);
                    } else if (actionName.equals(noUse)) {
                        conflict = activity.assignKeyValue(KEY_TRIPLE_CLICK, 0);
                    }
                    // As above, a repeat of the current label leads to no dialog and no change.
                    if (!activity.tripleClickText.getText().equals(actionName)) {
                        if (conflict) {
                            activity.showInfoDialog();
                        } else {
                            activity.tripleClickText.setText(actionName);
                        }
                    }
                    break;
                // Same mapping for the long-press gesture. The result is shown in longPressText.
                case KEY_LONG_PRESS:
                    if (actionName.equals(takePicture)) {
                        conflict = activity.assignKeyValue(KEY_LONG_PRESS, 1);
                    } else if (actionName.equals(firstTrack)) {
                        conflict = activity.assignKeyValue(KEY_LONG_PRESS, 2);
                    } else if (actionName.equals(lastTrack)) {
                        conflict = activity.assignKeyValue(KEY_LONG_PRESS, 4);
                    } else if (actionName.equals(pauseStart)) {
                        conflict = activity.assignKeyValue(KEY_LONG_PRESS, 3);
                    } else if (actionName.equals(noUse)) {
                        conflict = activity.assignKeyValue(KEY_LONG_PRESS, 0);
                    }
                    // As above, only a label that differs from the current one leads to the dialog
                    // or an update.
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
