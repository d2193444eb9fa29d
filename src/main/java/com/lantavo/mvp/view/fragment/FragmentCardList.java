/*
 * Lists the user's cards of one type in a pull-to-refresh list. newInstance stores the type under
 * "type", and initData reads it back and wires the adapter and refresh listener. Every refresh
 * asks CardListPresenter to load cards for that type, and the presenter answers through showCards
 * and stopRefreshing. onResume starts the first load with the visible autoRefresh for a logged-in
 * user, and later resumes reload through the presenter directly. Tapping a card opens
 * UserCardUseActivity with either the whole card or only its code, depending on its status.
 */
package com.lantavo.mvp.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.activity.R;
import com.lantavo.utils.UserUtils;
import com.lantavo.mvp.contract.CardListContract;
import com.lantavo.mvp.model.bean.DragonCardBean;
import com.lantavo.mvp.model.result.CardListResult;
import com.lantavo.mvp.presenter.CardListPresenter;
import com.lantavo.mvp.view.activity.UserCardUseActivity;
import com.lantavo.mvp.view.adapter.CardAdapter;
import com.lantavo.widget.empty.EmptyView;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshListener;

public class FragmentCardList extends BaseFragment implements CardListContract.CardListView {

    /**
     * True until the first logged-in resume, so only that resume shows the refresh animation.
     */
    boolean needAutoRefresh = true;
    CardAdapter cardAdapter;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    /**
     * Picks which cards are loaded and which empty message is shown; it stays 0 when there are no
     * arguments.
     */
    private int cardType;

    @Override
    public BasePresenter createPresenter() {
        // buildPresenter is public and not final, so a subclass can supply another presenter here.
        return buildPresenter();
    }

    public static FragmentCardList newInstance(int cardType) {
        FragmentCardList instance = new FragmentCardList();
        Bundle b = new Bundle();
        b.putInt("type", cardType);
        instance.setArguments(b);
        return instance;
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
        // Views are looked up in initData rather than here, so initData must run after this view
        // exists.
        return LayoutInflater.from(context).inflate(R.layout.fragment_card_list, null);
    }

    public CardListPresenter buildPresenter() {
        return new CardListPresenter(this);
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);

        Bundle data = getArguments();
        if (data != null) {
            // Bundle.getInt returns 0 for a missing key, which falls to the generic empty message.
            cardType = data.getInt("type");
        }

        cardAdapter = new CardAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(cardAdapter);

        // Only full refreshes exist: the whole list for the type is reloaded each time.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ((CardListPresenter) presenter).loadCardList(cardType,false);
            }
        });

        cardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DragonCardBean card = (DragonCardBean) adapter.getData().get(position);
                // Status above 4 puts the whole card object under "card"; status 4 or less sends
                // only its code under "dragoncode".
                if (card.getStatus() > 4) {
                    Intent intent = new Intent(getActivity(), UserCardUseActivity.class);
                    intent.putExtra("card", card);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), UserCardUseActivity.class);
                    intent.putExtra("dragoncode", card.getDragoncode());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the user is not logged in nothing loads, and needAutoRefresh stays true so the
        // first logged-in resume still uses autoRefresh.
        if (UserUtils.isLogin()) {
            if (needAutoRefresh) {
                refreshLayout.autoRefresh();
                needAutoRefresh = false;
            } else {
                ((CardListPresenter) presenter).loadCardList(cardType,false);
            }
        }
    }

    @Override
    public void showCards(CardListResult result) {
        // A null result leaves the current data in place, yet still sets the empty view below.
        if (result != null)
            cardAdapter.setNewData(result.getList());
        // The empty view is set when the result, its list or its size is empty; the adapter shows
        // it only when it holds no rows.
        if (result == null || result.getList() == null || result.getList().size() == 0) {
            String message = getEmptyMessage();
            cardAdapter.setEmptyView(new EmptyView(getActivity()).setImage(R.mipmap.empty_card).setText(message));
        }
    }

    @Override
    public void stopRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Maps the card type to the empty text: 1 gives "no usable cards", 2 "no bound cards", 3 "no
     * expired cards", and any other value the generic "no cards".
     */
    private String getEmptyMessage() {
        String message = "暂无卡片";
        switch (cardType) {
            case 1:
                message = "暂无可用卡片";
                break;
            case 2:
                message = "暂无已绑定的卡片";
                break;
            case 3:
                message = "暂无已失效的卡片";
                break;
        }
        return message;
    }

}
