package common.app.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import app.util.FileUriUtils;

/**
 * A content Uri for a file (see {@link FileUriUtils}).
 */
public final class FileProviderUtils {

    private FileProviderUtils() {
    }

    public static Uri getUriForFile(Context context, File file) {
        return FileUriUtils.getUri(context, file);
    }
}
