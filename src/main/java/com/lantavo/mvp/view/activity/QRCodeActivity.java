/*
 * Shows a card's QR code, starting from the intent extras or a QR string saved locally under the
 * dragon code, and keeps it current by asking the presenter for a new code on each resume and one
 * minute after each result. Results arrive in onBindCheckResult, which saves the returned string
 * in the "qrCode" preferences, redraws the bitmap and queues the next request on refreshHandler.
 * The handler exists from the first onResume until onDestroy, and onPause cancels any pending
 * refresh. An AuthHelper started in initViews calls onSuccess, which may record the code through
 * ScreenShotStore and then shows a dialog that closes the screen.
 */
package com.lantavo.mvp.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.contract.QRCodeView;

import app.helper.DensityUtils;
import app.helper.StatusBarUtils;

import app.dialog.MessageDialog;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.UserInfo;
import com.lantavo.mvp.presenter.QRCodePresenter;

import app.util.CodeBitmapUtils;
import app.util.ScreenShotStore;
import app.util.TextFormatUtils;
import app.util.ActivityUtils;

import org.json.JSONObject;

import auth.AuthHelper;
import auth.AuthListener;

public class QRCodeActivity extends BaseActivity<QRCodePresenter> implements QRCodeView {

    private ImageView qrCodeImage;
    private TextView dragonCodeText;
    private Handler refreshHandler;
    private String cardType;
    private String dragonCode;
    /**
     * True from onResume until one second after onPause; the AuthHelper callback reads it.
     */
    private boolean resumed;
    private AuthHelper dataLoader;
    private Bitmap qrBitmap;
    /**
     * Replaced in initViews by 40% of the screen width, e.g. 1080 px gives 432.
     */
    private int qrSize = 500;
    private Runnable refreshRunnable;
    private String qrCodeContent = "";
    /**
     * Preferences file whose keys are dragon codes and whose values are QR strings.
     */
    private final String prefsName = "qrCode";


    @Override
    public QRCodePresenter createPresenter() {
        return new QRCodePresenter(this);
    }


    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_qrcode;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            qrCodeContent = bundle.getString("qrcode");
            dragonCode = bundle.getString("dragoncode");
            cardType = bundle.getString("cardtype");
        }

        // A saved QR string for this dragon code overrides the one from the extras; getSavedQrCode
        // returns null when the key is absent, so the extras value is kept.
        String savedQrCode = getSavedQrCode(dragonCode);
        if (!TextUtils.isEmpty(savedQrCode)) {
            qrCodeContent = savedQrCode;
        }

        findViewAndBindClick(R.id.tv_close, true);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        StatusBarUtils.setTranslucent(this, scrollView);
        qrSize = (int) (DensityUtils.getScreenWidth(this) * 0.4);
        qrCodeImage = (ImageView) findViewById(R.id.iv_qrcode);
        dragonCodeText = (TextView) findViewById(R.id.tv_dragoncode);
        dragonCodeText.setText(TextFormatUtils.formatWithSpaces(dragonCode));
        qrBitmap = CodeBitmapUtils.createCodeBitmap(qrCodeContent, qrSize, qrSize, Color.BLACK);
        qrCodeImage.setImageBitmap(qrBitmap);

        dataLoader = new AuthHelper();

        // onSuccess can fire on each detection, so it may show the dialog and submit a request
        // more than once.
        dataLoader.init(this, new AuthListener() {
            @Override
            public void onSuccess(String s) {
                // Records the dragon code with the user id only while the screen counts as resumed
                // and a user is logged in.
                if (resumed && ActivityUtils.isLogin()) {
                    UserInfo userInfo = ActivityUtils.getUserInfo();
                    ScreenShotStore.saveLocal(dragonCode, userInfo.getUserId());
                }
                // Skips the dialog and the request once the screen is finishing.
                if (activity != null && !activity.isFinishing()) {
                    showScreenshotForbiddenDialog();
                    presenter.submitQRCode(dragonCode);
                }
            }
        });
        dataLoader.start();
    }

    /**
     * A non-null errorMsg shows a dialog that finishes the screen and queues no refresh. Otherwise
     * result must hold "qrcodeFormat" and "dragoncode".
     */
    @Override
    public void onBindCheckResult(JSONObject result, String errorMsg) {
        if (errorMsg != null) {
            showErrorDialog(errorMsg);
            return;
        }

        try {
            String qrcodeFormat = result.getString("qrcodeFormat");
            saveQrCode(result.getString("dragoncode"), qrcodeFormat);
            // The old bitmap is recycled only after the ImageView holds the new one, so the view
            // never shows a recycled bitmap.
            Bitmap oldBitmap = qrBitmap;
            qrBitmap = CodeBitmapUtils.createCodeBitmap(qrcodeFormat, qrSize, qrSize, Color.BLACK);
            qrCodeImage.setImageBitmap(qrBitmap);
            if (oldBitmap != null) {
                oldBitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        scheduleRefresh();
    }

    // Reloads the QR code after one minute
    private void scheduleRefresh() {
        // refreshHandler is null before the first onResume and after onDestroy, so no refresh is
        // queued then.
        if (isFinishing() || refreshHandler == null) {
            return;
        }
        // Removing the previous runnable keeps at most one refresh pending, even when results
        // arrive in quick succession.
        refreshHandler.removeCallbacks(refreshRunnable);
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    presenter.submitQRCode(dragonCode);
                }
            }
        };
        // 60000 ms, so each result leads to the next request one minute later while the screen
        // stays active.
        refreshHandler.postDelayed(refreshRunnable, 60000);
    }

    private String getSavedQrCode(String key) {
        SharedPreferences preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (preferences.contains(key)) {
            return preferences.getString(key, null);
        }
        return null;
    }

    /**
     * commit writes synchronously, so the string is stored before the bitmap is redrawn.
     */
    private void saveQrCode(String key, String value) {
        SharedPreferences preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * Not cancelable, so the only way out is the button, which finishes the screen.
     */
    private void showErrorDialog(String message) {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.getTitleView().setText(R.string.dialog_notice_wx);
        messageDialog.getContentView().setText(message);
        messageDialog.getCancelButton().setText(R.string.ok2);
        messageDialog.setCancelable(false);
        messageDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (!messageDialog.isShowing()) {
            messageDialog.show();
        }
    }

    private void showScreenshotForbiddenDialog() {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.getTitleView().setText(R.string.dialog_notice_wx);
        messageDialog.getContentView().setText(R.string.dialog_card_screenshot_forbidden);
        messageDialog.getCancelButton().setText(R.string.ok2);
        messageDialog.setCancelable(false);
        messageDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (!messageDialog.isShowing()) {
            messageDialog.show();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_close:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A null handler stops scheduleRefresh from queuing further refreshes.
        refreshHandler = null;
        // RESULT_OK is set on every exit, whether the user closes the screen or a dialog finishes
        // it.
        setResult(Activity.RESULT_OK);
        if (dataLoader != null) {
            dataLoader.release();
        }
        if (qrBitmap != null) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (refreshHandler != null) {
            refreshHandler.removeCallbacks(refreshRunnable);
            // resumed is cleared one second after pausing rather than at once, so an AuthHelper
            // callback arriving just after the pause still counts as resumed.
            refreshHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resumed = false;
                }
            }, 1000);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created on the first resume and reused after that.
        if (refreshHandler == null) {
            refreshHandler = new Handler();
        }
        resumed = true;
        // A logged-out user is sent away; otherwise a fresh code is requested, and its result
        // starts the one-minute cycle.
        if (ActivityUtils.isLogin()) {
            presenter.submitQRCode(dragonCode);
        } else {
            finish();
        }
    }
}
