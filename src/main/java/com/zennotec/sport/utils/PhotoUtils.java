/*
 * Starts the camera, gallery and uCrop screens to get a square picture of at most 180 by 180
 * pixels, and offers camera and media-store helpers. A typical flow launches captureImage or
 * pickImage. In onActivityResult, the picked intent goes to resolvePickedImageAndCrop, which turns
 * its URI into a file path and calls cropImage. Results of every started screen come back to the
 * given activity's onActivityResult.
 */
package com.zennotec.sport.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;

public class PhotoUtils {

    public static void captureImage(Activity activity, String imagePath, int requestCode){
        File cameraFile = new File(imagePath);
        try {
            // The output file is created beforehand so the camera app has a path to write to. A
            // failure aborts with a toast.
            if (!cameraFile.exists()){
                cameraFile.createNewFile();
            }
        }catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, "创建文件失败");
            return;
        }

        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Uri photoURI;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            photoURI = FileProvider.getUriForFile(activity, "com.zennotec.sport.fileprovider", cameraFile);
        }else{
            photoURI = Uri.fromFile(cameraFile);
        }

        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

        activity.startActivityForResult(captureIntent, requestCode);
    }

    public static void pickImage(Activity activity, int requestCode){
        final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // The chooser lets the user pick any app that answers ACTION_PICK on external images.
        activity.startActivityForResult(Intent.createChooser(intent, "请选择图片"), requestCode);
    }

    public static void resolvePickedImageAndCrop(Activity activity, Intent data, String imagePath, int requestCode){
        String imagePathPicked = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // data must be non-null. On KitKat and later the URI may be a document URI that needs
            // mapping to a media or download row.
            Uri uri = data.getData();
            Logger.debug("TAG", "handleImageOnKitKat: uri is " + uri);

            if (DocumentsContract.isDocumentUri(activity, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // A media document id looks like "image:42", so the part after the colon is
                    // the row id and the selection becomes "_id=42".
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePathPicked = getDataColumn(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())
                        && TextUtils.isDigitsOnly(docId)) {

                    // Only numeric download docIds are rows of public_downloads; others find no
                    // path.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePathPicked = getDataColumn(activity, contentUri, null);
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {

                // Plain content URIs are queried directly, and file URIs already carry the path.
                imagePathPicked = getDataColumn(activity, uri, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {

                imagePathPicked = uri.getPath();
            }

        } else {
            imagePathPicked = getDataColumn(activity, data.getData(), null);
        }

        // If no branch matched, or the lookup found no row, there is no picture to crop.
        if (TextUtils.isEmpty(imagePathPicked)) {
            ToastUtils.showToast(activity, "裁剪图片失败");
            return;
        }
        cropImage(activity, imagePathPicked, imagePath, requestCode);

    }

    public static void cropImage(Activity activity, String inputPath, String outputPath, int requestCode){
        new File(inputPath);
        final File cropFile = new File(outputPath);
        // An output file that cannot be created aborts before uCrop starts, with a toast.
        try{
            if (!cropFile.exists()){
                cropFile.createNewFile();
            }
        }catch (IOException e){
            e.printStackTrace();
            ToastUtils.showToast(activity, "裁剪图片失败");
            return;
        }

        // Both sides are file URIs, so uCrop reads and writes the paths directly.
        Uri srcUri = Uri.fromFile(new File(inputPath));
        Uri distUri = Uri.fromFile(new File(outputPath));

        UCrop.Options option = new UCrop.Options();
        option.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        option.setHideBottomControls(false);

        // Forces a 1:1 crop scaled to at most 180 by 180 pixels and saved as JPEG. The crop result
        // arrives in the activity's onActivityResult.
        UCrop.of(srcUri, distUri)
                .withAspectRatio(1, 1)
                .withOptions(option)
                .withMaxResultSize(180, 180)
                .start(activity);
    }

    public static boolean hasCamera(Context context){
        final PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static boolean hasCameraFlash(Context context){
        final PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public static boolean hasMultipleCameras(Context context){
        return (hasCamera(context) && Camera.getNumberOfCameras() > 1);
    }

    public static Camera openCamera(int cameraId) {
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // cameraId is compared with CameraInfo.facing, so callers pass a facing constant such as
        // CAMERA_FACING_FRONT. The first camera with that facing is opened, and null is returned
        // when none matches.
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == cameraId) {
                return Camera.open(i);
            }
        }

        return null;
    }

    private static Uri getImageUri(Context context, File file){
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            String path = "content://media/external/images/media";
            Uri uri = Uri.withAppendedPath(Uri.parse(path), "" + id);
            return uri;
        } else {
            // With no row, an existing file is inserted so it gets a URI. A missing file gives
            // null.
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Returns the DATA column of the first row only. Returns null when the query yields no cursor,
     * no rows or no DATA column.
     */
    private static String getDataColumn(Activity context, Uri uri, String selection){
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null){
            if (cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0){
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }

            cursor.close();
        }

        return path;
    }

    public static void scanFile(Context context, Uri imageUri){
        // Asks the media scanner to index the file behind imageUri so galleries can see it.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(imageUri);
        context.sendBroadcast(scanIntent);
    }
}
