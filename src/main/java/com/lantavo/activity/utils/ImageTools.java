package com.lantavo.activity.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers of the older screens: saving a picture to storage, drawing the card number onto
 * the card image, and stacking bitmaps into one.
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
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		File file = new File(dir, name + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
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

	/**
	 * Returns a copy of the card image with the text drawn at (x, y) in white, the size scaled to
	 * the card's width; bold draws it in the bold face.
	 */
	public static Bitmap setCardImage(Bitmap card, String text, Resources res, Context context,
			float x, float y, boolean bold) {
		Bitmap result = card.copy(Bitmap.Config.ARGB_8888, true);
		if (text == null) {
			return result;
		}
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(result.getWidth() / 16f);
		paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		canvas.drawText(text, x, y, paint);
		return result;
	}

	/**
	 * Stacks the bitmaps from top to bottom, each centred, on a transparent bitmap of the given
	 * width, below a top margin of marginTop pixels.
	 */
	public static Bitmap combineBitmaps(Bitmap[] bitmaps, int width, int marginTop) {
		int height = marginTop;
		for (Bitmap b : bitmaps) {
			if (b != null) {
				height += b.getHeight();
			}
		}
		Bitmap result = Bitmap.createBitmap(width, Math.max(height, 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		int top = marginTop;
		for (Bitmap b : bitmaps) {
			if (b != null) {
				canvas.drawBitmap(b, (width - b.getWidth()) / 2f, top, null);
				top += b.getHeight();
			}
		}
		return result;
	}
}
