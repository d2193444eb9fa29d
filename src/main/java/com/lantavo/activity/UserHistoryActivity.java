/*
 * Shows the logged-in user's usage records in a list that loads in pages. A first request with
 * endId "0" fills the list. After that, stopping a scroll with the last row visible requests the
 * page after the last loaded record's id. The busy flag keeps at most one request in flight. An
 * empty response sets lastpage, after which reaching the bottom only shows a toast. Each response
 * appends its records to historylist, refreshes the adapter and updates the no-content view.
 */
package com.lantavo.activity;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.lantavo.activity.ui.MyToast;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.LoginFailed;
import com.lantavo.activity.utils.MyHttpClient;
import com.lantavo.activity.utils.NoContentView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用记录
 */
public class UserHistoryActivity extends BaseActivity {
	
	private SimpleAdapter historyAdapter; // adapter
	private ListView lv_history; // 记录列表
	private ArrayList<HashMap<String, String>> historylist; // 列表数据
	/**
	 * Holds the "id" of the last loaded record and is sent as endId for the next page.
	 */
	private String lastid; // 最后一个item的id值
	private boolean lastpage = false; // 是否已无更多数据
	/**
	 * Set when a request starts and cleared in every success, parse-error and failure path, so
	 * paging never stays locked.
	 */
	private boolean busy = false; // 当前是否正在加载
	private LinearLayout layout_no_content;	//没有数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_older_user_history);
		
		//如果没有登录 。跳转到登陆页
		if (!MyApplication.isLogin()) {
			// When the user is not logged in, the screen hands off to login and closes, and none
			// of the list setup below runs.
			LoginFailed.login();
			finish();
		}else {
			lv_history = (ListView) findViewById(R.id.lv_user_history);
			historylist = new ArrayList<HashMap<String, String>>();
			
			/* 设置adapter */
			historyAdapter = new SimpleAdapter(this, historylist, R.layout.item_user_history, new String[] {
					"airportName", "no", "date", "restroomName", "personCount", "point", },
					new int[] { R.id.tv_airport, R.id.tv_orderid, R.id.tv_date, R.id.tv_restroom, R.id.tv_people, R.id.tv_point, });
			// SimpleAdapter pairs keys and view ids by position, for example "point" with
			// tv_point. The "id" key is stored but not displayed, because it is needed only for
			// paging.
			lv_history.setAdapter(historyAdapter);
			
			// "0" marks the first page, which shows the callback's dialog instead of a loading
			// toast.
			getHistory("0");
			
			/* 设置滚动监听 */
			lv_history.setOnScrollListener(new OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch (scrollState) {
					case OnScrollListener.SCROLL_STATE_IDLE: // 停止滚动
						// Loads more only when scrolling stops with the last row visible. An empty
						// list is skipped, since size - 1 would be negative.
						if (!historylist.isEmpty() && view.getLastVisiblePosition() == (view.getCount() - 1)) { //滑动到底部
							int size = historylist.size();
							lastid = historylist.get(size - 1).get("id"); // 获取最后一个元素的id
							// Once a page has come back empty, every later bottom-scroll shows the
							// no-more toast and sends no request.
							if (lastpage) {
								MyToast.makeText(R.string.toast_nomore);
							} else if (!busy) {
								getHistory(lastid);
							}
						}
						break;
					default:
						break;
					}
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
				}
			});
			
			layout_no_content = (LinearLayout) findViewById(R.id.layout_no_content);
			NoContentView.initNoContentView(null, layout_no_content, R.drawable.icon_none_history, 
					R.string.my_history_title, 0, R.string.my_history_content, 
					1, 
					1, null);
			
		}
	}
	
	/**
	 * 获取使用记录
	 * @param lastid	标记符：最后使用记录ID
	 */
	private void getHistory(final String lastid){
		// A second call while a request is in flight returns at once, so the same page is not
		// appended twice.
		if (busy) {
			return;
		}
		busy = true;
		boolean showDialog = true;	//是否显示提示
		if (!lastid.equals("0")) {	//加载更多
			showDialog = false;
			Toast.makeText(this, R.string.loading, Toast.LENGTH_SHORT).show();
		}
		String url = "https://m.travelcard.example/VirtualCard-v4/comsumerecord/list";
		RequestParams params = new RequestParams();
		params.addBodyParameter("endId", lastid);
		MyHttpClient.post(url, true, params, new HttpCallBack(showDialog) {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					JSONArray recordArray = jsonObject.getJSONArray("recordList");
					if (recordArray.length() == 0) {
						historylist.size();
					}
					// getString throws if a key is missing. If record 3 of 5 lacks "point",
					// records 1 and 2 are kept, the rest are skipped, and the catch below still
					// refreshes the list.
					for (int i = 0; i < recordArray.length(); i++) {
						JSONObject jsonItem = recordArray.getJSONObject(i);
						HashMap<String, String> record = new HashMap<String, String>();
						record.put("id", jsonItem.getString("id"));
						record.put("airportName", jsonItem.getString("airportName"));
						record.put("no", jsonItem.getString("no"));
						record.put("date", jsonItem.getString("date"));
						record.put("restroomName", jsonItem.getString("restroomName"));
						record.put("point", jsonItem.getString("point"));
						record.put("personCount", jsonItem.getString("personCount"));
						historylist.add(record);
					}
					// An empty page means the server has nothing after endId.
					if (recordArray.length()==0) {
						lastpage=true;
					}
					historyAdapter.notifyDataSetChanged();
					busy = false;
				} catch (JSONException e) {
					e.printStackTrace();
					historyAdapter.notifyDataSetChanged();
					busy = false;
				}
				// Runs after both the normal and the parse-error paths, with the whole accumulated
				// list.
				NoContentView.noData(historylist);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				// Neither lastid nor lastpage changes here, so the next scroll to the bottom
				// retries the same page.
				busy = false;
				if (lastid.equals("0")) {
				}
			}
		});
	}
}
