/* Stand-in for PhotoPicker by donglua (not served by Maven Central): only the members this app calls. */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Photo picker without its own gallery: it opens the system picker (ACTION_GET_CONTENT for
 * image/*, several at once when EXTRA_MAX_COUNT allows), copies the chosen images into the app's
 * cache so that callers get plain file paths, and returns at most EXTRA_MAX_COUNT of them under
 * KEY_SELECTED_PHOTOS. A cancelled pick returns RESULT_CANCELED without data. EXTRA_GRID_COLUMN is
 * accepted but the system picker lays itself out.
 */
public class PhotoPickerActivity extends Activity {

    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_GRID_COLUMN = "column";

    private static final String TAG = "PhotoPicker";
    private static final int DEFAULT_MAX_COUNT = 9;
    private static final int REQUEST_SYSTEM_PICKER = 1;

    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_COUNT, DEFAULT_MAX_COUNT));
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
            try {
                startActivityForResult(Intent.createChooser(pick, null), REQUEST_SYSTEM_PICKER);
            } catch (android.content.ActivityNotFoundException e) {
                Log.w(TAG, "no image picker available", e);
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM_PICKER) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && uris.size() < maxCount; i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // Copying can take a while for large photos, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> paths = new ArrayList<>();
                for (Uri uri : uris) {
                    String path = toLocalFile(uri);
                    if (path != null) {
                        paths.add(path);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent result = new Intent();
                        result.putStringArrayListExtra(KEY_SELECTED_PHOTOS, paths);
                        setResult(RESULT_OK, result);
                        finish();
                    }
                });
            }
        }, "PhotoPicker-copy").start();
    }

    /** A file path for the picked image: file URIs as they are, content URIs copied to cache. */
    private String toLocalFile(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(getCacheDir(), "photopicker");
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
            return null;
        }
        // The returned path points at a copy in this app's cache, not at the original image as
        // with the library's picker, so every pick writes new files there and clearing the cache
        // removes them.
        File target = new File(dir, System.currentTimeMillis() + "_" + displayName(uri));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "cannot copy " + uri, e);
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** The image's display name, or a name from its MIME type. */
    private String displayName(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(0);
                if (name != null && !name.isEmpty()) {
                    return name.replace('/', '_');
                }
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "no display name for " + uri, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        return "image." + (extension != null ? extension : "jpg");
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing left to do with a stream that will not close
            }
        }
    }
}
