/*
 * Glide target that receives a loaded image as raw bytes and writes them through
 * ImageSaver.saveImageToSdCard under the given file name.
 */
package com.zennotec.sport.utils;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

final class ByteArrayTarget extends SimpleTarget<byte[]> {
    final ImageSaver cache;
    final String fileName;

    ByteArrayTarget(ImageSaver cache, String fileName) {
        this.cache = cache;
        this.fileName = fileName;
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> transition) {
        // Any exception from the write is printed and swallowed, so a failed save reaches no
        // caller; load failures go only to the default handler.
        try {
            cache.saveImageToSdCard(fileName, resource);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
