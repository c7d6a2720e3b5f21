/*
 * Receives the storage-read permission result requested by AvatarPickerClickListener and opens the
 * gallery through that listener's activity only when the permission is granted. A denial, or an
 * emission for another permission, does nothing.
 */
package com.zennotec.sport.activity.login;

import android.Manifest;

import com.tbruyelle.rxpermissions.Permission;

import rx.functions.Action1;

final class StoragePermissionAction implements Action1<Permission> {

    final AvatarPickerClickListener parent;

    StoragePermissionAction(AvatarPickerClickListener listener) {
        parent = listener;
    }

    @Override
    public void call(Permission permission) {
        if (permission.name.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (permission.granted) {
                parent.activity.openGallery();
            }
        }
    }
}
