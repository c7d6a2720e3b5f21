/*
 * Handles the two buttons of the avatar popup. It closes the popup, makes sure the image directory
 * exists, and then opens the camera or the gallery. On Android M and later it first asks for the
 * matching runtime permission and hands the result to CameraPermissionAction or
 * StoragePermissionAction, which reach back to the activity through this listener's activity
 * field. On older versions the activity method is called directly.
 */
package com.zennotec.sport.activity.login;

import android.Manifest;
import android.os.Build;
import android.view.View;

import com.zennotec.sport.R;
import com.zennotec.sport.constant.AppConstants;

import java.io.File;

final class AvatarPickerClickListener implements View.OnClickListener {

    /**
     * Read by both permission actions through their parent field to reach openCamera and
     * openGallery.
     */
    final PersonalInformationActivity activity;

    AvatarPickerClickListener(PersonalInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.avatarPopup.dismiss();
        // The directory is created before either branch runs, even when the permission is later
        // denied.
        File file = new File(AppConstants.IMAGE);
        if (!file.exists()) {
            file.mkdirs();
        }
        switch (v.getId()) {
            //拍照
            case R.id.btn_take_photo:
                // Runtime permissions exist from M on; requestEach emits one Permission per
                // requested name, here only the camera.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.permissions.requestEach(Manifest.permission.CAMERA).subscribe(new CameraPermissionAction(this));
                } else {
                    activity.openCamera();
                }
                break;

            //相册选择
            case R.id.btn_pick_photo:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.permissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new StoragePermissionAction(this));
                } else {
                    activity.openGallery();
                }
                break;

            default:
                break;

        }
    }
}
