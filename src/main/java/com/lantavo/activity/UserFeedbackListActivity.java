/*
 * Shows the logged-in user's own feedback entries. It loads one page from the server, parses the
 * data object with Gson into Feedback, and appends the entries to the list behind FeedbackAdapter.
 * An empty first page shows the no-data view, whose click closes the screen. An empty later page
 * shows a toast instead, and either empty case sets hasMore to false.
 */
package com.lantavo.activity;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.lantavo.deprecated.adapter.FeedbackAdapter;
import com.lantavo.deprecated.http.HttpCallback;
import com.lantavo.deprecated.http.HttpRequest;
import com.lantavo.deprecated.http.RequestParams;
import com.lantavo.entity.Feedback;
import com.lantavo.ui.NoDataView;
import app.util.DensityUtil;
import com.lantavo.util.LoadingUtil;
import com.lantavo.util.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的反馈列表(UserFeedbackListActivity)
 *
 */
public class UserFeedbackListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private NoDataView noDataView;
    private ArrayList<Feedback.ListBean> feedbackItems;
    private FeedbackAdapter feedbackAdapter;
    /**
     * Set to false once an empty page comes back; page starts at 1 and is sent as the page
     * parameter.
     */
    private boolean hasMore = true;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedbacklist);
        // When not logged in, this starts login and closes the screen before any list views are
        // set up.
        if (!LoadingUtil.isLoggedIn()) {
            LoadingUtil.startLogin();
            finish();
            return;
        }

        noDataView = findViewById(R.id.noDataView);
        noDataView.setVisibility(View.GONE);
        noDataView.setNoDataClick(new NoDataView.OnNoDataClickListener() {
            @Override
            public void onNoDataClick() {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.rv_user_myfeedback);
        feedbackItems = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        feedbackAdapter = new FeedbackAdapter(this, feedbackItems);
        recyclerView.setAdapter(feedbackAdapter);
        recyclerView.addItemDecoration(new SpacingDecoration(DensityUtil.dpToPx(this,13.0F)));
        loadFeedbacks(true,page);
    }

    /**
     * 加载反馈列表
     */
    public void loadFeedbacks(boolean loadingDialog,final int page) {
        String url = "https://api.test.example/VirtualCard-v6/question/myList";
        RequestParams params = new RequestParams();
        params.put("page",String.valueOf(page));
        HttpRequest.request(url, true, params, new HttpCallback(loadingDialog) {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    JSONObject data = json.getJSONObject("data");
                    Feedback feedback = new Gson().fromJson(data.toString(), Feedback.class);
                    List<Feedback.ListBean> list = feedback.getList();
                    // Results are appended and never replace earlier pages; the adapter is
                    // refreshed once, after all entries are added.
                    if(list.size() > 0){
                        noDataView.setVisibility(View.GONE);
                        for (int i = 0; i < list.size(); i++) {
                            feedbackItems.add(list.get(i));
                        }
                        feedbackAdapter.notifyDataSetChanged();
                        Log.e("ceshi",list.get(0).getTitle().toString());
                    }else if(list.size() == 0 && page ==1) {
                        hasMore = false;
                        noDataView.setVisibility(View.VISIBLE);
                    }else if(list.size() == 0 && page !=1) {
                        hasMore = false;
                        ToastUtil.show(UserFeedbackListActivity.this, "没有更多数据了");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //Item之间的间距
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first row gets no top gap; every other row gets spacing pixels above it, the 13
            // dp converted in onCreate.
            int itemPosition = parent.getChildPosition(view);
            if (itemPosition == 0) {
                return;
            }
            outRect.top = spacing;
        }

    };
}
