/*
 * Collects a parking reservation on one screen and sends it through the presenter. initView reads
 * the airport, parking code and a ParkingItemsResult from the launching Intent and seeds one
 * CarParkParams with them. The terminal dialog, time selector, service grid and text fields then
 * fill the rest of that same object as the user acts. updateSubmitButton runs again after each
 * change to a required field, so submit is enabled only while all five are filled. Submitting
 * checks parkParams again, joins the selected service codes and hands the order to the presenter;
 * showOrderParking receives the order result.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.contract.OrderParkingView;

import app.dialog.CarparkSuccessDialog;
import app.dialog2.TerminalListDialog;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.UserInfo;
import com.lantavo.mvp.model.params.CarParkParams;
import com.lantavo.mvp.model.result.OrderParkingResult;
import com.lantavo.mvp.model.result.ParkingItemsResult;
import com.lantavo.mvp.presenter.CarParkInfoPersenter;
import com.lantavo.widget.PhoneCodeView;
import com.lantavo.widget.timeselector.TimeSelector;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.DateUtils;
import app.util.StringUtils;
import app.util.ActivityUtils;
import app.util.Analytics;

public class CarParkInfoActivity extends BaseActivity<CarParkInfoPersenter> implements OrderParkingView {

    private String airportCode;
    private String airportId;
    private String airportName;
    private TextView airportView;
    private TextView dateView;
    private EditText flightEdit;
    private PhoneCodeView phoneCodeView;
    private EditText plateNumberEdit;
    private LinearLayout serviceLayout;
    private TextView serviceContentView;
    private TextView remarkView;
    private EditText userNameEdit;
    private GridView additionalGrid;
    private EditText remarkEdit;
    private Button submitButton;
    private TerminalListDialog airportDialog;
    /**
     * Codes of the selected extra services, in the order they were picked; the grid adapter
     * toggles them and submit joins them into the item code.
     */
    private List<String> serviceCodes = new ArrayList<>();
    /**
     * Content texts of the selected services, added and removed together with serviceCodes and
     * shown one per line in serviceContentView.
     */
    private List<String> serviceNames = new ArrayList<>();
    /**
     * Request object built up across the screen: airport fields in initView, parkId in
     * initParkingData, terminal and cost in the dialog callback, date in the time selector, and
     * typed fields in submit.
     */
    private CarParkParams parkParams;
    private ParkingItemsResult parkingResult;
    private String parkingCode;
    private final int mode = 1;
    /**
     * Minimum gap between now and the chosen parking time; starts at 5 hours (18,000,000 ms), but
     * initParkingData replaces it with the limit from the parking result.
     */
    private long timeLimitMillis = 5 * 60 * 60 * 1000;
    /**
     * Logged-in user, set only by fillUserInfo; it stays null for guests, and submitOrder relies
     * on that.
     */
    private UserInfo userInfo2;
    /**
     * Lead-time message filled by buildAdvanceTip and shown when the chosen time is too soon.
     */
    String advanceTip;

    @Override
    public CarParkInfoPersenter createPresenter() {
        return new CarParkInfoPersenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        airportCode = getIntent().getStringExtra("airportCode");
        airportId = getIntent().getStringExtra("airportId");
        airportName = getIntent().getStringExtra("airportName");
        parkingCode = getIntent().getStringExtra("parkingCode");
        parkingResult = (ParkingItemsResult) getIntent().getSerializableExtra("data");
        airportView = (TextView) findViewAndBindClick(R.id.tv_park_airport, true);
        dateView = (TextView) findViewAndBindClick(R.id.tv_park_date, true);
        flightEdit = findViewById(R.id.et_park_flight);
        findViewAndBindClick(R.id.btn_park_contact, true);
        userNameEdit = findViewById(R.id.et_park_username);
        phoneCodeView = findViewById(R.id.phoneCodeView);
        plateNumberEdit = findViewById(R.id.et_park_carno);
        serviceLayout = findViewById(R.id.lly_addservice);
        serviceContentView = findViewById(R.id.tv_service_content);
        remarkView = findViewById(R.id.tv_remark);
        remarkEdit = findViewById(R.id.et_park_remark);
        additionalGrid = findViewById(R.id.gv_additional);
        submitButton = (Button) findViewAndBindClick(R.id.btn_park_submit, true);
        // parkParams must exist before initParkingData and the terminal callback write into it.
        parkParams = new CarParkParams();
        parkParams.setAirportCode(airportCode);
        parkParams.setAirportId(airportId);
        parkParams.setAirportName(airportName);
        parkParams.setParkCode(parkingCode);
        setTitle(R.string.car_park_title);
        // fillUserInfo runs before the watchers are attached, so its prefilled text fires none of
        // them; updateSubmitButton is then called once by hand to reflect those values.
        fillUserInfo();
        initParkingData();
        bindTextWatchers();
        updateSubmitButton();
    }

    private void updateSubmitButton() {
        // airportView gets its text from the terminal dialog callback, which is how the terminal
        // choice counts as a required field.
        if (!airportView.getText().toString().trim().equals("")) {
            if (!dateView.getText().toString().trim().equals("")) {
                if (!userNameEdit.getText().toString().trim().equals("")) {
                    if (!phoneCodeView.getPhone().equals("")) {
                        if (!plateNumberEdit.getText().toString().trim().equals("")) {
                            submitButton.setEnabled(true);
                            return;
                        }
                    }
                }
            }
        }
        submitButton.setEnabled(false);
    }

    /**
     * Copies the typed fields into parkParams, then checks parkId before the other required
     * fields, so a missing parking id gets its own toast even when other fields are empty; flight,
     * remark and item code may stay empty.
     */
    private void submit() {
        parkParams.setStartFlight(flightEdit.getText().toString().trim());
        parkParams.setUserName(userNameEdit.getText().toString().trim());
        parkParams.setUserPhone(phoneCodeView.getPhone());
        parkParams.setPlateNumber(plateNumberEdit.getText().toString().trim());
        parkParams.setRemark(remarkEdit.getText().toString().trim());
        // Selected service codes joined as "|code1|code2|"
        String itemCode = "";
        // Example: codes A and B build "|A|B" here and gain the closing pipe below; with nothing
        // selected the string stays empty and no pipe is added.
        if (serviceCodes.size() > 0) {
            for (int i = 0; i < serviceCodes.size(); i++) {
                itemCode = itemCode + "|" + serviceCodes.get(i);
            }
        }
        if (!StringUtils.isEmpty(itemCode)) {
            itemCode = itemCode + "|";
        }
        parkParams.setItemCode(itemCode);
        if (StringUtils.isEmpty(parkParams.getParkId())) {
            showToast(R.string.toast_input_parktype);
        } else if (StringUtils.isEmpty(parkParams.getAirportCode()) || StringUtils.isEmpty(parkParams.getParkDate()) || StringUtils.isEmpty(parkParams.getUserName()) ||
            StringUtils.isEmpty(parkParams.getUserPhone()) || StringUtils.isEmpty(parkParams.getPlateNumber())) {
            showToast(R.string.toast_info_input_erro1);
        } else {
            submitOrder();
        }
    }

    /**
     * Parses the chosen time with the yyyy-MM-dd HH:mm pattern, which is also the selector's
     * start-time format, and returns true only when it lies strictly more than timeLimitMillis
     * after now. With the 5-hour default, a time 6 hours ahead gives 21,600,000 > 18,000,000 and
     * passes, while exactly 5 hours ahead fails; an unparsable string also returns false, so the
     * tip is shown.
     */
    private boolean isAheadOfLimit(String user_choosed_time, long timeLimitMillis) {
        Date choosedDate;
        Date currentTime;
        long choosedTime;
        long currentData;
        try {
            choosedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(user_choosed_time);
            currentTime = new Date();
            choosedTime = choosedDate.getTime();
            currentData = currentTime.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        long diff = choosedTime - currentData;
        if (diff > timeLimitMillis) {
            return true;
        }
        return false;
    }

    /**
     * Splits the limit into whole days, remaining hours and remaining minutes, and appends each
     * non-zero part with its unit after the fixed prefix; seconds are dropped. For 90,000,000 ms:
     * 1 day uses 86,400,000, the 3,600,000 left gives 1 hour and 0 minutes, so only day and hour
     * parts are appended. A limit under one minute leaves just the prefix.
     */
    private void buildAdvanceTip(long timeMilisLimit) {
        advanceTip = "预约时间需提前";
        long day = timeMilisLimit / (24 * 60 * 60 * 1000);
        long hour = (timeMilisLimit % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long min = (timeMilisLimit % (60 * 60 * 1000)) / (60 * 1000);
        if (day > 0) {
            advanceTip = advanceTip + day + "天";
        }
        if (hour > 0) {
            advanceTip = advanceTip + hour + "小时";
        }
        if (min > 0) {
            advanceTip = advanceTip + min + "分钟";
        }
    }

    /**
     * Applies the parking result from the Intent. It hides serviceLayout when there is no remark
     * or no service item, copies the parking id and lead-time limit, attaches the service grid
     * adapter only when items exist, and builds the terminal picker.
     */
    private void initParkingData() {
        if (StringUtils.isEmpty(parkingResult.getRemark())) {
            serviceLayout.setVisibility(View.GONE);
        } else {
            remarkView.setText(parkingResult.getRemark());
        }
        parkParams.setParkId(parkingResult.getParkingId());
        timeLimitMillis = parkingResult.getTimeMilisLimit();
        if (parkingResult.getItemList().size() == 0) {
            serviceLayout.setVisibility(View.GONE);
        } else {
            ServiceAdapter additionalAdapter = new ServiceAdapter();
            additionalGrid.setAdapter(additionalAdapter);
        }
        // Each terminal becomes a map with keys terminalCode, name and costId, which is the form
        // TerminalListDialog is built with.
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < parkingResult.getTerminalList().size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("terminalCode", parkingResult.getTerminalList().get(i).getTerminalCode());
            map.put("name", parkingResult.getTerminalList().get(i).getName());
            map.put("costId", parkingResult.getTerminalList().get(i).getCostId());
            list.add(map);
        }
        airportDialog = new TerminalListDialog(this, list) {
            // The chosen terminal fills airportView and three parkParams fields;
            // updateSubmitButton must be called here because airportView has no TextWatcher.
            @Override
            public void onTerminalSelected(String mselectedName, String mSelectedId, String mCostId) {
                airportView.setText(mselectedName);
                parkParams.setTerminalName(mselectedName);
                parkParams.setTerminalCode(mSelectedId);
                parkParams.setCostId(mCostId);
                updateSubmitButton();
            }
        };
    }

    /**
     * One watcher is shared by the three typed required fields, and only afterTextChanged acts,
     * rechecking the submit button on every edit; flight and remark are optional and left
     * unwatched.
     */
    private void bindTextWatchers() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                ;
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        };
        userNameEdit.addTextChangedListener(textWatcher);
        phoneCodeView.getEdit().addTextChangedListener(textWatcher);
        plateNumberEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Prefills name, phone and dialling code from the logged-in user; for guests the fields are
     * left as laid out and userInfo2 stays null.
     */
    private void fillUserInfo() {
        if (ActivityUtils.isLogin()) {
            userInfo2 = ActivityUtils.getUserInfo();
            userNameEdit.setText(userInfo2.getRealname());
            phoneCodeView.setPhone(userInfo2.getPhone());
            phoneCodeView.setCode(userInfo2.getTelCode());
        }
    }

    /**
     * Opens a year-to-minute picker that starts at the current time. Only a time that passes
     * isAheadOfLimit reaches dateView and parkParams; a too-early choice keeps the previous date
     * and shows the lead-time message instead.
     */
    private void showTimeSelector() {
        Date date = new Date();
        TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Date date, String dateString) {
                if (isAheadOfLimit(dateString, timeLimitMillis)) {
                    dateView.setText(dateString);
                    parkParams.setParkDate(dateString);
                    updateSubmitButton();
                    return;
                }
                buildAdvanceTip(timeLimitMillis);
                showMessage(advanceTip);
            }
        }, DateUtils.format(date, "yyyy-MM-dd HH:mm"), null, true);
        timeSelector.setIsLoop(true);
        timeSelector.setMode(TimeSelector.MODE.YMDHM);
        timeSelector.setTitle("");
        timeSelector.show();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_car_park_info;
    }

    /**
     * Handles the contact list started with request code 1 in onClick; on RESULT_OK it overwrites
     * name, phone and dialling code from the returned extras, and setting the name also fires the
     * shared watcher.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                userNameEdit.setText(bundle.getString("name"));
                phoneCodeView.setPhone(bundle.getString("phone"));
                phoneCodeView.setCode(bundle.getString("telCode"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_park_airport:
                airportDialog.show();
                break;
            case R.id.tv_park_date:
                showTimeSelector();
                break;
            case R.id.btn_park_contact:
                intent = new Intent(this, ContactListActivity.class);
                startActivityForResult(intent, 1);
                break;
            // The analytics event is logged before validation, so it is recorded even when submit
            // stops at a toast.
            case R.id.btn_park_submit:
                Analytics.onEvent(this, "8.0ParkingSubmit");
                submit();
                break;
        }
    }

    /**
     * Grid adapter over parkingResult's item list; selection is kept in serviceCodes rather than
     * in the views, and getItem and getItemId just return null and 0.
     */
    private class ServiceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (parkingResult.getItemList() != null) {
                return parkingResult.getItemList().size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(CarParkInfoActivity.this).inflate(R.layout.item_service, null);
                viewHolder = new ViewHolder();
                viewHolder.serviceButton = convertView.findViewById(R.id.btn_service);
                // Selection state is set again on every bind from the selected codes, so a reused
                // convertView shows the state of its current position.
                viewHolder.serviceButton.setSelected(false);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.serviceButton.setText(parkingResult.getItemList().get(position).getName());
            // Deriving selection from serviceCodes keeps highlights correct after scrolling;
            // selected items get the highlight text color, others the default dark color.
            boolean selected = serviceCodes.contains(parkingResult.getItemList().get(position).getCode());
            viewHolder.serviceButton.setSelected(selected);
            viewHolder.serviceButton.setTextColor(selected ? 0xFFFA4A3D : Color.parseColor("#0A2333"));
            // A tap toggles the item: its content and code are added to or removed from the shared
            // lists together, and List.remove(Object) drops the first equal entry.
            viewHolder.serviceButton.setOnClickListener(view -> {
                if (viewHolder.serviceButton.isSelected()) {
                    viewHolder.serviceButton.setTextColor(Color.parseColor("#0A2333"));
                    viewHolder.serviceButton.setSelected(false);
                    // The summary lists each item's content, which is a separate field from the
                    // name shown on the button.
                    serviceNames.remove(parkingResult.getItemList().get(position).getContent());
                    serviceCodes.remove(parkingResult.getItemList().get(position).getCode());
                } else {
                    viewHolder.serviceButton.setTextColor(0xFFFA4A3D);
                    viewHolder.serviceButton.setSelected(true);
                    serviceNames.add(parkingResult.getItemList().get(position).getContent());
                    serviceCodes.add(parkingResult.getItemList().get(position).getCode());
                }
                // Rebuilds the summary with each entry followed by a newline, so picking X then Y
                // gives "X\nY\n"; an empty selection clears the text.
                String contentString = "";
                if (serviceNames.size() > 0) {
                    for (int i = 0; i < serviceNames.size(); i++) {
                        contentString = contentString + serviceNames.get(i) + "\n";
                    }
                    serviceContentView.setText(contentString);
                } else {
                    serviceContentView.setText("");
                }
            });
            return convertView;
        }

        private class ViewHolder {
            public TextView serviceButton;
        }
    }

    /**
     * Sends the order to the presenter with the dialling code read from phoneCodeView beside
     * parkParams; guests have no userInfo2, so they always send "0".
     */
    private void submitOrder() {
        // "1" when the entered phone is the logged-in user's own phone
        String ownPhoneString;
        if (userInfo2 != null) {
            ownPhoneString = parkParams.getUserPhone().equals(userInfo2.getPhone()) ? "1" : "0";
        } else {
            ownPhoneString = "0";
        }
        presenter.saveParkingOrder("11", ownPhoneString, phoneCodeView.getCode(), parkParams);
    }

    @Override
    public void showOrderParking(OrderParkingResult orderParkingResult) {
        CarparkSuccessDialog carparkSuccessDialog = new CarparkSuccessDialog(this, orderParkingResult.getOrderNo(), orderParkingResult.getTitle(), orderParkingResult.getContent());
    }
}
