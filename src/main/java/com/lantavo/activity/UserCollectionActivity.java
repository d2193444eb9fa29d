/*
 * Shows the signed-in user's saved lounges and restaurants as a list that a server sends one page
 * at a time, opens a detail screen on tap, and deletes an entry on long press after the user
 * confirms. onCreate checks login, wires the list listeners and loads the first page through
 * getDate; later pages load when scrolling stops at the bottom. getDate and delFavour both change
 * collectionList, which is the same list object the adapter displays. isQuery, lastpage and page
 * control when a request is sent and which page it asks for.
 */
package com.lantavo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantavo.activity.adapter.CollectionListAdapter;
import com.lantavo.activity.utils.Formula;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.LoginFailed;
import com.lantavo.activity.utils.MyHttpClient;
import com.lantavo.activity.utils.NoContentView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCollectionActivity extends BaseActivity {

    private Context context;
    private LinearLayout layout_no_content;
    private ListView lv_collection;
    private CollectionListAdapter collectionAdapter;
    private ArrayList<Map<String, String>> collectionList;
    /**
     * Set true while a list request is in flight and reset when its callback finishes, so a second
     * scroll during a request does not send a duplicate.
     */
    private boolean isQuery = false;// 避免重复加载
    /**
     * Set once the server returns an empty page; after that getDate returns at once for the life
     * of this activity.
     */
    private boolean lastpage = false;// 是否最后一页
    /**
     * The 1-based page number sent with the next list request; it moves forward only after a page
     * with rows arrives.
     */
    private int page = 1;// 当前页

    /**
     * Holds the rows parsed from one response before they are appended to collectionList; it is
     * cleared at the start of every success callback.
     */
    ArrayList<HashMap<String, String>> temp_data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_list);
        // When no user is signed in, the login flow starts and this screen closes, so none of the
        // views or listeners below are set up.
        if(!MyApplication.isLogin()){
            LoginFailed.login();
            finish();
        }else{
            context = this;
            layout_no_content = (LinearLayout)findViewById(R.id.layout_no_content);
            NoContentView.initNoContentView(context, layout_no_content, R.drawable.icon_none_fav, R.string.my_collection_none, 1, 0, 1, 1, null);
            lv_collection = (ListView) findViewById(R.id.collection_list);
            collectionList = new ArrayList<Map<String, String>>();
            lv_collection.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 滚动结束并且停留在某个位置
                            // The next page loads only when the last visible row is the last row;
                            // with 10 rows, getCount is 10 and this fires when position 9 is
                            // visible.
                            if (view.getLastVisiblePosition() == (view.getCount() - 1) && !isQuery) {
                                // 如果最后可见的item == 当前item视图的总数量
                                getDate();
                            }
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });

            lv_collection.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Returning true consumes the long press, so the normal item click does not
                    // also open the detail screen.
                    delDialog(position);
                    return true;
                }
            });

            lv_collection.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes collectionList directly because the adapter is built on
                    // this same list.
                    Map<String, String> map = collectionList.get(position);
                    // A type of "lounge" opens the lounge screen with a fromCollection flag; every
                    // other type opens the restaurant screen and passes the list position instead.
                    if (map.get("type").equals("lounge")) {// 网络候机厅
                        Intent intent = new Intent(context, NetworkRestroomActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", map.get("type"));
                        bundle.putString("id", map.get("id"));
                        bundle.putString("name", map.get("name"));
                        bundle.putString("code", map.get("code"));
                        bundle.putBoolean("fromCollection", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {// 美餐厅
                        Intent intent = new Intent(context, NetworkRestaurantActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", map.get("type"));
                        bundle.putString("id", map.get("id"));
                        bundle.putString("name", map.get("name"));
                        bundle.putString("code", map.get("code"));
                        bundle.putInt("position",position);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });

            // 获取个人收藏
            getDate();
        }
    }

    /**
     * 获取收藏列表
     */
    private void getDate() {
        if (isQuery || lastpage) {
            return;
        }
        // Set before the request is sent so that any scroll event arriving before the callback
        // finds the guard already closed.
        isQuery = true;
        String url = "https://m.lounge-app.example/VirtualCard-v5/collect/list";

        RequestParams params = new RequestParams();
        params.addBodyParameter("page", page + "");

        MyHttpClient.post(url, true, params, new HttpCallBack() {

            @Override
            public void onSuccess(JSONObject json) {
                temp_data.clear();
                try {
                    String state = (String)json.get("state");
                    // Only state "11" yields rows; any other state leaves temp_data empty, so the
                    // code below only refreshes the list.
                    if("11".equals(state)) {
                        JSONArray list = (JSONArray) json.get("list");

                        // An empty page marks the end of the data: no more requests are made, and
                        // the toast says there is nothing more to load.
                        if (list.length() <= 0) {
                            NoContentView.noData(collectionList);
                            Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                            lastpage = true;
                            isQuery = false;
                            return;
                        }

                        // The page advances before the rows are parsed, so a parse error on this
                        // page still moves the next request on to the following page.
                        page++;
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject collects = list.getJSONObject(i);

                            HashMap<String, String> item = new HashMap<String, String>();
                            // Every field is read with getString, so a row missing any one of them
                            // throws; rows parsed before it stay in temp_data and are still
                            // appended below.
                            item.put("imgUrl", collects.getString("imgUrl"));
                            item.put("name", collects.getString("name"));
                            item.put("location", collects.getString("location"));
                            item.put("id", collects.getString("id"));
                            item.put("cid", collects.getString("cid"));
                            item.put("tips", collects.getString("tips"));
                            item.put("code", collects.getString("code"));
                            item.put("type", collects.getString("type"));
                            item.put("airportName", collects.getString("airportName"));

                            temp_data.add(item);
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is created on the first response and holds collectionList itself;
                // later responses only append to that list and notify the adapter.
                collectionList.addAll(temp_data);
                if (collectionAdapter == null) {
                    collectionAdapter = new CollectionListAdapter(context, collectionList);
                    lv_collection.setAdapter(collectionAdapter);
                } else {
                    collectionAdapter.notifyDataSetChanged();
                }
                isQuery = false;
            }

            @Override
            public void onFailure(HttpException e, String error) {
                super.onFailure(e, error);
                // After a failure the list still gets an adapter, even if it is empty, and page is
                // unchanged, so the next scroll asks for the same page again.
                if (collectionAdapter == null) {
                    collectionAdapter = new CollectionListAdapter(context, collectionList);
                    lv_collection.setAdapter(collectionAdapter);
                }
                isQuery = false;
                return;
            }

        });
    }

    /**
     * 删除弹框
     *
     * @param position
     */
    private void delDialog(int position) {
        // A final copy of the position, so the OK button's listener can read it later.
        final int pos = position;
        final Dialog dialog = new Dialog(context, R.style.my_dialog);
        View view = View.inflate(context, R.layout.dialog_normal, null);

        // The dialog width is Formula.getWidth minus 80; for example, 1080 gives 1000.
        int w = Formula.getWidth(context) - 80;
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(w, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view, params);
        dialog.getWindow().setWindowAnimations(R.style.popwindow_bottom_anim);

        TextView dialog_muchPeople = (TextView) dialog.findViewById(R.id.tv_dialog_content);
        dialog_muchPeople.setText(R.string.my_collection_yesOrNo);
        dialog.findViewById(R.id.dialog_okbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is read when OK is pressed, and the server is sent its "cid"; the "id"
                // field is only used to open the detail screen.
                Map<String, String> map = collectionList.get(pos);
                RequestParams params = new RequestParams();
                params.addBodyParameter("id", map.get("cid"));
                delFavour(pos, params);
                // The dialog closes as soon as the request is sent; the list changes only later,
                // in delFavour's success callback.
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_cancelbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);// 禁止通过返回键或点击外部关闭Dialog
        dialog.show();
    }

    /**
     * 删除收藏
     *
     * @param position
     */
    public void delFavour(final int position, RequestParams params) {
        String url = "https://m.lounge-app.example/VirtualCard-v5/collect/delete";

        // Only success is handled here, so a failed delete leaves the row in the list.
        MyHttpClient.post(url, true, params, new HttpCallBack() {

            @Override
            public void onSuccess(JSONObject json) {
                // The row is removed by the position captured when the dialog opened; the page
                // counter is not changed.
                collectionList.remove(position);
                collectionAdapter.notifyDataSetChanged();
                // The updated list is passed to NoContentView.noData, the same call made when an
                // empty page arrives.
                NoContentView.noData(collectionList);
            }

        });
    }

}
