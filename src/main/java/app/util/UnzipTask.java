/*
 * Extracts a zip archive on a background thread and reports the outcome on the main thread.
 * doInBackground streams each entry through one ZipInputStream into a file under targetDir,
 * creating folders on the way, and returns true only when every entry was written. onPostExecute
 * turns that Boolean into onSuccess or onFailure. The listener is read only at that point, so one
 * set any time before the task finishes is told, and with none nothing is reported.
 */
package app.util;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip file into a folder in the background and tells its listener how it went.
 */
public class UnzipTask extends AsyncTask<Void, Void, Boolean> {

    public interface UnzipListener {
        void onSuccess();

        void onFailure();
    }

    private final String zipPath;
    private final String targetDir;
    private final String charsetName;
    private final boolean deleteZip;
    /**
     * Not final, so it can be set or replaced after construction; it is read only in
     * onPostExecute.
     */
    private UnzipListener listener;

    /**
     * @param zipPath     the zip file
     * @param targetDir   the folder the entries go to (created when missing)
     * @param charsetName the charset of the entry names; null for UTF-8
     * @param deleteZip   whether the zip file is deleted once it has been unpacked
     */
    public UnzipTask(String zipPath, String targetDir, String charsetName, boolean deleteZip) {
        this.zipPath = zipPath;
        this.targetDir = targetDir;
        this.charsetName = charsetName;
        this.deleteZip = deleteZip;
    }

    public void setListener(UnzipListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        File root = new File(targetDir);
        // An existing folder is reused as it is; only a missing folder that cannot be created
        // fails the run, before the zip is opened.
        if (!root.exists() && !root.mkdirs()) {
            return false;
        }
        ZipInputStream zip = null;
        try {
            // An unknown or malformed charset name throws a subclass of IllegalArgumentException,
            // which the catch below turns into a failed run.
            Charset charset = charsetName == null ? Charset.forName("UTF-8") : Charset.forName(charsetName);
            zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)), charset);
            // The trailing separator makes the prefix test exact: with root /data/out, the path
            // /data/outer/x would pass a bare startsWith but fails against /data/out/.
            String rootPath = root.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(root, entry.getName());
                // An entry may not leave the target folder ("../" in its name).
                if (!out.getCanonicalPath().startsWith(rootPath)) {
                    // Files written for earlier entries stay on disk, and the finally block still
                    // closes the stream.
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream os = new FileOutputStream(out);
                try {
                    int len;
                    // read returns -1 at the end of the current entry, not of the archive, so each
                    // entry is copied on its own with the one 8 KB buffer.
                    while ((len = zip.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    os.close();
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Reached only when the loop ended without an exception. The result of delete is ignored,
        // so a zip that stays on disk still counts as success.
        if (deleteZip) {
            new File(zipPath).delete();
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (listener == null) {
            return;
        }
        // success is a boxed Boolean, and a null counts as failure.
        if (success != null && success) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }
}
