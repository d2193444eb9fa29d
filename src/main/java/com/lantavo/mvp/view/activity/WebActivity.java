/*
 * Shows a web page inside a bridged WebView and wires it to native screens, network calls, file
 * picking, sharing and the status bar. initView reads the launching Intent's extras, builds the
 * final URL with extra query parameters, and then calls setupWebView, which loads the page and
 * installs the page-load, download, chrome and default bridge handlers. Pages talk back through
 * the default bridge handler: it either proxies an API request and returns the result to a named
 * JavaScript handler, or routes a decrypted action. Results from other screens come back through
 * onActivityResult, which uses request code 1 for login and fileChooserRequestCode for file
 * picking.
 */
package com.lantavo.mvp.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lantavo.activity.R;
import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.http.model.HttpParams;
import com.lantavo.arms.mvp.IPresenter;
import com.lantavo.mvp.model.bean.OnekeyShareInfo;
import com.lantavo.mvp.model.bean.UserInfo;
import com.lantavo.web.jsbridge.BridgeWebView;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import bridge.BridgeHandler;
import bridge.CallBackFunction;

import core.AppContext;

import app.util.ActivityUtils;
import app.util.AirportStore;
import app.util.DesCipher;
import app.util.FileUriUtils;

import app.webview.AlertChromeClient;
import webview.FileDownloadListener;
import app.webview.JsWebViewClient;
import app.webview.WebViewUtil;

import app.helper.StatusBarUtils;

import app.dialog.ShareDialog;

import app.log.Logger;

import app.jsbridge.ActionRouter;

import app.http.observer.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import static app.network2.ApiClient.request;
import static app.util.StringUtils.isEmpty;

public class WebActivity extends BaseActivity<IPresenter> {
    private LinearLayout mainLayout;
    private String url = "";
    private String pageTitle = "";
    private String imageUrl = "";
    private String shareUrl = "";
    private String module;
    private String urlPostfix;
    private boolean showTitle = true;
    private boolean showNativeTitle = true;
    Toolbar toolbar;
    private ImageView shareButton;
    private String shareData;
    private ProgressBar progressBar;
    private BridgeWebView webView;
    /**
     * Holds the WebView's pending file-chooser callback between onShowFileChooser and
     * onActivityResult. It is set to null after each delivery so that no callback is answered
     * twice.
     */
    private ValueCallback filePathCallback;
    /**
     * Kept apart from request code 1, which onActivityResult treats as a login result.
     */
    private final int fileChooserRequestCode = 1000;
    private int loadState = 0;
    private String cameraFilePath = null;
    private String lastFilePath = null;

    /**
     * Answers any pending chooser callback with null before dropping it, so the page is not left
     * waiting. It also forgets the camera file path.
     */
    private void resetFileChooser() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        cameraFilePath = null;
        lastFilePath = null;
    }


    /**
     * If AppContext lists this as the only open activity, it opens MainActivity first so that
     * closing the page does not leave the app with no screen.
     */
    private void exitActivity() {
        if (AppContext.getInstance().getActivities().size() == 1) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    /**
     * Creates a unique JPEG in the app's external pictures directory as the camera's output
     * target. createTempFile appends its own random characters after the timestamped prefix. If
     * getExternalFilesDir returns null, createTempFile falls back to the default temp directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "image_" + timeStamp;
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        return File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */);
    }

    /**
     * WebChrome client that adds a location prompt, progress display, title tracking and file
     * choosing to AlertChromeClient.
     */
    AlertChromeClient chromeClient = new AlertChromeClient(this) {
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // The dialog cannot be cancelled, so the user must pick an answer. Both buttons pass
            // false as the third argument, so the choice is not retained and the page's next
            // request prompts again.
            new AlertDialog.Builder(WebActivity.this)
                    .setTitle(origin)
                    .setMessage("请求获取您的位置信息")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The progress bar is hidden at 100%. Below that it is shown only when showTitle is
            // set, so pages opened with showTitle "0" never show it.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (isShowTitle()) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        }
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // pageTitle is later used as the title of every entry in showShareDialog.
            setTitle(title);
            pageTitle = title;
        }

        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams params) {
            // Cancels any earlier chooser request before starting a new one.
            resetFileChooser();
            // When capture is requested and the camera permission is missing, this asks for it and
            // returns false to the WebView, so this request ends and the page must try again.
            if (!ensureCameraPermission(params.isCaptureEnabled())) {
                return false;
            }
            filePathCallback = valueCallback;
            String[] acceptTypes = params.getAcceptTypes();
            String acceptType = (acceptTypes == null || acceptTypes.length == 0) ? null : acceptTypes[0];
            boolean isImage = acceptTypes == null || acceptTypes.length == 0;
            if (acceptTypes != null) {
                for (String value: params.getAcceptTypes()) {
                    if (value != null && value.length() != 0) {
                        if (value.contains("*/*") || value.contains("image")) {
                            isImage = true;
                        } else {
                            value.contains("video");
                        }
                    } else {
                        isImage = true;
                    }
                }
            }
            if (acceptType == null || acceptType.length() == 0) {
                acceptType = "*/*";
            }
            Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentIntent.setType(acceptType);
            Intent cameraIntent = null;
            // 启动相机
            if (params.isCaptureEnabled() && isImage) {
                cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera option is added only if some app can handle image capture and the
                // temp file was created; otherwise only the content picker is offered.
                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    if (photoFile == null) {
                        cameraIntent = null;
                        cameraFilePath = null;
                    } else {
                        // Stored with a "file:" prefix so that onActivityResult can turn it into a
                        // Uri with Uri.parse when the camera returns no data.
                        cameraFilePath = "file:" + photoFile.getAbsolutePath();
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getUri(getApplication(), photoFile));
                    }
                }
            }
            // An empty initial-intents array leaves the chooser with only the content picker.
            Intent[] intents = new Intent[0];
            if (cameraIntent != null) {
                intents = new Intent[]{ cameraIntent };
            }

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择操作");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
            // The result is handled in onActivityResult under fileChooserRequestCode.
            startActivityForResult(chooserIntent, fileChooserRequestCode);
            return true;
        }


    };

    /**
     * Runs after each page finishes loading and asks the page for share data. Whatever the page
     * returns replaces shareData. If it is not empty, the share button is shown, and onClick then
     * routes shareData instead of opening the share dialog.
     */
    private void registerShareActionHandler() {
        this.webView.callHandler("shareActionHandler", "1", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                shareData = data;
                if (!isEmpty(shareData)) {
                    shareButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * An empty action does nothing. Otherwise the action goes through DesCipher.decrypt and then
     * to ActionRouter together with the optional handler name; any exception from either step is
     * printed and ignored.
     */
    private void launchScheme(String action, String handler) {
        if (isEmpty(action)) return;
        try {

            ActionRouter.route(this, DesCipher.decrypt(action), handler);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when capture is not requested or the camera permission is already granted.
     * Otherwise it requests the permission with request code 1 and returns false.
     */
    public boolean ensureCameraPermission(boolean captureEnabled) {
        if (captureEnabled && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 1);
            return false;
        }
        return true;
    }

    private void setDefaultBridgeHandler(final Activity activity) {
        // Handles every bridge message the page sends without a named handler. The data must be a
        // JSON object. Its optional "reactJS" object triggers an API request, and its optional
        // "action" and "handler" strings go to launchScheme. Both can occur in one message, and
        // malformed JSON is only printed.
        this.webView.setDefaultHandler(new BridgeHandler() {

            @Override
            public void handle(String data, CallBackFunction function) {
                Log.w("handler", data + "");
                try {
                    JSONObject config = new JSONObject(data);
                    if (config.has("reactJS")) {
                        requestApiFromJs(config.getJSONObject("reactJS"));
                    }
                    String action = config.has("action") ? config.getString("action") : "";
                    String handler = config.has("handler") ? config.getString("handler") : null;
                    launchScheme(action, handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private boolean isOrderCancel(String handler) {
        return "orderCancel".equals(handler);
    }

    /**
     * The reactJS object needs "interface" (the route), "param" (an object) and "handler" (the
     * JavaScript handler to answer). If any of these is missing, a JSONException ends the method
     * before a request is sent. Param values are converted to strings, so {"id":5} is sent as id
     * "5".
     */
    private void requestApiFromJs(JSONObject reactJS) {
        try {
            String route = reactJS.getString("interface");
            JSONObject paramObject = reactJS.getJSONObject("param");
            final String handlerName = reactJS.getString("handler");
            HttpParams httpParams = new HttpParams();
            for (Iterator<String> it = paramObject.keys(); it.hasNext();) {
                String key = it.next();
                String value = paramObject.getString(key);
                httpParams.put(key, value);
            }
            request(route)
                    .withParams(httpParams)
                    .parseAs(String.class)
                    .subscribe(new ProgressSubscriber<String>(context, null) {
                        // On failure, the page is told through its "NetworkErrorHandler" instead
                        // of the handler it named.
                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            webView.callHandler("NetworkErrorHandler", "1", new CallBackFunction() {
                                @Override
                                public void onCallBack(String data) {
                                    Log.w("Handler", data);
                                }
                            });

                        }
                        @Override
                        public void onNext(String result) {
                            super.onNext(result);
                            // The raw response string is passed to the handler the page named.
                            webView.callHandler(handlerName, result, new CallBackFunction() {
                                @Override
                                public void onCallBack(String data) {
                                    Log.w("Handler", data);
                                }
                            });
                            // For the "orderCancel" handler, the activity's result is also set to
                            // RESULT_OK, so the screen that opened this page can see that
                            // something changed.
                            if(isOrderCancel(handlerName)) {
                                setResult(RESULT_OK);
                            }
                        }

                    });
        } catch (JSONException e) {

        }
    }

    /**
     * Called after any successful activity result so the page can reload its data.
     */
    private void registerRefreshHandler() {
        webView.callHandler("refreshHandler", "1", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.w("refreshHandler", data + "");
            }
        });
    }

    /**
     * Builds five share entries keyed 0 to 4, all with the current page title and shareUrl. Entry
     * 3 never gets an image and has shareUrl appended to its text. The other entries use imageUrl
     * when it is set and a null bitmap otherwise. The map is passed to the ShareDialog
     * constructor, and nothing else is done with the instance here.
     */
    private void showShareDialog() {
        HashMap<Integer, OnekeyShareInfo> shareList = new HashMap<>();
        OnekeyShareInfo info = new OnekeyShareInfo();
        info.setTitle(pageTitle);
        info.setUrl(shareUrl);
        info.setContent(getString(R.string.add_to_head));
        if (isEmpty(imageUrl)) {
            info.setBitmap(null);
        } else {
            info.setImgUrl(imageUrl);
        }
        shareList.put(0, info);

        OnekeyShareInfo info2 = new OnekeyShareInfo();
        info2.setTitle(pageTitle);
        info2.setUrl(shareUrl);
        info2.setContent(getString(R.string.add_to_head));
        if (isEmpty(imageUrl)) {
            info2.setBitmap(null);
        } else {
            info2.setImgUrl(imageUrl);
        }
        shareList.put(1, info2);

        OnekeyShareInfo info3 = new OnekeyShareInfo();
        info3.setTitle(pageTitle);
        info3.setUrl(shareUrl);
        info3.setContent(getString(R.string.add_to_head));
        if (isEmpty(imageUrl)) {
            info3.setBitmap(null);
        } else {
            info3.setImgUrl(imageUrl);
        }
        shareList.put(2, info3);

        OnekeyShareInfo info4 = new OnekeyShareInfo();
        info4.setTitle(pageTitle);
        info4.setUrl(shareUrl);
        info4.setContent(getString(R.string.add_to_head) + shareUrl);
        info4.setBitmap(null);
        shareList.put(3, info4);

        OnekeyShareInfo info5 = new OnekeyShareInfo();
        info5.setTitle(pageTitle);
        info5.setUrl(shareUrl);
        info5.setContent(getString(R.string.add_to_head));
        if (isEmpty(imageUrl)) {
            info5.setBitmap(null);
        } else {
            info5.setImgUrl(imageUrl);
        }
        shareList.put(4, info5);
        new ShareDialog(this, shareList);

    }

    private void setupWebView() {
        try {
            // The page is loaded before the clients below are set. If URL encoding fails, finish()
            // is called, but the setup that follows still runs.
            WebViewUtil.loadPage(webView, url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            finish();
        }

        // Share data is requested again after each page load, so a newly loaded page can change
        // what the share button does.
        webView.setWebViewClient(new JsWebViewClient(this, webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                registerShareActionHandler();
            }
        });
        webView.setDownloadListener(new FileDownloadListener(this));
        webView.setWebChromeClient(chromeClient);
        setDefaultBridgeHandler(this);
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mainLayout = findViewById(R.id.layout_main);
        toolbar = findViewById(R.id.toolbar);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        ImageView backButton = findViewAndBindClick(R.id.btn_back, true);
        ImageView closeButton = findViewAndBindClick(R.id.btn_close, true);
        shareButton = findViewAndBindClick(R.id.btn_share, true);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setSelected(true);

        // Without extras, url stays empty and setupWebView still runs with it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                setTitle(bundle.getString("title", ""));
                url = bundle.getString("url", "");
                shareUrl = bundle.getString("shareUrl", "");
                imageUrl = bundle.getString("imageUrl", "");
                if (bundle.containsKey("module")) {
                    module = bundle.getString("module");
                    // When a module is given, WebViewUtil.resolveModuleUrl decides the final base
                    // URL from the module and the passed url.
                    url = WebViewUtil.resolveModuleUrl(webView, module, url);
                }
                if (bundle.containsKey("urlPostfix")) {
                    urlPostfix = bundle.getString("urlPostfix");
                    // Joins the postfix with "&" if the URL already has a query and with "?" if it
                    // does not. For example, "page.html" with postfix "x=1" becomes
                    // "page.html?x=1".
                    url += url.contains("?") ? "&" : "?";
                    url += urlPostfix;
                }
                // Only the exact string "0" hides a bar. A missing extra gives null, which keeps
                // the bar shown.
                showNativeTitle = !"0".equals(bundle.getString("showNativeTitle"));
                showTitle = !"0".equals(bundle.getString("showTitle"));
                // The toolbar and progress bar are shown only when both flags are on.
                if (isShowTitle() && showNativeTitle) {
                    toolbar.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    toolbar.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
                // If the "close" extra is missing, the back and close buttons are shown.
                if (bundle.containsKey("close")) {
                    if(!bundle.getBoolean("close")) {
                        backButton.setVisibility(View.GONE);
                        closeButton.setVisibility(View.GONE);
                    } else {
                        backButton.setVisibility(View.VISIBLE);
                        closeButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    backButton.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.VISIBLE);
                }
                // The share button starts out invisible rather than gone, so the toolbar layout
                // keeps its place. A later response from the page's share handler can still reveal
                // it.
                if (isEmpty(shareUrl)) {
                    shareButton.setVisibility(View.INVISIBLE);
                } else {
                    shareButton.setVisibility(View.VISIBLE);
                }
                // Continuing the example, "page.html?x=1" becomes
                // "page.html?x=1&orgin=app&sid=<city code>&device=android". The sid and device
                // steps always use "&", because by then a query is expected.
                if (!url.contains("orgin=app")) {
                    url += url.contains("?") ? "&" : "?";
                    url += "orgin=app";
                }

                if (!url.contains("sid=")) {
                    url += "&sid=" + AirportStore.getCityCode();
                }

                if (!url.contains("device=")) {
                    url += "&device=android";
                }

                UserInfo userInfo;
                // The session goes only to the service's own pages: its hosts, the one host setting or a relative path.
                String host = Uri.parse(url).getHost();
                // The system property defaults to an empty string, whose parsed host is null. In
                // that case the last comparison is false and only null or suffix-matching hosts
                // qualify.
                if (ActivityUtils.isLoggedIn() && (host == null || host.endsWith(".example")
                        || host.equals(Uri.parse(System.getProperty(http.EasyHttp.BASE_URL_PROPERTY, "")).getHost()))) {
                    userInfo = ActivityUtils.getUserInfo();
                    url += !url.contains("?") ? "?" : "&";
                    url += "userId=" + userInfo.getUserId() + "&sessionId=" + userInfo.getSessionId();
                }

                // 日志中隐藏 sessionId
                Logger.log("debugurl:" + url.replaceAll("sessionId=[^&]*", "sessionId=***"));
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        // Runs even when no extras were given or parsing failed part way, using whatever url was
        // built so far.
        setupWebView();
    }


    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_web;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result, including a completed file pick, makes the page refresh and marks
        // this activity's own result as RESULT_OK for its caller.
        if (resultCode == RESULT_OK) {
            registerRefreshHandler();
            setResult(RESULT_OK);
        }
        if(requestCode == 1) {
            // 如果是登录，刷新登录信息到页面上

            if (resultCode == RESULT_OK) {
                // Login is confirmed again through ActivityUtils, not only through resultCode.
                if (ActivityUtils.isLoggedIn()) {
                    UserInfo userInfo = ActivityUtils.getUserInfo();
                    JSONObject param = new JSONObject();
                    try {
                        param.put("userId", userInfo.getUserId());
                        param.put("sessionId", userInfo.getSessionId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The has check skips the call if the JSON could not be built. The handler
                    // receives the object wrapped in parentheses, for example
                    // ({"userId":..,"sessionId":..}).
                    if (param.has("sessionId")) {
                        webView.callHandler("loginHandler", "(" + param.toString() + ")", new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                                Log.i("loginHandler", "onCallBack");
                            }
                        });
                    }
                }
            }
        }
        if (requestCode == fileChooserRequestCode) {
            String path = null;
            if (resultCode == RESULT_OK) {
                // A picked document's data string is preferred. When the camera was used, it
                // usually returns no data, so the stored camera file path is used instead.
                if (data != null && data.getDataString() != null) {
                    path = data.getDataString();
                } else if (cameraFilePath != null) {
                    path = cameraFilePath;
                } else {
                    // With no usable path, the callback is answered with null inside
                    // resetFileChooser.
                    resetFileChooser();
                }
            } else {
                resetFileChooser();
            }
            if (path != null) {
                Uri[] results = new Uri[] { Uri.parse(path) };
                filePathCallback.onReceiveValue(results);
            }
            // Cleared in every case, whether or not a result was delivered.
            filePathCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Web history is used first; the activity exits only when there is no page to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            exitActivity();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_close:
                // Close ignores the web history and leaves at once.
                exitActivity();
                break;
            case R.id.btn_share:
                if (!isEmpty(shareData)) {
                    Log.w("shareAction", shareData);
                    ActionRouter.route(this, shareData, null);
                } else {
                    showShareDialog();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before it is destroyed, and its cache is cleared
        // first.
        if (mainLayout != null) {
            mainLayout.removeView(webView);
        }
        if (webView != null) {
            webView.clearCache(true);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Three status bar modes. With no title, the status bar is transparent and padding gets a
        // null view. With the web title only, padding goes on mainLayout with light mode. With the
        // native toolbar, the status bar is white with light mode.
        if (!showTitle) {
            //沉浸状态栏
            StatusBarUtils.setStatusBarPadding(this, null);
            StatusBarUtils.setStatusBarTransparent(this);
        } else {
            if (!showNativeTitle) {
                //沉浸状态栏
                StatusBarUtils.setStatusBarPadding(this, mainLayout);
                StatusBarUtils.setStatusBarLightMode(this);
            } else {
                StatusBarUtils.setStatusBarColor(this, Color.WHITE, 0);
                StatusBarUtils.setStatusBarLightMode(this);
            }
        }
    }

    private boolean isShowTitle() {
        return showTitle;
    }

}
