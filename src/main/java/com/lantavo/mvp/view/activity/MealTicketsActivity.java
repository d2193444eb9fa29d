/*
 * Displays meal ticket offers and lets the user start paying for one. initView looks up views and
 * asks the presenter to load. showMealTickets then renders the remark lines, a new adapter over
 * the ticket list, and a count line that opens the result's net action. Tapping a pay button asks
 * the presenter for an order at that ticket's amount. showOrder opens the action carried by the
 * order result.
 */
package com.lantavo.mvp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.MealTicketView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.MealTicketOrderResult;
import com.lantavo.mvp.model.result.MealTicketsResult;
import com.lantavo.mvp.presenter.MealTicketsPresenter;
import com.lantavo.mvp.view.adapter.MealTicketsAdapter;
import com.lantavo.ui.MyScrollView;

import app.helper.DensityUtils;
import app.jsbridge.ActionRouter;
import app.util.ShareToolbarHelper;
import app.util.TextLinesRenderer;

public class MealTicketsActivity extends BaseActivity<MealTicketsPresenter> implements MealTicketView {

    private LinearLayout remakeLayout;
    private RecyclerView ticketList;
    private TextView resCountView;
    private Toolbar toolbar;
    private MyScrollView scrollView;
    private MealTicketsAdapter adapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        remakeLayout = findViewById(R.id.ll_remake);
        ticketList = findViewById(R.id.ticket_list);
        toolbar = findViewById(R.id.toolbar);
        scrollView = findViewById(R.id.scrollview);
        resCountView = findViewById(R.id.tv_res_count);
        presenter.loadMealTickets();
    }

    @Override
    public void showMealTickets(MealTicketsResult result) {
        TextLinesRenderer.addTextLines(context, remakeLayout, result.getRemark(), DensityUtils.dp(context, 12), "#9B9B9B", 12);
        // A new adapter is built for each result, so a repeated load replaces the earlier list and
        // its click listener.
        adapter = new MealTicketsAdapter(R.layout.item_meal_tickets, result.getList());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_pay) {
                    // The position indexes the same list the adapter was built from, so the amount
                    // matches the tapped ticket. Other child views with click handling are
                    // ignored.
                    presenter.loadMealTicketOrder(result.getList().get(position).getAmount());
                }
            }
        });
        ticketList.setAdapter(adapter);
        // The count is inserted into the meal_ticket_net string's format placeholder.
        resCountView.setText(String.format(getString(R.string.meal_ticket_net), result.getResCount()));
        resCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionRouter.open(context, result.getNetAction(), null);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not just once. It uses the toolbar and scrollView looked up in
        // initView, so those fields must already be set.
        ShareToolbarHelper.setup(toolbar, scrollView, getString(R.string.meal_ticket_title));
    }

    @Override
    public void showOrder(MealTicketOrderResult result) {
        ActionRouter.open(context, result.getAction(), null);
    }

    @Override
    public MealTicketsPresenter createPresenter() {
        return new MealTicketsPresenter(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_meal_tickets;
    }
}
