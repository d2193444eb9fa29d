/*
 * Runs one video capture for VideoRecorder: onCreate makes a fresh file and hands its Uri to the
 * camera app, and onActivityResult fills that file from the returned Uri if the camera left it
 * empty, then writes a JPEG frame beside it and returns both paths. The file path is saved across
 * recreation so the late result still finds its file. Every failure deletes the video and answers
 * RESULT_CANCELED; success registers both files with VideoRecorder.keep so that release() can
 * remove them later.
 */
package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.util.FileUriUtils;

/**
 * The screen behind {@link VideoRecorder#startRecord}: it has no view of its own, lets the camera
 * app record into a file of the recorder folder, saves a still image of the video next to it and
 * returns both paths. A cancelled or empty recording returns RESULT_CANCELED.
 */
public class VideoRecordActivity extends Activity {

    /**
     * Request code for the camera; results with any other code are ignored.
     */
    private static final int REQUEST_CAPTURE = 1;
    private static final String STATE_VIDEO = "video";

    /**
     * Target of the capture, set in onCreate from saved state or from a new file, and read back in
     * onActivityResult.
     */
    private File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString(STATE_VIDEO) != null) {
            // Recreated while the camera was open; its result still comes to onActivityResult.
            videoFile = new File(savedInstanceState.getString(STATE_VIDEO));
            return;
        }
        videoFile = VideoRecorder.newVideoFile();
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The camera writes into the Uri from FileUriUtils; the read and write grant flags let it
        // open that Uri.
        capture.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getUri(this, videoFile));
        capture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            // With no camera app installed, the screen answers RESULT_CANCELED at once;
            // newVideoFile does not create the file, so there is nothing to delete.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is stored; onCreate rebuilds the File from it.
        if (videoFile != null) {
            outState.putString(STATE_VIDEO, videoFile.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // Some camera apps ignore EXTRA_OUTPUT and only hand back the Uri of their own file.
            if (videoFile.length() == 0 && data != null && data.getData() != null) {
                copy(data, videoFile);
            }
            // A file that is still empty after both attempts counts as a failed recording.
            if (videoFile.length() > 0) {
                String thumbnail = saveThumbnail(videoFile);
                // Without a still image the video is dropped too, so callers get both extras or
                // neither.
                if (thumbnail != null) {
                    // Registered only on success, so release() deletes exactly the files that
                    // callers received.
                    VideoRecorder.keep(videoFile.getPath(), thumbnail);
                    Intent result = new Intent();
                    result.putExtra(VideoRecorder.EXTRA_VIDEO, videoFile.getPath());
                    result.putExtra(VideoRecorder.EXTRA_THUMBNAIL, thumbnail);
                    setResult(RESULT_OK, result);
                    finish();
                    return;
                }
            }
        }
        // Reached on cancel, on an empty video or on a failed thumbnail; it deletes whatever
        // partial file the camera left.
        videoFile.delete();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Streams the Uri the camera returned into the target in 8 KB chunks; failures are only
     * logged, and the caller then judges success by the target's length.
     */
    private void copy(Intent data, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(data.getData());
            if (in == null) {
                return;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed even when opening the output failed, because close skips
            // nulls.
            close(in);
            close(out);
        }
    }

    /** Saves a frame of the video as a JPEG beside it; null when none could be taken. */
    private static String saveThumbnail(File video) {
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(video.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        if (frame == null) {
            return null;
        }
        String name = video.getName();
        // The image takes the video's base name, so 123.mp4 becomes 123.jpg in the same folder;
        // names from newVideoFile always contain a dot.
        File image = new File(video.getParentFile(), name.substring(0, name.lastIndexOf('.')) + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(image);
            // Quality 90 of 100; the path is returned once compress returns without throwing.
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return image.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(out);
            // The bitmap is recycled on every path because it never leaves this method.
            frame.recycle();
        }
    }

    /**
     * Close failures are swallowed so that cleanup in finally never throws.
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
