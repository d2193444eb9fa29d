/*
 * Scales a bitmap down proportionally so that its longer side fits a pixel limit.
 */
package app.util;

import android.graphics.Bitmap;

/**
 * Bitmap size helpers.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * The bitmap scaled down, keeping its proportions, so that neither side exceeds maxSide pixels;
     * the bitmap itself when it already fits.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxSide) {
        if (bitmap == null || maxSide <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longer = Math.max(width, height);
        if (longer <= maxSide) {
            return bitmap;
        }
        // Example: a 2000×1000 bitmap with maxSide 500 gives scale 0.25 and a 500×250 result.
        float scale = (float) maxSide / longer;
        // The floor of 1 keeps a very thin side from rounding to 0, which createScaledBitmap would
        // reject.
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
