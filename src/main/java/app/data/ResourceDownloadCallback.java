/*
 * Receives the result of one resource-package download started by NativeResourceCallback. The
 * fields carry the html folder, the module's version file and the version to record. On success
 * the file is unzipped into the html folder, and UnzipCallback reads versionFile and version
 * through its parent reference. A failed download is only logged, so version.tmp keeps its old
 * value.
 */
package app.data;

import android.util.Log;

import com.lantavo.arms.http.exception.ApiException;

import java.io.File;

import app.util.UnzipTask;
import com.fei.arms.network.callback.DownloadCallback;

class ResourceDownloadCallback extends DownloadCallback<String> {

    final NativeResourceCallback parent;
    final String htmlDir;
    final String version;
    final String versionFile;

    ResourceDownloadCallback(NativeResourceCallback parent, String htmlDir, String versionFile, String version) {
        this.parent = parent;
        this.htmlDir = htmlDir;
        this.versionFile = versionFile;
        this.version = version;
    }

    @Override
    public void onFailure(ApiException t) {
        Log.w("res", "资源文件下载失败");
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String path) {
        Log.w("path", "" + path);

        File pkg = new File(path);
        // A reported path whose file does not exist is ignored, and the version stays unchanged.
        if (pkg.exists()) {
            UnzipTask task = new UnzipTask(pkg.getAbsolutePath(), htmlDir, null, true);
            task.setListener(new UnzipCallback(this));
            task.execute();
        }
    }

    @Override
    public void onProgress(long percent, long downloaded, boolean isCompleted) {

    }

}
