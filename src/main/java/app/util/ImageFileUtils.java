/*
 * Writes a bitmap as a PNG into StorageUtils.imageDir, creating the folder when it is missing, and
 * reports success as a boolean rather than throwing.
 */
package app.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import storage.StorageUtils;

/**
 * Writes pictures into the folder for temporary pictures (StorageUtils.imageDir).
 */
public final class ImageFileUtils {

    private ImageFileUtils() {
    }

    /**
     * Saves the bitmap as "name.png" in StorageUtils.imageDir, replacing a file of that name;
     * returns whether it was written.
     */
    public static boolean saveImage(Bitmap bitmap, String name) {
        if (bitmap == null || name == null || name.length() == 0) {
            return false;
        }
        // StorageUtils.getFilePath joins the folder and the file name; any existing file of that
        // name is overwritten when the stream opens.
        File file = new File(StorageUtils.getFilePath(StorageUtils.imageDir, name + ".png"));
        File dir = file.getParentFile();
        // Creates missing parent folders and gives up with false when they cannot be made.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect; the result reflects whether
            // compress succeeded.
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return written;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed on every path; an error while closing is only logged and does
            // not change the returned result.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
