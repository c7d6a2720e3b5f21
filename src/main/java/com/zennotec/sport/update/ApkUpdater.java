/*
 * handleVersionInfo compares the server's version number with the installed versionCode and, only
 * when the server's is higher, shows a dialog whose confirm button starts download. download
 * fetches the file on an Rx io thread into update.apk under the app's external Downloads directory
 * and compares its MD5 with the expected one, ignoring case. A matching file goes to install on
 * the main thread, where an ACTION_VIEW intent hands it to the installer. Any failure in the
 * download shows a network-error toast; for a forced update it also re-opens the same dialog, so
 * the user keeps being asked until an install starts.
 */
package com.zennotec.sport.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.zennotec.sport.R;
import com.zennotec.sport.utils.AppSettings;
import com.zennotec.sport.utils.FileMd5Utils;
import com.zennotec.sport.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The app's update: a release newer than the installed version is offered (or, when forced,
 * insisted on), downloaded into the app's external files, checked against its MD5 and handed to
 * the package installer.
 */
public class ApkUpdater {
    /**
     * Must match the authority of a FileProvider declared for the app whose paths cover the
     * external files Downloads directory, or getUriForFile throws on Android N and later.
     */
    private static final String AUTHORITY = "com.zennotec.sport.fileprovider";
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * The dialog is built on this context, so it must be one that can show windows, such as an
     * Activity; it is also used for the download directory and for starting the installer.
     */
    private final Context context;

    /** settings: the update keeps nothing in them. */
    public ApkUpdater(Context context, AppSettings settings) {
        this.context = context;
    }

    /** The latest release as the server describes it; isForced is "1" (or "true") for a forced one. */
    public void handleVersionInfo(int versionId, String isForced, String url, String md5, String description) {
        int versionCode;
        try {
            // When the package info can't be read, the check ends after logging and no dialog
            // appears.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // Strictly greater: a server version of 12 against an installed 12 shows nothing.
        if (versionId > versionCode) {
            // Any other isForced text, null included, counts as optional; calling equals on the
            // literals never throws on null.
            showUpdateDialog("1".equals(isForced) || "true".equalsIgnoreCase(isForced), url, md5, description);
        }
    }

    /** A forced update can't be cancelled, and is asked for again when it fails. */
    private void showUpdateDialog(final boolean forced, final String url, final String md5, final String description) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.update_hint)
                .setMessage(description)
                .setCancelable(!forced)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes on the click itself and download runs after it, which
                        // is why a failed forced download has to show the dialog again.
                        download(forced, url, md5, description);
                    }
                });
        // With no negative button and setCancelable(false), a forced dialog can only be closed by
        // choosing the update.
        if (!forced) {
            builder.setNegativeButton(R.string.cancel, null);
        }
        builder.create().show();
    }

    private void download(final boolean forced, final String url, final String md5, final String description) {
        // fromCallable runs call on an io thread when subscribed; its result or its error comes
        // back on the main thread, where the toast, the dialog and startActivity run.
        Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                // The same file name is used each time, so a new download overwrites the previous
                // file.
                File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    // getInputStream throws for HTTP error responses, so a failed request ends in
                    // the error callback below.
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(apk);
                    byte[] buffer = new byte[8192];
                    int len;
                    // Copies 8 KB at a time until read returns -1 at the end of the stream.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                    in.close();
                } finally {
                    // The connection is released whether the copy finished or threw.
                    connection.disconnect();
                }
                // md5 must not be null, since equalsIgnoreCase is called on it; a mismatch deletes
                // the file and throws, so it is handled like a network failure.
                if (!md5.equalsIgnoreCase(FileMd5Utils.md5File(apk))) {
                    apk.delete();
                    throw new IOException("MD5 mismatch: " + url);
                }
                return apk;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
            @Override
            public void call(File apk) {
                // Runs on the main thread only after the MD5 check passed.
                install(apk);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                ToastUtils.showToastResId(context, R.string.network_error);
                // A forced update re-opens its dialog with the same arguments so the user can
                // retry; an optional one ends with the toast.
                if (forced) {
                    showUpdateDialog(true, url, md5, description);
                }
            }
        });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context may not be an Activity, and starting an activity from any
        // other context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, AUTHORITY, apk);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_TYPE);
        context.startActivity(intent);
    }
}
