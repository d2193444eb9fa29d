/*
 * Robolectric content provider registered under the MediaStore authority; every query returns the
 * rows last given to hold, under whatever projection the query asked for, and the other operations
 * change nothing.
 */
package app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/** Test support: the device's media store, answering each query with the rows a test gave it. */
public class MediaRows extends ContentProvider {

    /**
     * Static so that the provider instance Robolectric builds sees the rows set before it; shared
     * by all tests in the JVM until hold is called again.
     */
    private static Object[][] rows = {};

    /** Makes the media store hold these rows, each with its values in the order of the columns its reader asks for. */
    public static void hold(Object[]... given) {
        rows = given;
        // The provider is registered again on every hold, after the rows are set.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Columns come from the caller's projection, so each row must have exactly that many
        // values in that order, or addRow throws.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri reports the same type.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
