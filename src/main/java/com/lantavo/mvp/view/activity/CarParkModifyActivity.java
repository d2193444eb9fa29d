/*
 * Lets the user change the flight number and parking date of an existing order. initView sends a
 * guest to login and stops, otherwise it shows the order's current flight and date taken from the
 * Intent. Submit passes the order number, the date text and the trimmed flight to the presenter,
 * and dismissProgress reports RESULT_OK and closes the screen.
 */
package com.lantavo.mvp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.contract.SimpleView;

import com.lantavo.activity.R;
import com.lantavo.mvp.presenter.CarParkModifyPresenter;
import com.lantavo.widget.timeselector.TimeSelector;

import java.util.Date;

import app.util.ActivityUtils;
import app.util.DateUtils;

public class CarParkModifyActivity extends BaseActivity<CarParkModifyPresenter> implements SimpleView {
    private EditText flightEdit;
    private TextView dateView;
    private String orderNo;
    private String startFlight;
    private String parkCarDate;

    @Override
    public void initView(Bundle savedInstanceState) {
        // When goLoginIfNeeded returns true, no views are bound and no clicks are attached.
        if (ActivityUtils.goLoginIfNeeded(context)) {
            return;
        }
        setTitle(R.string.modify_order);
        orderNo = getIntent().getStringExtra("orderNo");
        startFlight = getIntent().getStringExtra("startFlight");
        parkCarDate = getIntent().getStringExtra("parkCarDate");
        flightEdit = findViewById(R.id.et_park_flight);
        dateView = (TextView) findViewAndBindClick(R.id.tv_park_date, true);
        flightEdit.setText(startFlight);
        dateView.setText(parkCarDate);
        findViewAndBindClick(R.id.btn_park_submit, true);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_car_park_modify;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_park_date:
                showTimeSelector();
                break;
            case R.id.btn_park_submit:
                // The date is sent exactly as shown in dateView, whether it came from the Intent
                // or from the picker.
                presenter.updateCarPark(orderNo,
                    dateView.getText().toString(),
                    flightEdit.getText().toString().trim());
                break;
        }
    }

    /**
     * Unlike the booking screen, any picked time is accepted here with no lead-time check; only
     * the displayed text changes, and submit reads it back.
     */
    private void showTimeSelector() {
        Date date = new Date();
        TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Date date, String dateString) {
                dateView.setText(dateString);
            }
        }, DateUtils.format(date, "yyyy-MM-dd HH:mm"), null, true);
        timeSelector.setIsLoop(true);
        timeSelector.setMode(TimeSelector.MODE.YMDHM);
        timeSelector.setTitle("");
        timeSelector.show();
    }

    @Override
    public CarParkModifyPresenter createPresenter() {
        return new CarParkModifyPresenter(this);
    }

    /**
     * Each call sets RESULT_OK for the caller and finishes the activity.
     */
    @Override
    public void dismissProgress() {
        setResult(RESULT_OK);
        finish();
    }
}
