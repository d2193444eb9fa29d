/*
 * Observes the internal and external image tables of the media store. start() records the start
 * time and registers one MediaObserver per table. Each change callback runs on the main looper,
 * queries the newest row of its table, and passes it through checkNewest, which tests the time
 * window, the last reported file and the keyword list. init must come before start, since start
 * does nothing without a context. release unregisters both observers and drops the listener, after
 * which init and start may be called again.
 */
package auth;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Watches the media store for screenshots while a page that shows a code is open. Between start()
 * and release() every new image whose path or name looks like a screenshot and that was added
 * within a few seconds is reported once to the listener.
 */
public class AuthHelper {

    /**
     * Matched as substrings of the lower-cased path and name joined together, so a keyword may sit
     * in a folder name or in the file name.
     */
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap", "截屏", "截图"
    };

    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_ADDED
    };

    /** An image added longer ago than this is not a fresh screenshot. */
    private static final long MAX_AGE_MS = 10 * 1000;

    /**
     * Bound to the main looper, so onChange, and with it the listener call, runs on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Context context;
    private AuthListener listener;
    private ContentObserver internalObserver;
    private ContentObserver externalObserver;
    private long startTime;
    /**
     * The media store may signal one insert several times; remembering the last reported file
     * keeps the same file from being reported twice in a row.
     */
    private String lastReported;

    public void init(Context context, AuthListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void start() {
        // externalObserver doubles as the started flag: a second start before release is ignored,
        // so only one pair of observers is ever registered.
        if (context == null || externalObserver != null) {
            return;
        }
        startTime = System.currentTimeMillis();
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ContentResolver resolver = context.getContentResolver();
        // The true argument also delivers changes to rows below the table URI, not only to the URI
        // itself.
        resolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
    }

    public void release() {
        if (context != null) {
            ContentResolver resolver = context.getContentResolver();
            if (internalObserver != null) {
                resolver.unregisterContentObserver(internalObserver);
            }
            if (externalObserver != null) {
                resolver.unregisterContentObserver(externalObserver);
            }
        }
        internalObserver = null;
        externalObserver = null;
        listener = null;
    }

    /** Looks at the newest image of contentUri and reports it when it is a fresh screenshot. */
    private void checkNewest(Uri contentUri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentUri, PROJECTION, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
            // DATE_ADDED counts seconds since the epoch; multiplying by 1000 puts it on the same
            // scale as currentTimeMillis.
            long addedMs = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)) * 1000;
            // DATE_ADDED has whole seconds, hence the one second of slack before startTime.
            if (addedMs < startTime - 1000 || Math.abs(System.currentTimeMillis() - addedMs) > MAX_AGE_MS) {
                return;
            }
            // Prefers the full path; the display name is used only when the DATA column is null or
            // empty.
            String found = TextUtils.isEmpty(path) ? name : path;
            // isScreenshot gets both columns even though only one becomes found, so a keyword in
            // either one qualifies the file.
            if (found == null || found.equals(lastReported) || !isScreenshot(path, name)) {
                return;
            }
            lastReported = found;
            if (listener != null) {
                listener.onSuccess(found);
            }
        } catch (Exception e) {
            // Without the permission to read images nothing can be detected.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static boolean isScreenshot(String path, String name) {
        // Joining with a bar keeps a match from spanning the end of the path and the start of the
        // name. Locale.ROOT keeps lower-casing the same on every device locale.
        String text = ((path == null ? "" : path) + "|" + (name == null ? "" : name)).toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (text.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private class MediaObserver extends ContentObserver {

        private final Uri contentUri;

        MediaObserver(Uri contentUri) {
            super(handler);
            this.contentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // After release the listener is null, so a change already queued on the handler does
            // not start a query.
            if (listener != null) {
                checkNewest(contentUri);
            }
        }
    }
}
