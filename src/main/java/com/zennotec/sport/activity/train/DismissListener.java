/*
 * Dialog button handler that only closes the activity's exit dialog, skipping the call when the
 * field is null. The activity itself stays open.
 */
package com.zennotec.sport.activity.train;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    final CustomHtmlActivity htmlActivity;

    DismissListener(CustomHtmlActivity activity) {
        this.htmlActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (htmlActivity.exitDialog != null)
            htmlActivity.exitDialog.dismiss();
    }
}
