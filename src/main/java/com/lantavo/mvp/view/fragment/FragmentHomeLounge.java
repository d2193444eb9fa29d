/*
 * Shows a list of HomeBean items for one of several categories, chosen by the "type" argument. The
 * list has a type-specific empty message and a footer that routes to an action supplied by the
 * caller. initData binds the RecyclerView and builds the adapter; setData then fills it and
 * manages the footer and the empty view, so data appears only after initData has run. There is no
 * presenter: createPresenter returns null.
 */
package com.lantavo.mvp.view.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.HomeBean;
import com.lantavo.mvp.presenter.FlightProductPresenter;
import com.lantavo.mvp.view.adapter.HomeLoungeAdapter;
import com.lantavo.webnative.WebNativeRouter;
import com.lantavo.widget.empty.EmptyView;
import com.lantavo.arms.mvp.IPresenter;

import java.util.List;

public class FragmentHomeLounge extends BaseFragment {
    RecyclerView recyclerView;
    HomeLoungeAdapter adapter;
    View footerView;
    List<HomeBean> homeList;
    Object action;
    /**
     * Defaults to 0 when no arguments are set.
     */
    int type = 0;
    String emptyText;

    @Override
    public IPresenter obtainPresenter() {
        return createPresenter();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // newInstance stores the index with putSerializable as a boxed Integer, which getInt
            // reads back. A missing key also yields 0.
            type = bundle.getInt("type");
        }
        setEmptyText(type);
        initRecyclerView();
    }

    public static FragmentHomeLounge newInstance(int index) {
        FragmentHomeLounge fragmentHomeLounge = new FragmentHomeLounge();
        Bundle args = new Bundle();
        args.putSerializable("type", index);
        fragmentHomeLounge.setArguments(args);
        return fragmentHomeLounge;
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        adapter = new HomeLoungeAdapter();
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_home_lounge, null);
    }

    /**
     * Replaces the list on each call. Calls made before initData only store the list and action,
     * because the adapter is still null.
     */
    public void setData(List<HomeBean> list, Object action) {
        this.homeList = list;
        if (adapter != null) {
            adapter.setNewData(homeList);
            this.action = action;
            // The footer is inflated and added once, and later calls reuse it. Its listener reads
            // this.action at click time, so a later setData with a new action changes the
            // destination without rebinding.
            if (footerView == null && adapter.getFooterLayoutCount() == 0) {
                footerView = getActivity().getLayoutInflater().inflate(R.layout.item_home_more, recyclerView, false);
                adapter.addFooterView(footerView);
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebNativeRouter.navigate(getActivity(), FragmentHomeLounge.this.action, null);
                    }
                });
            }
            // A null action hides the footer but does not remove it.
            if (this.action != null) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.GONE);
            }
            // Set only once, using emptyText as it stands at the first call.
            if (adapter.getEmptyView() == null) {
                adapter.setEmptyView(new EmptyView(getActivity()).setMessage(emptyText));
            }
        }
    }

    private void setEmptyText(int type) {
        // Types 0, 1 and 2 each pick a message; any other type leaves emptyText null.
        switch (type) {
            case 0:
                emptyText = "该网点暂无休息室";
                break;
            case 1:
                emptyText = "该网点暂无餐食体验厅";
                break;
            case 2:
                emptyText = "该网点暂无餐厅";
                break;
        }
    }

    public FlightProductPresenter createPresenter() {
        return null;
    }
}
