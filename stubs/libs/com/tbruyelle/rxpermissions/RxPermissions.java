// Stand-in for RxPermissions (RxJava 1): runtime permissions read from the host and asked of it.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public class RxPermissions {
    private static final int REQUEST_CODE = 42;

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    /** One Boolean: whether all the permissions are granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).all(new Func1<Permission, Boolean>() {
            @Override
            public Boolean call(Permission permission) {
                return permission.granted;
            }
        });
    }

    /**
     * One Permission for each name, in order. What is not granted yet is asked of the activity,
     * and its state is then read again; the answer the host has by then is the one given.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Func0<Observable<Permission>>() {
            @Override
            public Observable<Permission> call() {
                List<String> missing = new ArrayList<>();
                for (String name : permissions) {
                    if (!isGranted(name)) {
                        missing.add(name);
                    }
                }
                if (!missing.isEmpty() && context instanceof Activity) {
                    // Nothing is asked unless the context is an Activity, and the dialog's answer
                    // is not waited for, so a newly asked name is usually read back as not
                    // granted; RxPermissions emits only after the user answers.
                    ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_CODE);
                }
                List<Permission> result = new ArrayList<>();
                for (String name : permissions) {
                    result.add(new Permission(name, isGranted(name)));
                }
                return Observable.from(result);
            }
        });
    }

    private boolean isGranted(String name) {
        return ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
    }
}
