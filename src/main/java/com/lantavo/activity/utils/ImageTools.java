/*
 * Writes a Bitmap as a JPEG file and reports success as a boolean instead of throwing.
 */
package com.lantavo.activity.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers of the older screens: saving a picture to storage.
 */
public class ImageTools {
	private static final String TAG = "ImageTools";

	/**
	 * Saves the bitmap as "<name>.jpg" in the folder (made if missing). True when written.
	 */
	public static boolean savePhotoToSDCard(Bitmap photo, String path, String name) {
		if (photo == null || path == null || name == null) {
			return false;
		}
		File dir = new File(path);
		// Stops with false when the folder is missing and cannot be created. An existing folder is
		// used as is.
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		File file = new File(dir, name + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 100 is the highest JPEG setting. The result is compress's own answer, so an
			// encoding failure also returns false while the file may already exist.
			return photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			Log.e(TAG, "save failed", e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
