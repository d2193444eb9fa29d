/*
 * Collects the inputs for a flight search and hands them to FlightListActivity. The user either
 * types a flight number with a date, or picks departure and arrival airports with a date;
 * searchType records which of the two applies. Airport picks come back through onActivityResult
 * from ChooseAirportActivity, dates come from one shared CalendarDialog, and each change runs
 * updateSubmitState so the submit button is enabled only when the active mode has all its inputs.
 * Values received as extras at start (airportCode, mode, type, from, attend) are forwarded to the
 * list screen, and an OK result with data from that screen is passed back to this activity's
 * caller.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.contract.ViewMarker;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.AirportInfoBean;
import com.lantavo.mvp.presenter.FlightSearchPresenter;
import com.lantavo.widget.MyTab;

import java.util.Calendar;
import java.util.Date;

import app.util.Analytics;
import app.util.DateUtils;

import app.database.DatabaseManager;

import app.database.AirportDao;

import app.dialog2.CalendarDialog;

import app.helper.StatusBarUtils;

import app.data.AnalyticsTracker;

public class FlightSearchActivity extends BaseActivity<FlightSearchPresenter> implements ViewMarker {
    /**
     * type, from, attend, airportCode and airportName are filled from the launching intent in
     * initView; airportName is not used again in this class, while the others are forwarded on
     * submit, and from also gates exchangeAirport.
     */
    int type;
    int mode = 0;  // 0 全屏   1 半屏
    int from;
    int attend;
    String airportCode;
    String airportName;
    ImageButton backButton, closeButton;
    Button submitButton;
    TextView deptAirportText, arrAirportText, dateText0, dateText, weekText0, weekText;
    EditText flightEdit;
    LinearLayout byFlightLayout, byAirportLayout;
    MyTab tabView;
    LinearLayout contentLayout;  // 选择内容区域
    int searchType = 0;  // 0  航班号   1 航段
    int state = 0;
    /**
     * These request codes let onActivityResult tell the departure picker, the arrival picker and
     * the flight list apart.
     */
    final int REQUEST_DEPT = 1, REQUEST_ARR = 2, REQUEST_SEARCH = 3;
    AirportInfoBean deptAirport;
    AirportInfoBean arrAirport;
    CalendarDialog calendarDialog;
    /**
     * Each mode keeps its own date, so switching between flight-number and route search does not
     * overwrite the other mode's choice.
     */
    Date flightNoDate;
    Date routeDate;

    public FlightSearchActivity(){
        this.attend = 0;
        this.searchType = 0;
        this.state = 0;
    }

    /**
     * Chooses between the full-screen and half-screen layout by mode, read here from the "mode"
     * extra because initView runs after the layout is set.
     */
    @Override public int getLayoutId(Bundle savedInstanceState) {
        this.mode = getIntent().getIntExtra("mode", 0);  // 0 全屏   1 半屏
        if (this.mode == 0) {  // 全屏
            return R.layout.activity_flight_search;
        }
        return R.layout.activity_flight_search_dialog;
    }

    @Override public void initView(Bundle savedInstanceState) {
        // Without extras the fields keep their defaults: 0 for the ints and null for the strings.
        BaseBundle extras = getIntent().getExtras();
        if (extras != null) {
            airportCode = extras.getString("airportCode");
            airportName = extras.getString("airportName");
            type = extras.getInt("type", 0);
            this.from = extras.getInt("from", 0);
            this.attend = extras.getInt("attend", 0);
        }
        if (this.mode == 0) {  // 全屏
            // Only the full-screen layout gets its title bar fitted to the status bar.
            StatusBarUtils.fitTitleBar(this, findViewById(R.id.layout_title));
        }
        // The ids fetched with findView(..., true) are the ones onClick handles; the others are
        // only read or written in code.
        backButton = (ImageButton) findView(R.id.btn_back, true);
        closeButton = (ImageButton) findView(R.id.btn_close, true);
        deptAirportText = (TextView) findView(R.id.tv_deptAirport, true);
        arrAirportText = (TextView) findView(R.id.tv_arrAirport, true);
        dateText = (TextView) findViewById(R.id.tv_date);
        weekText = (TextView) findViewById(R.id.tv_week);
        dateText0 = (TextView) findViewById(R.id.tv_date0);
        weekText0 = (TextView) findViewById(R.id.tv_week0);
        submitButton = (Button) findView(R.id.btn_submit, true);
        tabView = (MyTab) findViewById(R.id.tab);
        flightEdit = (EditText) findViewById(R.id.et_flight);
        byFlightLayout = (LinearLayout) findViewById(R.id.layout_by_flight);
        byAirportLayout = (LinearLayout) findViewById(R.id.layout_by_airport);
        contentLayout = findViewById(R.id.layout_content);

        // No reference is kept for these three views; their ids are the date rows and swap icon
        // handled in onClick.
        findView(R.id.layout_date, true);
        findView(R.id.layout_date0, true);
        findView(R.id.iv_change_flight, true);

        tabView.setData(new String[] { getString(R.string.choose_flight_num), "" });
        tabView.setOnTabSelectedListener(new MyTab.OnTabSelectedListener() {
            @Override public void onTabSelected(int tab) {
                // Selecting tab 1 sets the tab back to 0 and returns before searchType or the
                // layouts change, so this listener never stores 1 in searchType.
                if (tab == 1) {
                    // 航段查询
                    tabView.setTab(0);
                    return;
                }
                searchType = tab;
                if (tab == 0) {
                    byFlightLayout.setVisibility(View.VISIBLE);
                    byAirportLayout.setVisibility(View.GONE);
                } else {
                    byFlightLayout.setVisibility(View.GONE);
                    byAirportLayout.setVisibility(View.VISIBLE);
                }
                // findViewById returns null when the inflated layout has no such view, so the
                // background swap is skipped in that case.
                if (contentLayout != null) {
                    contentLayout.setBackgroundResource(0 == tab ? R.drawable.flight_content_left : R.drawable.flight_content_right);
                }
                updateSubmitState();
            }
        });
        flightEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit of the flight number re-evaluates the submit button, since an empty or
            // blank entry must disable it.
            @Override public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        // Tab 0 is applied before initDate so the flight-number layout is showing when the dates
        // are seeded.
        tabView.setTab(0);
        initDate();
    }

    @Override public FlightSearchPresenter createPresenter() {
        return new FlightSearchPresenter(this);
    }

    /**
     * Results are routed by request code; any other code falls through the switch untouched.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_DEPT:
                AirportInfoBean airportInfoBean1;
                // A cancelled pick skips the update and only refreshes the button.
                if (resultCode == RESULT_OK && data != null) {
                    airportInfoBean1 = (AirportInfoBean) data.getSerializableExtra("airport");
                    // Airports are compared by getCode; picking the current arrival airport as
                    // departure shows a message and returns before updateSubmitState, leaving
                    // deptAirport at its previous value.
                    if (arrAirport != null && arrAirport.getCode().equals(airportInfoBean1.getCode())) {
                        // 所选机场相同，不处理
                        showMessage(R.string.tips3_choose_flight_place);
                        return;
                    } else {
                        deptAirport = airportInfoBean1;
                        deptAirportText.setText(airportInfoBean1.getShortName());
                    }
                }
                updateSubmitState();
                return;

            case REQUEST_ARR:
                if (resultCode == RESULT_OK && data != null) {
                    airportInfoBean1 = (AirportInfoBean) data.getSerializableExtra("airport");
                    // Mirror of the departure case: an arrival equal to the departure code is
                    // refused and arrAirport is kept.
                    if (deptAirport != null && deptAirport.getCode().equals(airportInfoBean1.getCode())) {
                        // 所选机场相同，不处理
                        showMessage(R.string.tips3_choose_flight_place);
                        return;
                    } else {
                        arrAirport = airportInfoBean1;
                        arrAirportText.setText(airportInfoBean1.getShortName());
                    }
                }
                updateSubmitState();
                return;

            case REQUEST_SEARCH:
                // An OK result that carries data is handed on to this activity's caller and this
                // screen closes; an OK result without data only sets the result and the screen
                // stays open.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        setResult(RESULT_OK);
                    }
                }
                return;
        }
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_date:
            case R.id.layout_date0:
                // 选择日期
                showCalendar();
                return;

            case R.id.tv_deptAirport:
                // 选择出发机场
                Intent intent1 = new Intent(this, ChooseAirportActivity.class);
                intent1.putExtra("type", 3);
                startActivityForResult(intent1, REQUEST_DEPT);
                return;

            case R.id.tv_arrAirport:
                // 选择到达机场
                Intent intent2 = new Intent(this, ChooseAirportActivity.class);
                intent2.putExtra("type", 3);
                startActivityForResult(intent2, REQUEST_ARR);
                return;

            case R.id.btn_back:
            case R.id.btn_close:
                finish();
                return;

            case R.id.iv_change_flight:
                exchangeAirport();
                return;

            case R.id.btn_submit:
                // The analytics event is sent on every submit tap, before either mode's inputs are
                // read.
                Analytics.onEvent(getActivity(), "8.0StartSearch");
                String flightNo = "";
                Intent intent = new Intent(this, FlightListActivity.class);
                if (searchType == 0) {
                    // The flight number is trimmed the same way updateSubmitState checks it, and
                    // the date goes out as yyyy-MM-dd.
                    flightNo = flightEdit.getText().toString().trim();
                    intent.putExtra("flightNo", flightNo);
                    String departDate = DateUtils.format(flightNoDate, "yyyy-MM-dd");
                    intent.putExtra("departDate", departDate);
                } else {
                    // IATA codes come from the chosen beans first; when one is empty it is looked
                    // up in the local airport table by the airport's code, and if either is still
                    // empty the list screen is not started.
                    String deptIataCode = deptAirport.getIataCode();
                    String arrIataCode = arrAirport.getIataCode();
                    if (TextUtils.isEmpty(deptIataCode)) {
                        deptIataCode = AirportDao.findIataCode(DatabaseManager.getInstance().getDatabase(), deptAirport.getCode());
                    }
                    if (TextUtils.isEmpty(arrIataCode)) {
                        arrIataCode = AirportDao.findIataCode(DatabaseManager.getInstance().getDatabase(), arrAirport.getCode());
                    }
                    if (TextUtils.isEmpty(deptIataCode) || TextUtils.isEmpty(arrIataCode)) {
                        AnalyticsTracker.track(null);
                        return;
                    }
                    intent.putExtra("deptIataCode", deptIataCode);
                    intent.putExtra("arrIataCode", arrIataCode);
                    String departDate = DateUtils.format(routeDate, "yyyy-MM-dd");
                    intent.putExtra("departDate", departDate);
                }
                // These extras are added in both modes, so the list screen always receives the
                // launching context.
                intent.putExtra("airportCode", airportCode);
                intent.putExtra("mode", mode);
                intent.putExtra("type", type);
                intent.putExtra("attend", attend);
                intent.putExtra("from", from);
                // Started for a result so REQUEST_SEARCH in onActivityResult can relay its
                // outcome.
                startActivityForResult(intent, REQUEST_SEARCH);
                return;
        }
    }

    // 根据选中的日期更新界面并赋值全局变量
    private void setDate(Date date) {
        String md = DateUtils.format(date, "MM月dd日");
        String week = DateUtils.relativeWeekday(date);
        // The date goes to the active mode's row and also to the other row while its week text is
        // still empty. For example, the first call from initDate finds both week texts empty and
        // fills both rows with today; a later pick with searchType 0 changes only the
        // flight-number row and flightNoDate.
        if (searchType == 0 || weekText0.getText().length() == 0) {
            dateText0.setText(md);
            weekText0.setText(week);
            flightNoDate = date;
        }
        if (searchType == 1 || weekText.getText().length() == 0) {
            dateText.setText(md);
            weekText.setText(week);
            routeDate = date;
        }
    }

    /**
     * Seeds both rows with the current moment; the time of day is carried in the Date but both
     * display and request formats drop it.
     */
    private void initDate() {
        Calendar instance = Calendar.getInstance();
        setDate(instance.getTime());
    }

    private void showCalendar() {
        // The dialog is built once and reused; its listener writes the date through setDate and
        // then refreshes the button.
        if (calendarDialog == null) {
            calendarDialog = new CalendarDialog(getActivity());
            calendarDialog.setTitle("航班起飞时间");
            calendarDialog.setDateListener(new CalendarDialog.DateSelectListener() {
                @Override public void onDateSelected(Date date) {
                    setDate(date);
                    updateSubmitState();
                }
            });
        }
        // The calendar opens on whichever date belongs to the active mode.
        calendarDialog.showWithDate(searchType == 0 ? flightNoDate : routeDate);
    }

    private void updateSubmitState() {
        // Flight-number mode needs non-blank trimmed text and a date, so an entry of only spaces
        // leaves the button disabled; route mode needs both airports and a route date.
        if (searchType == 0) {
            if (TextUtils.isEmpty(flightEdit.getText().toString().trim()) || this.flightNoDate == null) {
                submitButton.setEnabled(false);
            } else {
                submitButton.setEnabled(true);
            }
        } else if (arrAirport == null || deptAirport == null || routeDate == null) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }

    }

    // 交换出发机场与到达机场
    private void exchangeAirport() {
        // When from is 2 the swap does nothing.
        if (from == 2) {
            return;
        }
        AirportInfoBean airportInfoBean = deptAirport;
        deptAirport = arrAirport;
        arrAirport = airportInfoBean;
        // A null side is shown as empty text. No updateSubmitState call follows because the swap
        // keeps the same two airports, so the both-non-null check gives the same answer.
        deptAirportText.setText(deptAirport == null ? "" : deptAirport.getShortName());
        arrAirportText.setText(arrAirport != null ? arrAirport.getShortName() : "");
    }
}
