/*
 * Writes review pictures as JPEG files into the shared temporary image folder, named by the
 * caller.
 */
package com.lantavo.activity.utils;

import android.graphics.Bitmap;

import com.lantavo.activity.url.Params;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the copies of a review's pictures that are uploaded with it: each is saved as
 * Params.sd_path_imageTmp + name + ".JPEG".
 */
public class ShareBitmapUtil {

	/**
	 * The same name overwrites the earlier file. Failures only print a stack trace, and a null bm
	 * throws.
	 */
	public static void saveBitmap(Bitmap bm, String name) {
		File dir = new File(Params.sd_path_imageTmp);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, name + ".JPEG"));
			// Quality 90 gives smaller upload files than full quality.
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
