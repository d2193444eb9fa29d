/*
 * Shows a paged comment list for the place given by three codes from the intent extras, with
 * pull-to-refresh and load-more. Each load goes through the presenter with the current page, and
 * the presenter calls back into showShareList with the rows and into hideLoading to end the
 * refresh indicators. The page field is shared by the listener and showShareList: refresh resets
 * it to 1, load-more advances it, and an empty result steps it back.
 */
package com.lantavo.mvp.view.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.ShareView;

import com.lantavo.activity.R;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshLoadMoreListener;
import com.lantavo.mvp.model.result.ShareListResult;
import com.lantavo.mvp.presenter.ShareListPresenter;
import com.lantavo.mvp.view.adapter.ShareListAdapter;
import com.lantavo.widget.empty.EmptyView;

import app.util.StringUtils;

public class ShareListActivity extends BaseActivity<ShareListPresenter> implements ShareView {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ShareListAdapter adapter;

    /**
     * Page number of the most recent request, starting at 1.
     */
    private int page = 1;

    private String code = "";
    private String airportCode = "";
    private String pmCode = "";

    @Override
    public ShareListPresenter createPresenter() {
        return new ShareListPresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle("全部评论");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The three extras are copied only together: airportCode must be non-empty, while code
            // and pmCode need only be present; otherwise all three stay empty strings.
            boolean b = bundle.containsKey("code") &&
                    !StringUtils.isEmpty(bundle.getString("airportCode")) &&
                    bundle.containsKey("pmCode");
            if (b) {
                code = bundle.getString("code");
                airportCode = bundle.getString("airportCode");
                pmCode = bundle.getString("pmCode");
            }
        }
        presenter.loadShares(code, airportCode, pmCode, page);
        refreshLayout = findViewById(R.id.refreshLayout);
        // One listener serves both gestures, and each reuses the same three codes and differs only
        // in how it sets page before loading.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                presenter.loadShares(code, airportCode, pmCode, page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                presenter.loadShares(code, airportCode, pmCode, page);
            }
        });
        recyclerView = findViewById(R.id.rv_share_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no data; rows arrive only through showShareList.
        adapter = new ShareListAdapter(R.layout.item_share_list, null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void hideLoading() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_share_list;
    }

    @Override
    public void showShareList(ShareListResult shareListResult) {
        // The empty view is attached on each result.
        adapter.setEmptyView(new EmptyView(this));
        // A null or empty list means no more data, so the page is stepped back and the next
        // load-more asks for that page again, e.g. an empty page 3 sets page to 2 and the next
        // gesture requests 3 again.
        if (shareListResult == null || shareListResult.getList() == null ||
                shareListResult.getList().size() == 0) {
            page--;
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        // Page 1 comes from the first load or a refresh, so it replaces the rows; later pages are
        // appended.
        if (page == 1) {
            adapter.setNewData(shareListResult.getList());
        } else {
            adapter.addData(shareListResult.getList());
        }
    }
}
