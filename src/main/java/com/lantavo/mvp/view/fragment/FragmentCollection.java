/*
 * Shows a paged list of the user's saved collections of one type, with a delete action on each
 * row. initData reads the "type" argument, backs the adapter with collectList, and sends refresh
 * and load-more through CollectListPresenter using pageIndex. The presenter answers through
 * showList, showNoMoreData, stopRefreshing and removeItem. The first load waits until the fragment
 * is both created and visible to the user, which the loaded flag tracks. A delete stores the row
 * position in removePosition so that removeItem can drop that row later; refreshListener is told
 * about deletes and refreshes.
 */
package com.lantavo.mvp.view.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.activity.R;
import com.lantavo.listener.RefreshListener;
import com.lantavo.mvp.contract.CollectListContract;
import com.lantavo.mvp.model.result.CollectListResult;
import com.lantavo.mvp.presenter.CollectListPresenter;
import com.lantavo.mvp.view.adapter.CollectionListAdapter;
import com.lantavo.webnative.WebNativeRouter;
import com.lantavo.widget.SlideRecyclerView;
import com.lantavo.widget.empty.EmptyView;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshLoadMoreListener;
import com.mabeijianxi.smallvideorecord2.Log;

import java.util.ArrayList;
import java.util.List;

public class FragmentCollection extends BaseFragment implements CollectListContract.CollectListView {
    private SmartRefreshLayout refreshLayout;
    private SlideRecyclerView recyclerView;

    private CollectionListAdapter listAdapter;
    /**
     * The same list object backs the adapter, so adding to or clearing it followed by a notify
     * call updates the rows.
     */
    private List<CollectListResult.ListBean> collectList = new ArrayList<>();

    private String type;
    /**
     * Page 1 means a fresh load: showList and showNoMoreData test it to decide between replacing
     * the rows and appending to them.
     */
    private int pageIndex = 1;
    private boolean loaded;
    /**
     * Only one pending delete is tracked; a second delete before removeItem arrives overwrites the
     * first position.
     */
    private int removePosition;
    public RefreshListener refreshListener;

    @Override
    public BasePresenter createPresenter() {
        return buildPresenter();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public CollectListPresenter buildPresenter() {
        return new CollectListPresenter(this);
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_collection, null);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.rl_collect);

        return view;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        // The arguments must carry "type", which is passed unchanged to every load.
        type = getArguments().getString("type");
        listAdapter = new CollectionListAdapter(R.layout.item_collection_list, collectList);
        recyclerView.setAdapter(listAdapter);

        listAdapter.setOnDeleteClickListener(new CollectionListAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(View v, int position) {
                // The position is kept until the presenter calls removeItem, which removes exactly
                // this row.
                removePosition = position;
                ((CollectListPresenter) presenter).deleteCollect(collectList.get(position).getCid());
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WebNativeRouter.open(context, collectList.get(position).getAction(), 101);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Paging goes up one at a time; for example, after page 2 a load-more requests
                // page 3, and showList appends it.
                pageIndex++;
                ((CollectListPresenter) presenter).loadCollectList(pageIndex, type);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes showList clear the old rows before adding the new page.
                pageIndex = 1;
                ((CollectListPresenter) presenter).loadCollectList(pageIndex, type);
                refreshListener.onRefresh();
            }
        });
        // Covers the case where the fragment is already visible when its views are ready.
        loadIfVisible();
    }

    /**
     * The loaded flag limits this first autoRefresh to a single run, whichever of initData or
     * setUserVisibleHint gets here first.
     */
    private void loadIfVisible() {
        if (!loaded && getUserVisibleHint()) {
            refreshLayout.autoRefresh();
            loaded = true;
        }
    }

    /**
     * This can be called before initView. isVisible() is false until the view is attached, which
     * keeps both branches below away from the not-yet-assigned refreshLayout.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("type", "" + type);
        isVisible();
        // Once the first load has run, each return to visibility refreshes the list again.
        if (isVisibleToUser && isVisible() && loaded) {
            refreshLayout.autoRefresh();
        }
        // The first visibility after creation goes through loadIfVisible, which sets loaded.
        if (isVisibleToUser && isVisible())
            loadIfVisible();
    }

    @Override
    public void stopRefreshing() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void showList(CollectListResult result) {
        // A first page replaces the list and resets the empty view; later pages only append.
        if (pageIndex == 1) {
            collectList.clear();
            listAdapter.setEmptyView(new EmptyView(context));
        }
        collectList.addAll(result.getList());
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoMoreData() {
        // No data on page 1 means the list is empty, so the old rows are cleared and the empty
        // view shows; in both cases load-more is marked as finished.
        if (pageIndex == 1) {
            collectList.clear();
            listAdapter.setEmptyView(new EmptyView(context));
            listAdapter.notifyDataSetChanged();
        }
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void removeItem() {
        // This removes the row from the adapter's data, the collectList passed in its constructor,
        // at the position saved by the last delete click.
        listAdapter.getData().remove(removePosition);
        listAdapter.notifyItemRemoved(removePosition);

    }
}
