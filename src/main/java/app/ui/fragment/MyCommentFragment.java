/*
 * Shows a paged list of the user's comments, loaded through MyCommentReplyPersenter with
 * pull-to-refresh and load-more. The page field is shared state: onRefresh sets it to 1,
 * onLoadMore increments it, and showComments reads it to decide whether results replace or extend
 * the list. Tapping an item opens a ShareCommentDialog for that comment's share id.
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
import com.lantavo.mvp.presenter.MyCommentReplyPersenter;
import com.lantavo.mvp.view.adapter.MyCommentAdapter;
import com.lantavo.widget.empty.EmptyView;

import app.dialog2.ShareCommentDialog;
import app.event.ToggleCallback;

public class MyCommentFragment extends BaseFragment<MyCommentReplyPersenter> implements CommentView {
    /**
     * The page last requested; 1 means the next result replaces the list.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MyCommentAdapter adapter;
    private ShareCommentDialog shareDialog;

    @Override
    public MyCommentReplyPersenter createPresenter() {
        return new MyCommentReplyPersenter(this);
    }

    @Override
    public void showComments(CommentResult result) {
        // Both loading states end on every result, whichever one started the request.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // The first result builds the adapter regardless of page and skips the page and empty-list
        // checks below.
        if (adapter == null) {
            adapter = new MyCommentAdapter(R.layout.item_comment, result.getList());
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The click handler reads from the adapter's current data, so items replaced or
                    // added later by refresh or load-more map to their own share id.
                    shareDialog = new ShareCommentDialog(context, MyCommentFragment.this.adapter.getData().get(position).getShareId(), new ToggleCallback() {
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
            // Page 1 resets the adapter, the empty view and the no-more-data flag, so load-more
            // works again after a refresh; later pages append. Example: a refresh requests page 1
            // and replaces the list, then two load-mores request pages 2 and 3 and add to it.
            if (page == 1) {
                recyclerView.setAdapter(adapter);
                adapter.setEmptyView(new EmptyView(context));
                adapter.setNewData(result.getList());
                refreshLayout.resetNoMoreData();
                adapter.notifyDataSetChanged();
            } else {
                adapter.addData(result.getList());
            }
            // A null or empty page stops load-more; the next page-1 result clears this through
            // resetNoMoreData.
            if (result.getList() == null || result.getList().size() == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Uses refreshLayout, so initView must have run first.
        page = 1;
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the request, so the presenter receives the page after
                // the last one loaded.
                page++;
                presenter.loadReplies(page);
            }
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                presenter.loadReplies(page);
            }
        });
        // Starts the first load through onRefresh with page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_my, null);
        refreshLayout = view.findViewById(R.id.sl_my_share);
        recyclerView = view.findViewById(R.id.rl_my_share_list);
        return view;
    }

}
