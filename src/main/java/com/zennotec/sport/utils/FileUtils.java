/*
 * Creates, checks and deletes files and folders, with image names resolved under the
 * AppConstants.IMAGE folder. Failures are logged or printed, not thrown.
 */
package com.zennotec.sport.utils;

import com.zennotec.sport.constant.AppConstants;

import java.io.File;

public class FileUtils {
	public static void deleteImage(String avatar){
		File file = new File(AppConstants.IMAGE+File.separator+avatar);
		if (file.isFile()) {
			file.delete();
		}
		file.exists();
	}
	
	public static boolean imageExists(String avatar){
		File file = new File(AppConstants.IMAGE+File.separator+avatar);
		file.isFile();
		return file.exists();
	}
	
	public static void makeDir(String path) // 如果文件夹不存在，则建立新文件夹
	{
		try {
			File newPath = new File(path); // 建立文件夹
			if (!newPath.exists()) { // 如果要建立的文件夹不存在
				// mkdir makes only the last path level, so a path whose parent is missing is not
				// created here.
				newPath.mkdir(); // 建立文件夹
			}
		} catch (Exception e) {
			Logger.info("error:", e + "");
		}
	}

	public File createFile(String path, String fileName) { 
		makeDir(path);
		File file = null;
		try {
			// The path and name are joined with no separator, so path must end with one.
			file = new File(path + fileName);
			if (!file.exists()) {
				file.createNewFile();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	public void ensureFile(String path, String filename) {
		createFile(path, filename);
		String fileName = path + filename;
		File file;
		try {
			file = new File(fileName);
			if (!file.exists()) {
				Logger.debug("TestFile", "Create the file:" + fileName);
				// mkdirs creates any missing parents that makeDir could not, then the file is
				// created.
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
		} catch (Exception e) {
			Logger.error("TestFile", "Error on write File:" + e);
		}
	}
}
