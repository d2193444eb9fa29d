/*
 * Finishes a package update. After a successful unzip, it writes the downloaded version into the
 * module's version file. A failed unzip is only logged, so the next sync downloads the package
 * again.
 */
package app.data;

import android.util.Log;

import util.FileIo;
import app.util.UnzipTask;

class UnzipCallback implements UnzipTask.UnzipListener {
    final ResourceDownloadCallback parent;

    UnzipCallback(ResourceDownloadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure() {
        Log.w("res", "解压异常");
    }

    @Override
    public void onSuccess() {
        Log.w("res", "解压成功");
        FileIo.writeText(parent.versionFile, parent.version);
    }
}
