/*
 * Shows one equity's details for the id passed in the launching intent, tints the screen by its
 * type, and can offer a use button that returns to the caller. init reads the extras first,
 * because type picks the theme color used by the background, the close text and the use button. It
 * then binds the views and asks the presenter to load the detail. The presenter answers through
 * showResult, which fills the header texts and rebuilds the per-expiry rows. Tapping the use area
 * finishes with RESULT_OK and the original intent, while the close text acts like Back.
 */
package com.lantavo.mvp.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.contract.ResultView;

import app.helper.StatusBarUtils;

import app.util.TextFormatUtils;

import com.lantavo.activity.R;
import com.lantavo.mvp.presenter.EquityDetailPresenter;
import com.lantavo.ui.MyScrollView;

import org.json.JSONArray;
import org.json.JSONObject;

public class EquityDetailActivity extends BaseActivity<EquityDetailPresenter> implements ResultView {
    TextView closeView;
    TextView nameView;
    TextView enNameView;
    TextView countView;
    TextView dateTitleView;
    TextView amountTitleView;
    TextView countTitleView;
    TextView descView;
    TextView useView;
    ImageView useIcon;
    ViewGroup mainLayout;
    ViewGroup detailsLayout;
    ViewGroup useLayout;
    MyScrollView scrollView;
    /**
     * Defaults to "12" and stays so when no extras arrive; getThemeColor and updateUseButton both
     * switch on it.
     */
    String type = "12";
    /**
     * Stays empty without extras; with extras but no such key, getString gives null, and that null
     * is what loadDetail receives.
     */
    String userAgentId = "";
    int activeColor = 0xFF1E9781;
    int inactiveColor = Color.parseColor("#8B3CA4");
    /**
     * Set from the "use" extra; when false the use area is gone, so its click handler cannot fire.
     */
    boolean useEnabled = false;

    @Override
    public EquityDetailPresenter createPresenter() {
        return new EquityDetailPresenter(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getString with a default also yields "12" when the extra is present but null, so
            // type is never null for the switches below.
            type = bundle.getString("type", "12");
            userAgentId = bundle.getString("userAgentId");
            useEnabled = bundle.getBoolean("use", false);
        }

        closeView = (TextView) findViewAndBindClick(R.id.tv_close, true);
        mainLayout = findViewById(R.id.layout_main);
        scrollView = findViewById(R.id.scrollView);
        nameView = findViewById(R.id.tv_name);
        countView = findViewById(R.id.tv_count);
        enNameView = findViewById(R.id.tv_enName);
        descView = findViewById(R.id.tv_des);
        dateTitleView = findViewById(R.id.tv_title_date);
        amountTitleView = findViewById(R.id.tv_title_amount);
        countTitleView = findViewById(R.id.tv_title_count);
        detailsLayout = findViewById(R.id.layout_details);
        useLayout = (ViewGroup) findViewAndBindClick(R.id.layout_use, true);
        useView = findViewById(R.id.tv_use);
        useIcon = findViewById(R.id.iv_use);

        mainLayout.setBackgroundColor(getThemeColor());
        closeView.setTextColor(getThemeColor());

        if (useEnabled) {
            useLayout.setVisibility(View.VISIBLE);
            updateUseButton();
        } else {
            useLayout.setVisibility(View.GONE);
        }

        // The load starts only after every view is bound, since showResult writes straight into
        // them.
        presenter.loadDetail(userAgentId);
        StatusBarUtils.adjustStatusBar(this, scrollView);
    }

    /**
     * Only types "6" and "12" change the background and arrow icon; any other type keeps the
     * layout's own drawables but still gets the theme text color.
     */
    private void updateUseButton() {
        switch (type) {
            case "6":
                useLayout.setBackgroundResource(R.drawable.bg_full_f3ebf5_r0_8);
                useIcon.setImageResource(R.drawable.equity_enter2);
                break;
            case "12":
                useLayout.setBackgroundResource(R.drawable.bg_full_e8f4f2_r0_8);
                useIcon.setImageResource(R.drawable.equity_enter1);
                break;
        }

        useView.setTextColor(getThemeColor());
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_equity_detail;
    }

    @Override
    public void showResult(JSONObject object) {
        // optString returns an empty string for a missing key, so absent fields blank the text
        // instead of throwing.
        nameView.setText(object.optString("name"));
        enNameView.setText(object.optString("enName"));
        // The amount is styled through TextFormatUtils with the same theme color used by the rest
        // of the screen.
        countView.setText(TextFormatUtils.applyNumberStyle(object.optString("amount"), getThemeColor(), 2.0F));
        dateTitleView.setText(object.optString("expiryDateTitle"));
        amountTitleView.setText(object.optString("amount0Title"));
        countTitleView.setText(object.optString("amountTitle"));
        descView.setText(object.optString("description"));

        // A missing or non-array "list" gives null, which fillDetails treats as no rows.
        fillDetails(object.optJSONArray("list"));
    }

    private void fillDetails(JSONArray details) {
        // Old rows are cleared first, so a repeated result replaces the rows rather than appending
        // to them.
        detailsLayout.removeAllViews();

        if (details != null) {
            for (int i = 0; i < details.length(); i++) {
                JSONObject obj = details.optJSONObject(i);
                // Inflated against detailsLayout without attaching, so the row gets that parent's
                // layout params; it is added explicitly below.
                View view = getLayoutInflater().inflate(R.layout.item_equity_details, detailsLayout, false);
                TextView dateView = view.findViewById(R.id.tv_date);
                TextView totalView = view.findViewById(R.id.tv_totalNum);
                TextView remainView = view.findViewById(R.id.tv_remainNum);
                dateView.setText(obj.optString("expiryDate"));
                totalView.setText(obj.optString("amount0"));
                remainView.setText(obj.optString("amount"));

                detailsLayout.addView(view);
            }
        }
    }

    /**
     * Type "6" maps to inactiveColor; "12" and every other value fall back to activeColor, e.g.
     * type "7" gives 0xFF1E9781.
     */
    private int getThemeColor() {
        switch (type) {
            case "6":
                return inactiveColor;
            case "12":
                return activeColor;
        }

        return activeColor;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_close:
                onBackPressed();
                break;
            case R.id.layout_use:
                // -1 is RESULT_OK; the launching intent is handed back unchanged, so the caller
                // sees its own extras again.
                setResult(-1, getIntent());
                finish();
                break;
        }
    }
}
