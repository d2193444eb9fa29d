/*
 * Lets a logged-in user cancel their account. initView wires the submit button, the agreement link
 * and the checkbox, embeds a BridgeWebView and asks the presenter for account info, which comes
 * back through showCancelInfo. Ticking the checkbox enables submit, which opens the agreement
 * dialog; its agree button opens a password dialog that sends the encrypted password to the
 * presenter. The outcome arrives in setCancelEnabled. accountInfo is filled by showCancelInfo and
 * read whenever the agreement dialog opens.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import app.contract.CancelAccountInfoView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.CancelAccountInfoResult;
import com.lantavo.mvp.presenter.CancelAccountPresenter;
import com.lantavo.web.jsbridge.BridgeWebView;

import java.io.UnsupportedEncodingException;

import core.AppContext;
import app.dialog.EditorDialog;
import app.dialog2.HtmlDialog;
import app.util.ActivityUtils;
import app.util.PasswordCrypto;
import app.webview.AlertChromeClient;
import app.webview.JsWebViewClient;
import app.webview.WebViewUtil;

public class CancelAccountActivity extends BaseActivity<CancelAccountPresenter> implements CancelAccountInfoView {

    BridgeWebView webView;

    CheckBox agreeCheckBox;

    /**
     * Set in showCancelInfo; its info2 text fills the agreement dialog.
     */
    CancelAccountInfoResult accountInfo;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_cancel_account;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Returns before any view is set up when needLogin returns true, so the presenter is never
        // asked for info in that case.
        if (ActivityUtils.needLogin(this)) return;
        setTitle(R.string.cancel_account);

        Button submitButton = (Button) findViewAndBindClick(R.id.btn_submit, true);
        // Starts disabled; the listener below enables or disables it on every checkbox change.
        submitButton.setEnabled(false);
        findViewAndBindClick(R.id.tv_agreement, true);
        agreeCheckBox = findViewById(R.id.cb_agree);
        agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            submitButton.setEnabled(isChecked);
        });

        // Created in code and added to the layout_web container rather than declared in the
        // layout.
        webView = new BridgeWebView(this);
        ((ViewGroup) findViewById(R.id.layout_web)).addView(webView);
        initWebView(webView);
        // The result is delivered back through showCancelInfo.
        presenter.loadAccountInfo();
    }

    @Override
    public void showCancelInfo(CancelAccountInfoResult info) {
        this.accountInfo = info;
        loadInfoHtml(webView, info.getInfo());
        agreeCheckBox.setText(info.getTips());
    }

    private void initWebView(BridgeWebView mWebView) {
        try {
            WebViewUtil.loadPage(mWebView, null);
            mWebView.setWebViewClient(new JsWebViewClient(this, mWebView) {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Any URL beginning with "http", https included, opens in WebActivity;
                    // returning true stops the embedded view from navigating. Other schemes fall
                    // through to JsWebViewClient.
                    if (url.startsWith("http")) {
                        Intent intent = new Intent(CancelAccountActivity.this.context, WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });

            mWebView.setWebChromeClient(new AlertChromeClient(this) {
                @Override
                public void onProgressChanged(WebView view, int i) {
                    super.onProgressChanged(view, i);
                    // Reveals layout_main only when progress reaches 100, once the page has
                    // finished loading.
                    if (i == 100) {
                        findViewById(R.id.layout_main).setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 渲染html内容
     */
    private void loadInfoHtml(WebView webView, String html) {
        // A null html leaves the view untouched. Otherwise a head with a viewport meta and a style
        // that stretches images to full width and clears margins is prefixed, the page is loaded
        // with no base URL, and text zoom is set to 80 percent.
        if (html != null) {
            webView.loadDataWithBaseURL(null, "<head> <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"> <style>img{max-width: 100%; width:100%; height:auto;}*{margin:0px;}</style> </head>" + html, "text/html", "utf-8", null);
            WebSettings settings = webView.getSettings();
            settings.setTextZoom(80);
        }
    }

    /**
     * 显示注销须知弹框，同意后输入密码
     */
    private void showAgreementDialog(boolean isAgree) {
        final HtmlDialog dialog = new HtmlDialog(this, accountInfo.getInfo2());
        // false comes from the agreement link and gives a read-only dialog whose button closes it.
        // true comes from submit, labels the button agree and chains into the password dialog.
        if (!isAgree) {
            dialog.hideButtons();
            dialog.getBtnOk().setText(R.string.close);
        } else {
            dialog.getBtnOk().setText(R.string.dialog_agree);
        }
        dialog.getBtnOk().setOnClickListener(v -> {
            dialog.dismiss();
            if (isAgree) {
                showPasswordDialog();
            }
        });
    }

    /**
     * 注销账号输入密码确认框
     */
    private void showPasswordDialog() {
        final EditorDialog dialog = new EditorDialog(this);
        dialog.getTitleView().setText("请输入账号密码");
        dialog.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dialog.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        dialog.getEditText().setHint(R.string.input_password);
        dialog.getOkButton().setOnClickListener(view -> {
            // The trimmed password is encrypted with PasswordCrypto before it reaches the
            // presenter. The dialog closes at once without waiting for the result.
            String password = dialog.getEditText().getText().toString().trim();
            presenter.writeOffAccount(PasswordCrypto.encrypt(password));
            dialog.dismiss();
        });
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_submit:
                // Checks the box again, even though the button is enabled only while it is ticked.
                if (agreeCheckBox.isChecked()) showAgreementDialog(true);

                break;

            case R.id.tv_agreement:
                showAgreementDialog(false);
                break;
        }
    }

    @Override
    public void setCancelEnabled(boolean x) {
        // false does nothing. true shows a toast, logs the user out and returns to MainActivity.
        if (x) {
            showToast("注销成功");
            ActivityUtils.logout();
            AppContext.getInstance().backTo(MainActivity.class);
        }
    }

    @Override
    public CancelAccountPresenter createPresenter() {
        return new CancelAccountPresenter(this);
    }
}
