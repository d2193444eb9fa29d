/*
 * Shows one flight's details and lets the user follow or unfollow it and edit a remark on it.
 * initView reads the query from the intent extras and asks the presenter to load the flight. The
 * presenter returns the loaded flight through onFlightCancelled, which fills the header, the
 * remark, the follow button and a two-page pager. Follow clicks go to the presenter, which reports
 * the new state through showAttendCount; that method adds or removes a calendar event and sets
 * RESULT_OK. The shared flightBean field must be loaded before any click or remark update, since
 * all of them read it.
 */
package com.lantavo.mvp.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.TabPagerAdapter;
import app.contract.FlightAttendView;
import app.dialog.ConfirmDialog;
import dialog.InputRemarkDialog;
import app.dialog2.RemarkDialog;
import com.lantavo.mvp.view.fragment.FragmenFlightProduct;
import util.ActivityUtil;
import app.util.CalendarReminderUtils;
import app.util.DateUtils;
import app.util.SpanUtils;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.FlightBean;
import com.lantavo.mvp.presenter.FlightDetailPresenter;
import com.lantavo.widget.MyTabLayout;

import java.util.ArrayList;

public class FlightDetailActivity extends BaseActivity<FlightDetailPresenter> implements FlightAttendView {

    /**
     * Filled by bindViews and initView; each view is null until initView has run.
     */
    TextView tvStartAirport, tvEndAirport, tvStartDate, tvStartTime, tvEndTime, tvTerminal, tvBoardGate, tvCarousel, tvTimeType, tvFlightNo, tvAttend;
    TextView tvRemark;
    ViewPager viewPager;
    MyTabLayout tabLayout;
    LinearLayout layoutRemark;

    /**
     * Flight query keys taken from the intent extras; each stays null if its extra or the whole
     * extras bundle is missing.
     */
    String flightNo, departDate, deptIataCode, arrIataCode;

    /**
     * Paired by index with pageTitles, so fragments and titles must be added in the same order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> pageTitles = new ArrayList<>();

    //航班信息成功返回
    FlightBean flightBean;
    //判断当前航班是否关注
    int attendState = 0;

    /**
     * Builds two pages for the same flight, the first keyed by departure code and the second by
     * arrival code, with titles in the same order. An offscreen limit of 2 keeps both pages alive.
     * Needs flightBean to be loaded first.
     */
    private void setupViewPager() {
        fragments.add(FragmenFlightProduct.newInstance(flightBean, flightBean.getDeptCode()));
        fragments.add(FragmenFlightProduct.newInstance(flightBean, flightBean.getArrCode()));
        pageTitles.add(getString(R.string.flight_start_airport));
        pageTitles.add(getString(R.string.flight_end_airport));
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, pageTitles));
        tabLayout.bindViewPager(viewPager);
    }

    /**
     * Finds only the header views; tvAttend, tvRemark, the pager and the tabs are found in
     * initView.
     */
    private void bindViews() {
        tvStartAirport = findViewById(R.id.tv_start_airport);
        tvEndAirport = findViewById(R.id.tv_end_airport);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        tvStartDate = findViewById(R.id.tv_start_date);
        tvTerminal = findViewById(R.id.tv_terminal);
        tvBoardGate = findViewById(R.id.tv_board_gate);
        tvCarousel = findViewById(R.id.tv_carousel);
        tvTimeType = findViewById(R.id.tv_timeType);
        tvFlightNo = findViewById(R.id.tv_flightNo);
    }

    /**
     * State 0 means not followed: the button offers to follow, the remark row is hidden and the
     * remark is cleared. State 1 means followed: the button offers to cancel and the remark row is
     * shown. Any other value hides the button and leaves the remark row unchanged.
     */
    private void updateAttendState(int state) {
        attendState = state;
        if (state == 0) {
            tvAttend.setVisibility(View.VISIBLE);
            tvAttend.setText(R.string.focus);
            tvAttend.setTextColor(0xFFFA4A3D);
            //未关注状态，隐藏提醒布局
            layoutRemark.setVisibility(View.GONE);
            updateRemark(null);
        } else if (state == 1) {
            tvAttend.setVisibility(View.VISIBLE);
            tvAttend.setText(R.string.focus_cancel);
            tvAttend.setTextColor(0xFF9B9B9B);
            //已关注状态，显示提醒布局
            layoutRemark.setVisibility(View.VISIBLE);
        } else {
            tvAttend.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the remark back into flightBean, so a RemarkDialog opened later starts from the
     * latest text. The label is the "my remark" prefix followed by either the remark or, when it
     * is null or empty, a hint in a lighter colour.
     */
    private void updateRemark(String remark) {
        flightBean.setRemarks(remark);
        SpanUtils.Builder spanBuilder = SpanUtils.create(getString(R.string.flight_my_remark), this).setForegroundColor(0xFF9B9B9B);
        if (TextUtils.isEmpty(remark)) {
            spanBuilder.setText(getString(R.string.flight_remark_hint)).setForegroundColor(0xffd1d1d1);
        } else {
            spanBuilder.setText(remark).setForegroundColor(0xFF0A2333);
        }
        tvRemark.setText(spanBuilder.build());
    }

    @Override
    public FlightDetailPresenter createPresenter() {
        return new FlightDetailPresenter(this);
    }

    /**
     * Treats count as the new follow state, so 1 shows the cancel label. RESULT_OK tells the list
     * that started this screen to reload. On 1 a calendar event is added, running from departure
     * to arrival, both parsed as "yyyy-MM-dd HH:mm". Otherwise the events for this flight number
     * and date are deleted.
     */
    @Override
    public void showAttendCount(int count) {
        updateAttendState(count);
        setResult(RESULT_OK);
        if (count == 1) {
            //关注成功，添加系统日历提醒
            String title = getString(R.string.flight_calendar_format, flightBean.getFlightNo(), flightBean.getFlightDate(), flightBean.getDeptAirportName(), flightBean.getArrAirportName());
            CalendarReminderUtils.addEventWithReminder(this, title, title, DateUtils.parseDate(flightBean.getDeptDateTime(), "yyyy-MM-dd HH:mm").getTime(), DateUtils.parseDate(flightBean.getArrDateTime(), "yyyy-MM-dd HH:mm").getTime(), 4);
        } else {
            CalendarReminderUtils.deleteEvents(this, flightBean.getFlightNo(), flightBean.getFlightDate());
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Skips all setup if ActivityUtil judges this activity invalid.
        if (ActivityUtil.isInvalid(this)) {
            return;
        }
        setTitle(R.string.flight_detail);
        bindViews();
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);
        // findViewAndBindClick sends clicks on these views to onClick.
        tvAttend = (TextView) findViewAndBindClick(R.id.tv_attend, true);
        tvRemark = findViewById(R.id.tv_remark);
        layoutRemark = (LinearLayout) findViewAndBindClick(R.id.layout_remark, true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // containsKey keeps a field null when its key is absent; loading is still requested
            // with those nulls.
            flightNo = bundle.containsKey("flightNo") ? bundle.getString("flightNo") : null;
            departDate = bundle.containsKey("departDate") ? bundle.getString("departDate") : null;
            deptIataCode = bundle.containsKey("deptIataCode") ? bundle.getString("deptIataCode") : null;
            arrIataCode = bundle.containsKey("arrIataCode") ? bundle.getString("arrIataCode") : null;
        }
        // The loaded flight comes back through onFlightCancelled.
        presenter.loadFlightDetail(flightNo, departDate, deptIataCode, arrIataCode);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_flight_detail;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Edits the remark under the flight's info id. A saved remark updates the label and
            // marks the result so the caller reloads.
            case R.id.layout_remark:
                //修改提醒文字
                new RemarkDialog(this, flightBean.getFlightInfoId(), flightBean.getRemarks()).setOnRemarkSaveListener(new RemarkDialog.OnRemarkSaveListener() {
                    @Override
                    public void onRemarkSaved(String content) {
                        updateRemark(content);
                        setResult(RESULT_OK);
                    }
                }).show();
                break;
            case R.id.tv_attend:
                // When not followed, a remark is asked for first and then the follow is sent.
                // Otherwise the cancel is sent only after the confirm button is pressed.
                if (attendState == 0) {
                    final InputRemarkDialog inputRemarkDialog = new InputRemarkDialog(context);
                    inputRemarkDialog.show();
                    inputRemarkDialog.setRemarkSubmitListener(new InputRemarkDialog.RemarkSubmitListener() {
                        @Override
                        public void onRemarkSubmitted(String remark) {
                            presenter.attendFlight2(flightBean, remark);
                        }
                    });
                } else {
                    final ConfirmDialog dialog = new ConfirmDialog(context);
                    dialog.getTitleView().setText(R.string.cancel_flight);
                    dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            presenter.cancelAttendFlight2(flightBean);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onFlightCancelled(FlightBean flightBean) {
        this.flightBean = flightBean;
        //返回航班数据后，给数据赋值
        tvStartDate.setText(TextUtils.isEmpty(flightBean.getDisOfDeptTime()) ? "" : getString(R.string.my_flight_disOfDeptTime) + flightBean.getDisOfDeptTime());
        tvStartTime.setText(flightBean.getDeptTime());
        tvEndTime.setText(flightBean.getArrTime());
        tvStartAirport.setText(flightBean.getDeptShortName());
        tvEndAirport.setText(flightBean.getArrShortName());
        tvTerminal.setText(flightBean.getTerminalDepart());
        tvBoardGate.setText(flightBean.getBoardingGate());
        tvCarousel.setText(flightBean.getBaggageId());
        tvTimeType.setText(flightBean.getTimeType());
        // Joins the airline, the flight number, "·" and the departure date into one string.
        tvFlightNo.setText(flightBean.getFlightCompany() + flightBean.getFlightNo() + "·" + flightBean.getDeptDate());
        updateRemark(flightBean.getRemarks());
        updateAttendState(flightBean.getFocusd());
        // Runs last because the pages are built from the flightBean that was just loaded.
        setupViewPager();
    }
}
