/*
 * Static file helpers on java.io streams. Every stream is closed in a finally block through a
 * quiet close, and I/O errors are printed and turned into "" or false instead of being thrown. The
 * writers and the copy create missing parent folders first; clearDirectory walks the tree
 * depth-first.
 */
package app.helper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.data.AlbumStorage;

/**
 * Reads and writes text files, copies files and empties folders.
 */
public class FileUtils {

    /** Where downloads (the update package) go. */
    public static final String DOWNLOAD_DIR = AlbumStorage.downloadsDir;

    /**
     * The path of child inside dir, creating dir when it is missing; with a null child, the folder
     * path ending in a separator.
     */
    public static String getPath(String dir, String child) {
        File folder = new File(dir);
        // The folder is created as a side effect even when only its path is wanted.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        if (child == null) {
            // Adds a separator only when missing: "a/b" becomes "a/b/", while "a/b/" stays as it
            // is.
            return dir.endsWith(File.separator) ? dir : dir + File.separator;
        }
        return new File(folder, child).getPath();
    }

    /**
     * The whole file as UTF-8 text; an empty string when the file is missing or unreadable.
     */
    public static String readText(String path) {
        File file = new File(path);
        // isFile is false both for a missing path and for a folder, and both give "".
        if (!file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // All bytes are collected before decoding, so a multi-byte UTF-8 character split
            // across two reads still decodes whole.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            close(in);
        }
    }

    /**
     * Replaces the file's content with the text, creating its folder when needed.
     */
    public static boolean writeText(String path, String text) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so the text replaces the content rather
            // than appending to it.
            out = new FileOutputStream(file);
            // Null text writes an empty file.
            out.write((text == null ? "" : text).getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Returns false when source is null, is not a regular file, or the copy throws; an existing
     * target is overwritten.
     */
    public static boolean copyFile(File source, String targetPath) {
        if (source == null || !source.isFile()) {
            return false;
        }
        File target = new File(targetPath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed even when opening the output failed, because close skips
            // nulls.
            close(in);
            close(out);
        }
    }

    /**
     * Deletes everything inside the folder and keeps the folder itself.
     */
    public static void clearDirectory(String dir) {
        if (dir == null) {
            return;
        }
        // listFiles gives null for a missing path or a non-folder, which ends the call quietly.
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A folder is emptied first because File.delete cannot remove a folder that still has
            // content.
            if (file.isDirectory()) {
                clearDirectory(file.getPath());
            }
            // Delete results are not checked, so entries that cannot be removed stay.
            file.delete();
        }
    }

    /**
     * Close errors are swallowed so they cannot replace the method's own result.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
