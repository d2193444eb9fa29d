/*
 * Paged list of the user's comment replies inside a SmartRefreshLayout. initData sets page 1,
 * wires pull-to-refresh to reload page 1 and load-more to request the next page, then triggers a
 * refresh. The presenter returns each page through setCommentList. The first response builds the
 * adapter; after that, page 1 replaces the data, later pages are appended, and an empty page marks
 * that there is no more data. Tapping a row opens a ShareDialog for that item's share id.
 */
package com.lantavo.mvp.view.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.activity.R;
import app.dialog.ShareDialog;
import com.lantavo.listener.DialogActionListener;
import com.lantavo.mvp.contract.MyCommentContract;
import com.lantavo.mvp.model.result.CommentResult;
import com.lantavo.mvp.presenter.MyCommentReplyPersenter;
import com.lantavo.mvp.view.adapter.MyCommentAdapter;
import com.lantavo.widget.empty.EmptyView;
import com.lantavo.arms.mvp.IPresenter;
import com.fei.arms.mvp.ViewDelegate;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshLoadMoreListener;

public class MyCommentReplyFragment extends BaseFragment implements MyCommentContract.View2 {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MyCommentAdapter commentAdapter;
    private ShareDialog shareDialog;
    /**
     * Last page requested; both listeners change it, and setCommentList reads it to choose between
     * replace and append.
     */
    private int pageNumber = 1;

    @Override
    public IPresenter obtainPresenter() {
        return createPresenter();
    }

    public MyCommentReplyPersenter createPresenter() {
        return new MyCommentReplyPersenter(this);
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_my, null);
        refreshLayout = view.findViewById(R.id.sl_my_share);
        recyclerView = view.findViewById(R.id.rl_my_share_list);
        return view;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        pageNumber = 1;
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, so after page 1 a load-more asks for page 2.
                pageNumber++;
                ((MyCommentReplyPersenter) presenter).getCommentList(pageNumber);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                ((MyCommentReplyPersenter) presenter).getCommentList(pageNumber);
            }
        });
        // autoRefresh fires onRefresh, which sends the first request for page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public void setCommentList(CommentResult result) {
        // Both finish calls run on every response, so the spinner stops whether a refresh or a
        // load-more triggered it.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // The first response builds the adapter from its list, whatever the page number.
        if (commentAdapter == null) {
            commentAdapter = new MyCommentAdapter(R.layout.item_comment
                    , result.getList());
            commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads the adapter's current data, so later pages and refreshes are reflected.
                    shareDialog = new ShareDialog(context, commentAdapter.getData().get(position).getShareId(), new DialogActionListener() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    shareDialog.show();
                }
            });
            recyclerView.setAdapter(commentAdapter);
            commentAdapter.setEmptyView(new EmptyView(context));

        } else {
            // Page 1 means a refresh: the adapter is reattached, its data replaced and the
            // no-more-data flag cleared so load-more works again.
            if (pageNumber == 1) {
                recyclerView.setAdapter(commentAdapter);
                commentAdapter.setEmptyView(new EmptyView(context));
                commentAdapter.setNewData(result.getList());
                refreshLayout.resetNoMoreData();
                commentAdapter.notifyDataSetChanged();
            } else {
                commentAdapter.addData(result.getList());
            }
            // A null or empty page stops further load-more until the next refresh clears the flag,
            // and a page-1 refresh that returns nothing sets it too.
            if (result.getList() == null || result.getList().size() == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void hideLoading() {
        ViewDelegate.hideLoading(this);
    }
}
