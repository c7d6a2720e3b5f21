/*
 * Dialog button handler that closes the activity's exit dialog when that field is set, and then
 * finishes the activity even when the field is null.
 */
package com.zennotec.sport.activity.train;

import android.content.DialogInterface;

final class DismissFinishListener implements DialogInterface.OnClickListener {
    final CustomHtmlActivity htmlActivity;

    DismissFinishListener(CustomHtmlActivity activity) {
        this.htmlActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (htmlActivity.exitDialog != null)
            htmlActivity.exitDialog.dismiss();

        htmlActivity.finish();
    }
}
