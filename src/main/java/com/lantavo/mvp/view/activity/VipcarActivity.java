/*
 * Lets the user pick a car transfer between an airport or train station and an address, see its
 * price, and go on to enter passenger details. There are four service types: 0 and 1 use flights
 * and airports (station type 1), while 2 and 3 use train numbers and stations (station type 2).
 * initViews chooses the station and the type, and the presenter's answer arrives in
 * showVipcarInitData, which draws the car types. Picker activities report back through
 * onActivityResult, and each change calls requestCost, whose answer is stored in costResult. The
 * submit button checks the shared fields (airport, serviceDate, address, selectedCarType,
 * costResult) and passes them on as orderParams.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.contract.VipcarView;

import app.database.AirportDao;
import app.database.DatabaseManager;

import app.dialog.ConfirmDialog;
import dialog.PhoneChoiceDialog;

import app.util.AirportStore;
import app.util.Analytics;
import app.util.DateUtils;
import app.util.ShareToolbarHelper;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.AirportInfoBean;
import com.lantavo.mvp.model.bean.CarTypeBean;
import com.lantavo.mvp.model.bean.FlightBean;
import com.lantavo.mvp.model.bean.VipcarAddressBean;
import com.lantavo.mvp.model.bean.VipcarCityBean;
import com.lantavo.mvp.model.params.VipcarCostParams;
import com.lantavo.mvp.model.params.VipcarOrderParams;
import com.lantavo.mvp.model.result.VipcarCostResult;
import com.lantavo.mvp.model.result.VipcarInitDataResult;
import com.lantavo.mvp.presenter.VipcarPresenter;
import com.lantavo.ui.MyScrollView;
import com.lantavo.widget.MyTab;
import com.lantavo.widget.MyTextView;
import com.lantavo.widget.MyTypeFace;
import com.lantavo.widget.timeselector.TimeSelector;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.image.ImageLoader2;

import app.jsbridge.ActionRouter;

import org.json.JSONObject;

/**
 * 私人车接送机
 */
public class VipcarActivity extends BaseActivity<VipcarPresenter> implements VipcarView {

    /**
     * Handed with scrollView to ShareToolbarHelper on every onStart.
     */
    Toolbar toolbar;
    MyScrollView scrollView;

    /**
     * Request codes that let onActivityResult tell apart which picker answered; both flight
     * pickers share REQUEST_CHOOSE_FLIGHT_NO.
     */
    private static final int REQUEST_CHOOSE_AIRPORT = 1; // 选择机场
    private static final int REQUEST_CHOOSE_ADDRESS = 2; // 选择地址
    private static final int REQUEST_CHOOSE_FLIGHT_NO = 3; // 选择航班
    /**
     * A RESULT_OK for this code finishes this screen, so a completed order does not lead back to
     * the form.
     */
    private static final int REQUEST_PAY = 14;

    /**
     * 当前类型
     */
    private int serviceType = 0;

    /**
     * 跳转类型
     */
    private int startType = 0;

    /**
     * 车型列表
     */
    List<CarTypeBean> carTypeList = new ArrayList<>();

    /**
     * Car types drawn as buttons; its first entry also supplies the city and area that
     * openAddressPicker passes on.
     */
    List<CarTypeBean> defaultCarTypeList = new ArrayList<>();

    List<CarTypeBean> allCarTypeList = new ArrayList<>();

    /**
     * One instance is reused for every price request; each call to requestCost overwrites all of
     * its fields.
     */
    VipcarCostParams costParams = new VipcarCostParams();

    /**
     * Reused for each submit and sent to the passenger page in full.
     */
    VipcarOrderParams orderParams = new VipcarOrderParams();

    /**
     * Built on first use by showNoService and reused after that.
     */
    ConfirmDialog noServiceDialog;

    /**
     * Loaded once by setServiceType; bounds are set because setCompoundDrawables does not draw a
     * drawable without bounds.
     */
    Drawable flightIcon;//航班号左侧图标
    Drawable trainIcon;//航班号左侧图标

    String airportCode; //   机场三字码
    Button submitButton;
    EditText flightEdit;
    TextView flightHintView;
    TextView dateView;
    TextView upAddressView;
    TextView downAddressView;
    TextView carSummaryView;
    TextView priceView;
    ImageView carImageView;
    MyTab serviceTab;
    LinearLayout carsLayout;
    LinearLayout timeTipsLayout;
    TextView timeTipsView;
    TextView noticeCarView;
    TextView noticePackageView;

    /**
     * Set to the first rendered car type and changed by taps on the car buttons; requestCost and
     * validateBooking stop while it is null.
     */
    CarTypeBean selectedCarType;
    /**
     * Text in yyyy-MM-dd HH:mm form, set by the time picker or by a chosen arrival flight; null
     * until then.
     */
    String serviceDate;
    ArrayList<VipcarCityBean> cityList;

    FlightBean flight;
    /**
     * Null whenever the loaded station's type does not match the current service type, which
     * blocks pricing, the address picker and submit.
     */
    AirportInfoBean airport;

    JSONObject noticeCarJson;
    JSONObject noticePackageJson;
    /**
     * Filled by applyAddress; name, detail and coordinates are reset on every call, but cityCode
     * changes only when an address is given.
     */
    String addressName;
    String addressDetail;
    String lat;
    String lng;
    String cityCode;
    /**
     * Cleared at the start of every requestCost and set by showVipcarCost, so a non-null value
     * always belongs to the latest inputs.
     */
    VipcarCostResult costResult;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_vipcar;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Views bound with findViewAndBindClick report taps to onClick below; the others only show
        // data.
        scrollView = (MyScrollView) findViewById(com.lantavo.activity.R.id.scrollView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        submitButton = (Button) findViewAndBindClick(R.id.btn_submit, true);
        flightEdit = (EditText) findViewAndBindClick(R.id.et_flight, true);
        flightHintView = (TextView) findViewAndBindClick(R.id.tv_myFlight, true);
        dateView = (TextView) findViewAndBindClick(R.id.tv_date, true);
        upAddressView = (TextView) findViewAndBindClick(R.id.tv_address_up, true);
        downAddressView = (TextView) findViewAndBindClick(R.id.tv_address_down, true);
        carSummaryView = findViewById(R.id.tv_car_des);
        priceView = findViewById(R.id.tv_price);
        noticeCarView = (TextView) findViewAndBindClick(R.id.tv_notice_car, true);
        noticePackageView = (TextView) findViewAndBindClick(R.id.tv_notice_package, true);
        carsLayout = findViewById(R.id.layout_cars);
        timeTipsLayout = findViewById(R.id.layout_time_tips);
        timeTipsView = findViewById(R.id.tv_time_tips);
        carImageView = findViewById(R.id.iv_car);
        serviceTab = findViewById(R.id.tab);
        // Tab positions 0 to 3 become serviceType directly through setServiceType, so this order
        // must match the type numbers used throughout.
        serviceTab.setData(new String[]{
                getString(R.string.vipcar_jie),
                getString(R.string.vipcar_song),
                getString(R.string.vipcar_train_jie),
                getString(R.string.vipcar_train_song)
        });

        serviceTab.setOnTabSelectedListener(this::setServiceType);
        flightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The my-flight shortcut is shown only for flight services, and only while no
                // flight number is filled in.
                if (serviceType != 0 && serviceType != 1)
                    return;
                if (flightEdit.getText().toString().trim().length() > 0) {
                    flightHintView.setVisibility(View.GONE);
                } else {
                    flightHintView.setVisibility(View.VISIBLE);
                }

            }


        });

        // Station code comes from the extras, or else from the stored airport.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            serviceType = bundle.containsKey("type") ? bundle.getInt("type", serviceType) : 0;
            airportCode = bundle.containsKey("airportCode") ? bundle.getString("airportCode") : null;
            startType = bundle.containsKey("startType") ? bundle.getInt("startType") : 0;
        }
        if (airportCode == null) {
            airportCode = AirportStore.getAirport().getAirportCode();
        }
        // The database row decides the service type: a row of type "3" gives a train type,
        // anything else a flight type; startType 0 picks 0 or 2, any other value 1 or 3. With no
        // row, type 0 is used.
        Map<String, String> airportMap = AirportDao
                .findAirportInfo(DatabaseManager.getInstance().getDatabase(), airportCode);
        if (airportMap == null) {
            serviceType = 0;
        } else {
            boolean isTrainStation = "3".equals(airportMap.get("type"));
            if (isTrainStation) {
                if (startType == 0) {
                    serviceType = 2;
                } else {
                    serviceType = 3;
                }
            } else {
                if (startType == 0) {
                    serviceType = 0;
                } else {
                    serviceType = 1;
                }
            }
        }
        serviceTab.setTab(serviceType);

        if (airportCode != null) {
            // Prices and car types arrive later in showVipcarInitData; the two notices arrive in
            // showVipcarNotice.
            presenter.loadInitData(airportCode);
        }
        presenter.loadNotice("1");
        presenter.loadNotice("2");

    }

    @Override
    public void showVipcarInitData(VipcarInitDataResult result, String msg) {
        // A null result, a null car list or any non-empty message shows the no-service dialog,
        // with the message replacing the default text.
        if (result == null || result.getCarTypeList() == null || !TextUtils.isEmpty(msg)) {
            showNoService(msg);
        } else {
            defaultCarTypeList = result.getDefaultCarTypeList();
            carTypeList = result.getCarTypeList();
            cityList = (ArrayList<VipcarCityBean>) result.getCityList();
            updateAirport(result.getAirportInfo());
            // Only the default list is drawn; carTypeList is kept but not rendered here.
            renderCarTypes(defaultCarTypeList);
            ActionRouter.route(getClass());
        }
    }

    @Override
    public void showVipcarNotice(JSONObject noticeJson, String type) {
        // Type "1" is the car notice; every other type is stored as the package notice.
        if (type.equals("1")) {
            noticeCarJson = noticeJson;
        } else {
            noticePackageJson = noticeJson;
        }
    }

    @Override
    public void showVipcarCost(VipcarCostResult result) {
        // The duration becomes the time tip; an empty duration hides it.
        costResult = result;
        priceView.setText(result.getPriceDesc());
        showTimeTips(result.getDuration());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHOOSE_AIRPORT:
                // A new station clears any chosen flight for flight services, since the flight
                // belongs to the old airport, and then reloads the car types for the new code.
                if (resultCode == RESULT_OK && data != null) {
                    AirportInfoBean airport = (AirportInfoBean)
                            data.getSerializableExtra("airport");
                    updateAirport(airport);
                    if (serviceType == 0 || serviceType == 1) {
                        applyFlight(null);
                    }
                    presenter.loadInitData(airport.getCode());
                }
                break;
            case REQUEST_CHOOSE_ADDRESS:
                if (resultCode == RESULT_OK && data != null) {
                    VipcarAddressBean address = (VipcarAddressBean)
                            data.getSerializableExtra("address");
                    applyAddress(address);
                }
                break;
            case REQUEST_CHOOSE_FLIGHT_NO:
                if (resultCode == RESULT_OK && data != null) {
                    FlightBean flight = (FlightBean) data.getSerializableExtra("flight");
                    try {
                        // Times longer than 16 characters, for example 19 with seconds, are cut to
                        // 16, which is exactly the length of yyyy-MM-dd HH:mm used when parsing
                        // them later; any exception is printed and the flight is applied
                        // unchanged.
                        String arrTime = flight.getArrDateTime();
                        String deptTime = flight.getDeptDateTime();
                        if (arrTime.length() > 16) {
                            arrTime = arrTime.substring(0, 16);
                            deptTime = deptTime.substring(0, 16);
                            flight.setArrDateTime(arrTime);
                            flight.setDeptDateTime(deptTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    applyFlight(flight);
                    String code;
                    // Type 0 reloads for the arrival airport; every other type uses the departure
                    // airport.
                    if (serviceType == 0) {
                        code = flight.getArrCode();
                    } else {
                        code = flight.getDeptCode();
                    }
                    presenter.loadInitData(code);
                }
                break;
            case REQUEST_PAY:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }

    }

    /**
     * For type 0 the arrival time becomes serviceDate and the arrival airport fills the upper
     * field; other types fill the lower field with the departure airport. The airport is cleared
     * in both cases until showVipcarInitData sets it again from the reload. Passing null only
     * clears the flight and its number.
     */
    private void applyFlight(FlightBean flight) {
        if (flight != null) {
            this.flight = flight;
            flightEdit.setText(flight.getFlightNo());
            airport = null;
            if (serviceType == 0) {
                serviceDate = flight.getArrDateTime();
                Date time = DateUtils.parseDate(flight.getArrDateTime(), "yyyy-MM-dd HH:mm");
                dateView.setText(flight.getArrDateTime() + " " + DateUtils.relativeWeekday(time));
                upAddressView.setText(flight.getArrAirportName());
            } else {
                downAddressView.setText(flight.getDeptAirportName());
            }
        } else {
            this.flight = null;
            flightEdit.setText("");
        }
    }

    private void applyAddress(VipcarAddressBean address) {

        // Cleared first so a null address also empties the shown address.
        addressName = null;
        addressDetail = null;
        lat = null;
        lng = null;
        if (address != null) {
            addressName = address.getName();
            addressDetail = address.getAddress();
            cityCode = address.getCityCode();
            if (address.getLocationBean() != null) {
                lat = address.getLocationBean().getLat();
                lng = address.getLocationBean().getLng();
            }
        }
        String text = addressName;
        // Types 0 and 2 keep the user address in the lower field and the station in the upper one;
        // types 1 and 3 swap them.
        if (serviceType == 0 || serviceType == 2) {
            downAddressView.setText(text);
        } else {
            upAddressView.setText(text);
        }
        // The price is asked for only when both ends are known; the old time tip is hidden until a
        // new price brings its duration.
        if (address != null && airport != null) {
            requestCost();
        }
        showTimeTips(null);
    }

    /**
     * Keeps the station only when its type fits the service: type 1 for services 0 and 1, type 2
     * for services 2 and 3. Otherwise the airport field becomes null and an empty name is shown.
     */
    private void updateAirport(AirportInfoBean airport) {
        this.airport = airport;
        String text = "";
        if (airport != null) {
            int airportType = airport.getType();
            if (airportType == 1 &&
                    (serviceType == 0 || serviceType == 1)) {
                text = airport.getName();
            } else if (airportType == 2 &&
                    (serviceType == 2 || serviceType == 3)) {
                text = airport.getName();
            } else {
                this.airport = null;
            }
        }
        // The station goes on its side and the other side is emptied, so a shown address is
        // cleared and requestCost stops until one is picked again.
        if (serviceType == 0 || serviceType == 2) {
            upAddressView.setText(text);
            downAddressView.setText("");
        } else {
            upAddressView.setText("");
            downAddressView.setText(text);
        }
        showTimeTips(null);
    }

    /**
     * The parameter hides the field of the same name; the click listeners below loop over this
     * list. Each button is a third of the parent's measured width at the time of the call.
     */
    private void renderCarTypes(List<CarTypeBean> carTypeList) {
        carsLayout.removeAllViews();
        View parent = (View) carsLayout.getParent();
        int width = parent.getMeasuredWidth();

        for (int i = 0; i < carTypeList.size(); i++) {
            CarTypeBean bean = carTypeList.get(i);
            View itemView = View.inflate(this, R.layout.item_vip_car, null);
            itemView.setTag(bean);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(width / 3,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            MyTextView typeView = itemView.findViewById(R.id.tv_car_type);
            TextView moneyView = itemView.findViewById(R.id.tv_minprice);
            View bgView = itemView.findViewById(R.id.view_bg);
            moneyView.setText(bean.getInitPriceDesc());

            carsLayout.addView(itemView);
            // The first car type is selected by default and fills the price, summary and image.
            if (i == 0) {
                selectedCarType = bean;
                priceView.setText(buildPriceSpan(bean.getInitPriceDesc()));
                carSummaryView.setText(bean.getCarSummary());
                ImageLoader2.load(carImageView, bean.getCarTypeImg())
                        .placeholder(com.lantavo.activity.R.color.transparent)
                        .build().start();
                typeView.setTypeface(MyTypeFace.MEDIUM);
                typeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                typeView.setTextColor(0xFF0A2333);
                typeView.setText(bean.getCarTypeDisp());
                moneyView.setTextColor(0xFF0A2333);
                bgView.setBackgroundResource(R.drawable.bg_full_f7f7f7_r27);
            } else {
                typeView.setTypeface(MyTypeFace.NORMAL);
                typeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                typeView.setTextColor(0xFF9B9B9B);
                typeView.setText(bean.getCarTypeDisp());
                moneyView.setTextColor(0xFF9B9B9B);
                bgView.setBackgroundResource(R.drawable.transparent);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Buttons are matched to the tapped one by identity of their tag beans, and
                    // child index i must line up with list index i.
                    CarTypeBean carBean = (CarTypeBean) v.getTag();
                    for (int i = 0; i < carTypeList.size(); i++) {
                        View itemView = carsLayout.getChildAt(i);
                        MyTextView typeView = itemView.findViewById(R.id.tv_car_type);
                        TextView moneyView = itemView.findViewById(R.id.tv_minprice);
                        View bgView = itemView.findViewById(R.id.view_bg);
                        if (itemView.getTag() == carBean) {
                            priceView.setText(buildPriceSpan(carBean.getInitPriceDesc()));
                            carSummaryView.setText(carBean.getCarSummary());
                            ImageLoader2.load(carImageView, carBean.getCarTypeImg())
                                    .placeholder(com.lantavo.activity.R.color.transparent)
                                    .build().start();
                            typeView.setTypeface(MyTypeFace.MEDIUM);
                            typeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                            typeView.setTextColor(0xFF0A2333);
                            moneyView.setTextColor(0xFF0A2333);
                            bgView.setBackgroundResource(R.drawable.bg_full_f7f7f7_r27);
                        } else {
                            typeView.setTypeface(MyTypeFace.NORMAL);
                            typeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                            typeView.setTextColor(0xFF9B9B9B);
                            moneyView.setTextColor(0xFF9B9B9B);
                            bgView.setBackgroundResource(R.drawable.transparent);
                        }
                    }
                    selectedCarType = carBean;
                    requestCost();
                }
            });
        }

        // Prices the default selection if all other inputs are already present.
        requestCost();
    }

    /**
     * Order matters: the current airport is checked again against the new type, which may clear
     * it, and then the flight is dropped because it does not carry over between types.
     */
    private void setServiceType(int index) {
        serviceType = index;
        updateAirport(airport);
        applyFlight(null);
        if (flightIcon == null) {
            flightIcon = getResources().getDrawable(R.drawable.ico_flight_number);
            flightIcon.setBounds(0, 0, flightIcon.getMinimumWidth(), flightIcon.getMinimumHeight());
        }
        if (trainIcon == null) {
            trainIcon = getResources().getDrawable(R.drawable.ico_train_number);
            trainIcon.setBounds(0, 0, trainIcon.getMinimumWidth(), trainIcon.getMinimumHeight());
        }
        switch (index) {
            case 0:
                // Flight types stop the edit from taking focus, so a tap reaches onClick and opens
                // the flight search instead of the keyboard.
                flightEdit.setCursorVisible(false);// 设置输入框中的光标不可见
                flightEdit.setFocusable(false);// 无焦点
                flightEdit.setFocusableInTouchMode(false);// 触摸时也得不到焦点
                flightEdit.setHint(R.string.vipcar_hint_flight0);
                dateView.setHint(R.string.vipcar_hint_date0);
                upAddressView.setHint(R.string.vipcar_hint_airport);
                downAddressView.setHint(R.string.vipcar_hint_downaddress);
                flightHintView.setVisibility(View.VISIBLE);
                flightEdit.setCompoundDrawables(flightIcon, null, null, null);
                break;
            case 1:
                flightEdit.setCursorVisible(false);// 设置输入框中的光标不可见
                flightEdit.setFocusable(false);// 无焦点
                flightEdit.setFocusableInTouchMode(false);// 触摸时也得不到焦点
                flightEdit.setHint(R.string.vipcar_hint_flight1);
                dateView.setHint(R.string.vipcar_hint_date1);
                upAddressView.setHint(R.string.vipcar_hint_upaddress);
                downAddressView.setHint(R.string.vipcar_hint_airport);
                flightHintView.setVisibility(View.VISIBLE);
                flightEdit.setCompoundDrawables(flightIcon, null, null, null);
                break;
            case 2:
                // Train types let the user type the train number directly, and the my-flight
                // shortcut is hidden.
                flightEdit.setCursorVisible(true);// 设置输入框中的光标可见
                flightEdit.setFocusable(true);// 可获得焦点
                flightEdit.setFocusableInTouchMode(true);// 触摸时可获得焦点
                flightEdit.setHint(R.string.vipcar_hint_flight2);
                dateView.setHint(R.string.vipcar_hint_date1);
                upAddressView.setHint(R.string.vipcar_hint_train);
                downAddressView.setHint(R.string.vipcar_hint_downaddress);
                flightHintView.setVisibility(View.GONE);
                flightEdit.setCompoundDrawables(trainIcon, null, null, null);
                break;
            case 3:
                flightEdit.setCursorVisible(true);// 设置输入框中的光标可见
                flightEdit.setFocusable(true);// 可获得焦点
                flightEdit.setFocusableInTouchMode(true);// 触摸时可获得焦点
                flightEdit.setHint(R.string.vipcar_hint_flight3);
                dateView.setHint(R.string.vipcar_hint_date1);
                upAddressView.setHint(R.string.vipcar_hint_upaddress);
                downAddressView.setHint(R.string.vipcar_hint_train);
                flightHintView.setVisibility(View.GONE);
                flightEdit.setCompoundDrawables(trainIcon, null, null, null);
                break;
        }

    }

    /**
     * Null or empty content hides the whole tip row.
     */
    private void showTimeTips(String content) {
        if (TextUtils.isEmpty(content)) {
            timeTipsLayout.setVisibility(View.GONE);
        } else {
            timeTipsLayout.setVisibility(View.VISIBLE);
            timeTipsView.setText(content);
        }
    }

    private void showTimePicker() {
        Calendar calendar = Calendar.getInstance();
        Date serviceDate = calendar.getTime();
        if (this.serviceDate == null) {
            if (flight != null && serviceType == 0) {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    calendar.setTime(format.parse(flight.getArrDateTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A chosen date is parsed with the same pattern it was written in, so the picker
            // reopens at it; without one it starts from the current time.
            serviceDate = DateUtils.parseDate(this.serviceDate, "yyyy-MM-dd HH:mm");
        }
        TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.OnTimeSelectListener() {

            @Override
            public void onTimeSelected(Date date, String timeStr) {
                // A new time is stored, shown with its relative weekday, and a fresh price is
                // requested.
                VipcarActivity.this.serviceDate = timeStr;
                VipcarActivity.this.dateView.setText(timeStr + " " + DateUtils.relativeWeekday(date));
                VipcarActivity.this.requestCost();

            }
        }, DateUtils.formatDate(serviceDate, "yyyy-MM-dd HH:mm"), null, true);

        timeSelector.setLoop(true);
        // 设置显示的格式是yyyy-MM-dd HH:mm
        timeSelector.setMode(TimeSelector.MODE.YMDHM);
        timeSelector.setTitle("");

        timeSelector.show();
    }

    private void openAddressPicker() {
        // An address can only be searched once a matching station is set.
        if (airport == null) {
            showMessageRes(R.string.please_serlect_standing);
            return;
        }

        Intent intent = new Intent(this, VipcarAddressActivity.class);
        intent.putExtra("airportCode", airport.getCode());
        // The city list from the init data is passed under the key "address".
        intent.putExtra("address", cityList);

        if (defaultCarTypeList != null && defaultCarTypeList.size() > 0) {
            intent.putExtra("cityName", defaultCarTypeList.get(0).getCityName());
            intent.putExtra("cityCode", defaultCarTypeList.get(0).getCityCode());
            intent.putExtra("areaCode", defaultCarTypeList.get(0).getAreaCode());
            intent.putExtra("areaName", defaultCarTypeList.get(0).getAreaName());
            intent.putExtra("abroad", defaultCarTypeList.get(0).getCityAround());
        }
        startActivityForResult(intent, REQUEST_CHOOSE_ADDRESS);
    }

    private void openAirportPicker() {
        Intent intent = new Intent(VipcarActivity.this, ChooseAirportActivity.class);
        // The picker gets type 0 for flight services and 1 for train services.
        if (serviceType == 0 || serviceType == 1) {
            intent.putExtra("type", 0);
        } else {
            intent.putExtra("type", 1);
        }
        startActivityForResult(intent, REQUEST_CHOOSE_AIRPORT);
    }

    /**
     * Index 0 is the upper field. It holds the station for types 0 and 2 and the user address for
     * types 1 and 3, while the lower field is the other way round.
     */
    private void onAddressClicked(int index) {
        boolean isUpClicked = index == 0;
        if (isUpClicked) {
            if (serviceType == 0 || serviceType == 2) {
                openAirportPicker();
            } else {
                openAddressPicker();
            }
        } else {
            if (serviceType == 1 || serviceType == 3) {
                openAirportPicker();
            } else {
                openAddressPicker();
            }
        }
    }

    private boolean validateAirport() {
        if (airport == null) {
            if (serviceType == 0 || serviceType == 1) {
                showMessageRes(R.string.vipcar_hint_airport);
            } else {
                showMessageRes(R.string.vipcar_hint_train);
            }
            return false;
        }
        return true;
    }

    /**
     * Only types 0 and 2 require a number; types 1 and 3 pass with an empty field.
     */
    private boolean validateFlight() {
        String flightNo = flightEdit.getText().toString().trim();
        if (TextUtils.isEmpty(flightNo)) {
            if (serviceType == 0) {
                showMessageRes(R.string.vipcar_hint_flight0);
                return false;
            } else if (serviceType == 2) {
                showMessageRes(R.string.vipcar_hint_flight2);
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the shown text on the user-address side, so it agrees with what applyAddress and
     * updateAirport wrote.
     */
    private boolean validateAddress() {
        int resId = 0;
        String address = null;
        if (serviceType == 0 || serviceType == 2) {
            resId = R.string.vipcar_hint_downaddress;
            address = downAddressView.getText().toString().trim();
        } else {
            resId = R.string.vipcar_hint_upaddress;
            address = upAddressView.getText().toString().trim();
        }
        if (TextUtils.isEmpty(address)) {
            showMessage(getString(resId));
            return false;
        }
        return true;
    }

    /**
     * Checks run in this order and only the first failure's message is shown; a missing car type
     * fails without a message.
     */
    private boolean validateBooking() {
        if (!validateFlight()) {
            return false;
        }
        if (serviceDate == null) {
            showMessageRes(R.string.vipcar_hint_date1);
            return false;
        }
        if (!validateAirport()) {
            return false;
        }
        if (!validateAddress()) {
            return false;
        }
        if (selectedCarType == null) {
            return false;
        }

        return true;
    }

    /**
     * Styles the last character as 10dp grey and the rest as 25dp red. For "99X", positions 0 to 2
     * are large and red and position 2 to 3 is small and grey. An empty string gets no spans.
     */
    public Spannable buildPriceSpan(String price) {
        Spannable spannable = new SpannableStringBuilder(price);
        if (!TextUtils.isEmpty(price)) {
            spannable.setSpan(new AbsoluteSizeSpan(25, true), 0,
                    price.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(10, true), price.length() - 1,
                    price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(0xFFFA4A3D), 0,
                    price.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(0xFF9B9B9B), price.length() - 1,
                    price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.et_flight:
                // 只有接送机时才跳转航班搜索
                if (!(serviceType == 0 || serviceType == 1)) {
                    return;
                }
                intent = new Intent(this, FlightSearchActivity.class);
                intent.putExtra("type", serviceType);
                intent.putExtra("mode", 0);
                intent.putExtra("from", 1);
                if (airport != null) {
                    intent.putExtra("airportCode", airport.getCode());
                    intent.putExtra("airportName", airport.getShortName());
                }
                startActivityForResult(intent, REQUEST_CHOOSE_FLIGHT_NO);
                break;
            case R.id.tv_date:
                showTimePicker();
                break;
            case R.id.tv_address_down:
                onAddressClicked(1);
                break;
            case R.id.tv_address_up:
                onAddressClicked(0);
                break;
            case R.id.tv_notice_car:
                if (noticeCarJson != null) {
                    new PhoneChoiceDialog(this, noticeCarJson).show();
                }
                break;
            case R.id.tv_notice_package:
                if (noticePackageJson != null) {
                    new PhoneChoiceDialog(this, noticePackageJson).show();
                }
                break;
            case R.id.tv_myFlight:
                // Uses the same request code as the flight search, so a flight picked here goes
                // through the same result handling.
                intent = new Intent(this, MyFlightActivity.class);
                intent.putExtra("type", serviceType);
                intent.putExtra("mode", 0);
                intent.putExtra("from", 1);
                if (airport != null) {
                    intent.putExtra("airportCode", airport.getCode());
                    intent.putExtra("airportName", airport.getShortName());
                }
                startActivityForResult(intent, REQUEST_CHOOSE_FLIGHT_NO);
                Analytics.onEvent(this, "8.0ConciergeFlight");
                break;
            case R.id.btn_submit:
                openPassengerPage();
                Analytics.onEvent(this, "8.0ConciergeOrder");
                break;
        }

    }

    private void openPassengerPage() {
        if (!validateBooking()) {
            return;
        }

        // With no price yet, a price is requested and the tap ends; the user must submit again
        // once showVipcarCost has stored the result.
        if (costResult == null) {
            requestCost();
            return;
        }

        orderParams.setAirportName(airport.getName());
        orderParams.setAirportCode(airport.getCode());
        orderParams.setCityName(airport.getCityName());
        orderParams.setServiceDate(serviceDate);
        orderParams.setAddressName(addressName);
        orderParams.setAddressDetail(addressDetail);
        orderParams.setCarTypeDisp(selectedCarType.getCarTypeDisp());
        orderParams.setLitmit(selectedCarType.getLimit());
        orderParams.setPrice(costResult.getPrice());
        orderParams.setPriceDesc(costResult.getPriceDesc());
        orderParams.setPriceList(costResult.getPriceList());
        // Flight services take the number from the chosen flight object; train services take the
        // typed text.
        if (serviceType == 0 || serviceType == 1) {
            orderParams.setFlightNum(flight != null ? flight.getFlightNo() : null);
        } else {
            orderParams.setFlightNum(flightEdit.getText().toString().trim());
        }
        orderParams.setType(serviceType);
        orderParams.setSaveAddress(false);

        Intent intent = new Intent(this, VipcarPassengerActivity.class);
        intent.putExtra("data", orderParams);
        startActivityForResult(intent, REQUEST_PAY);
    }

    /**
     * Every price request first drops the old result, so openPassengerPage cannot send a price for
     * earlier inputs.
     */
    private void requestCost() {
        costResult = null;
        String addrUp = upAddressView.getText().toString();
        String addrDown = downAddressView.getText().toString();
        // Checks the shown texts and the airport field, since the texts can be filled while the
        // airport is still reloading.
        if ((selectedCarType == null) || airport == null || TextUtils.isEmpty(serviceDate) || TextUtils.isEmpty(addrUp) || TextUtils.isEmpty(addrDown)) {
            return;
        }

        costParams.setLat(lat);
        costParams.setLng(lng);
        costParams.setLpCode(selectedCarType.getCode());
        costParams.setCarType(selectedCarType.getCarType());
        // The address's city code wins; without one the selected car type's city code is used.
        costParams.setCityCode(cityCode != null ? cityCode : selectedCarType.getCityCode());
        costParams.setAirportCode(airport.getCode());
        costParams.setServiceDate(serviceDate);
        // Type "0" is sent when the user address is the drop-off side (services 0 and 2), and "1"
        // when it is the pickup side.
        if (serviceType == 0 || serviceType == 2) {
            costParams.setType("0");
        } else {
            costParams.setType("1");
        }

        presenter.loadCost(costParams);
    }

    @Override
    public VipcarPresenter createPresenter() {
        return new VipcarPresenter(this);
    }

    /**
     * The dialog is reused, and its texts and listeners are set again on every call. Cancel closes
     * this screen. Confirm clears the station and opens the airport picker, whose answer reloads
     * the init data.
     */
    public void showNoService(String msg) {
        if (noServiceDialog == null) {
            noServiceDialog = new ConfirmDialog(this);
        }
        TextView contentView = noServiceDialog.getContentView();
        contentView.setText(TextUtils.isEmpty(msg) ? getString(R.string.dialog_no_service_vipcar) : msg);
        noServiceDialog.getConfirmButton().setText(R.string.dialog_no_service_other);
        noServiceDialog.getCancelButton().setText(R.string.dialog_know);
        noServiceDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        noServiceDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noServiceDialog.dismiss();
                VipcarActivity.this.airportCode = null;
                VipcarActivity.this.updateAirport(null);
                VipcarActivity.this.openAirportPicker();
            }
        });
        noServiceDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ShareToolbarHelper.setup(toolbar, scrollView, getString(R.string.vipcar_title));

    }

}
