package com.zennotec.sport.activity.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CallPhoneListener implements DialogInterface.OnClickListener {
    final AboutUsActivity activity;

    CallPhoneListener(AboutUsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String phoneNumber = activity.phone;
        // Outside the "zh" language, "+86" is put before the number, as the screen shows it.
        // ACTION_DIAL only opens the dialer with it filled in.
        if (!activity.lang.equals("zh")){
            phoneNumber = "+86" + phoneNumber;
        }
        Intent in = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(in);
        dialog.dismiss();
    }
}
