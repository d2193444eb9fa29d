/*
 * Shows one meal coupon in full, with a QR code and an optional barcode drawn on the device from
 * the codes in the result. initView marks the window secure, reads the restaurant and coupon codes
 * from the extras and sizes the code images from the screen width. It then asks the presenter for
 * the detail, which comes back through showMealCouponDetail. The back link finishes the screen,
 * and the applicable-restaurants line routes the result's action through ActionRouter.
 */
package com.lantavo.mvp.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.contract.MealCouponDetailView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.MealCouponDetailResult;
import com.lantavo.mvp.presenter.CouponRestaurantDetailPersenter;

import app.util.CodeBitmapUtils;
import app.util.ActivityUtils;

import app.helper.DensityUtils;
import app.helper.StatusBarUtils;

import app.jsbridge.ActionRouter;

public class CouponRestaurantDetailActivity extends BaseActivity<CouponRestaurantDetailPersenter> implements MealCouponDetailView{
    private ImageView ivBarCode;
    private ImageView ivQr;
    private ImageView ivQrLogo;
    private TextView tvName;
    private TextView tvEnName;
    private TextView tvCouponCodeDesc;
    private TextView tvPrice;
    private TextView tvExchangeRate;
    private TextView tvExchangeRateValue;
    private TextView tvValidity;
    private TextView tvFaceValue;
    private TextView tvApplicableAirport;
    private TextView tvNotice;
    private TextView tvEnNotice;
    private LinearLayout llExchangeRate;
    /**
     * These defaults are replaced in initView by sizes taken from the screen; they stay only if
     * initView returns early for login.
     */
    private int qrSize = 500;
    private int barCodeWidth = 800;
    private int barCodeHeight = 150;
    private String resCode;
    private String couponCode;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Set first, so it applies whether or not the login check returns early; FLAG_SECURE keeps
        // the window out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        if (ActivityUtils.needLogin(this)) return;
        Bundle    bundle = getIntent().getExtras();
        // The extras are read with no null check, so this screen needs to be opened with extras; a
        // missing resCode just reads as null.
        resCode = bundle.getString("resCode");
        couponCode = bundle.getString("couponCode");
        findViewAndBindClick(R.id.tv_back,true);
        tvEnName = findViewById(R.id.tv_en);
        tvName = findViewById(R.id.tv_name);
        tvCouponCodeDesc = findViewById(R.id.tv_couponCodeDesc);
        ivQrLogo = findViewById(R.id.iv_qr_logo);
        ivBarCode = findViewById(R.id.iv_bar_code);
        ivQr = findViewById(R.id.iv_qr);
        tvPrice = findViewById(R.id.tv_price);
        tvExchangeRate = findViewById(R.id.tv_exchange_rate);
        tvExchangeRateValue = findViewById(R.id.tv_exchangeRate);
        tvValidity = findViewById(R.id.tv_validity);
        tvFaceValue = findViewById(R.id.tv_face_value);
        tvApplicableAirport = findViewById(R.id.tv_applicable_airport);
        tvNotice = findViewById(R.id.tv_notice);
        tvEnNotice = findViewById(R.id.tv_enNotice);
        llExchangeRate = findViewById(R.id.ll_exchangeRate);
        // For example, a screen 1080 px wide gives a 432 px square QR and an 810 px wide barcode,
        // with the barcode height fixed at 50 dp in pixels.
        qrSize = (int)(DensityUtils.getScreenWidth(this) * 0.4);
        barCodeWidth = (int)(DensityUtils.getScreenWidth(this) * 0.75);
        barCodeHeight =  DensityUtils.dp2px(this,50.0F);

        StatusBarUtils.fitStatusBar(this,findViewById(R.id.scrollview));
        // The only load this screen makes, passing true as the last flag.
        presenter.loadCouponDetail(resCode,couponCode ,true);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_coupon_restaurant_detail;
    }

    @Override
    public CouponRestaurantDetailPersenter createPresenter() {
        return new CouponRestaurantDetailPersenter(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            default: break;
        }
    }

    @Override
    public void showMealCouponDetail(MealCouponDetailResult result) {
        tvName.setText(result.getTitle());
        tvEnName.setText(result.getEnTitle());
        tvCouponCodeDesc.setText(result.getCouponCodeDesc());
        tvPrice.setText(result.getFaceValueDesc());
        // With no exchange rate the whole row is hidden, foreign face value included.
        if (null != result.getExchangeRate()){
            tvExchangeRate.setText(result.getExchangeRate());
            tvExchangeRateValue.setText(result.getForeignFaceValueDesc());
        }else{
            llExchangeRate.setVisibility(View.GONE);
        }
        tvValidity.setText(result.getExpiryDate());
        tvFaceValue.setText(result.getAgentName());
        // For a count of 12 this gives the all_airport string followed by "(12家)".
        tvApplicableAirport.setText(getResources().getString(R.string.all_airport) + "(" + result.getResCount() + "家)");
        tvApplicableAirport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures this call's result, so a tap routes the action from the
                // result last shown here.
                ActionRouter.handleAction(context, result.getAction(), null);
            }
        });
        tvNotice.setText(result.getNotice());
        tvEnNotice.setText(result.getEnNotice());

        // This local shadows the couponCode field, so the QR encodes the code from the result, not
        // the one sent in the request.
        String couponCode = result.getCouponCode(); //二维码
        String couponBarCode = result.getCouponBarCode();   //条形码
        // With no code, the QR image and its logo are left as the layout set them.
        if (!TextUtils.isEmpty(couponCode)) {
            ivQr.setImageBitmap(CodeBitmapUtils.createQrCode(couponCode, qrSize, qrSize, Color.BLACK));
            ivQrLogo.setVisibility(View.VISIBLE);
        }
        // The barcode view is shown or hidden explicitly on each result.
        if (!TextUtils.isEmpty(couponBarCode)){
            ivBarCode.setVisibility(View.VISIBLE);
            ivBarCode.setImageBitmap(CodeBitmapUtils.createBarCode(couponBarCode,barCodeWidth,barCodeHeight, Color.BLACK));
        }else{
            ivBarCode.setVisibility(View.GONE);
        }
    }
}
