/*
 * Blurs bitmaps in memory by copying their pixels into an int array and running separable box
 * blurs over it. blur alternates horizontal and vertical passes between two arrays. boxBlur keeps
 * running channel sums, so each pass costs the same whatever the radius.
 */
package app.imageloader;

import android.graphics.Bitmap;

/**
 * Picture filters applied to bitmaps in memory.
 */
public class BitmapFilters {

    /**
     * A blurred copy of the bitmap: a box blur of the given radius (pixels), run three times
     * across and down, which comes close to a Gaussian blur. A radius below 1 returns the source.
     */
    public static Bitmap blur(Bitmap source, int radius) {
        if (source == null || radius < 1) {
            return source;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        // Two arrays of w * h ints are held at once, so memory grows with the picture size.
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            // Each pass blurs rows from pixels into buffer and then columns back into pixels, so
            // after the loop the result sits in pixels.
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        // A new bitmap is made, so the source bitmap is left unchanged.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, from src into dst; edges repeat the
     * border pixel.
     */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, green = 0, blue = 0;
            // Fills the window centred on position 0. Clamping repeats the border pixel for
            // positions outside the line, so with r = 2 the first window holds pixels 0, 0, 0, 1,
            // 2.
            for (int i = -r; i <= r; i++) {
                int p = src[index(line, clamp(i, length), w, horizontal)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[index(line, i, w, horizontal)] =
                        ((a / window) << 24) | ((red / window) << 16) | ((green / window) << 8) | (blue / window);
                // Slides the window one step: the pixel leaving on the left is subtracted and the
                // one entering on the right is added, so each output costs four channel updates
                // whatever r is.
                int out = src[index(line, clamp(i - r, length), w, horizontal)];
                int in = src[index(line, clamp(i + r + 1, length), w, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                blue += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int index(int line, int pos, int w, boolean horizontal) {
        // A column steps by w through the flat row-major array.
        return horizontal ? line * w + pos : pos * w + line;
    }

    private static int clamp(int value, int length) {
        return value < 0 ? 0 : (value >= length ? length - 1 : value);
    }
}
