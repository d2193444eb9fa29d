/*
 * Static state for the pictures, shared by the album screen and the review screen, plus a decoder
 * that scales a picture down by powers of two. The lists and the counter are public static fields,
 * so any screen can change them, and they keep their contents until code clears them.
 */
package com.lantavo.activity.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of the review being written (ShareAddActivity): drr holds their file paths in the
 * order they were picked, bmp the decoded pictures, and max how many entries of drr are already
 * decoded into bmp. The album screen adds paths to drr; the review screen decodes them.
 */
public class ShareAddBimp {

	/** Longest side, in pixels, of a decoded picture. */
	private static final int MAX_SIDE = 1000;

	public static int max = 0;

	public static List<Bitmap> bmp = new ArrayList<Bitmap>();

	public static List<String> drr = new ArrayList<String>();

	/**
	 * Decodes the picture at path, halved as often as needed for its longest side to fit
	 * MAX_SIDE pixels.
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the picture's size, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IOException("not a picture: " + path);
		}
		int sample = 1;
		// Example: for 4000×3000, 4000/1 and 4000/2 are above 1000, while 4000/4 = 1000 is not, so
		// sample is 4 and the result is about 1000×750.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		// A fresh Options object drops inJustDecodeBounds, so the second call returns real pixels.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("not a picture: " + path);
		}
		return bitmap;
	}
}
