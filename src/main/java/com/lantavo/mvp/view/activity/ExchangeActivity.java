/*
 * Lets the user redeem an equity with a typed code and closes once the presenter reports success;
 * a link opens the redemptionUrl extra in WebActivity.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.contract.ExchangeView;

import com.lantavo.activity.R;
import com.lantavo.mvp.presenter.ExchangePresenter;

/**
 * 兑换码兑换权益界面
 */
public class ExchangeActivity extends BaseActivity<ExchangePresenter> implements ExchangeView {

    private EditText codeEdit;
    private String redemptionUrl = "";

    @Override
    public void init(Bundle savedInstanceState) {
        setTitle(R.string.rights_exchange);

        codeEdit = findViewById(R.id.ed_exchange);
        findViewAndBindClick(R.id.tv_redemptionUrl, true);
        findViewAndBindClick(R.id.btn_exchange, true);

        // getStringExtra gives null when the extra is absent, replacing the empty default; the
        // click handler checks for that null.
        redemptionUrl = getIntent().getStringExtra("redemptionUrl");

    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_exchange;
    }

    @Override
    public void onExchangeResult(boolean result) {
        // A failed exchange keeps the screen open so the code can be corrected.
        if (result) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_exchange:
                String exchangeCode = codeEdit.getText().toString().trim();
                // The code is trimmed first, so a code of only spaces counts as empty and shows a
                // hint instead.
                if (exchangeCode.length() > 0) {
                    presenter.exchangeEquity(exchangeCode);
                } else {
                    showMessage(R.string.equityexchange_hint_1);
                }
                break;
            case R.id.tv_redemptionUrl:
                // Only null is rejected here; an empty URL is still opened.
                if (redemptionUrl != null) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", redemptionUrl);
                    startActivity(intent);
                } else {
                    showMessage(R.string.equityexchange_hint_10);
                }

                break;
        }
    }

    @Override
    public ExchangePresenter createPresenter() {
        return new ExchangePresenter(this);
    }
}
