package com.zennotec.sport.constant;

import android.os.Environment;

import java.io.File;

public class AppConstants {

	/** Where ImageSaver writes the ad image and the avatar crops go. */
	public static final String IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "MopsPulse" + File.separator + "image";
}
