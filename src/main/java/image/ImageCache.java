/*
 * Reports the size of Glide's photo disk cache in megabytes and clears both of Glide's caches,
 * each on the thread Glide requires.
 */
package image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * The size of the pictures kept on disk, and clearing them.
 */
public class ImageCache {

    private static final ImageCache INSTANCE = new ImageCache();

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    /**
     * The disk cache's size as shown in the settings, e.g. "12.3MB".
     */
    public String getCacheSize(Context context) {
        File dir = Glide.getPhotoCacheDir(context.getApplicationContext());
        long bytes = dir == null ? 0 : sizeOf(dir);
        // The byte count is divided by 1024 twice; e.g. 12,900,000 bytes gives 12.30… and shows as
        // "12.3MB". Locale.US keeps a dot as the decimal separator.
        return String.format(Locale.US, "%.1fMB", bytes / 1024f / 1024f);
    }

    /**
     * Empties the memory cache now and the disk cache in the background.
     */
    public void clearCache(Context context) {
        final Glide glide = Glide.get(context.getApplicationContext());
        // Glide's clearMemory must run on the main thread, so calls from other threads are posted
        // to it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            glide.clearMemory();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    glide.clearMemory();
                }
            });
        }
        // clearDiskCache must not run on the main thread, so a new thread does it and this method
        // returns before the disk is empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        }).start();
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for unreadable or missing folders, which then count as zero
        // bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
