/*
 * Lists the user's own shares page by page and lets a long press on a row's child view delete that
 * share after confirmation. initData sets up a vertical list with an adapter that starts with no
 * data, installs the refresh and load-more listener, and calls autoRefresh. Pages come back
 * through showShareList, and the presenter stops the spinners through hideLoading. Confirming a
 * delete sends the row's id to presenter.deleteShare2. The list changes only when removeShare is
 * later called with that id.
 */
package app.ui.fragment;

import com.lantavo.mvp.view.fragment.BaseFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.MyShareView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.activity.R;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshLoadMoreListener;
import com.lantavo.mvp.model.bean.ShareBean;
import com.lantavo.mvp.model.result.ShareListResult;
import com.lantavo.mvp.presenter.MySharePresenter;
import com.lantavo.mvp.view.adapter.ShareListAdapter;
import com.lantavo.widget.empty.EmptyView;

import app.dialog.ConfirmDialog;

import java.util.List;

/**
 * 我的分享列表
 * 
 */
public class MyShareFragment extends BaseFragment<MySharePresenter>
    implements MyShareView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView       recyclerView;
    private ShareListAdapter   adapter;
    /**
     * Page last requested. A value of 1 means showShareList replaces the list; larger values mean
     * it appends.
     */
    private int                page = 1;

    @Override
    public MySharePresenter createPresenter() {
        return new MySharePresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        refreshLayout
            .setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    page++;
                    presenter.loadMyShares(page);
                }

                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    page = 1;
                    presenter.loadMyShares(page);
                }
            });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is created with null data, so the list is empty until the first page
        // arrives.
        adapter = new ShareListAdapter(R.layout.item_share_list, null);
        recyclerView.setAdapter(adapter);

        // autoRefresh triggers onRefresh, which loads page 1.
        refreshLayout.autoRefresh();
        // Returning true consumes the long press. The delete only happens if the confirm button is
        // pressed.
        adapter.setOnItemChildLongClickListener(
            new BaseQuickAdapter.OnItemChildLongClickListener() {
                @Override
                public boolean onItemChildLongClick(
                    BaseQuickAdapter adapter, View view, final int position) {
                    final ConfirmDialog dialog = new ConfirmDialog(
                        MyShareFragment.this.getActivity());
                    dialog.getContentView().setText(R.string.dialog_share_delete);
                    dialog.getConfirmButton().setText(R.string.ok);

                    dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is checked against the current list size when confirm
                            // is pressed, because the list may have been refreshed and become
                            // shorter while the dialog was open. An out-of-range position only
                            // dismisses the dialog.
                            if (MyShareFragment.this.adapter.getData()
                                .size() > position) {
                                presenter.deleteShare2(MyShareFragment.this.adapter
                                    .getData().get(position).getId());
                            }
                            dialog.dismiss();
                        }
                    });
                    return true;
                }
            });
    }

    @Override
    public void hideLoading() {
        // Stopping the spinners is kept separate from showShareList, so both indicators end here
        // whichever one started the load.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        View myView = LayoutInflater.from(context)
            .inflate(R.layout.fragment_my, null);
        refreshLayout = (SmartRefreshLayout) myView
            .findViewById(R.id.sl_my_share);
        recyclerView = (RecyclerView) myView.findViewById(R.id.rl_my_share_list);
        return myView;
    }

    @Override
    public void showShareList(ShareListResult result) {
        // Page 1 replaces the data and clears the no-more-data state. The empty view is set after
        // the data, so it shows when the new list is empty.
        if (page == 1) {
            adapter.setNewData(result.getList());
            refreshLayout.resetNoMoreData();
            adapter.setEmptyView(new EmptyView(context));
        } else {
            if (null != result.getList() && result.getList().size() > 0) {
                adapter.addData(result.getList());
            } else {
                // Steps page back so the next load more requests the same page again. For example,
                // if page 3 comes back empty, page returns to 2 and the next onLoadMore asks for 3
                // again.
                page--;
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void removeShare(String shareId) {
        // Searches for the first share whose id matches, removes it from the adapter's backing
        // list, and notifies only that row. If no share matches, nothing changes. shareId is the
        // receiver of equals, so it must not be null.
        List<ShareBean> shares = adapter.getData();
        for (int i = 0; i < shares.size(); i++) {
            if (shareId.equals(shares.get(i).getId())) {
                adapter.getData().remove(i);
                adapter.notifyItemRemoved(i);
                return;
            }
        }

    }
}
