/*
 * Shows the user's followed flights as a paged list and lets them open, cancel, add or pick a
 * flight. getLayoutId reads the "mode" extra first to choose a full-page or dialog layout, then
 * initView reads the other extras, sets up the list and loads page 1. loadFlights, onRefresh and
 * onLoadMore share pageNo: a refresh resets it to startPage so the reply replaces the list, a
 * load-more reuses it so the reply is appended, and each successful reply advances it. What a tap
 * does depends on fromSource: it either opens the flight detail or returns the chosen flight to
 * the caller. Flight detail and flight search both use request code 1, and onActivityResult either
 * passes that result on or reloads page 1.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.MyFlightView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.activity.R;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshLoadMoreListener;
import com.lantavo.mvp.model.bean.FlightBean;
import com.lantavo.mvp.model.result.MyFlightResult;
import com.lantavo.mvp.presenter.MyFlightPresenter;
import com.lantavo.mvp.view.adapter.MyFlightAdapter;

import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialogController;
import app.helper.RequestTransformer;
import app.util.ActivityUtils;

import app.http.observer.ProgressSubscriber;
import app.network2.ApiClient;
import widget.EmptyView2;

public class MyFlightActivity extends BaseActivity<MyFlightPresenter> implements MyFlightView {

    RecyclerView recyclerView;

    SmartRefreshLayout refreshLayout;

    TextView tipsView;

    ImageButton backButton;

    ImageButton closeButton;

    MyFlightAdapter adapter;

    // 0：列表页面布局，其它：弹窗布局
    int displayMode = 0;

    /**
     * Read from extras in initView; a missing int extra reads as 0, so a caller that passes no
     * "from" gets the detail-opening behaviour of fromSource 0.
     */
    String airportCode;

    String airportName;

    int flightType;

    int fromSource;

    /**
     * Next page to request. It is advanced only in a successful onNext, so after the first load it
     * is 2, and a failed load-more asks for the same page again.
     */
    int pageNo = 1;

    final int startPage = 1;

    boolean initialized = false;

    @Override
    public MyFlightPresenter createPresenter() {
        return new MyFlightPresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Stops setup when the activity is already finishing, so no views are bound and no request
        // is sent.
        if (ActivityUtils.isFinishing(this)) {
            return;
        }
        setTitle(R.string.my_flight);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            airportCode = bundle.getString("airportCode");
            airportName = bundle.getString("airportName");
            flightType = bundle.getInt("type");
            fromSource = bundle.getInt("from");
        }
        // The bound clicks for back, close and add arrive in onClick below.
        backButton = (ImageButton) findViewAndBindClick(R.id.btn_back, true);
        closeButton = (ImageButton) findViewAndBindClick(R.id.btn_close, true);
        findViewAndBindClick(R.id.iv_add, true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        setupAdapter();
        setupRefresh();
        // Only this first load passes true, so only it shows a loading dialog; refresh and
        // load-more rely on the refresh layout's own indicator.
        loadFlights(true);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        // The layout depends on displayMode, so the mode extra is read here, before initView runs.
        // A missing "mode" extra reads as 0, which selects the full-page list layout; any other
        // value selects the dialog layout.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            displayMode = extras.getInt("mode");
        }
        return displayMode == 0 ? R.layout.activity_my_flight : R.layout.activity_my_flight_dialog;
    }

    private void setupAdapter() {
        // The adapter is told whether this screen was opened with fromSource 0, the same case in
        // which a tap opens the detail page.
        adapter = new MyFlightAdapter(this, fromSource == 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // A long press builds a confirm dialog, and its confirm button asks the presenter to
        // cancel the flight at the pressed position; removing the row is left to
        // onFlightCancelled.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view1, final int position) {
                final ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.getTitleView().setText(R.string.cancel_flight);
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // position was captured when the long press happened, so it must still
                        // point at the same row when the confirm button is clicked.
                        presenter.cancelFlight((FlightBean) adapter.getData().get(position));
                    }
                });
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view1, final int position) {
                FlightBean flightBean = (FlightBean) adapter.getData().get(position);
                // 跳转航班详情页
                if (fromSource == 0) {
                    Intent intent = new Intent(context, FlightDetailActivity.class);
                    intent.putExtra("flightNo", flightBean.getFlightNo());
                    intent.putExtra("departDate", flightBean.getStdFlightDate());
                    intent.putExtra("deptIataCode", flightBean.getDeptIataCode());
                    intent.putExtra("arrIataCode", flightBean.getArrIataCode());
                    startActivityForResult(intent, 1);
                    return;
                }

                // 校验所选航班与入口机场是否一致
                if (fromSource == 2) {
                    // For fromSource 2, flightType 0 requires the flight's arrival code to equal
                    // airportCode, and flightType 1 requires its departure code to match and its
                    // status to be neither of the two listed codes. airportCode is dereferenced
                    // here, so this path needs the "airportCode" extra. Each failed check shows a
                    // message and leaves the screen open.
                    if (flightType == 0) {
                        if (!airportCode.equals(flightBean.getArrCode())) {
                            showMessage(getString(R.string.flight_dialog_1));
                            return;
                        }
                    } else if (flightType == 1) {
                        if (!airportCode.equals(flightBean.getDeptCode())) {
                            showMessage(getString(R.string.flight_dialog_2));
                            return;
                        }
                        // E10、H10状态的航班不允许选择
                        if ("E10".equals(flightBean.getCurrentStatusCode())) {
                            showMessage(getString(R.string.flight_dialog_3));
                            return;
                        }
                        if ("H10".equals(flightBean.getCurrentStatusCode())) {
                            showMessage(getString(R.string.flight_dialog_4));
                            return;
                        }
                    }
                }
                // Reached for fromSource 1, or for fromSource 2 once the checks pass. The chosen
                // FlightBean goes back to the caller under "flight" and this screen closes.
                Intent intent = new Intent();
                intent.putExtra("flight", flightBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to startPage makes onNext replace the adapter data instead of
                // appending to it.
                pageNo = startPage;
                loadFlights(false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNo was already advanced by the previous reply, so this requests the next
                // unseen page.
                loadFlights(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // 来源为1或2时直接返回结果
            if ((data != null && fromSource == 1) || (fromSource == 2)) {
                setResult(RESULT_OK, data);
                finish();
                return;
            }

            pageNo = startPage;
            loadFlights(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.btn_close:
                finish();
                break;
            case R.id.iv_add:
                Intent intent = new Intent(this, FlightSearchActivity.class);
                intent.putExtra("airportCode", airportCode);
                intent.putExtra("airportName", airportName);
                // Passes this screen's airport, type and source on to the search, so a flight
                // picked there can come back through onActivityResult with request code 1.
                intent.putExtra("mode", 0);
                intent.putExtra("type", flightType);
                intent.putExtra("from", fromSource);
                intent.putExtra("attend", 1);
                startActivityForResult(intent, 1);
                break;
        }

    }

    @Override
    public void onFlightCancelled(FlightBean item) {
        // Removes the item by equality with the list entry and redraws the whole list.
        adapter.getData().remove(item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Requests one page of the flight list with history fixed to "0". The page comes from pageNo,
     * which the caller sets beforehand.
     */
    private void loadFlights(boolean showLoading) {
        ApiClient.get("/VirtualCard-v7/flight/myList")
                .param("page", pageNo + "")
                .param("history", "0")
                .<MyFlightResult>parseAs(MyFlightResult.class)
                .compose(RequestTransformer.<MyFlightResult>forActivity(this))
                .subscribe(new ProgressSubscriber<MyFlightResult>(this, showLoading ? new LoadingDialogController(this) : null, true) {
                    @Override
                    public void onNext(MyFlightResult entity) {
                        super.onNext(entity);
                        // Page 1 replaces the list, even with a null list; later pages are
                        // appended only when the list is non-null.
                        if (pageNo == startPage) {
                            adapter.setNewData(entity.getList());
                        } else if (entity.getList() != null) {
                            adapter.addData(entity.getList());
                        }
                        // A reply with fewer than 10 items is taken as the last page. For example,
                        // 7 items disables further load-more, while exactly 10 leaves it enabled
                        // and the next request is made.
                        if (entity.getList() == null || entity.getList().size() < 10) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // The tips text is shown only while the list has at least one row.
                        if (adapter.getData() == null || adapter.getData().size() == 0) {
                            tipsView.setVisibility(View.GONE);
                        } else {
                            tipsView.setVisibility(View.VISIBLE);
                        }
                        // The empty view is attached once, after the first reply, so no
                        // placeholder appears before any data has arrived.
                        if (adapter.getEmptyView() == null) {
                            EmptyView2 emptyView = new EmptyView2(context);
                            adapter.setEmptyView(emptyView);
                        }
                        pageNo++;
                    }

                    @Override
                    public void onComplete() {
                        // Ends both the refresh and load-more animations, whichever of the two
                        // started this request.
                        super.onComplete();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

}
