/*
 * General settings screen with three entries: a language choice, a link to notification settings,
 * and the image cache size with a clear action. init binds the three clickable views and shows the
 * current cache size, and onClick routes taps by view id. Choosing a language saves it and
 * restarts the app from LoadingActivity. The screen uses no presenter.
 */
package com.lantavo.mvp.view.activity;

import app.dialog.ConfirmDialog;
import image.ImageCache;
import core.AppContext;
import app.util.AirportStore;
import app.util.CityCodeUtil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.arms.mvp.BasePresenter2;

/**
 * 一般设置
 */
public class UserCommonActivity extends BaseActivity {

    /**
     * Index into the language list, either 0 or 1. It is reset each time the dialog opens, and
     * taps update it until OK saves it.
     */
    private int selectedLanguage;
    private TextView cacheSizeView;

    @Override
    public int getLayoutId(Bundle bundle) {
        return R.layout.activity_offline_download;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTitle(R.string.user_setting_common);
        findViewAndBindClick(R.id.btn_user_language, true);
        findViewAndBindClick(R.id.btn_notification, true);
        findViewAndBindClick(R.id.layout_cache, true);
        cacheSizeView = (TextView) findViewById(R.id.tv_cache);
        cacheSizeView.setText(getCacheSize());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_user_language:
                showLanguageDialog();
                break;
            case R.id.btn_notification:
                startActivity(new Intent(this, UserNotificationSettingActivity.class));
                break;
            case R.id.layout_cache:
                showClearCacheDialog();
                break;

        }
    }

    /**
     * 语言切换
     */
    private void showLanguageDialog() {
        // The stored city code decides the preselected entry: TW selects index 1, and any other
        // code selects index 0.
        if (AirportStore.getCityCode().equals("TW")) selectedLanguage = 1;
        else selectedLanguage = 0;
        final String[] languages = new String[]{getString(R.string.user_language_cn)
                , getString(R.string.user_language_tw)};
        AlertDialog.Builder dialogLanguage = new AlertDialog.Builder(this);
        dialogLanguage.setTitle(getString(R.string.user_language_title));
        // Tapping an item only records the choice; nothing is saved until the positive button is
        // pressed.
        dialogLanguage.setSingleChoiceItems(languages, selectedLanguage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        selectedLanguage = 0;
                        break;
                    case 1:
                        selectedLanguage = 1;
                        break;
                    default:
                        break;
                }
            }
        });

        dialogLanguage.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // After saving, AppContext.finishAll runs and LoadingActivity is started before
                // this screen finishes, so the app starts again from its loading screen.
                CityCodeUtil.saveLanguage(getApplicationContext(), selectedLanguage);
                AppContext.getInstance().finishAll(this.getClass());
                Intent intent = new Intent(context, LoadingActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialogLanguage.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        dialogLanguage.create().show();
    }

    /**
     * 设置清除缓存dialog
     */
    private void showClearCacheDialog() {
        // A plain string comparison against the text that getCacheSize returns. Confirming clears
        // the image cache and sets the label to that same zero text.
        if (!"0.0MB".equals(getCacheSize())) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.getTitleView().setText(R.string.dialog_clear_cache);
            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageCache.getInstance().clearCache(context);
                    cacheSizeView.setText("0.0MB");
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 获取缓存
     */
    private String getCacheSize() {
        // Asks ImageCache on every call, so the value reflects the cache at that moment.
        return ImageCache.getInstance().getCacheSize(this);
    }

    @Override
    public BasePresenter2 createPresenter() {
        // This screen works without a presenter, so null is returned.
        return null;
    }

}
