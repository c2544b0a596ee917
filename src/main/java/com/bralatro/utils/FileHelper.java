package com.bralatro.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the exported graph images in external storage's Constants.DIRECTORY folder.
 */
public class FileHelper {

	private FileHelper() {
	}

	/**
	 * Writes the bitmap as a JPEG file of the given name and returns that file.
	 */
	public static File saveBitmapToSD(Bitmap bitmap, String fileName) {
		File directory = getDirectory();
		directory.mkdirs();
		File file = new File(directory, fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Deletes the files of the folder.
	 */
	public static void clearDirectory() {
		File[] files = getDirectory().listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	private static File getDirectory() {
		return new File(Environment.getExternalStorageDirectory(), Constants.DIRECTORY);
	}
}
