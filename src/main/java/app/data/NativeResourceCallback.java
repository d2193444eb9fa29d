/*
 * Handles the resource-package list returned by AnalyticsTracker.syncNativeResources. It saves the
 * whole list to html.tmp, then checks that each entry's paths stay inside the html folder. It
 * compares the module's version.tmp with currVersion, and only a missing or different version
 * starts a download. ResourceDownloadCallback unzips each package, and UnzipCallback then writes
 * the new version. A failed step therefore leaves the old version in place and is retried on the
 * next sync.
 */
package app.data;

import android.util.Log;

import com.lantavo.arms.http.exception.ApiException;

import java.io.File;
import java.io.IOException;

import app.network2.ApiClient;
import util.FileIo;
import app.http.observer.ApiObserver;

import org.json.JSONArray;
import org.json.JSONObject;

class NativeResourceCallback extends ApiObserver<Object> {
    @Override
    public void onNext(Object data) {
        super.onNext(data);

        try {
            JSONObject resp = new JSONObject(data.toString());
            JSONArray resources = resp.getJSONArray("list");

            // An empty list returns before html.tmp is written, so the previous list is kept.
            if (resources == null || resources.length() == 0) {
                return;
            }

            // Passing null yields the folder with a trailing separator, so the next join adds
            // none; for example, ".../html/" + "html.tmp".
            String htmlDir = AlbumStorage.joinPath(AlbumStorage.htmlDir, null);
            String resourcesFilePath = AlbumStorage.joinPath(htmlDir, "html.tmp");

            FileIo.writeText(resourcesFilePath, resources.toString());

            for (int i = 0; i < resources.length(); i++) {
                JSONObject resource = resources.getJSONObject(i);
                String currVersion = resource.getString("currVersion");
                String module = resource.getString("module");
                String fileName = resource.getString("fileName");
                String path = resource.getString("path");

                if (resource.has("bootFile")) {
                    resource.getString("bootFile");
                }
                if (resource.has("url")) {
                    resource.getString("url");
                }

                // One version file per module; for example, module "m1" gives
                // ".../html/m1/version.tmp".
                String versionFile = AlbumStorage.joinPath(htmlDir, module + "/version.tmp");

                // Entries whose module or fileName resolve outside htmlDir, such as "../x", are
                // logged and skipped.
                if (!isInside(htmlDir, versionFile)
                        || !isInside(htmlDir, AlbumStorage.joinPath(htmlDir, fileName))) {
                    Log.w("res", "资源路径无效" + module);
                    continue;
                }

                if (new File(versionFile).exists()) {
                    String version = FileIo.readText(versionFile);
                    // Equal versions mean the package is already unpacked, so no download starts.
                    if (version != null && version.equals(currVersion)) {
                        Log.w("res", "无需下载html资源包" + module);
                        continue;
                    }
                }

                // path from the entry is the download address, and the file is saved as
                // htmlDir/fileName.
                ApiClient.newRequest(path)
                        .savePath(htmlDir)
                        .saveName(fileName)
                        .start(new ResourceDownloadCallback(this, htmlDir, versionFile, currVersion));
            }
        } catch (Exception e) {
            // Any exception, including an IOException from isInside, stops processing of the
            // remaining entries.
            e.printStackTrace();
        }
    }

    @Override
    public void onApiError(ApiException e) {

    }

    private static boolean isInside(String base, String path) throws IOException {
        String basePath = new File(base).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        // Appending the separator keeps a sibling such as "/d/html2" from matching base "/d/html".
        // It also rejects the base folder itself.
        return target.startsWith(basePath + File.separator);
    }
}
