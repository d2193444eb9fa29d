/*
 * Shows the signed-in user's messages as a paged list. onCreate sends a user who is not logged in
 * to LoginFailed and closes; otherwise it sets up the empty-state view, the list and its
 * listeners, then loads page one. getData posts the current page number, turns each returned item
 * into a string map and appends it to MessageList, which the adapter is built on once and
 * refreshed afterwards. isQuery keeps at most one page request in flight, and lastpage stops
 * requests after an empty page. Tapping a row goes through readMessage, which marks an unread
 * message read on the server before messageDetail opens a share reply screen or a web page.
 */
package com.lantavo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lantavo.activity.adapter.MessageListAdapter;
import com.lantavo.activity.ui.MyToast;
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

public class MessageListActivity extends BaseActivity {
	private ListView lv_message;
	/**
	 * Backing list for the adapter: handed to MessageListAdapter on the first response, then
	 * appended to before each notifyDataSetChanged.
	 */
	private ArrayList<Map<String, String>> MessageList;
	private Context context;
	private MessageListAdapter messageAdapter;
	private LinearLayout layout_no_content;
	/**
	 * isQuery is true while a page request is outstanding; lastpage turns true once the server
	 * returns an empty list, after which getData does nothing.
	 */
	private boolean isQuery = false;
	private boolean lastpage = false;
	/**
	 * Next page number to request; starts at 1 and advances only when a page comes back with
	 * items.
	 */
	private int page = 1;
	/**
	 * Rows parsed from the latest response; cleared at the start of each success callback, then
	 * appended to MessageList.
	 */
	ArrayList<HashMap<String, String>> temp_data = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		// Without a login the activity hands off to LoginFailed and finishes, so none of the views
		// below are set up.
		if (!MyApplication.isLogin()) {
			LoginFailed.login();
			finish();
		} else {
			context = this;
			layout_no_content = (LinearLayout) findViewById(R.id.layout_no_content);
			NoContentView.initNoContentView(context, layout_no_content,
					R.drawable.icon_none_information, R.string.message_title, 0,
					R.string.message_content, 0, R.string.message_btn, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The empty-state button casts the first entry of
							// BaseActivity.activityList to MainActivity, switches it to its share
							// fragment and closes this screen.
							MainActivity activity = (MainActivity) BaseActivity.activityList
									.get(0);
							activity.switchFragment(activity.getFragmentShare());
							finish();
						}
					});
			lv_message = (ListView) findViewById(R.id.message_list);
			MessageList = new ArrayList<Map<String, String>>();
			// 滚动加载
			lv_message.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch (scrollState) {
					// The next page loads only when scrolling stops with the last row visible,
					// e.g. 20 rows loaded and last visible position 19; getData also returns early
					// while a request is pending or the end was reached.
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						if (view.getLastVisiblePosition() == view.getCount() - 1
								&& !isQuery)
							getData();
						break;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {

				}
			});

			lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// position is used directly as an index into MessageList.
					readMessage(position);
				}
			});
			getData();
		}
	}

	private void getData() {
		// Blocks overlapping requests and requests past the end; the flag is set before posting
		// and cleared in each callback branch.
		if (isQuery || lastpage)
			return;
		isQuery = true;
		String url = "https://m.cardservice.example/VirtualCard-v5/userMsg/list";
		RequestParams params = new RequestParams();
		params.addBodyParameter("page", new StringBuilder().append(page).toString());
		MyHttpClient.post(url, true, params, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				JSONArray jsonArray;
				JSONObject object;
				try {
					temp_data.clear();
					jsonArray = (JSONArray) jsonObject.get("list");
					// A non-empty list moves page forward by one, e.g. after page 1 returns items
					// the next call asks for page 2.
					if (jsonArray.length() > 0) {
						page++;
						for (int i = 0; i < jsonArray.length(); i++) {
							object = jsonArray.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("id", object.getString("id"));
							map.put("username",
									object.getString("username"));
							map.put("head", object.getString("head"));
							map.put("msgType", object.getString("msgType"));
							map.put("url", object.getString("url"));
							map.put("content", object.getString("content"));
							// imgUrl, shareId and title are optional and stored as empty strings
							// when absent; the other keys use getString, which throws
							// JSONException if the key is missing.
							map.put("imgUrl",
									object.has("imgUrl") ? object
											.getString("imgUrl") : "");
							map.put("shareId",
									object.has("shareId") ? object
											.getString("shareId") : "");
							map.put("readFlag",
									object.getString("readFlag"));
							map.put("title", object.has("title") ? object
									.getString("title") : "");
							temp_data.add(map);
						}
					} else {
						// An empty page marks the end: NoContentView.noData gets the current list,
						// a toast says there is no more data, and returning here skips the adapter
						// update.
						NoContentView.noData(MessageList);
						Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT)
								.show();
						lastpage = true;
						isQuery = false;
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The adapter is created on the first response and only notified on later ones.
				MessageList.addAll(temp_data);
				if (messageAdapter == null) {
					messageAdapter = new MessageListAdapter(context, MessageList);
					lv_message.setAdapter(messageAdapter);
				} else
					messageAdapter.notifyDataSetChanged();
				isQuery = false;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				// The adapter is attached even on failure, so a failed first request still binds
				// the (empty) list.
				if (messageAdapter == null) {
					messageAdapter = new MessageListAdapter(context, MessageList);
					lv_message.setAdapter(messageAdapter);
				}
				isQuery = false;
			}
		});
	}

	public void readMessage(final int position) {
		// The same map object the list holds is changed below, so setting readFlag updates the row
		// the adapter shows.
		final Map<String, String> message = MessageList.get(position);
		// Only readFlag "0" sends the read request, and the detail screen is opened from its
		// onSuccess, so it waits for that response.
		if ("0".equals(message.get("readFlag"))) {
			String url = "https://m.cardservice.example/VirtualCard-v5/userMsg/readMsg";
			RequestParams params = new RequestParams();
			params.addBodyParameter("msgId", message.get("id"));
			MyHttpClient.post(url, true, params, new HttpCallBack() {
				@Override
				public void onSuccess(JSONObject jsonObject) {
					message.put("readFlag", "1");
					messageAdapter.notifyDataSetChanged();
					messageDetail(position, message);
				}
			});
		} else
			messageDetail(position, message);
	}

	private void messageDetail(int position, Map<String, String> message) {
		// msgType "0" opens ShareReplyActivity with the shareId, or shows an error toast when
		// shareId is empty; any other type opens WebActivity with the message url and title and a
		// login flag of true.
		if ("0".equals(message.get("msgType"))) {
			Bundle bundle = new Bundle();
			String shareId = message.get("shareId");
			if (TextUtils.isEmpty(shareId))
				MyToast.makeText(R.string.message_error);
			else {
				bundle.putString("shareId", message.get("shareId"));
				Intent intent = new Intent(context, ShareReplyActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("url", message.get("url"));
			intent.putExtra("title", message.get("title"));
			intent.putExtra("login", true);
			context.startActivity(intent);
		}

	}
}
