/*
 * An Android form for the second step of an order, filling in flight or train number, service
 * time, address, note and price into a VvipOrderParams received in the "data" extra. Picking a
 * flight fills the time from its schedule, and picking an address may reload car types first; both
 * lead to requestCost, which asks the presenter for a price. The presenter answers through
 * showCarTypes and showCarCost. requestCost disables the submit button, and only a successful
 * showCarCost enables it again. submitOrder checks the form and forwards orderParams to
 * OrderConfirmActivity with request code 14.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.CarTypeBean;
import com.lantavo.mvp.model.bean.FlightBean;
import com.lantavo.mvp.model.bean.PriceListBean;
import com.lantavo.mvp.model.bean.VipcarAddressBean;
import com.lantavo.mvp.model.params.VvipOrderParams;
import com.lantavo.mvp.model.result.VipcarCostResult;
import com.lantavo.mvp.presenter.VvipInfoTwoPresenter;
import com.lantavo.widget.PricePopupBuilder;
import com.lantavo.widget.timeselector.TimeSelector;

import app.contract.CarTypeView;
import app.dialog.ConfirmDialog;
import app.dialog.MessageDialog;
import app.util.ActivityUtils;
import app.util.DateUtils;
import app.util.StringUtil;
import app.util.TextFormatUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Screen acting as the CarTypeView for its presenter; every picker result and presenter callback
 * writes into the shared orderParams.
 */
public class VvipInfoTwoActivity extends BaseActivity<VvipInfoTwoPresenter> implements CarTypeView {
    @Override
    public VvipInfoTwoPresenter createPresenter() {
        return new VvipInfoTwoPresenter(this);
    }

    TextView dateTextView, addressTextView, myFlightTextView, costTextView, costDetailTextView;
    EditText flightEditText, noteEditText, boxNoEditText;
    Button submitButton;
    LinearLayout addressLayout, boxNoLayout;

    /**
     * Order being built; comes from the "data" extra, and initViews must read it before
     * refreshFormByMode, which reads it. It is forwarded unchanged in type to the confirmation
     * screen.
     */
    VvipOrderParams orderParams;
    /**
     * Flight chosen in the flight picker; null until then, and reset to null when a cost error is
     * dismissed. While null, the time selector skips the checks against landing or take-off time.
     */
    FlightBean selectedFlight;
    /**
     * Price breakdown from the last successful cost result; the cost-detail popup does nothing
     * while it is null.
     */
    List<PriceListBean> priceList;

    /**
     * Starts false and is only ever set true, by refreshFormByMode for modes "1" and "3"; every
     * other mode is handled as a drop-off.
     */
    boolean isArrivalMode;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 come from the flight and address pickers; 14 comes from
        // submitOrder.
        switch (requestCode) {
            case requestCodeFlight:
                /*
                    返回航班信息
                 */
                if (resultCode == RESULT_OK && data != null) {
                    selectedFlight = (FlightBean) data.getSerializableExtra("flight");
                    flightEditText.setText(selectedFlight.getFlightNo());
                    orderParams.setFlightNum(selectedFlight.getFlightNo());
                    orderParams.setFlightId(selectedFlight.getFlightId());
                    // Both times are cut to 16 characters so they fit the "yyyy-MM-dd HH:mm"
                    // pattern used by fillFlightTimes, e.g. a value ending in ":00" seconds (19
                    // chars) loses its last 3. Only the arrival length is checked; any exception
                    // is printed and the flow still reaches fillFlightTimes.
                    try {
                        String arr = selectedFlight.getArrDateTime();
                        String deep = selectedFlight.getDeptDateTime();
                        if (arr.length() > 16) {
                            selectedFlight.setArrDateTime(arr.substring(0, 16));
                            selectedFlight.setDeptDateTime(deep.substring(0, 16));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    fillFlightTimes(selectedFlight);
                }
                break;
            case requestCodeAddress:
                /*
                    获取到接机点后查询价格
                 */
                if (resultCode == RESULT_OK && data != null) {
                    VipcarAddressBean bean = (VipcarAddressBean) data.getSerializableExtra("address");
                    applyAddress(bean);
                }
                break;
            // Order confirmation succeeded, so this screen passes RESULT_OK back to its own caller
            // and closes.
            case 14:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    /**
     * 根据选择的航班填充相关时间字段
     */
    private void fillFlightTimes(FlightBean flightBean) {
        Date dateToday = new Date();
        Calendar calendar;
        String dateString;
        SimpleDateFormat formatFull = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (isArrivalMode) { // 接机，按照落地时间计算
            Date date;
            try {
                date = formatFull.parse(flightBean.getArrDateTime());
                // Whole minutes until landing, turned into fractional hours; e.g. landing in 5 h
                // 30 min gives 330 minutes, 5.5 hours, which is under 6 and shows the tip. The
                // time is still filled in.
                long distance = (date.getTime() - dateToday.getTime()) / (1000 * 60);
                float hours = ((float) distance) / 60;
                // Nearby-city orders (abroadType "2") need 72 hours' notice, others 6; the tip
                // names the earliest allowed time, now plus that limit.
                if ("2".equals(orderParams.getAbroadType())) { // 周边抵达
                    if (hours < 72) {
                        calendar = Calendar.getInstance();
                        calendar.add(Calendar.HOUR_OF_DAY, 72);
                        dateString = formatFull.format(calendar.getTime());
                        showMessage(getString(R.string.select_time_tip4, dateString));
                    }
                } else {
                    if (hours < 6) {
                        calendar = Calendar.getInstance();
                        calendar.add(Calendar.HOUR_OF_DAY, 6);
                        dateString = formatFull.format(calendar.getTime());
                        showMessage(getString(R.string.select_time_tip4, dateString));
                    }
                }
                dateTextView.setText(formatFull.format(date));
                orderParams.setServiceDate(dateTextView.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else { // 送机
            Date date;
            try {
                date = formatFull.parse(flightBean.getDeptDateTime());
                // E.g. a 10:30 departure gives a default service time of 08:30.
                Date date2 = new Date(date.getTime() - 2 * 60 * 60 * 1000); // 默认选择提前两个小时
                dateTextView.setText(formatFull.format(date2));
                orderParams.setServiceDate(dateTextView.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        requestCost();
    }

    /**
     * 产品价格查询
     */
    private void requestCost() {
        submitButton.setEnabled(false);
        orderParams.setServiceDate(dateTextView.getText().toString().trim());
        String serviceDate = orderParams.getServiceDate();
        if (StringUtil.isEmpty(serviceDate)) {
            return;
        }
        // With a car and abroadType "1", no price is asked until an address with a longitude has
        // been picked.
        if (orderParams.getCar() != null && "1".equals(orderParams.getAbroadType()) && StringUtil.isEmpty(orderParams.getLng())) {
            return;
        }
        mPresenter.loadOrderCost(orderParams);
    }

    /**
     * 刷新整个表单
     */
    private void refreshFormByMode() {
        if ("1".equals(orderParams.getMode())) { // 接机
            isArrivalMode = true;
            if (orderParams.getAirportType().equals("1")) {
                dateTextView.setHint(R.string.vvip_service_tip);
            }
        }
        if ("3".equals(orderParams.getMode())) {
            isArrivalMode = true;
            if (orderParams.getAirportType().equals("1")) {
                dateTextView.setHint(R.string.vvip_service_tip2);
            }
        }
        if (orderParams.getAirportType().equals("1")) {
            flightEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_flight_number, 0, 0, 0);
            myFlightTextView.setVisibility(View.VISIBLE);
            boxNoLayout.setVisibility(View.GONE);
            flightEditText.setHint(R.string.vvip_service_flight);

            flightEditText.setCursorVisible(false);
            flightEditText.setFocusable(false);
            flightEditText.setFocusableInTouchMode(false);
        } else {
            flightEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_train_number, 0, 0, 0);
            myFlightTextView.setVisibility(View.GONE);
            boxNoLayout.setVisibility(View.VISIBLE);
            flightEditText.setHint(R.string.vvip_service_railway_hint);

            flightEditText.setFocusable(true);
            flightEditText.setFocusableInTouchMode(true);
            flightEditText.setCursorVisible(true);
            flightEditText.requestFocus();
            dateTextView.setHint(R.string.select_carservice_time);
        }
        if (isArrivalMode) {
            if (orderParams.getCar() == null) {
                addressLayout.setVisibility(View.GONE);
            } else {
                addressLayout.setVisibility(View.VISIBLE);
                addressTextView.setHint(R.string.vvip_end_place);
                addressTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_getoff, 0, 0, 0);
            }
        } else {
            if (orderParams.getCar() == null) {
                addressLayout.setVisibility(View.GONE);
                if (orderParams.getAirportType().equals("1")) {
                    dateTextView.setHint(R.string.time_advice2_1);
                } else {
                    dateTextView.setHint(R.string.select_carservice_time);
                }

            } else {
                if (orderParams.getAirportType().equals("1")) {
                    dateTextView.setHint(R.string.time_advice2_2);
                } else {
                    dateTextView.setHint(R.string.select_car_time);
                }
                addressLayout.setVisibility(View.VISIBLE);
                addressTextView.setHint(R.string.start_carplace);
                addressTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_geton, 0, 0, 0);
            }
        }
    }

    /**
     * 应用地址信息
     */
    private void applyAddress(VipcarAddressBean bean) {
        String addressName = null;
        if (bean != null) {
            String address = bean.getAddress();

            String lat = null;
            String lng = null;
            addressName = bean.getName();
            if (bean.getLocationBean() != null) {
                lat = bean.getLocationBean().getLat();
                lng = bean.getLocationBean().getLng();
            }
            orderParams.setAddress(addressName);
            orderParams.setAddressDetail(address);
            orderParams.setLat(lat);
            orderParams.setLng(lng);
            if (orderParams.getCar() != null) {
                mPresenter.loadCarsByAddress(orderParams.getAirportCode(), bean.getCityCode(), lng, lat);
            } else {
                requestCost();
            }
        }
        addressTextView.setText(addressName);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Stops before touching the intent or views when ActivityUtils reports the activity as
        // invalid.
        if (ActivityUtils.isInvalid(this)) {
            return;
        }
        orderParams = (VvipOrderParams) getIntent().getSerializableExtra("data");
        setTitle(R.string.vvip_service_fill);

        // Views whose clicks onClick handles are looked up with findViewAndBindClick; the others
        // with findViewById.
        dateTextView = (TextView) findViewAndBindClick(R.id.tv_date, true);
        flightEditText = (EditText) findViewAndBindClick(R.id.et_flight, true);
        boxNoEditText = findViewById(R.id.et_boxNo);
        boxNoLayout = findViewById(R.id.layout_boxNo);
        myFlightTextView = (TextView) findViewAndBindClick(R.id.tv_myFlight, true);
        addressTextView = (TextView) findViewAndBindClick(R.id.tv_address, true);
        addressLayout = findViewById(R.id.layout_address);
        noteEditText = findViewById(R.id.et_note);
        costTextView = findViewById(R.id.tv_cost);
        costDetailTextView = (TextView) findViewAndBindClick(R.id.tv_cost_detail, true);
        submitButton = (Button) findViewAndBindClick(R.id.btn_submit, true);
        refreshFormByMode();

        flightEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            // For flights, the "my flight" link hides once the number field has text and reappears
            // when it is emptied.
            @Override
            public void afterTextChanged(Editable editable) {
                if (orderParams.getAirportType().equals("1")) {
                    if (flightEditText.getText().toString().trim().length() > 0) {
                        myFlightTextView.setVisibility(View.GONE);
                    } else {
                        myFlightTextView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 时间选择器
     */
    private void showTimeSelector() {
        /*
                限制选择节点，默认当前时间往后6小时、4小时或72小时
                如果时间不足，提示需提前的小时数
         */
        Calendar calendar = Calendar.getInstance();
        // Minimum notice: 4 hours for trains (airportType "2"), 72 hours when abroadType is "2",
        // otherwise 6.
        int limitHours = 6;
        if (orderParams.getAirportType().equals("2")) {
            limitHours = 4;
        } else {
            if (!"1".equals(orderParams.getAbroadType()) && "2".equals(orderParams.getAbroadType())) { // 周边城市需满72小时才能预定
                limitHours = 72;
            }
        }
        calendar.add(Calendar.HOUR_OF_DAY, limitHours);
        // The current minute count is added again plus 4; e.g. at 10:15 with a 6-hour limit, 16:15
        // becomes 16:34. This is passed to the selector as its start time.
        calendar.add(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 4); // 再加上当前分钟数与4分钟
        Date date2 = calendar.getTime();
        final int selectLimitHours = limitHours;

        TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Date date, String timeString) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    Date date1 = simpleDateFormat.parse(timeString);
                    Date dateToday = new Date();
                    // The check repeats against the pick itself; 72 hours in milliseconds is
                    // 259,200,000, which still fits in an int.
                    if ((date1.getTime() - dateToday.getTime()) < selectLimitHours * 60 * 60 * 1000) {
                        showMessage(getString(R.string.select_time_tip5, "" + selectLimitHours));
                        return;
                    }

                    // Trains, and flights with no picked flight, only need the notice check.
                    if (!orderParams.getAirportType().equals("1") || selectedFlight == null) {
                        dateTextView.setText(timeString);
                        orderParams.setServiceDate(timeString);
                        requestCost();
                        return;
                    }

                    // For arrivals, the pick must fall from landing to 6 hours after; e.g. landing
                    // 14:00 accepts 19:30 and rejects 13:50 or 20:30.
                    if (isArrivalMode) {  // 接机，只能选择落地后6小时内的时间
                        Date arrDate = simpleDateFormat.parse(selectedFlight.getArrDateTime());

                        long distance = (date1.getTime() - arrDate.getTime());
                        if (distance >= 0 && distance <= (6 * 60 * 60 * 1000)) {
                            dateTextView.setText(timeString);
                            orderParams.setServiceDate(timeString);
                            requestCost();
                        } else {
                            showMessageRes(R.string.select_time_tip6);
                            return;
                        }
                    } else { // 送机
                        Date deptDate = simpleDateFormat.parse(selectedFlight.getDeptDateTime());
                        // distance is in whole minutes; e.g. take-off 10:00 and a pick of 08:30
                        // gives 90, i.e. 1.5 hours. That is under the 2-hour car limit, so a
                        // confirm dialog shows "90.0".
                        float distance; // 第一条：选择时间大于起飞时间，无法选择；第二条：如果没有选择用车，起飞时间前1小时内需确认；第三条：如果选择了用车，起飞时间前2小时内需确认
                        if (date1.after(deptDate)) {
                            showMessageRes(R.string.select_time_tip1);
                            return;
                        }
                        if (orderParams.getCar() != null) {
                            if (date1.before(deptDate)) { // 用车
                                distance = ((deptDate.getTime() - date1.getTime()) / (60 * 1000));
                                if (((float) distance) / 60 < 2) { // 起飞时间前2小时内需确认
                                    showConfirmDialog(timeString, getString(R.string.select_time_tip2, distance + ""));
                                } else {
                                    dateTextView.setText(timeString);
                                    orderParams.setServiceDate(timeString);
                                    requestCost();
                                }
                            } else {
                                dateTextView.setText("");
                                orderParams.setServiceDate(null);
                                costTextView.setText("");
                            }
                        } else {
                            if (date1.before(deptDate)) { // 仅接送车
                                distance = ((deptDate.getTime() - date1.getTime()) / (60 * 1000));
                                if (((float) distance) / 60 < 1) { // 起飞时间前1小时内需确认
                                    showConfirmDialog(timeString, getString(R.string.select_time_tip3, distance + ""));
                                } else {
                                    dateTextView.setText(timeString);
                                    orderParams.setServiceDate(timeString);
                                    requestCost();
                                }
                            } else {
                                dateTextView.setText("");
                                orderParams.setServiceDate(null);
                                costTextView.setText("");
                            }
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, DateUtils.format(date2, "yyyy-MM-dd HH:mm"), null, true);
        timeSelector.setIsLoop(true);
        timeSelector.setMode(TimeSelector.MODE.YMDHM);
        if (orderParams.getAirportType().equals("1")) {
            if (!isArrivalMode && orderParams.getCar() != null) {
            }
        } else {
            // Train orders get an empty selector title; flight orders keep the selector's own
            // title.
            timeSelector.setTitle("");
        }
        timeSelector.show();
    }

    /**
     * The "否" (cancel) button keeps the chosen time and requests the price. The "是" (confirm)
     * button closes and reopens the time selector so the user can pick again.
     */
    private void showConfirmDialog(final String timeString, String msg) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(VvipInfoTwoActivity.this);
        confirmDialog.setContentText(msg);
        confirmDialog.setConfirmText("是");
        confirmDialog.setCancelText("否");
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                dateTextView.setText(timeString);
                orderParams.setServiceDate(timeString);
                requestCost();
            }
        });
        confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                showTimeSelector();
            }
        });
    }

    /**
     * Request codes for the flight and address pickers; the confirmation screen uses 14 directly.
     */
    final int requestCodeFlight = 1, requestCodeAddress = 2;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_vvip_info_two;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_date: {
                showTimeSelector();
            }
            break;
            case R.id.et_flight:
            case R.id.tv_myFlight: { // 航班选择

                // For trains the number field is typed into, so only the "my flight" link opens a
                // picker. et_flight opens flight search and tv_myFlight opens saved flights.
                // "type" is 0 for arrival and 1 for drop-off.
                if (view.getId() == R.id.tv_myFlight || orderParams.getAirportType().equals("1")) {
                    boolean mode = view.getId() == R.id.et_flight;
                    Intent intent = new Intent(this, mode ? FlightSearchActivity.class : MyFlightActivity.class);
                    intent.putExtra("type", isArrivalMode ? 0 : 1);
                    intent.putExtra("mode", 0);
                    intent.putExtra("from", 2);
                    intent.putExtra("airportCode", orderParams.getAirportCode());
                    intent.putExtra("airportName", orderParams.getAirportName());
                    startActivityForResult(intent, requestCodeFlight);
                }
            }
            break;
            case R.id.tv_address: {
                /*
                    选择接送机地址
                 */
                Intent intent = new Intent(this, VipcarAddressActivity.class);
                intent.putExtra("airportCode", orderParams.getAirportCode());
                intent.putExtra("cityName", orderParams.getCityName());
                intent.putExtra("cityCode", orderParams.getCityCode());
                intent.putExtra("cityAround", orderParams.getAbroadType());
                startActivityForResult(intent, requestCodeAddress);
            }
            break;
            case R.id.tv_cost_detail: {
                if (priceList == null) return;
                PopupWindow popupWindow = PricePopupBuilder.showPricePopup(findViewById(R.id.toolbar), findViewById(R.id.layout_main), priceList);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        costDetailTextView.setSelected(false);
                        costDetailTextView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                costDetailTextView.setEnabled(true);
                            }
                        }, 500);
                    }
                });
                // The detail button is disabled while the popup is open and re-enabled 500 ms
                // after it closes.
                costDetailTextView.setEnabled(false);
                costDetailTextView.setSelected(true);
            }
            break;
            case R.id.btn_submit: {
                submitOrder();
            }
            break;
            default:
                break;
        }
    }

    /**
     * 展示错误信息对话框
     */
    private void showErrorDialog(String msg) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.getContentView().setText(msg);
        confirmDialog.getCancelButton().setText("返回");
        confirmDialog.getConfirmButton().setText("我知道了");

        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyAddress(null);
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * 航班错误提示框
     */
    private void showFlightError(String msg) {
        try {
            if (!StringUtil.isEmpty(msg)) {
                final MessageDialog errorMsgDialog = new MessageDialog(this);
                errorMsgDialog.getContentView().setText(msg);
                errorMsgDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        errorMsgDialog.dismiss();

                        // 刷新时间、清除航班号
                        dateTextView.setText("");
                        flightEditText.setText("");
                        orderParams.setFlightNum(null);
                        orderParams.setFlightId(null);
                        selectedFlight = null;
                        orderParams.setServiceDate(null);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证并提交订单
     */
    private void submitOrder() {
        // The field is copied first, so typed train numbers and picked flight numbers are checked
        // the same way.
        orderParams.setFlightNum(flightEditText.getText().toString().trim());
        orderParams.setFlightId(selectedFlight == null ? null : selectedFlight.getFlightId());

        if (StringUtil.isEmpty(orderParams.getFlightNum())) {
            showMessageRes(orderParams.getAirportType().equals("1") ? R.string.vvip_tip3 : R.string.toase_input_railwayNo);
            return;
        }

        // Trains also need a box number.
        if (orderParams.getAirportType().equals("2")) {
            orderParams.setCarBoxNo(boxNoEditText.getText().toString().trim());
            if (StringUtil.isEmpty(orderParams.getCarBoxNo())) {
                showMessageRes(R.string.vvip_boxno_hint);
                return;
            }
        }

        if (StringUtil.isEmpty(dateTextView.getText().toString())) {
            showMessageRes(R.string.toast_date_edittext);
            return;
        }
        // An empty price text means no successful cost result has been shown.
        if (StringUtil.isEmpty(costTextView.getText().toString())) {
            showMessage("价格计算有误！");
            return;
        }
        orderParams.setNote(noteEditText.getText().toString().trim());
        Intent intent = new Intent(this, OrderConfirmActivity.class);
        intent.putExtra("data", orderParams);
        // Order type "4" without a car, "22" with one; code 14 brings the confirmation result back
        // to onActivityResult.
        intent.putExtra("orderType", orderParams.getCar() == null ? "4" : "22");

        startActivityForResult(intent, 14);
    }

    /*
        根据地址返回的车型更新所选车型
     */
    @Override
    public void showCarTypes(List<CarTypeBean> data, String msg) {
        // An error message, a null list or an empty list all show the error dialog.
        if (!StringUtil.isEmpty(msg) || data == null || data.size() == 0) {
            showErrorDialog(msg);
            return;
        }

        // The returned bean with the same car type replaces the order's car and supplies its area
        // code before the price is asked. If none matches, the error dialog asks the user to
        // choose another car type.
        for (CarTypeBean bean : data) {
            if (bean.getCarType().equals(orderParams.getCar().getCarType())) {
                orderParams.setCar(bean);
                orderParams.setAreaCode(bean.getAreaCode());
                requestCost();
                return;
            }
        }
        showErrorDialog("该地址不支持所选礼宾车类型，请返回重选礼宾车类型");
    }

    /**
     * 获取价格
     */
    @Override
    public void showCarCost(VipcarCostResult data, String msg) {
        // On error, submit stays disabled and the flight error dialog shows. On success, the
        // price, description, breakdown and service codes are stored for submit and the detail
        // popup.
        if (StringUtil.isNotEmpty(msg)) {
            showFlightError(msg);
        } else {
            submitButton.setEnabled(true);
            try {
                double price = data.getPrice();
                String priceText = data.getPriceDesc();
                orderParams.setPrice(price);
                orderParams.setPriceDesc(priceText);
                costTextView.setText(TextFormatUtils.formatText(priceText));
                priceList = data.getPriceList();
                orderParams.setServiceCodes(data.getServiceCodes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
