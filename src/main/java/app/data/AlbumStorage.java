/*
 * Computes folder paths once, when the class is first loaded, and creates those folders on demand.
 * App-private folders (tmp, imageTmp, html, video) sit under a "lantavo" folder in the app's
 * external files directory. A second "lantavo" folder sits in the public Downloads directory.
 * joinPath builds file paths under these folders, and it creates the app folders first when the
 * given parent is missing. ensureAppDirs and ensureDownloadsDir do nothing unless external storage
 * is mounted.
 */
package app.data;

import android.os.Environment;

import java.io.File;

import core.AppContext;

public class AlbumStorage {

    /**
     * These are read at class load, so AppContext must already hold a context when any member of
     * this class is first touched.
     */
    public static String appDataDir = AppContext.getInstance().getContext().getExternalFilesDir(null).getPath() + "/lantavo";
    public static String externalDir = Environment.getExternalStorageDirectory().getPath() + "/lantavo";
    public static String downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/lantavo";

    public static String tmpDir = appDataDir + "/tmp";
    public static String imageTmpDir = appDataDir + "/imageTmp";
    public static String htmlDir = appDataDir + "/html";
    public static String videoDir = appDataDir + "/video";

    // Other names callers use for the folders above.
    public static String cacheDir = tmpDir;
    /**
     * Each alias copies the string reference at class load. Reassigning tmpDir or imageTmpDir
     * later leaves the aliases pointing at the old value.
     */
    public static String dataDir = tmpDir;
    public static String CACHE_DIR = imageTmpDir;
    public static String IMAGE_DIR = imageTmpDir;
    public static String albumDir = downloadsDir;

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String joinPath(String parent, String child) {
        // Only the app folders are created here, even when parent is another folder such as
        // downloadsDir.
        if (!new File(parent).exists()) ensureAppDirs();

        String path;

        // Traces: ("/a/", null) gives "/a/"; ("/a", null) gives "/a/"; ("/a", "b") gives "/a/b";
        // ("/a", "/b") gives "/a/b".
        if (child == null && parent.endsWith(File.separator)) path = parent;
        else if (child == null) path = parent + File.separator;
        else {
            if (parent.endsWith(File.separator) || child.startsWith(File.separator)) {
                path = parent + child;
            } else {
                path = parent + File.separator + child;
            }
        }
        return path;
    }

    public static String getPath(String parent, String child) {
        return joinPath(parent, child);
    }

    public static String resolvePath(String parent, String child) {
        return joinPath(parent, child);
    }

    public static String getFilePath(String parent, String child) {
        return joinPath(parent, child);
    }

    public static void init() {
        ensureAppDirs();
    }

    public static void createAlbumDir() {
        ensureDownloadsDir();
    }

    public static void ensureAppDirs() {
        if (isExternalStorageMounted()) {
            // appDataDir is listed first because createDirs uses mkdir, which makes only one
            // level. tmp and the other child folders cannot be created until their parent exists.
            createDirs(appDataDir
                    , tmpDir
                    , imageTmpDir
                    , htmlDir
                    , videoDir
            );
        }
    }

    public static void ensureDownloadsDir() {
        if (isExternalStorageMounted()) {
            createDirs(
                    downloadsDir
            );
        }
    }

    private static void createDirs(String... pathList) {
        // Null entries are skipped, and folders that already exist are left alone.
        for (String path : pathList) {
            if (path != null) {
                File f = new File(path);
                if (!f.exists()) f.mkdir();
            }
        }
    }

}
