/*
 * Lists the user's unbound cards so they can be bound again. initViews sets up pull-to-refresh
 * with load-more disabled, attaches CardAdapter and loads the list. showCardError fills the
 * adapter or shows an empty view. A row's bind button or the manual-bind link opens
 * CardBindManualActivity for a result, and the list reloads on return.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.CardListErrorView;
import app.util.ActivityUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.activity.R;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshListener;
import com.lantavo.mvp.model.bean.DragonCardBean;
import com.lantavo.mvp.model.result.CardListResult;
import com.lantavo.mvp.presenter.CardListUnbindPresenter;
import com.lantavo.mvp.view.adapter.CardAdapter;
import com.lantavo.widget.empty.EmptyView;

/**
 * 解绑的卡片列表，可以继续绑定
 */
public class CardListUnbindActivity extends BaseActivity<CardListUnbindPresenter> implements CardListErrorView {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    CardAdapter cardAdapter;

    /**
     * Request code for every launch of the bind screen, checked in onActivityResult.
     */
    final int bindRequestCode = 1;

    @Override
    public CardListUnbindPresenter createPresenter() {
        return new CardListUnbindPresenter(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        if (ActivityUtils.isAppRestarted(this)) {
            return;
        }
        setTitle(R.string.user_card_unbind_card);

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        findViewAndBindClick(R.id.tv_bind_manual, true);
        cardAdapter = new CardAdapter(1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(cardAdapter);
        //禁止LoadMore
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads with false, while the first load in initViews passes
                // true.
                presenter.loadUnbindCardList(false);
            }
        });
        cardAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_bind:
                        // The row's card number is sent with editable false, so the bind screen
                        // locks the input and does not open the use-card screen after binding.
                        String cardCode = ((DragonCardBean) adapter.getData().get(position)).getDragoncode();
                        Intent intent = new Intent(context, CardBindManualActivity.class);
                        intent.putExtra("dragoncode", cardCode);
                        intent.putExtra("editable", false);
                        startActivityForResult(intent, bindRequestCode);
                        break;
                }
            }
        });

        presenter.loadUnbindCardList(true);
    }

    @Override
    public void hideLoading() {
        // Ends both indicators, although load-more is disabled.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_user_card_unbind;
    }

    @Override
    public void showCardError(CardListResult result) {
        // A non-null result replaces the adapter data; a null result keeps the old rows. A null
        // result, a null list or an empty list also sets the empty view.
        if (result != null) {
            cardAdapter.setNewData(result.getList());
        }
        if (result == null || result.getList() == null || result.getList().size() == 0) {
            cardAdapter.setEmptyView(new EmptyView(getActivity()).setImage(R.drawable.empty_card)
                    .setText("暂无未绑定卡片"));
        }
    }

    /**
     * 从绑定页面返回时刷新列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Reloads whatever the result code, so a back press from the bind screen also
            // refreshes the list.
            case bindRequestCode:
                presenter.loadUnbindCardList(false);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bind_manual:
                Intent intent = new Intent(this, CardBindManualActivity.class);
                startActivityForResult(intent, bindRequestCode);
                break;
            default:
                break;
        }
    }
}
