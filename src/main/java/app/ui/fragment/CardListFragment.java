/*
 * Shows the user's cards of one type in a pull-to-refresh list. newInstance stores the type in the
 * "type" argument, onViewCreated reads it back and wires up the list, and every reload asks
 * CardListPresenter for that type. The presenter answers through showCardList and hideLoading.
 * Loading starts only from onResume for a logged-in user: the first time as an animated auto
 * refresh, afterwards as a direct presenter call.
 */
package app.ui.fragment;

import com.lantavo.mvp.view.fragment.BaseFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.activity.R;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshListener;
import com.lantavo.mvp.model.bean.DragonCardBean;
import com.lantavo.mvp.model.result.CardListResult;
import com.lantavo.mvp.presenter.CardListPresenter;
import com.lantavo.mvp.view.activity.UserCardUseActivity;
import com.lantavo.mvp.view.adapter.CardAdapter;
import com.lantavo.widget.empty.EmptyView;

import app.contract.CardListView;
import app.util.ActivityUtils;

/**
 * 卡片列表
 */
public class CardListFragment extends BaseFragment<CardListPresenter> implements CardListView{

    SmartRefreshLayout refreshLayout;
    RecyclerView cardRecycler;
    CardAdapter cardAdapter;
    /**
     * Stays true until the first onResume with a logged-in user, which decides whether that resume
     * shows the refresh animation.
     */
    boolean firstLoad = true;
    /**
     * Stays 0 when there are no arguments, and emptyText then returns the generic text.
     */
    private int cardType;

    /**
     * Factory that stores the card type as an argument; onViewCreated reads it back.
     */
    public static CardListFragment newInstance(int cardType) {
        CardListFragment fragment = new CardListFragment();
        Bundle args = new Bundle();
        args.putInt("type", cardType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public CardListPresenter createPresenter() {
        return new CardListPresenter(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(context).inflate(R.layout.fragment_card_list, null);
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        // Views are looked up here because createView only inflates the layout.
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        cardRecycler = (RecyclerView)findView(R.id.recyclerView);

        Bundle arg = getArguments();
        if (arg != null) {
            cardType = arg.getInt("type");
        }
        cardAdapter = new CardAdapter();
        cardRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        cardRecycler.setAdapter(cardAdapter);
        // There is no paging; each refresh replaces the whole list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.loadCardList(cardType, false);
            }
        });
        cardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DragonCardBean cardInfo = (DragonCardBean)adapter.getData().get(position);
                // Cards with a status above 4 pass the whole card object as "card", and all others
                // pass only "dragoncode", so UserCardUseActivity gets different extras depending
                // on status; for example, status 5 sends "card" and status 3 sends "dragoncode".
                if (cardInfo.getStatus() > 4){
                    Intent intent= new Intent(getActivity(),UserCardUseActivity.class);
                    intent.putExtra("card",cardInfo);
                    startActivity(intent);
                }else {
                    Intent intent= new Intent(getActivity(),UserCardUseActivity.class);
                    intent.putExtra("dragoncode",cardInfo.getDragoncode());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // While logged out nothing is requested, and the list keeps whatever it last showed.
        if (ActivityUtils.isLoggedIn()) {
            if (firstLoad) {
                // autoRefresh triggers the OnRefreshListener set above, which calls the presenter,
                // so the first load goes through the refresh header.
                refreshLayout.autoRefresh();
                firstLoad = false;
            } else {
                presenter.loadCardList(cardType, false);
            }
        }
    }

    @Override
    public void showCardList(CardListResult result) {
        if (result != null)
            cardAdapter.setNewData(result.getList());
        // A null result or an empty list puts up the empty view with text chosen by card type.
        if (result == null || result.getList() == null || result.getList().size() == 0)  {
            String title = emptyText();
            cardAdapter.setEmptyView(new EmptyView(getActivity()).setImage(R.drawable.empty_card).setText(title));
        }
    }

    @Override
    public void hideLoading() {
        // Both calls are made so that any pending indicator stops, whichever way the load began.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Types 1, 2 and 3 get empty-state texts for usable, bound and expired cards; any other type
     * gets a general "no cards" text.
     */
    private String emptyText() {
        switch (cardType) {
            case 1:
                return "暂无可用卡片";
            case 2:
                return "暂无已绑定的卡片";
            case 3:
                return "暂无已失效的卡片";
        }
        return "暂无卡片";
    }
}
