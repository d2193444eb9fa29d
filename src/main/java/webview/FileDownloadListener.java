/*
 * WebView download callback that ignores the user agent, disposition, MIME type and length, and
 * sends the URL in an ACTION_VIEW intent so that another app decides how to fetch or show it.
 */
package webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.widget.Toast;

/**
 * Hands a file link from a web page (a PDF, an APK, ...) to the system, which downloads or opens
 * it in the browser.
 */
public class FileDownloadListener implements DownloadListener {

    private final Activity activity;

    public FileDownloadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // CATEGORY_BROWSABLE limits the targets to activities that accept links from a browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "无法打开该文件", Toast.LENGTH_SHORT).show();
        }
    }
}
