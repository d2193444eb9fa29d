/*
 * Shows a paged feed of shared posts fetched from the server and keeps it current through
 * pull-to-refresh, scroll-to-end paging and reloads after returning from other screens. getShare
 * posts the page number (plus an optional code filter and session data) and, on success, hands the
 * JSON to jsonAnalyze. jsonAnalyze appends to two parallel lists, shareList and piclist, which
 * ShareAdapter renders and item clicks read by the same position. The isbusy flag allows one
 * request at a time, current_page advances only after a successful load, and noMore stops paging
 * once the server returns an empty page.
 */
package com.lantavo.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lantavo.activity.OnMainListener;
import com.lantavo.activity.MyApplication;
import com.lantavo.activity.R;
import com.lantavo.activity.ShareAddActivity;
import com.lantavo.activity.ShareMyActivity;
import com.lantavo.activity.ShareReplyActivity;
import com.lantavo.activity.adapter.ShareAdapter;
import com.lantavo.activity.engine.Update;
import com.lantavo.activity.entity.GuestInfo;
import com.lantavo.activity.entity.ShareInfo;
import com.lantavo.activity.ui.DialogEditor;
import com.lantavo.activity.ui.DialogNetError;
import com.lantavo.activity.ui.MyProgressDialog;
import com.lantavo.activity.ui.MyToast;
import com.lantavo.activity.ui.PullRefreshView;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.ImageLoader;
import com.lantavo.activity.utils.LoginFailed;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentShare extends BaseFragment implements OnMainListener {
	private View root;
	private ListView sharelistview;

	/**
	 * One picture list per entry of shareList, at the same index; each map holds "pic" and
	 * "bigPic" keys.
	 */
	private ArrayList<ArrayList<HashMap<String, String>>> piclist;
	/**
	 * Page number the next request will ask for; it is reset to 1 for refreshes and reloads and
	 * incremented only when a request succeeds.
	 */
	private int current_page = 1;
	public static ArrayList<ShareInfo> shareList;
	public static ShareAdapter shareAdapter;
	private final int SHARESUCCESS = 1;
	private final int REFRESH = 0;
	private String url = "";
	/**
	 * True while a request is in flight; set in getShare and cleared in both the success and
	 * failure callbacks.
	 */
	private boolean isbusy = false;
	/**
	 * Set when a page comes back with an empty list so the scroll listener stops asking for more;
	 * a refresh clears it.
	 */
	private boolean noMore = false;
	private ImageLoader imageLoader;
	private MyProgressDialog myProgressDialog;
	private PullRefreshView pullRefreshView;

	private boolean isLogin;
	/**
	 * When present, code and codeType narrow the feed: getShare sends them as request parameters,
	 * and onCreateView swaps the my-share and add buttons for a back button.
	 */
	private String	code;
	private String	codeType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			code = bundle.getString("code");
			codeType = bundle.getString("codeType");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		root = inflater.inflate(R.layout.fragment_share, null);
		sharelistview = (ListView) findViewById(R.id.share_listview);
		sharelistview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		findViewById(R.id.share_button_addshare, true);
		findViewById(R.id.layout_share_message, true);
		findViewById(R.id.btn_share_myshare, true);
		if (code != null) {
			findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_share_myshare).setVisibility(View.GONE);
			findViewById(R.id.share_button_addshare).setVisibility(View.GONE);
		} else {
			findViewById(R.id.btn_back).setVisibility(View.GONE);
			findViewById(R.id.btn_share_myshare).setVisibility(View.VISIBLE);
			findViewById(R.id.share_button_addshare).setVisibility(View.VISIBLE);
		}

		// initData starts the first load, which may show this dialog, so the dialog must exist
		// before initData is called.
		myProgressDialog = new MyProgressDialog(getActivity(), null);
		initData();

		pullRefreshView = (PullRefreshView) findViewById(R.id.refreshable_view);
		pullRefreshView.setOnRefreshListener(
				new PullRefreshView.PullToRefreshListener() {
					@Override
					public void onRefresh() {
						Log.i("fresh", "fresh");
						// Refresh goes through the handler, whose REFRESH case ignores the pull
						// while a request is still running.
						handler.sendEmptyMessage(REFRESH);
					}
				}, 0);
		sharelistview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// load the next page once the list is scrolled to the end
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// With both flags false, getShare requests current_page, which after the
						// first successful load is the page after the last one shown.
						if (!isbusy && !noMore) {
							getShare(true);
						}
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
		sharelistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(getActivity(),
								ShareReplyActivity.class);
						// Fields come from shareList and pictures from piclist at the same
						// position, which relies on jsonAnalyze keeping the two lists the same
						// length.
						intent.putExtra("id", shareList.get(position).getId());
						intent.putExtra("username", shareList.get(position).getUsername());
						intent.putExtra("content", shareList.get(position).getContent());
						intent.putExtra("head", shareList.get(position).getHeadpic());
						intent.putExtra("time", shareList.get(position).getCreatetime());
						intent.putExtra("name", shareList.get(position).getName());
						intent.putExtra("favour", shareList.get(position).getFavour());
						intent.putExtra("reply", shareList.get(position).getReply());
						intent.putExtra("name", shareList.get(position).getName());
						intent.putExtra("pic", piclist.get(position));
						intent.putExtra("score", shareList.get(position).getScore());
						intent.putExtra("position", position);
						// Request code 2 is handled in onActivityResult, where a cancelled result
						// only redraws the list without fetching again.
						startActivityForResult(intent, 2);
					}
				});
		return root;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.btn_share_myshare://我的分享
			Intent intent = new Intent(getActivity(), ShareMyActivity.class);
			startActivity(intent);
			break;
		case R.id.share_button_addshare:
			// A logged-in user with no username must first set one through the dialog;
			// saveUserName then opens the add screen itself.
			if (MyApplication.isLogin()) {
				GuestInfo guest = MyApplication.getGuestInfo();
				if(TextUtils.isEmpty(guest.getUsername())){
					final DialogEditor dialog=new DialogEditor(getActivity());
					dialog.getTitle().setText(R.string.dialog_input_username);
					dialog.getContent().setVisibility(View.GONE);
					// The filter caps typing at 16 characters, and the OK handler also rejects
					// trimmed names under 2, e.g. "a" shows a toast and leaves the dialog open.
					dialog.getEditor().setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
					dialog.getBtnOk().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String username=dialog.getEditor().getText().toString().trim();
							if(username.length()<2 || username.length()>16){
								MyToast.makeText("昵称长度不符合要求");
								return;
							}
							dialog.dismiss();
							saveUserName(username);
						}
					});
				}else{
					Intent intent0 = new Intent(getActivity(), ShareAddActivity.class);
					intent0.putExtra("isMyShare", false);
					startActivityForResult(intent0, 1);
				}
			}else{
				//登录
				LoginFailed.login();
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 0 and 1 with RESULT_OK both empty the two lists and reload from page 1
		// with the progress dialog.
		if (requestCode == 0
				&& resultCode == Activity.RESULT_OK) {
			current_page = 1;
			shareList.removeAll(shareList);
			piclist.removeAll(piclist);
			getShare(true);
		}
		if (requestCode == 1
				&& resultCode == Activity.RESULT_OK) {
			current_page = 1;
			shareList.removeAll(shareList);
			piclist.removeAll(piclist);
			getShare(true);
		}
		if (requestCode == 2
				&& resultCode == Activity.RESULT_CANCELED) {
			shareAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Both lists are created here and handed to the adapter, so later code must change them in
	 * place rather than replace them, or the adapter would keep showing the old lists.
	 */
	private void initData() {
		shareList = new ArrayList<ShareInfo>();
		piclist = new ArrayList<ArrayList<HashMap<String, String>>>();
		imageLoader = new ImageLoader(getActivity(), R.drawable.transparent);
		shareAdapter = new ShareAdapter(getActivity(), shareList, piclist,
				imageLoader, handler);
		sharelistview.setAdapter(shareAdapter);
		getShare(true);

	}

	/**
	 * Handles REFRESH from the pull-to-refresh view and SHARESUCCESS, which can come from the
	 * adapter since the handler is passed to it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH:
				if (isbusy)
					break;
				current_page = 1;
				noMore = false;
				// false means page 1 shows a loading toast instead of the progress dialog, since
				// the pull view already shows progress.
				getShare(false);
				break;
			case SHARESUCCESS:

				// msg.arg1 is the index of the post in shareList; its forward count is a string,
				// where empty counts as 0, so "" becomes "1" and "4" becomes "5".
				String forward = shareList.get(msg.arg1).getForward();
				shareList.get(msg.arg1).setForward(
						((TextUtils.isEmpty(forward) ? 0 : Integer.parseInt(forward)) + 1)
								+ "");
				shareAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	private void getShare(boolean showdialog) {
		// A second call while one is running only shows the loading toast and returns without
		// sending anything.
		if (!isbusy) {
			isbusy = true;
		} else {
			MyToast.makeText(R.string.listview_hint_loading);
			return;
		}

		RequestParams params = new RequestParams();
		params.addBodyParameter("page", current_page + "");

		//获取活动信息
		if (code != null) {
			params.addBodyParameter("code", code);
			params.addBodyParameter("codeType", codeType);
		}
		url = "https://api.travelclub.example/VirtualCard-v5/share/index";
		if(MyApplication.isLogin()){
			GuestInfo guset = MyApplication.getGuestInfo();
			params.addBodyParameter("userId", guset.getUserId());
			params.addBodyParameter("sessionId", guset.getSessionId());
		}
		// The blocking dialog appears only for a first-page load that asks for it; later pages and
		// pull refreshes show a toast.
		if (current_page == 1 && showdialog) {
			myProgressDialog.showDialog();
		} else {
			MyToast.makeText(R.string.listview_hint_loading);
		}
		MyHttpClient.post(url, params, new HttpCallBack(false) {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				// A page-1 result replaces the list instead of appending, which is how refresh and
				// reload discard older entries.
				if (current_page == 1) {
					shareList.clear();
					piclist.clear();
				}
				jsonAnalyze(jsonObject);
				shareAdapter.notifyDataSetChanged();
				// Advancing only here means a failed request leaves current_page unchanged, so the
				// next scroll retries the same page.
				current_page += 1;
				isbusy = false;
				myProgressDialog.dismissDialog();
				pullRefreshView.finishRefreshing();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				isbusy = false;
				myProgressDialog.dismissDialog();
				pullRefreshView.finishRefreshing();
				// Only a failure on the first page opens the network-error dialog; a failed later
				// page just ends the loading state.
				if (current_page == 1) {
					try {
						new DialogNetError(FragmentShare.this.getActivity());
					} catch (Exception e) {
					}
				}
			}
		});
	}

	/**
	 * Reads the "list" array and appends one ShareInfo per element; null fields become empty
	 * strings.
	 */
	private void jsonAnalyze(JSONObject jsonObject) {
		try {
			ArrayList<HashMap<String, String>> list;
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			int length = 0;
			if (current_page == 1) {
				length = jsonArray.length();
			}
			// An empty page marks the end of the feed for the scroll listener.
			if (jsonArray.length() == 0)
				noMore = true;
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject newsInfoLeftObject = jsonArray.getJSONObject(i);
				ShareInfo shareInfo = new ShareInfo();
				shareInfo
						.setId(newsInfoLeftObject.isNull("id") ? "" : newsInfoLeftObject
								.getString("id"));
				shareInfo
						.setPicList(newsInfoLeftObject.isNull("picList") ? ""
								: newsInfoLeftObject.getString("picList"));
				shareInfo
						.setHeadpic(newsInfoLeftObject.isNull("head") ? ""
								: newsInfoLeftObject.getString("head"));
				shareInfo
						.setUsername(newsInfoLeftObject.isNull("username") ? ""
								: newsInfoLeftObject.getString("username"));
				shareInfo
						.setContent(newsInfoLeftObject.isNull("content") ? ""
								: newsInfoLeftObject.getString("content"));
				shareInfo
						.setCreatetime(newsInfoLeftObject.isNull("time") ? ""
								: newsInfoLeftObject.getString("time"));
				shareInfo
						.setForward(newsInfoLeftObject.isNull("forward") ? ""
								: newsInfoLeftObject.getString("forward"));
				shareInfo
						.setFavour(newsInfoLeftObject.isNull("favour") ? ""
								: newsInfoLeftObject.getString("favour"));
				shareInfo
						.setReply(newsInfoLeftObject.isNull("reply") ? ""
								: newsInfoLeftObject.getString("reply"));
				shareInfo
						.setAddress(newsInfoLeftObject.isNull("address") ? ""
								: newsInfoLeftObject.getString("address"));
				// The product block is optional; if any of its id, name or code reads fails, the
				// catch skips the remaining product fields but the post is still added, and score
				// defaults to 0 when absent.
				if (newsInfoLeftObject.has("shareProduct")) {
					try {
						JSONObject json = newsInfoLeftObject
								.getJSONObject("shareProduct");
						shareInfo.setShareId(json.getString("id"));
						shareInfo.setName(json.getString("name"));
						shareInfo.setCode(json.getString("code"));
						shareInfo.setScore(json.has("score")?json.getInt("score"):0);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				shareList.add(shareInfo);

				// Exactly one entry is added to piclist for each post added above, whether the
				// picList string parses or not, keeping both lists aligned by index.
				try {
					// picList holds a JSON array as text; an empty string fails to parse and falls
					// into the catch below, which adds an empty picture list.
					JSONArray picJsonArray = new JSONArray(
							shareInfo.getPicList());
					if (picJsonArray.length() > 0) {
						list = new ArrayList<HashMap<String, String>>();
						for (int j = 0; j < picJsonArray.length(); j++) {
							JSONObject picjson = picJsonArray
									.getJSONObject(j);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("pic", picjson.isNull("pic") ? ""
									: picjson.getString("pic"));
							map.put("bigPic", picjson.isNull("bigPic") ? ""
									: picjson.getString("bigPic"));
							list.add(map);
						}
						piclist.add(list);
					} else {
						list = new ArrayList<HashMap<String, String>>();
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
	 * On success the new name is stored in the guest info before opening the add screen with
	 * request code 1, the same code the direct path uses, so a successful post reloads the feed.
	 */
	private void saveUserName(final String username){
		String url="http://api.travelclub.example/VirtualCard-v5/user/updateUsername";
		RequestParams params=new RequestParams();
		params.addBodyParameter("username", username);
		MyHttpClient.post(url, true, params, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				GuestInfo guest = MyApplication.getGuestInfo();
				guest.setUsername(username);
				MyApplication.setGuestInfo(guest);
				Update.updateUserInfo(true);
				Intent intent0 = new Intent(getActivity(), ShareAddActivity.class);
				intent0.putExtra("isMyShare", false);
				startActivityForResult(intent0, 1);
			}
		});
	}


	@Override
	public View getRootView() {
		return root;
	}

	@Override
	public void onMainAction(int flag, Object object) {

	}

}
