/*
 * Starts VideoRecordActivity for a caller's request code and keeps every video and image path that
 * activity hands back in one static list shared by all callers. keep adds paths after a successful
 * recording; release deletes them all and empties the list, so the files stay on disk until some
 * caller calls release. Both methods lock on the list.
 */
package util;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.data.AlbumStorage;

/**
 * Records a short video for a review. startRecord opens the recorder; the result comes back to
 * the caller's onActivityResult with the video path in the "video_uri" extra and the path of a
 * still image from it in "video_screenshot". release() deletes the files handed back so far.
 */
public class VideoRecorder {

    /**
     * Extra keys written by VideoRecordActivity and read by callers; both values are plain file
     * paths.
     */
    static final String EXTRA_VIDEO = "video_uri";
    static final String EXTRA_THUMBNAIL = "video_screenshot";

    /**
     * Shared by the whole process and guarded by its own monitor.
     */
    private static final List<String> recordedFiles = new ArrayList<>();

    public static void startRecord(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VideoRecordActivity.class), requestCode);
    }

    /**
     * Deletes the videos and still images recorded since the last release. Called when the page
     * that asked for them goes away, after they were uploaded or dropped.
     */
    public static void release() {
        synchronized (recordedFiles) {
            // The results of delete are ignored; a file that is already gone still leaves the
            // list.
            for (String path : recordedFiles) {
                new File(path).delete();
            }
            recordedFiles.clear();
        }
    }

    /** A new, not yet existing file for a recording. */
    static File newVideoFile() {
        File dir = new File(AlbumStorage.videoDir);
        if (!dir.exists()) {
            // The folder is created on first use.
            dir.mkdirs();
        }
        // Named by the current time in milliseconds plus .mp4, for example 123.mp4;
        // VideoRecordActivity builds the image name from this name.
        return new File(dir, System.currentTimeMillis() + ".mp4");
    }

    /** Remembers files handed back to a caller, for release(). */
    static void keep(String... paths) {
        synchronized (recordedFiles) {
            for (String path : paths) {
                recordedFiles.add(path);
            }
        }
    }
}
