/*
 * Shows a paged, swipe-to-delete list of collected items of one type, taken from the "type"
 * argument. collectList is also the adapter's data, so presenter results are added to it and the
 * adapter is then notified, while pageIndex tells the result handlers which page a response
 * belongs to. Loading is lazy: autoRefreshIfNeeded starts it only once the fragment is visible to
 * the user, and setUserVisibleHint refreshes again on later visits. A delete records the row
 * position and removes the row only when the presenter confirms through onItemDeleted, and
 * callback is told about every delete and refresh.
 */
package app.ui.fragment;

import com.lantavo.mvp.view.fragment.BaseFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.contract.CollectListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.activity.R;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshLoadMoreListener;
import com.lantavo.mvp.model.result.CollectListResult;
import com.lantavo.mvp.presenter.CollectListPresenter;
import com.lantavo.mvp.view.adapter.CollectionListAdapter;
import com.lantavo.widget.SlideRecyclerView;
import com.lantavo.widget.empty.EmptyView;

import java.util.ArrayList;
import java.util.List;

import app.event.ActionCallback;
import app.log.LogUtil;
import app.jsbridge.ActionRouter;

public class CollectionFragment extends BaseFragment<CollectListPresenter> implements CollectListView {

    private SmartRefreshLayout refreshLayout;
    private SlideRecyclerView collectRecycler;
    /**
     * Pages start at 1: refresh resets it to 1, load-more increments it before the request, and
     * the result handlers use it to tell a first page from later ones.
     */
    private int pageIndex = 1;
    private CollectionListAdapter collectAdapter;
    private String collectType;
    /**
     * Same instance the adapter holds, so clearing or adding here changes what the list shows once
     * it is notified.
     */
    private List<CollectListResult.ListBean> collectList = new ArrayList<>();
    /**
     * Holds only the most recent delete's position, and onItemDeleted removes whatever row this
     * holds when it runs.
     */
    private int removePosition;
    public ActionCallback callback;
    /**
     * Set after the first auto refresh so autoRefreshIfNeeded runs it only once.
     */
    private boolean hasLoaded;

    @Override
    public CollectListPresenter createPresenter() {
        return new CollectListPresenter(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_collection, null);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        collectRecycler = (SlideRecyclerView) view.findViewById(R.id.rl_collect);
        return view;
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        // The caller must supply a "type" argument; it is read without a check.
        collectType = getArguments().getString("type");
        collectAdapter = new CollectionListAdapter(R.layout.item_collection_list, collectList);
        collectRecycler.setAdapter(collectAdapter);
        collectAdapter.setDeleteListener(new CollectionListAdapter.OnDeleteListener() {
            @Override
            public void onDeleteClick(View v, int position) {
                removePosition = position;
                // The row stays on screen until the presenter confirms the delete through
                // onItemDeleted.
                presenter.deleteCollect(collectList.get(position).getCid());
                if (callback != null) {
                    callback.onAction();
                }
            }
        });
        collectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ActionRouter.route(context, collectList.get(position).getAction(), 101);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request, so the page number sent is the next unseen page.
                pageIndex++;
                presenter.loadCollectList(pageIndex, collectType);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes showCollectList replace the list instead of appending
                // to it.
                pageIndex = 1;
                presenter.loadCollectList(pageIndex, collectType);
                if (callback != null) {
                    callback.onAction();
                }
            }
        });

        autoRefreshIfNeeded();
    }

    private void autoRefreshIfNeeded() {
        // Skips when a load has already run or the fragment is not visible to the user, such as an
        // off-screen pager page; outside a pager the visible hint defaults to true.
        if (hasLoaded || !getUserVisibleHint()) {
            return;
        }

        // autoRefresh triggers onRefresh above, which loads page 1.
        refreshLayout.autoRefresh();
        hasLoaded = true;
    }

    @Override
    public void onRefreshFinished() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onItemDeleted() {
        // getData() is collectList, so this removes the row from both, and notifyItemRemoved
        // animates only that row away.
        collectAdapter.getData().remove(removePosition);
        collectAdapter.notifyItemRemoved(removePosition);
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onListEmpty() {
        // An empty first page clears the list and shows the empty view, while an empty later page
        // keeps the rows already loaded.
        if (pageIndex == 1) {
            collectList.clear();
            collectAdapter.setEmptyView(new EmptyView(context));
            collectAdapter.notifyDataSetChanged();
        }

        // In both cases load-more is then marked as having no more data.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showCollectList(CollectListResult result) {
        // A first page replaces the list; for example, after two pages of 10 rows, a refresh
        // leaves only the new page's rows.
        if (pageIndex == 1) {
            collectList.clear();
            collectAdapter.setEmptyView(new EmptyView(context));
        }
        // Later pages are appended, so page 2 with 10 items after 10 rows gives 20; an empty
        // result is expected to arrive through onListEmpty instead.
        collectList.addAll(result.getList());
        collectAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.log("type", "" + collectType);
        // isVisible() is false until the view is attached and shown, so a hint set before the view
        // exists does nothing; on a later visit this reloads from page 1.
        if (isVisibleToUser && isVisible() && hasLoaded) {
            refreshLayout.autoRefresh();
        }

        // On the first visible visit this starts the initial load.
        if (isVisibleToUser && isVisible()) {
            autoRefreshIfNeeded();
        }
    }
}
