/*
 * Lists the user's invoiceable orders page by page and lets them choose several before moving on
 * to InvoiceFillblankActivity. InvoicePresenter loads pages and calls back showInvoices,
 * showInvoiceEmpty and hideLoading, while pageNo decides whether a page replaces or extends
 * invoiceList. Selections are kept in selectedList, and each toggle refreshes the reminder at the
 * top and the count and total at the bottom. A "com.lantavo.invoice" event on RxBus clears the
 * selection and reloads from page one; that subscription is removed in onDestroy.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.InvoiceView;

import com.blankj.rxbus.RxBus;
import com.lantavo.activity.R;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshLoadMoreListener;
import com.lantavo.mvp.model.result.InvoiceResult;
import com.lantavo.mvp.presenter.InvoicePresenter;
import com.lantavo.widget.NoDataView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.util.ActivityUtils;

import app.adapter.InvoiceListAdapter2;

public class InvoiceActivity extends BaseActivity<InvoicePresenter> implements InvoiceView {
    private RecyclerView recyclerView;
    private TextView remindText, moneyText, checkedNumText;
    private SmartRefreshLayout refreshLayout;
    private Button nextButton;
    private List<InvoiceResult.ListBean> invoiceList, selectedList;
    private InvoiceListAdapter2 invoiceAdapter;
    /**
     * Page counter shared by the refresh listener, the RxBus reset and the presenter callbacks; 1
     * means the list is being replaced.
     */
    private int pageNo = 1;
    private NoDataView noDataView;

    @Override public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_invoice_manger;
    }

    @Override public void initView(Bundle savedInstanceState) {

        // When checkLogin returns true, initView returns before any view, list, listener or first
        // load is set up.
        if(ActivityUtils.checkLogin(this))return;

        //基础参数初始化
        setTitle(R.string.invoice_title);
        refreshLayout = findViewById(R.id.refreshLayout);
        remindText = findViewById(R.id.tv_invoice_remind);
        recyclerView = findViewById(R.id.rv_user_invoicelist);
        nextButton = (Button) findView(R.id.tv_invoice_next, true);
        noDataView = findViewById(R.id.noDataView);
        checkedNumText = findViewById(R.id.tv_checked_num);
        moneyText = findViewById(R.id.tv_invoice_money);
        invoiceList = new ArrayList<>();
        selectedList = new ArrayList<>();

        //适配器初始化，选择订单点击事件
        invoiceAdapter = new InvoiceListAdapter2(invoiceList,this) {
            @Override public void onItemSelected(View v, int position) {
                //修改选中状态，放入或移除选中列表
                if (invoiceList.get(position).getSelect().equals("0")) {
                    selectedList.remove(invoiceList.get(position));
                    refreshRemind(position);
                    refreshSummary();
                } else {
                    selectedList.add(invoiceList.get(position));
                    refreshRemind(position);
                    refreshSummary();
                }
            }
        };

        //其他初始化
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(invoiceAdapter);
        // 刷新
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter is advanced before the request, so showInvoices sees a value above 1
                // and appends.
                pageNo++;
                presenter.loadInvoices(pageNo, false);
            }

            @Override public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh starts over: page 1, no selection, companyType back to "2", and
                // the footer zeroed before the reload.
                pageNo = 1;
                selectedList.clear();
                invoiceAdapter.companyType = "2";
                refreshSummary();
                presenter.loadInvoices(pageNo, false);
            }
        });

        //加载
        presenter.loadInvoices(pageNo, true);

        //通知发票重置
        RxBus.getDefault().subscribe(this, "com.lantavo.invoice", new RxBus.Callback<String>() {
            @Override public void onEvent(final String s) {
                // Posting to the RecyclerView runs the reset on the UI thread, where the lists and
                // views are touched.
                recyclerView.post(new Runnable() {
                    @Override public void run() {
                        pageNo = 1;
                        if (selectedList != null) {
                            selectedList.clear();
                        }
                        if (invoiceList != null) {
                            invoiceList.clear();
                            invoiceAdapter.notifyDataSetChanged();
                        }
                        invoiceAdapter.companyType = "2";
                        //清空加载更多状态
                        refreshLayout.resetNoMoreData();
                        //只更新费用部分就可以
                        refreshSummary();
                        presenter.loadInvoices(pageNo, true);
                    }
                });
            }
        });
    }

    @Override public void showInvoices(List<InvoiceResult.ListBean> list) {
        noDataView.setVisibility(View.GONE);
        // Page 1 replaces the list and later pages are appended to it.
        if (pageNo == 1) {
            invoiceList.clear();
        }
        invoiceList.addAll(list);
        invoiceAdapter.notifyDataSetChanged();
    }

    @Override public void showInvoiceEmpty() {
        // Any empty page stops further load-more, but the no-data view appears only when the first
        // page is empty.
        refreshLayout.finishLoadMoreWithNoMoreData();
        if (pageNo == 1) {
            //没有记录
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override public void hideLoading() {
        // Both are finished because either a refresh or a load-more may have triggered the
        // request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_invoice_next:  //下一步
                if (selectedList != null && selectedList.size() > 0) {
                    //完善发票信息 跳转
                    Intent i = new Intent(this, InvoiceFillblankActivity.class);
                    String orderNo = "";
                    BigDecimal amount = new BigDecimal("0.0");
                    StringBuffer orderNos = new StringBuffer();
                    for (int j = 0; j < selectedList.size(); j++) {
                        // Sums the amounts as BigDecimal, so the "¥" string passed on matches
                        // the footer total.
                        amount = amount.add(new BigDecimal(selectedList.get(j).getAmount()));
                        // A single selection uses its order number as is; several are joined with
                        // a trailing comma that is cut off afterwards, so orders A and B give
                        // "A,B," and then "A,B".
                        if (selectedList.size() == 1) {
                            orderNo = selectedList.get(0).getOrderNo();
                        } else {
                            orderNos.append(selectedList.get(j).getOrderNo()).append(",");
                        }
                    }
                    if (selectedList.size() > 1) {
                        orderNo = orderNos.substring(0, orderNos.length() - 1);  //去掉末尾逗号
                    }
                    Log.e("ceshi", "订单号" + orderNo);
                    Log.e("ceshi", "" + amount);
                    i.putExtra("orderNo", orderNo);
                    // The total goes on as text with a "¥" prefix rather than as a number.
                    i.putExtra("amount", "¥" + amount);
                    startActivity(i);
                } else {
                    showToast("请重新选择");
                }
                break;
        }
    }

    @Override public void onDestroy() {
        // The RxBus subscription is removed before the superclass tears the activity down.
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Opens InvoiceListActivity; the View parameter is not used.
     */
    public void openRecord(View view) {
        startActivity(new Intent(this, InvoiceListActivity.class));
    }

    @Override
    public InvoicePresenter createPresenter() {
        return new InvoicePresenter(this);
    }

    //更新界面底部栏的数据显示，选中条数，以及总价
    private void refreshSummary(){
        // The total is summed with BigDecimal, which keeps the larger scale when adding: amounts
        // 100.00 and 50.5 give 150.50 rather than a binary floating-point result.
        if (selectedList.size() > 0) {
            nextButton.setEnabled(true);
            checkedNumText.setText("已选" + selectedList.size() + "单");
            BigDecimal total = new BigDecimal("0.0");
            for (int i = 0; i < selectedList.size(); i++) {
                total = total.add(new BigDecimal(selectedList.get(i).getAmount()));
            }
            moneyText.setText(total.toString());
        } else {
            nextButton.setEnabled(false);
            checkedNumText.setText("已选0单");
            moneyText.setText("0");
        }
    }

    //更新界面上方的提醒信息
    private void refreshRemind(final int position){
        // When the last selection is removed, the reminder is hidden and companyType returns to
        // "2"; otherwise the clicked row's isGZCompany value ("1" or another) chooses the reminder
        // text and is copied into the adapter, and the whole list is redrawn.
        if (selectedList.size() == 0) {
            // 初始状态，隐藏提醒
            remindText.setVisibility(View.GONE);
            invoiceAdapter.companyType = "2";
            invoiceAdapter.notifyDataSetChanged();
        }else if(selectedList.size()>0){
            // 有选中，更新提醒信息
            if (invoiceList.get(position).getIsGZCompany().equals("1")){
                remindText.setText(getString(R.string.invoice_remind1));
            }else{
                remindText.setText(getString(R.string.invoice_remind2));
            }
            remindText.setVisibility(View.VISIBLE);
            invoiceAdapter.companyType = invoiceList.get(position).getIsGZCompany();
            invoiceAdapter.notifyDataSetChanged();
        }
    }
}
