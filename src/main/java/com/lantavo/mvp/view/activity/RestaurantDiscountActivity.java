/*
 * Shows a restaurant discount ticket and lets the user use it. onResume requests tickets with the
 * code and type from the launch extras, and showResponse fills the page from the returned JSON. It
 * picks the card-and-use layout when the response has a "card" object and the login prompt when it
 * does not. A tap on the use row calls useResTicket2 with the stored ticket id, or sends a
 * logged-out user to login; showCreateResult then fills a dialog with the response note.
 */
package com.lantavo.mvp.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.contract.ServiceResponseView;
import app.dialog.CipDialog;
import app.helper.StatusBarUtils;
import app.util.ActivityUtils;

import com.lantavo.activity.R;
import com.lantavo.mvp.presenter.RestaurantDiscountPresenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：该类完成 餐厅优惠详情
 */
public class RestaurantDiscountActivity extends BaseActivity<RestaurantDiscountPresenter> implements ServiceResponseView {
    private TextView nameView;
    private TextView discountView;
    private TextView discountEnView;
    private TextView dateView;
    private TextView cardNoView;
    private TextView cardTypeView;
    private TextView cardUsernameView;
    private TextView useView;
    private TextView useEnView;
    private TextView tipsView;
    private TextView tipsEnView;
    private TextView adView;
    private FrameLayout cardLayout;
    private LinearLayout mainLayout;
    private View divider;

    /**
     * Starts from the "code" extra and is replaced by restaurantCode from each response, so later
     * reloads use the server's value.
     */
    private String restaurantCodeParam;
    private String typeParam;
    /**
     * Empty string when the response has no "id".
     */
    private String ticketId;

    @Override
    public RestaurantDiscountPresenter createPresenter() {
        return new RestaurantDiscountPresenter(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_restaurant_discount;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("code")) {
                restaurantCodeParam = bundle.getString("code");
            }
            if (bundle.containsKey("type")) {
                typeParam = bundle.getString("type");
            }
        }
        nameView = (TextView) findViewById(R.id.tv_name);
        discountView = (TextView) findViewById(R.id.tv_discount);
        discountEnView = (TextView) findViewById(R.id.tv_discount_en);
        dateView = (TextView) findViewById(R.id.tv_date);
        cardNoView = (TextView) findViewById(R.id.tv_card_no);
        cardTypeView = (TextView) findViewById(R.id.tv_card_typedesc);
        cardUsernameView = (TextView) findViewById(R.id.tv_card_username);
        // This second lookup replaces the tv_date binding above, so validDate is written into
        // tv_card_date.
        dateView = (TextView) findViewById(R.id.tv_card_date);
        useView = (TextView) findViewById(R.id.tv_use);
        useEnView = (TextView) findViewById(R.id.tv_use_en);
        findViewById(R.id.layout_use, true);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        tipsEnView = (TextView) findViewById(R.id.tv_tips_en);
        adView = (TextView) findViewById(R.id.tv_ad);
        cardLayout = (FrameLayout) findViewById(R.id.layout_card);
        mainLayout = (LinearLayout) findViewById(R.id.layout_main);
        // Hidden until a non-null response arrives in showResponse.
        mainLayout.setVisibility(View.GONE);
        divider = findViewById(R.id.divider);

        SpannableStringBuilder style = new SpannableStringBuilder(getString(R.string.network_coupon_use_tip));
        // Characters 20 to 24 of the tip get 12dp white text on a translucent black background;
        // the string resource must be at least 25 characters long or setSpan throws.
        style.setSpan(new AbsoluteSizeSpan(12, true), 20, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.WHITE), 20, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new BackgroundColorSpan(Color.parseColor("#19000000")), 20, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsView.setText(style);
        setTitle(getString(R.string.restaurant_discount));

        StatusBarUtils.adjustForStatusBar(this, findViewById(R.id.scrollview));
    }

    @Override
    public void showCreateResult(JSONObject result) {
        try {
            final CipDialog dialog = new CipDialog(this);
            // The dialog is used only to display the note, so its input field is hidden.
            dialog.getInputText().setVisibility(View.GONE);
            dialog.getCloseButton().setEnabled(true);
            // A missing "note" key throws JSONException, which is only logged, and the close
            // handler is then never attached.
            dialog.getContentText().setText(result.getString("note"));
            dialog.getCloseButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Closing the result dialog also finishes this activity.
                    finish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showResponse(JSONObject result) {
        // A null response closes the page instead of leaving it empty.
        if (result != null) {
            try {
                mainLayout.setVisibility(View.VISIBLE);

                // getString throws when the key is missing; the catch then skips every field after
                // this point, although the main layout is already visible.
                restaurantCodeParam = result.getString("restaurantCode");
                ticketId = result.has("id") ? result.getString("id") : "";
                // With a "card" object the card fields and use prompt are shown; without it the
                // login prompt is shown.
                if (result.has("card")) {
                    JSONObject cardInfo = result.getJSONObject("card");
                    cardNoView.setText(cardInfo.getString("dragoncode"));
                    cardTypeView.setText(cardInfo.getString("cardTypeDesc"));
                    cardUsernameView.setText(cardInfo.getString("chineseName"));
                    dateView.setText(cardInfo.getString("validDate"));
                    showUseState();
                } else {
                    showLoginState();
                }
                nameView.setText(result.getString("name"));
                discountView.setText(result.getString("discount"));
                discountEnView.setText(result.getString("discountEn"));
                // The ad text is optional and cleared when absent.
                adView.setText(result.has("ad") ? result.getString("ad") : "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            finish();
        }
    }

    /**
     * The logged-out state hides the card block and its divider.
     */
    private void showLoginState() {
        useView.setText(R.string.restaurant_discount_login);
        useEnView.setText(R.string.restaurant_discount_login_en);
        cardLayout.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    private void showUseState() {
        useView.setText(R.string.network_coupon_use);
        useEnView.setText(R.string.network_coupon_use_en);
        cardLayout.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_use: //使用
                // Logged-out users go to login instead of using the ticket.
                if (ActivityUtils.isLogin()) {
                    mPresenter.useResTicket2(ticketId);
                } else {
                    ActivityUtils.toLogin();
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from login refreshes the ticket. The login-based
        // state set just below is replaced whenever showResponse later runs and picks the state
        // from the card data.
        mPresenter.loadResTickets(restaurantCodeParam, typeParam);
        if (ActivityUtils.isLogin()) {
            showUseState();
        } else {
            showLoginState();
        }
    }
}
