package app.webview;

import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.util.AirportStore;
import app.helper.FileUtils;
import app.helper.DensityUtils;

import app.data.AlbumStorage;
import app.data.AnalyticsTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewUtil {

    @SuppressWarnings({"ResultElementConstant", "indexing"})
    public static String resolveModuleUrl(WebView webView, String moduleName, String url) {
        String parentPath = AlbumStorage.resolvePath(AlbumStorage.htmlDir, null);
        String filePath = AlbumStorage.resolvePath(parentPath, "html.tmp");
        try {
            JSONArray array = new JSONArray(FileUtils.readText(filePath));
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                if (moduleName.equals(jsonObject.getString("module"))) {
                    String htmlPath = AlbumStorage.resolvePath(parentPath, jsonObject.has("bootFile") ? jsonObject.getString("bootFile") : moduleName + "/index.html");
                    String versionPath = AlbumStorage.resolvePath(parentPath, moduleName + "/version.tmp");
                    File htmlFile = new File(htmlPath);
                    File versionFile = new File(versionPath);
                    if (!htmlFile.exists() || !versionFile.exists()) {
                        // A non-empty url from the caller wins. The entry's url is used only when
                        // the caller passed null or empty, and becomes "" if the entry has none.
                        if (TextUtils.isEmpty(url)) {
                            url = jsonObject.optString("url", "");
                        }
                        // When the HTML is missing but version.tmp exists, the version file is
                        // deleted.
                        if (versionFile.exists()) {
                            versionFile.delete();
                        }
                        AnalyticsTracker.track();
                    } else {
                        url = "file://" + htmlPath;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    @SuppressWarnings("ParameterAssignment")
    public static void loadPage(WebView webView, String url) throws UnsupportedEncodingException {
        removeJsInterfaces(webView);
        WebSettings wSet = webView.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setDomStorageEnabled(true);
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        wSet.setAllowFileAccess(true);
        wSet.setSupportZoom(true);
        wSet.setDisplayZoomControls(false);
        wSet.setBuiltInZoomControls(true);
        wSet.setUseWideViewPort(true);
        wSet.setAllowContentAccess(true);
        wSet.setGeolocationEnabled(true);
        // 允许加载http的图片、音视频等资源
        wSet.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // 禁止File域设置
        wSet.setAllowFileAccessFromFileURLs(false);
        wSet.setAllowUniversalAccessFromFileURLs(false);
        // 在原来 UA 的基础上为 UA 添加后缀
        wSet.setUserAgentString(wSet.getUserAgentString() + " exampleapp");

        // Two headers are sent: a fixed origin marker, and JSON holding sid (the city code),
        // device "android" and the version name. If put fails, the fields added so far are kept.
        String referer = "exampleAppCn";
        JSONObject requestInfo = new JSONObject();
        try {
            requestInfo.put("sid", AirportStore.getCityCode());
            requestInfo.put("device", "android");
            requestInfo.put("version", DensityUtils.getVersionName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> requestHeaders = new HashMap<>();
        requestHeaders.put("lantavo-req-orgin", referer);
        requestHeaders.put("lantavo-req-info", requestInfo.toString());
        // A null url loads nothing.
        if (url != null && url.startsWith("file:")) {
            webView.loadUrl(url, requestHeaders);
        } else if (url != null) {
            // The page host follows the app's one host setting when it is given.
            String pageHost = System.getProperty(http.EasyHttp.BASE_URL_PROPERTY, "https://m.exampleapp.example");
            webView.loadUrl(pageHost + "/redirect?url=" + URLEncoder.encode(url, "UTF-8"), requestHeaders);
        }
    }

    private static void removeJsInterfaces(WebView webView) {
        // Removes the interfaces that older Android WebView versions register by themselves, so
        // page script cannot reach them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

}
