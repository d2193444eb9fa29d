/*
 * Lists the flights matching a query from the intent, and lets the user follow or unfollow a row
 * or pick one. The from extra decides what a row tap does: 0 opens the detail screen for a result,
 * 2 first checks the flight against airportCode and type, and any value returns the flight to the
 * caller except 0. The presenter delivers the list to showFlightPage and follow changes to
 * onFlightRemoved. resultChanged records any follow change so that leaving returns RESULT_OK.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.FlightBean;
import com.lantavo.mvp.model.result.FlightListResult;
import com.lantavo.mvp.presenter.FlightListPresenter;
import com.lantavo.mvp.view.adapter.FlightListAdapter;
import com.lantavo.widget.empty.EmptyView;

import app.contract.FlightListView;
import app.dialog.ConfirmDialog;
import dialog.InputRemarkDialog;
import app.util.CalendarReminderUtils;
import app.util.DateUtils;

public class FlightListActivity extends BaseActivity<FlightListPresenter> implements FlightListView {
    RecyclerView recyclerView;
    ImageButton btnBack, btnClose;

    /**
     * airportCode and type are read only when from is 2; getInt leaves type and from at 0 when
     * their extras are absent.
     */
    String airportCode;
    int type, from;
    FlightListAdapter flightAdapter;

    String flightNo, departDate, deptIataCode, arrIataCode;
    /**
     * getLayoutId picks the layout from mode: 0 gives the full-screen layout and any other value
     * gives the dialog layout.
     */
    int mode = 0;
    /**
     * 1 makes picking an unfollowed flight also follow it.
     */
    int attend = 0;
    int unusedCounter = 0;

    /**
     * Marks the detail-screen launch so onActivityResult can tell its result apart.
     */
    final int requestCode = 1;

    boolean resultChanged = false;

    private void setupAdapter() {
        // The adapter gets whether from is 0.
        flightAdapter = new FlightListAdapter(this, from == 0);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(flightAdapter);

        //注册子view点击事件
        flightAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_attend:
                        // The row's FlightBean is captured final so the dialog callbacks send that
                        // same flight.
                        final FlightBean flightBean = (FlightBean) adapter.getData().get(position);
                        // 0 means not followed: ask for a remark and then follow. Otherwise
                        // confirm, then cancel the follow.
                        if (flightBean.getFocusd() == 0) {
                            final InputRemarkDialog inputRemarkDialog = new InputRemarkDialog(context);
                            inputRemarkDialog.show();
                            inputRemarkDialog.setRemarkSubmitListener(new InputRemarkDialog.RemarkSubmitListener() {
                                @Override
                                public void onRemarkSubmitted(String remark) {
                                    presenter.attendFlight3(flightBean, remark, true);
                                }
                            });
                        } else {
                            final ConfirmDialog dialog = new ConfirmDialog(context);
                            dialog.getTitleView().setText(R.string.cancel_flight);
                            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    presenter.cancelAttendFlight3(flightBean);
                                }
                            });
                        }
                        break;
                }
            }
        });

        //注册item点击事件
        flightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FlightBean flightBean = (FlightBean) adapter.getData().get(position);
                // Opens the detail screen with the extra keys that FlightDetailActivity reads, and
                // returns early so the list stays open.
                if (from == 0) {
                    Intent intent = new Intent(context, FlightDetailActivity.class);
                    intent.putExtra("flightNo", flightBean.getFlightNo());
                    intent.putExtra("departDate", flightBean.getStdFlightDate());//起飞日期
                    intent.putExtra("deptIataCode", flightBean.getDeptIataCode());//起飞iata
                    intent.putExtra("arrIataCode", flightBean.getArrIataCode());//降落iata
                    startActivityForResult(intent, requestCode);
                    return;
                } else if (from == 2) {
                    if (type == 0) {
                        if (!airportCode.equals(flightBean.getArrCode())) {
                            showMessage(getString(R.string.flight_dialog_1));
                            return;
                        }
                    }
                    else if (type == 1) {
                        if (!airportCode.equals(flightBean.getDeptCode())) {
                            showMessage(getString(R.string.flight_dialog_2));
                            return;
                        } else if ("E10".equals(flightBean.getCurrentStatusCode())) {
                            showMessage(getString(R.string.flight_dialog_3));
                            return;
                        } else if ("H10".equals(flightBean.getCurrentStatusCode())) {
                            showMessage(getString(R.string.flight_dialog_4));
                            return;
                        }
                    }
                }
                // Sends the follow with remark "1" and false, then returns the flight at once
                // without waiting for the follow to complete.
                if (attend == 1 && flightBean.getFocusd() == 0) {
                    //需要关注时，直接关注当前航班
                    presenter.attendFlight3(flightBean, "1", false);
                }
                // Hands the picked flight back under the "flight" key and closes the list.
                Intent intent = new Intent();
                intent.putExtra("flight", flightBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public FlightListPresenter createPresenter() {
        return new FlightListPresenter(this);
    }

    @Override
    public void showFlightPage(FlightListResult result) {

        // Replaces all rows with the page's list; the empty view is made only once and then
        // reused.
        flightAdapter.setNewData(result.getList());

        if (flightAdapter.getEmptyView() == null) {
            EmptyView emptyView = new EmptyView(this);
            emptyView.setEmptyImage(R.drawable.empty_flight);
            emptyView.setEmptyText("暂无航班信息");
            flightAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle("查询结果");

        // Extras are read before setupAdapter, because the adapter and the click handlers depend
        // on from.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            airportCode = bundle.getString("airportCode");
            type = bundle.getInt("type");
            mode = bundle.getInt("mode");
            from = bundle.getInt("from");
            attend = bundle.getInt("attend");
            flightNo = bundle.getString("flightNo");
            departDate = bundle.getString("departDate");
            deptIataCode = bundle.getString("deptIataCode");
            arrIataCode = bundle.getString("arrIataCode");
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        btnBack = (ImageButton) findViewAndBindClick(R.id.btn_back, true);
        btnClose = (ImageButton) findViewAndBindClick(R.id.btn_close, true);

        setupAdapter();
        presenter.loadFlightList(flightNo, departDate, deptIataCode, arrIataCode);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        if (mode == 0) return R.layout.activity_flight_list;
        return R.layout.activity_flight_list_dialog;
    }

    /**
     * Redraws every row to show the new follow state. A followed flight gets a calendar event from
     * departure to arrival; an unfollowed one has its events for that number and date deleted.
     */
    @Override
    public void onFlightRemoved(FlightBean flightBean) {
        flightAdapter.notifyDataSetChanged();
        resultChanged = true;
        // 关注成功，添加系统日历提醒；取消关注则删除
        if (flightBean.getFocusd() == 1) {
            String title = getString(R.string.flight_calendar_format, flightBean.getFlightNo(), flightBean.getFlightDate(), flightBean.getDeptAirportName(), flightBean.getArrAirportName());
            CalendarReminderUtils.addEventWithReminder(this, title, title, DateUtils.parseDate(flightBean.getDeptDateTime(), "yyyy-MM-dd HH:mm").getTime(), DateUtils.parseDate(flightBean.getArrDateTime(), "yyyy-MM-dd HH:mm").getTime(), 4);
        } else {
            CalendarReminderUtils.deleteEvents(this, flightBean.getFlightNo(), flightBean.getFlightDate());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen sets RESULT_OK after a follow or remark change, so the list is
        // reloaded with the same query.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            presenter.loadFlightList(flightNo, departDate, deptIataCode, arrIataCode);
            resultChanged = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Always finishes, and returns RESULT_OK only if something changed.
        if (resultChanged) setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both buttons go through onBackPressed, so the same result rule applies.
            case R.id.btn_back:
            case R.id.btn_close:
                onBackPressed();
                break;
        }
    }
}
