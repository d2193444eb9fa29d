/*
 * Shows one list of complaints, chosen by the "state" and "status" arguments, in a RecyclerView
 * with an empty-state view. In itinerary state it makes a single request to the order list and
 * marks the list finished. Otherwise it requests the user's complaints page by page with the
 * status filter. Each response fills the complaints list the adapter displays: page 1 replaces its
 * contents, later pages append, and an empty page ends loading. The page counter and the finished
 * and loading flags are checked at the start of loadData.
 */
package com.lantavo.deprecated.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantavo.activity.R;
import com.lantavo.deprecated.adapter.ComplaintItineraryAdapter;
import com.lantavo.deprecated.http.HttpCallback;
import com.lantavo.deprecated.http.HttpRequest;
import com.lantavo.deprecated.http.RequestParams;
import com.lantavo.entity.ComplaintItineraryBean;
import com.lantavo.util.DimenUtil;
import com.lantavo.util.JsonUtil;
import com.lantavo.ui.NoDataView;
import com.lantavo.ui.SpaceItemDecoration;
import com.lantavo.ui.ItemStatusConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉和行程
 *
 */
public class FragmentComplaintItinerary extends BaseFragment {

    private View rootView;
    private NoDataView noDataView;
    private RecyclerView recyclerView;
    private ComplaintItineraryAdapter adapter;

    private ArrayList<ComplaintItineraryBean> complaints = new ArrayList<>();
    private int page = 1;
    private boolean loading, finished;
    private int state = ItemStatusConstants.STATE_DEFAULT;
    /**
     * Status "0" selects the in-progress empty-state icon and title and any other value the
     * completed ones; non-itinerary requests also send it as the filter.
     */
    private String status = "0";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("state")) {
            state = bundle.getInt("state");
        }
        if (bundle != null && bundle.containsKey("status")) {
            status = bundle.getString("status");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_complaint_itinerary, null);

        noDataView = (NoDataView) findView(R.id.noDataView);
        noDataView.setVisibility(View.GONE);

        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        // Adds a 13 dp gap in the given colour between items.
        recyclerView.addItemDecoration(new SpaceItemDecoration(context, 0, DimenUtil.dp2px(context, 13f), 0xffeeeff3));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new ComplaintItineraryAdapter(context, complaints);
        recyclerView.setAdapter(adapter);

        if (status.equals("0")) {
            noDataView.setIcon(R.mipmap.icon_none_complaint_untreated);
            noDataView.setTitle("暂无处理中的投诉");
        } else {
            noDataView.setIcon(R.mipmap.icon_none_complaint_complete);
            noDataView.setTitle("暂无已完成的投诉");
        }

        loadData(true);

        return rootView;
    }

    private void loadData(boolean loading) {
        // Returns without a request while the loading field is set or once the list is finished;
        // the parameter of the same name only goes to the callback.
        if (this.loading || finished) {
            return;
        }

        RequestParams params = new RequestParams();
        String url = "https://test.api.example/VirtualCard-v7/complaint/myList";
        if (state == ItemStatusConstants.STATE_ITINERARY) {
            // 行程投诉
            url = "https://test.api.example/VirtualCard-v7/complaint/orderList";
            // The itinerary list has no paging, so it is marked finished before the request and
            // any later call returns at once.
            finished = true;
        } else { // 我的投诉
            params.put("page", "" + page);
            params.put("status", status);
        }
        HttpRequest.post(url, true, params, new HttpCallback(loading) {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    // Page 1 clears earlier items so that a first load replaces the list instead
                    // of appending to it.
                    if (page == 1) {
                        complaints.clear();
                    }

                    // The items must be under data.list; a missing key throws JSONException, which
                    // is only logged.
                    JSONArray jo = json.getJSONObject("data").getJSONArray("list");
                    noDataView.setVisibility(View.GONE);

                    // An empty page ends paging, and the empty-state view shows only when page 1
                    // is empty. For example, an empty page 3 after two full pages keeps the list
                    // shown.
                    if (jo.length() == 0) {
                        finished = true;
                        if (page == 1) {
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        for (int i = 0; i < jo.length(); i++) {
                            ComplaintItineraryBean bean = JsonUtil.fromJson(jo.getString(i), ComplaintItineraryBean.class);
                            // Each item carries the fragment's state so the adapter receives the
                            // mode along with the data.
                            bean.setState(state);
                            complaints.add(bean);
                        }
                        // The page advances only after a non-empty response.
                        page++;
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
                // The outer field is cleared here, not the parameter, so after a failed request it
                // no longer blocks loadData.
                FragmentComplaintItinerary.this.loading = false;
            }
        });
    }


    @Override
    public View getContentView() {
        return rootView;
    }
}
