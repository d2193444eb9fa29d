/*
 * Shows the latest message for each type in a swipeable list, with per-item delete, item click
 * routing and a clear-all action. The activity owns the messages list and shares it with the
 * adapter. showMsgs refills that list in place and notifies the adapter rather than replacing it.
 * showMsgEmpty, showMsgError and a returning result for refreshCode each reload through
 * loadLatestMessages.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.contract.MsgView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.LatestMsgsResult;
import com.lantavo.mvp.presenter.MessageListPresenter;
import com.lantavo.mvp.view.adapter.MessageListAdapter;
import com.lantavo.widget.SlideRecyclerView;
import com.lantavo.widget.empty.EmptyView;

import java.util.ArrayList;
import java.util.List;

import app.event.Lifecycle;
import app.jsbridge.ActionRouter;
import app.data.AnalyticsTracker;
import app.util.ActivityUtils;
import app.util.AirportStore;

import com.lantavo.widget.empty.EmptyViewBuilder;

public class MessageListActivity extends BaseActivity<MessageListPresenter> implements MsgView {

    private SlideRecyclerView recyclerView;
    private EmptyView emptyView;
    private MessageListAdapter adapter;
    /**
     * Request code passed to ActionRouter when opening a message and matched in onActivityResult
     * to trigger a reload.
     */
    private int refreshCode = 1;
    /**
     * The same list instance the adapter was built with, so it must be mutated in place and never
     * reassigned.
     */
    private List<LatestMsgsResult.ListBean> messages = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        //判断当前activity是否可用
        if (ActivityUtils.isActivityInvalid(this)) {
            // When this returns, nothing below runs: no views, listeners or initial load are set
            // up.
            return;
        }
        setTitle(R.string.message_title_centre);
        findViewAndBindClick(R.id.iv_clear, true);

        recyclerView = findViewById(R.id.rl_message);
        emptyView = findViewById(R.id.view_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new MessageListAdapter(messages);
        recyclerView.setAdapter(adapter);
        adapter.setDeleteListener(new MessageListAdapter.OnDeleteClickListener() {
            @Override
            public void onDelete(View v, int pos) {
                // Deletes by the swiped item's message type, not by position, through the
                // presenter.
                presenter.clearMessages(messages.get(pos).getMsgType());
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passing refreshCode lets onActivityResult reload the list when the opened screen
                // returns.
                ActionRouter.open(context, messages.get(position).getAction(), refreshCode);
            }
        });

        presenter.loadLatestMessages();
    }

    @Override
    public void showMsgEmpty() {
        // Reacts by reloading the list from the presenter.
        presenter.loadLatestMessages();
    }

    @Override
    public void showMsgs(List<LatestMsgsResult.ListBean> list) {
        if (list != null) {
            // A non-empty list replaces the shown messages and hides the empty view. An empty one
            // clears them and shows it.
            if (list.size() > 0) {
                messages.clear();
                messages.addAll(list);
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
            } else {
                messages.clear();
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            // A null list leaves the current messages in place and sets an adapter empty view
            // whose retry reloads.
            View view = new EmptyViewBuilder(getActivity())
                    .buildWithRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.loadLatestMessages();
                        }
                    });
            adapter.setEmptyView(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == refreshCode) {
            presenter.loadLatestMessages();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_clear:
                // The clear-all check runs in the registered Lifecycle's onDestroy callback, not
                // at click time. It marks all messages read with "-1" when
                // AirportStore.pendingState is above zero; otherwise it shows the empty hint
                // toast.
                AnalyticsTracker.register(new Lifecycle() {
                    @Override
                    public void onDestroy() {
                        if (AirportStore.pendingState > 0) {
                            presenter.markAllMessagesRead("-1");
                        } else {
                            showToast(R.string.user_message_empty_hint);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void showMsgError() {
        // Closes any swiped-open item before the reload, then shows a fixed message.
        recyclerView.closeOpenedItem();
        presenter.loadLatestMessages();
        showMessage("清除成功");
    }

    @Override
    public MessageListPresenter createPresenter() {
        return new MessageListPresenter(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_message_list;
    }
}
