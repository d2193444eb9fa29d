/*
 * Shows the user's sent comments in a pull-to-refresh list that loads more pages as the user
 * scrolls. initData installs the refresh and load-more listener and calls autoRefresh. The
 * listener asks the presenter for a page number, and the presenter returns the rows through
 * showComments. The first result builds the adapter; later results replace the list when page is 1
 * and append to it otherwise. The page field is shared by the listener and showComments, so its
 * value when a result arrives decides between replacing and appending. Tapping a row opens a share
 * dialog for that row's share id.
 */
package app.ui.fragment;

import com.lantavo.mvp.view.fragment.BaseFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.contract.CommentView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.activity.R;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshLoadMoreListener;
import com.lantavo.mvp.model.result.CommentResult;
import com.lantavo.mvp.presenter.MyCommentSentPersenter;
import com.lantavo.mvp.view.adapter.MyCommentAdapter;
import com.lantavo.widget.empty.EmptyView;

import app.dialog2.ShareCommentDialog;
import app.event.ToggleCallback;

public class MyCommentFragment2 extends BaseFragment<MyCommentSentPersenter> implements CommentView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MyCommentAdapter adapter;
    /**
     * Page last requested from the presenter. A value of 1 means the list is replaced; higher
     * values are appended. It is reset in initData and onRefresh and incremented in onLoadMore.
     */
    private int               page        = 1;
    /**
     * Holds the most recently opened share dialog; each tap creates a new one and overwrites this
     * field.
     */
    private ShareCommentDialog  shareDialog;

    @Override
    public MyCommentSentPersenter createPresenter() {
        return new MyCommentSentPersenter(this);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showComments(CommentResult result) {
        // Both finish calls run on every result, so whichever spinner started the load (refresh or
        // load more) stops.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // The adapter is created from the first result, so its item click listener and empty view
        // are wired only once, here.
        if (null == adapter) {
            adapter = new MyCommentAdapter(R.layout.item_comment,
                result.getList());
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter,
                                        View view, int position) {
                    // read from the adapter's current data, which is replaced on refresh
                    shareDialog = new ShareCommentDialog(context,
                        ((CommentResult.ListBean) adapter.getData().get(position)).getShareId() ,new ToggleCallback() {
                        @Override
                        public void onOpen() {
                        }
                        @Override
                        public void onClose() {
                        }
                    });
                    shareDialog.show();
                }
            });
            recyclerView.setAdapter(adapter);
            adapter.setEmptyView(new EmptyView(context));
        } else {
            // Page 1 is a refresh. The new list replaces the old one, and the earlier no-more-data
            // state is cleared so load more works again. For example, if page 3 came back empty, a
            // pull to refresh sets page to 1 and re-enables loading.
            if (page == 1) {
                recyclerView.setAdapter(adapter);
                adapter.setEmptyView(new EmptyView(context));
                adapter.setNewData(result.getList());
                refreshLayout.resetNoMoreData();
            } else {
                adapter.addData(result.getList());
            }
            // A null or empty page marks the end of the data, so the layout stops offering further
            // loads.
            if (null == result.getList() || result.getList().size() == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Makes the first load triggered by autoRefresh request page 1.
        page = 1;
        refreshLayout
            .setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // page is incremented before the request, and showComments reads it when the
                    // result comes back to choose append over replace.
                    page++;
                    presenter.loadSentComments(page);
                }

                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    page = 1;
                    presenter.loadSentComments(page);
                }
            });
        // autoRefresh fires onRefresh, which performs the first load. The listener therefore has
        // to be installed before this call.
        refreshLayout.autoRefresh();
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
}
