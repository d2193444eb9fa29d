/*
 * Gives a content Uri for a file through the app's FileProvider, falling back to a file Uri;
 * getUriForFile is an alias.
 */
package app.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * A content Uri that other apps (the camera, the crop screen, the installer) may write or read,
 * through the app's FileProvider ("&lt;package&gt;.fileprovider").
 */
public class FileUriUtils {

    public static Uri getUri(Context context, File file) {
        try {
            // The authority has to match the provider declared for the package; getUriForFile
            // throws IllegalArgumentException for a file outside the provider's paths.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            // No provider covers this file: hand over the plain file Uri.
            return Uri.fromFile(file);
        }
    }

    public static Uri getUriForFile(Context context, File file) {
        return getUri(context, file);
    }
}
