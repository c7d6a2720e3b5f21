/*
 * Downloads an image URL as bytes through Glide and writes them to a named file in the
 * AppConstants.IMAGE folder when external storage is mounted. The Glide target receives this saver
 * and the file name. Downloading and the unmounted-storage toast both use the context, which the
 * no-argument constructor leaves null.
 */
package com.zennotec.sport.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zennotec.sport.constant.AppConstants;

import java.io.File;
import java.io.FileOutputStream;

public class ImageSaver {
	public ImageSaver(){}
	private Context context;
	
	public ImageSaver(Context context){
		this.context = context;
	}
	/**
	 * 保存下载的图片
	 */
	final void saveImageToSdCard(String fileName, byte[] bytes) throws Exception {
		final String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			final String path = AppConstants.IMAGE;
			File savePath = new File(path);
			if (!savePath.exists()) {
				savePath.mkdirs();
			}
			final String file = path + "/" + fileName;
			// An existing file with the same name is overwritten. A write failure is thrown to the
			// caller.
			final FileOutputStream fos = new FileOutputStream(file);
			fos.write(bytes);
			fos.close();
		} else {
			Toast.makeText(context, "SD卡不存在或者不可读写", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void downloadImage(String fileName,String url){
		Glide.with(context.getApplicationContext()).load(url).asBitmap().toBytes().into(new ByteArrayTarget(this,fileName));
	}
}
