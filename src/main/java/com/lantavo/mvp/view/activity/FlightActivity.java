/*
 * Shows the user's followed flights in two tabs, current and history, with pull-to-refresh and
 * paging through presenter.loadMyFlights. The selected tab position is the shared state: a tab
 * switch clears the list and reloads, and refresh, load-more and returns from child screens reload
 * the same tab. Items open flight details, edit remarks in place, or on long press cancel
 * following after a confirmation, with onFlightSelected removing the item. A calendar icon turns
 * reminders off or asks for calendar permission, and its selected state mirrors whether reminders
 * are enabled.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.FlightSelectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.activity.R;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshLoadMoreListener;
import com.lantavo.mvp.model.bean.FlightBean;
import com.lantavo.mvp.presenter.FlightPresenter;
import com.lantavo.mvp.view.adapter.MyFlightAdapter;
import com.lantavo.widget.MyTab;

import java.util.ArrayList;
import java.util.List;

import app.util.ActivityUtils;
import app.util.CalendarReminderUtils;

import app.dialog.ConfirmDialog;

import app.dialog2.RemarkDialog;

/**
 * 我的航班
 */
public class FlightActivity extends BaseActivity<FlightPresenter> implements FlightSelectView {

    private SmartRefreshLayout refreshLayout;
    private ImageView calendarIcon;
    private RecyclerView recyclerView;
    private MyTab tabLayout;
    /**
     * Holds the selected tab position, not a page number; every loadMyFlights call passes it
     * first.
     */
    private int pageIndex = 0;

    private MyFlightAdapter flightAdapter;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_flight;
    }

    @Override
    public FlightPresenter createPresenter() {
        return new FlightPresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Stops setup early when the helper says the activity should close, so no views, adapter
        // or listeners are bound.
        if (ActivityUtils.shouldFinish(this)) return;

        setTitle("");
        findViewAndBindClick(R.id.iv_add, true);
        calendarIcon = (ImageView) findViewAndBindClick(R.id.iv_calender, true);
        tabLayout = findViewById(R.id.tab);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        initAdapter();
        initRefreshLayout();
        tabLayout.setOnTabSelectedListener(new MyTab.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                pageIndex = position;
                // Clears the old tab's items and resets the no-more-data flag so load-more works
                // again on the new tab. The third argument to loadMyFlights is true only here.
                flightAdapter.setNewData(new ArrayList<>());
                refreshLayout.resetNoMoreData();
                presenter.loadMyFlights(pageIndex, true, true);
                // Hides the empty view until showFlightList for the new tab makes it visible
                // again.
                if (flightAdapter.getEmptyView() != null) {
                    flightAdapter.getEmptyView().setVisibility(View.GONE);
                }
            }
        });
        tabLayout.setTextStyle(1);
        tabLayout.setData(new String[]{getString(R.string.my_flight), getString(R.string.flight_history)});
        updateCalendarIcon();
    }

    /**
     * Called after setup and after each permission or toggle change, so the icon follows the
     * stored setting.
     */
    private void updateCalendarIcon() {
        if (CalendarReminderUtils.isCalendarEnabled(this)) {
            calendarIcon.setSelected(true);
        } else {
            calendarIcon.setSelected(false);
        }
    }

    private void initAdapter() {
        flightAdapter = new MyFlightAdapter(this, true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(flightAdapter);
        flightAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Of all item children, only the remark view opens the remark dialog.
                if (view.getId() != R.id.tv_remark) return;

                FlightBean bean = (FlightBean) adapter.getData().get(position);
                new RemarkDialog(context, bean.getFlightInfoId(), bean.getRemarks())
                        .setOnRemarkSaveListener(new RemarkDialog.OnRemarkSaveListener() {
                            @Override
                            public void onRemarkSaved(String remark) {
                                // The saved text is written into the bean itself, and the whole
                                // list is redrawn.
                                bean.setRemarks(remark);
                                adapter.notifyDataSetChanged();
                            }
                        })
                        .show();
            }
        });
        flightAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Confirming passes the bean to cancelAttendFlight4; returning true consumes the
                // long press.
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.getTitleView().setText(R.string.cancel_flight);
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        presenter.cancelAttendFlight4((FlightBean) adapter.getData().get(position));
                    }
                });
                return true;
            }
        });
        flightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FlightBean bean = (FlightBean) adapter.getData().get(position);

                // Details open with request code 1, the same code the search screen uses, so an OK
                // from either one reloads the tab.
                Intent intent = new Intent(context, FlightDetailActivity.class);
                intent.putExtra("flightNo", bean.getFlightNo());
                intent.putExtra("departDate", bean.getStdFlightDate());
                intent.putExtra("deptIataCode", bean.getDeptIataCode());
                intent.putExtra("arrIataCode", bean.getArrIataCode());
                startActivityForResult(intent, 1);
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh reloads the current tab from the start; load-more passes false as its
                // second argument to append.
                presenter.loadMyFlights(pageIndex, true, false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.loadMyFlights(pageIndex, false, false);
            }
        });
    }

    @Override
    public void showFlightList(List<FlightBean> list, boolean isRefresh) {
        // A refresh replaces the list, and load-more appends to it.
        if (isRefresh) {
            flightAdapter.setNewData(list);
        } else {
            flightAdapter.addData(list);
        }
        // A batch of fewer than 10 items, or null, is taken as the end. For example, 7 items turn
        // off load-more until a tab switch resets it.
        if (list == null || list.size() < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // The empty view is created on the first result and shown again afterwards, because tab
        // switches hide it.
        if (flightAdapter.getEmptyView() == null) {
            flightAdapter.setEmptyView(new com.lantavo.widget.empty.EmptyView(this));
        } else {
            flightAdapter.getEmptyView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFlightSelected(FlightBean bean) {
        // Removes the item by equality and redraws the list.
        flightAdapter.getData().remove(bean);
        flightAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        // Both finish calls run so that whichever gesture is active stops.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only an OK result reloads the current tab.
                if (resultCode == RESULT_OK) {
                    presenter.loadMyFlights(pageIndex, true, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_add:
                Intent intent = new Intent(this, FlightSearchActivity.class);
                intent.putExtra("mode", 0);
                intent.putExtra("from", 0);
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_calender:
                // When reminders are enabled, confirming turns them off. Otherwise, confirming
                // requests permission and the icon updates with the outcome, with a message shown
                // only when permission is granted.
                if (CalendarReminderUtils.isCalendarEnabled(this)) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(this);
                    confirmDialog.getTitleView().setText("是否关闭日历提醒功能？");
                    confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                            CalendarReminderUtils.setCalendarEnabled(context, false);
                            updateCalendarIcon();
                        }
                    });
                } else {
                    ConfirmDialog confirmDialog = new ConfirmDialog(this);
                    confirmDialog.getConfirmButton().setText(R.string.dialog_agree);
                    confirmDialog.getTitleView().setText("是否同意获取日历权限\n点击同意，你可以及时收到航班相关信息");
                    confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            CalendarReminderUtils.requestCalendarPermission(context, new CalendarReminderUtils.OnCalendarPermissionListener() {
                                @Override
                                public void onResult(boolean isGranted) {
                                    updateCalendarIcon();
                                    if (isGranted) {
                                        showMessage("您已同意添加关注航班信息到日历");
                                    }
                                }
                            });
                        }
                    });
                }
                break;
        }
    }
}
