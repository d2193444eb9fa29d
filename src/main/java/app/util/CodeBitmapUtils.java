/*
 * Turns text into a QR code or a Code 128 bar code as a bitmap. The public builders only choose
 * the format and the zxing hints, then all of them share encode. encode returns null for empty
 * content, non-positive sizes or content the format cannot hold, and otherwise paints each module
 * in the given color on white.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes and bar codes drawn as bitmaps (zxing), dark modules in the given color on white.
 */
public class CodeBitmapUtils {

    /**
     * A QR code of the content; null when the content is empty or cannot be encoded.
     */
    public static Bitmap createQrCode(String content, int width, int height, int color) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets non-ASCII text such as Chinese be encoded in the QR code.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H is the highest QR error correction, so the code still scans when part of it is
        // covered or damaged.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A one-module quiet zone keeps the white border around the code small.
        hints.put(EncodeHintType.MARGIN, 1);
        return encode(content, BarcodeFormat.QR_CODE, width, height, color, hints);
    }

    /**
     * createQrBitmap, createCodeBitmap and create are plain aliases of createQrCode.
     */
    public static Bitmap createQrBitmap(String content, int width, int height, int color) {
        return createQrCode(content, width, height, color);
    }

    public static Bitmap createCodeBitmap(String content, int width, int height, int color) {
        return createQrCode(content, width, height, color);
    }

    public static Bitmap create(String content, int width, int height, int color) {
        return createQrCode(content, width, height, color);
    }

    /**
     * A Code 128 bar code of the content; null when the content is empty or cannot be encoded.
     */
    public static Bitmap createBarCode(String content, int width, int height, int color) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // With no margin the bars run edge to edge across the requested width.
        hints.put(EncodeHintType.MARGIN, 0);
        return encode(content, BarcodeFormat.CODE_128, width, height, color, hints);
    }

    private static Bitmap encode(String content, BarcodeFormat format, int width, int height, int color,
                                 Map<EncodeHintType, Object> hints) {
        // Rejects empty content and non-positive sizes before zxing is called.
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        try {
            // The matrix can be larger than the requested size when the content needs more
            // modules, so the bitmap below takes its size from the matrix.
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            // One ARGB int per pixel, stored row by row, so pixel (x, y) sits at y * w + x.
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    // Example: with w = 200, module (3, 2) is at index 403 and is painted in the
                    // color if it is set, otherwise white.
                    pixels[offset + x] = matrix.get(x, y) ? color : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // A stride of w matches the row-by-row layout of pixels.
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
