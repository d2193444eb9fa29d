/*
 * Shows one CIP coupon, identified by the "cipcouponNumber" extra, with its number, use count, end
 * date, issuer and a generated code image. The window is marked FLAG_SECURE, so Android blocks
 * screenshots of it and hides its content on non-secure displays. initData asks the presenter for
 * both the airport list and the detail; showTicketDetail fills the views, and setAirportList
 * stores the list that the airport text opens in AirportChooseDialog. The code image is sized to
 * 40% of the screen width.
 */
package com.lantavo.mvp.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.contract.CipTicketDetailView;
import app.dialog.AirportChooseDialog;
import app.helper.DensityUtils;
import app.helper.StatusBarUtils;
import app.util.ActivityUtils;
import app.util.CodeBitmapUtils;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.AirportInfoBean;
import com.lantavo.mvp.presenter.CIPTicketDetailPresenter;

import java.util.List;

import org.json.JSONObject;

public class CIPTicketDetailActivity extends BaseActivity<CIPTicketDetailPresenter>
        implements CipTicketDetailView {

    String cipCouponNumber; //权益 码
    TextView noText, numText, organizationText, dateText, airportText;
    ImageView qrImage;
    /**
     * Defaults used only until initData measures the screen.
     */
    private double screenWidth = 720;
    private int qrWidth = 500;
    private int qrHeight = 500;
    List<AirportInfoBean> airportList;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Set before the early-return check, so the flag applies even if setup stops there.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // When ActivityUtils.shouldFinish returns true, no views are bound and no loading starts.
        if (ActivityUtils.shouldFinish(this)) return;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            cipCouponNumber = extras.getString("cipcouponNumber");
        }
        noText = findViewById(R.id.tv_no);
        numText = findViewById(R.id.tv_num);
        organizationText = findViewById(R.id.tv_organization);
        dateText = findViewById(R.id.tv_date);
        airportText = (TextView) findViewAndBindClick(R.id.tv_airport, true);
        qrImage = findViewById(R.id.iv_qr);
        findViewAndBindClick(R.id.tv_close, true);
        screenWidth = DensityUtils.getScreenWidth(this);
        // Example: a 1080-pixel-wide screen gives a 432 by 432 image.
        qrWidth = (int) (screenWidth * 0.4);
        qrHeight = (int) (screenWidth * 0.4);
        StatusBarUtils.setupStatusBar(this, findViewById(com.lantavo.activity.R.id.scrollView));
        // Both requests use the same coupon number from the extras.
        presenter.loadAirportList(cipCouponNumber);
        presenter.loadDetail(cipCouponNumber);
    }

    @Override
    public void showTicketDetail(JSONObject detail) {
        // The value from the response's "code" field replaces the extra and is the one encoded in
        // the image.
        cipCouponNumber = detail.optString("code");
        noText.setText(detail.optString("formatNum"));
        numText.setText(detail.optString("useNum"));
        dateText.setText(detail.optString("endTime"));
        organizationText.setText(detail.optString("couponCompany"));
        qrImage.setImageBitmap(CodeBitmapUtils.create(cipCouponNumber, qrWidth, qrHeight, Color.BLACK));
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_cipticket_detail;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_close:
                onBackPressed();
                break;
            case R.id.tv_airport:
                // Opened with whatever list setAirportList last stored; the callback overrides
                // nothing.
                new AirportChooseDialog(this, airportList, new AirportChooseDialog.ChooseCallback() {
                }).show();
                break;
        }
    }

    @Override
    public void setAirportList(List<AirportInfoBean> airportList) {
        this.airportList = airportList;
    }

    @Override
    public CIPTicketDetailPresenter createPresenter() {
        return new CIPTicketDetailPresenter(this);
    }
}
