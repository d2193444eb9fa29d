/*
 * Loads a paged list of shares from the server into a pull-to-refresh list, adds the next page
 * when the list is scrolled to the bottom, and deletes a share after a long press and a confirm
 * dialog. onCreateView builds the views, the two lists and the adapter, wires the listeners and
 * asks for page 1 through getMyShare. The getMyShare callback parses each reply with jsonAnalyze
 * into shareList and the matching piclist, then advances page. Refresh, delete and forward-count
 * updates go through the handler. isbusy keeps list requests from overlapping, and noMore stops
 * scroll loading until a refresh.
 */
package com.lantavo.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lantavo.activity.R;
import com.lantavo.activity.ShareAddActivity;
import com.lantavo.activity.adapter.MyShareAdapter;
import com.lantavo.activity.entity.ShareInfo;
import com.lantavo.activity.ui.DialogNormal;
import com.lantavo.activity.ui.PullRefreshView;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.ImageLoader;
import com.lantavo.activity.utils.MyHttpClient;
import com.lantavo.activity.utils.NoContentView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMyShare extends BaseFragment {

	/**
	 * Inflated layout; it is returned by getRootView.
	 */
	private View root;

	private PullRefreshView pv;

	private ListView lv_myshare;

	private MyShareAdapter shareAdapter;
	/**
	 * Static, so every instance of this fragment shares it, and each onCreateView replaces it with
	 * a fresh list.
	 */
	public static ArrayList<ShareInfo> shareList;
	/**
	 * Holds one entry per share, at the same index as in shareList; each entry is a list of maps
	 * with the keys "pic" and "bigPic".
	 */
	private ArrayList<ArrayList<HashMap<String, String>>> piclist;

	/**
	 * True while a list request is in flight; both the success and the failure callback clear it.
	 */
	private boolean isbusy;

	/**
	 * Next page to request: it starts at 1, goes up by one after each successful load, and REFRESH
	 * sets it back to 1.
	 */
	private int page = 1;

	/**
	 * Set when a page comes back with an empty "list"; it blocks scroll loading until REFRESH
	 * clears it.
	 */
	private boolean noMore;

	private ImageLoader imageLoader;

	/**
	 * Message codes handled by handler; the handler is also given to the adapter.
	 */
	private final int SHARESUCCESS = 1;
	private final int REFRESH = 0;
	private final int DELETE = 4;

	private LinearLayout layout_no_content;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_myshare, null);
		pv = (PullRefreshView) findViewById(R.id.refreshable_view);
		lv_myshare = (ListView) findViewById(R.id.lv_myshare);
		shareList = new ArrayList<ShareInfo>();
		piclist = new ArrayList<ArrayList<HashMap<String, String>>>();
		imageLoader = new ImageLoader(getActivity());
		shareAdapter = new MyShareAdapter(getActivity(), shareList, piclist,
				imageLoader, handler);
		lv_myshare.setAdapter(shareAdapter);
		// Refresh only posts REFRESH, so the reset and reload run inside handleMessage, which
		// drops them while a load is busy.
		pv.setOnRefreshListener(new PullRefreshView.PullToRefreshListener() {

			@Override
			public void onRefresh() {
				Log.i("fresh", "fresh");
				handler.sendEmptyMessage(REFRESH);
			}
		}, 0);
		lv_myshare.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Loads more only when the list is idle with its last row visible: with 20
					// rows, the last visible position must be 19.
					if (view.getLastVisiblePosition() == view.getCount() - 1
							&& !isbusy && !noMore) {
						getMyShare(true);
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		lv_myshare.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Long presses are ignored during a refresh, since the page-1 reload clears and
				// refills both lists.
				if (!pv.isRefreshState()) {// 当不是刷新状态时

					final int P = position;

					final DialogNormal dialog = new DialogNormal(getActivity());
					dialog.getTitle().setText(R.string.dialog_title);
					dialog.getContent().setText(R.string.dialog_share_delete);
					dialog.getBtnOk().setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									String url = "https://m.shop.example/VirtualCard-v4/share/delete";
									RequestParams params = new RequestParams();
									// The server is sent the id of the row that was pressed.
									params.addBodyParameter("id",
											shareList.get(P).getId());
									MyHttpClient.post(url, true, params,
											new HttpCallBack() {
												@Override
												public void onSuccess(
														JSONObject jsonObject) {
													// The same index is removed from both lists so they
													// stay aligned; the DELETE message then redraws the
													// list.
													shareList.remove(P);
													piclist.remove(P);
													handler.sendEmptyMessage(DELETE);
												}
											});
									dialog.dismiss();
								}
							});
				}
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});

		layout_no_content = (LinearLayout) findViewById(R.id.layout_no_content);
		// Empty-state panel; its button opens ShareAddActivity with isMyShare set to false.
		NoContentView.initNoContentView(null, layout_no_content,
				R.drawable.icon_none_comment, R.string.myshare_title, 1,
				1, 0,
				R.string.myshare_btn, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent it = new Intent(getActivity(),
								ShareAddActivity.class);
						it.putExtra("isMyShare", false);
						startActivity(it);
					}
				});

		getMyShare(true);
		return root;
	}

	private void getMyShare(boolean showdialog) {
		String url = "https://m.shop.example/VirtualCard-v5/share/myList";
		// A call made while busy is dropped without notice.
		if (!isbusy) {
			isbusy = true;
			RequestParams params = new RequestParams();
			params.addBodyParameter("page", page + "");

			MyHttpClient.post(url, true, params, new HttpCallBack(showdialog) {

				@Override
				public void onSuccess(JSONObject jsonObject) {
					// The lists are cleared for page 1 only once the reply arrives, so a refresh
					// replaces the rows and the old ones stay visible until then.
					if (page == 1) {
						shareList.clear();
						piclist.clear();
					}
					jsonAnalyze(jsonObject);
					shareAdapter.notifyDataSetChanged();
					// page advances even when the page came back empty.
					page++;
					isbusy = false;
					pv.finishRefreshing();

					if (shareList.size() <= 0)
						layout_no_content.setVisibility(View.VISIBLE);
					else
						layout_no_content.setVisibility(View.GONE);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					super.onFailure(error, msg);
					// On failure page is unchanged, so the next scroll asks for the same page
					// again.
					isbusy = false;
					pv.finishRefreshing();
				}
			});
		}
	}

	/**
	 * Appends one ShareInfo per item in "list". Fields that are missing or JSON null become "",
	 * because isNull is true in both cases.
	 */
	private void jsonAnalyze(JSONObject jsonObject) {
		try {
			// A missing "list" throws at this point and is caught at the end, so nothing is added.
			JSONArray array = jsonObject.getJSONArray("list");
			if (array.length() == 0) {
				noMore = true;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject newsInfoLeftObject = array.getJSONObject(i);
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.setId(newsInfoLeftObject.isNull("id") ? ""
						: newsInfoLeftObject.getString("id"));
				shareInfo
						.setPicList(newsInfoLeftObject.isNull("picList") ? ""
								: newsInfoLeftObject.getString("picList"));
				shareInfo.setHeadpic(newsInfoLeftObject.isNull("head") ? ""
						: newsInfoLeftObject.getString("head"));
				shareInfo.setUsername(newsInfoLeftObject.isNull("username") ? ""
						: newsInfoLeftObject.getString("username"));
				shareInfo.setContent(newsInfoLeftObject.isNull("content") ? ""
						: newsInfoLeftObject.getString("content"));
				shareInfo
						.setCreatetime(newsInfoLeftObject.isNull("time") ? ""
								: newsInfoLeftObject.getString("time"));
				shareInfo.setForward(newsInfoLeftObject.isNull("forward") ? ""
						: newsInfoLeftObject.getString("forward"));
				shareInfo.setFavour(newsInfoLeftObject.isNull("favour") ? ""
						: newsInfoLeftObject.getString("favour"));
				shareInfo.setReply(newsInfoLeftObject.isNull("reply") ? ""
						: newsInfoLeftObject.getString("reply"));
				shareInfo
						.setAddress(newsInfoLeftObject.isNull("address") ? ""
								: newsInfoLeftObject.getString("address"));
				// If any of id, name or code is missing, the rest of the product fields are
				// skipped but the share is still added; score is 0 when absent.
				if (newsInfoLeftObject.has("shareProduct")) {
					try {
						shareInfo.setShareId(newsInfoLeftObject.getJSONObject(
								"shareProduct").getString("id"));
						shareInfo.setName(newsInfoLeftObject.getJSONObject(
								"shareProduct").getString("name"));
						shareInfo.setCode(newsInfoLeftObject.getJSONObject(
								"shareProduct").getString("code"));
						shareInfo.setScore(newsInfoLeftObject
								.getJSONObject("shareProduct").has("score") ? newsInfoLeftObject
								.getJSONObject("shareProduct").getInt("score")
								: 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				shareList.add(shareInfo);
				// Each share must add exactly one entry to piclist, an empty one when it has no
				// pictures. If the picture text does not parse, an empty entry is added so the two
				// lists stay in step.
				try {
					// A picList turned into "" does not parse as an array and falls into the catch
					// below.
					JSONArray picJsonArray = new JSONArray(
							shareInfo.getPicList());
					if (picJsonArray.length() > 0) {
						ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
						for (int j = 0; j < picJsonArray.length(); j++) {
							JSONObject picjson = picJsonArray.getJSONObject(j);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("pic",
									picjson.isNull("pic") ? "" : picjson
											.getString("pic"));
							map.put("bigPic",
									picjson.isNull("bigPic") ? "" : picjson
											.getString("bigPic"));
							list.add(map);
						}
						piclist.add(list);
					} else {
						ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
						piclist.add(list);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					piclist.add(new ArrayList<HashMap<String, String>>());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles REFRESH, SHARESUCCESS and DELETE on the thread whose looper it was created with.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH:
				if (isbusy)
					break;
				// The reset comes before the load, so the page-1 callback clears both lists.
				page = 1;
				noMore = false;
				getMyShare(false);
				break;
			case SHARESUCCESS: // 发布成功
				// Adds one to the forward count of row arg1; this needs getForward to hold an
				// integer string; "" from a null field counts as zero.
				String forward = shareList.get(msg.arg1).getForward();
				// For example, a forward count of "4" becomes "5"; arg1 must be a valid index into
				// shareList.
				shareList.get(msg.arg1)
						.setForward(
								((forward.length() == 0 ? 0 : Integer
										.parseInt(forward)) + 1) + "");
				shareAdapter.notifyDataSetChanged();
				break;
			case DELETE:
				// The callback has already trimmed both lists, so only a redraw is needed.
				shareAdapter.notifyDataSetChanged();
				break;
			}
		};
	};

	@Override
	public View getRootView() {
		return root;
	}

}
