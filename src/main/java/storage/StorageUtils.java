/*
 * Thin static helpers over AlbumStorage plus a check of the external storage state.
 */
package storage;

import android.os.Environment;

import app.data.AlbumStorage;

/**
 * Where the pictures for sharing are kept (see {@link AlbumStorage}).
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** The folder for temporary pictures. */
    public static final String imageDir = AlbumStorage.imageTmpDir;

    public static boolean isSdCardAvailable() {
        // MEDIA_MOUNTED means external storage is present with read and write access.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getFilePath(String dir, String name) {
        return AlbumStorage.joinPath(dir, name);
    }
}
