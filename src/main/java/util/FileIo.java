/*
 * Thin static wrappers that read or write a whole text file by path, passing every call to
 * FileUtils unchanged.
 */
package util;

import app.helper.FileUtils;

/**
 * Text files read and written whole (see {@link FileUtils}).
 */
public class FileIo {

    public static String readText(String path) {
        return FileUtils.readText(path);
    }

    public static void writeText(String path, String text) {
        FileUtils.writeText(path, text);
    }
}
