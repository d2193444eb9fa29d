/*
 * Shows one shared post with its pictures, star score, replies and the avatars of users who liked
 * it, and lets the viewer like, reply to or reshare it. onCreate fills the header in one of two
 * ways: from a detail request when the extras hold only "shareId", or straight from the other
 * extras. In both cases it then requests the reply list and the liker avatars. commit posts a
 * reply, then on success bumps the reply count cached in FragmentShare.shareList at the given
 * position and reloads the list through getReply. replyId and replyMark hold the target of a
 * reply-to-reply, and the text watcher clears both once the typed text loses the "回复 name:"
 * prefix.
 */
package com.lantavo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lantavo.activity.engine.Update;
import com.lantavo.activity.entity.GuestInfo;
import com.lantavo.mvp.model.bean.OnekeyShareInfo;
import com.lantavo.activity.fragment.FragmentShare;
import com.lantavo.activity.ui.DialogBigImage;
import com.lantavo.activity.ui.DialogEditor;
import com.lantavo.ui.MyGridView;
import com.lantavo.activity.ui.MyToast;
import com.lantavo.activity.ui.PopWinowShare;
import com.lantavo.activity.url.Url;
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
import com.lantavo.mvp.view.activity.MainActivity;

/**
 * replylist and piclist back the reply adapter and the picture grid. Each network response
 * replaces them whole rather than appending.
 */
public class ShareReplyActivity extends BaseActivity {
	private EditText contentET;// 评论内容
	private ImageView iv_head;// 用户头像
	private TextView tv_name, tv_time, tv_context, tv_favour, tv_reply,
			tv_airport;// 显示用户名称、时间、内容、赞、评论
	private ListView lv_reply;// 评论列表
	private MyGridView gv_gridview;// 图片网格视图

	private ImageLoader imageLoader;// 带缓存图片加载对象
	/**
	 * Built with the default avatar drawable and used for every head picture. imageLoader loads
	 * post pictures and is also handed to DialogBigImage and used for the share bitmap lookup.
	 */
	private ImageLoader imageLoader2;
	private Bitmap bm;

	private ArrayList<HashMap<String, String>> replylist;// 评论列表数据

	private ArrayList<HashMap<String, String>> piclist;// 照片列表数据

	private String shareid;// 信息id
	private String sharehead;// 用户头像
	private String sharename;// 用户名称
	private String sharetime;// 信息创建时间
	private String sharecontent;// 信息内容
	private String shareName;// 航站名称
	/**
	 * Overwritten by the "favour" extra and by the "number" returned from a like.
	 */
	private String shareFavour = "0";// 赞
	private String shareReply;// 评论数
	/**
	 * Only set from the extras, so on the "shareId" path it stays 0 and initScore hides the star
	 * row.
	 */
	private int shareScore = 0;
	/**
	 * Only read by getReply, which sends it as the page parameter.
	 */
	private int currentpage = 1;// 当前页
	/**
	 * Index of this post in FragmentShare.shareList, taken from the "position" extra; commit uses
	 * it to bump the cached reply count.
	 */
	private int position = 0;
	/**
	 * Set together with replyMark when a reply row is tapped; commit sends it as replyUserId only
	 * while both are non-null.
	 */
	private String replyId;// 回复用户ID
	private String replyMark;// 回复标记

	private boolean isMyshare = false;// 是否我的分享
	private boolean isFavour = false;

	private Button btn_zan;

	private ShareReplyAdapter shareReplyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_share_reply);
		initComponent();// 初始化组件

		// getExtras returns null when the intent carries none, so callers must always pass extras.
		Bundle bundle = getIntent().getExtras();
		// With only "shareId", the header is filled later by the getShare response; otherwise the
		// caller supplied every field.
		if (bundle.containsKey("shareId")) {
			shareid = bundle.getString("shareId");
			getShare(shareid);
		} else {
			shareid = bundle.getString("id");
			sharename = bundle.getString("username");
			sharehead = bundle.getString("head");
			sharecontent = bundle.getString("content");
			sharetime = bundle.getString("time");
			shareName = bundle.getString("name");
			shareFavour = bundle.getString("favour");
			shareReply = bundle.getString("reply");
			shareScore = bundle.getInt("score");
			// Expected to be a list of maps keyed "pic", as getPic binds that key.
			piclist = (ArrayList<HashMap<String, String>>) bundle
					.getSerializable("pic");
			position = bundle.getInt("position");

			if (bundle.containsKey("isMyshare")) {
				isMyshare = bundle.getBoolean("isMyshare");
			}

			imageLoader2.display(iv_head, sharehead);

			tv_name.setText(sharename);
			tv_time.setText(sharetime);
			tv_context.setText(sharecontent);
			tv_favour.setText(shareFavour);
			tv_reply.setText(shareReply);

			if (shareName != null && !"".equals(shareName)) {
				tv_airport.setText(shareName);
			} else {
				tv_airport.setVisibility(View.GONE);
			}
			// Re-derives visibility from the trimmed text, so a name of only spaces, e.g. " ",
			// trims to length 0 and is hidden too.
			if (tv_airport.getText().toString().trim().length() == 0) {
				tv_airport.setVisibility(View.GONE);
			} else {
				tv_airport.setVisibility(View.VISIBLE);
			}

			// On this path the grid is bound at once; on the "shareId" path it is bound only after
			// the detail response arrives.
			getPic();
		}

		contentET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: tapping a reply by Tom fills "回复 Tom:". Deleting one character so the
				// text no longer contains that string clears the whole input and the target. The
				// nested setText("") re-enters this watcher, but replyMark is already null, so it
				// stops there.
				if (replyMark != null && replyMark.length() != 0
						&& !contentET.getText().toString().trim()
								.contains(replyMark)) {
					replyMark = null;
					replyId = null;
					contentET.setText("");
				}
			}
		});

		lv_reply.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only logged-in users can pick a target, and tapping one's own reply does
				// nothing.
				if (MyApplication.isLogin()) {
					if (!MyApplication.getGuestInfo().getUserId()
							.equals(replylist.get(position).get("userId"))) {
						// Clearing first fires the watcher with any old mark, dropping the
						// previous target. replyMark is still null during the next setText, so the
						// watcher leaves the new text alone.
						contentET.setText("");
						replyId = replylist.get(position).get("userId");
						contentET.setText("回复 "
								+ replylist.get(position).get("username") + ":");
						// Taken from the field itself, so it matches exactly what the watcher
						// compares against.
						replyMark = contentET.getText().toString();
						contentET.setSelection(replyMark.length());
					}
				}
			}
		});

		// These run on both paths; both branches set shareid before getReply and getHeads read it.
		initScore();
		getReply();
		getHeads();
	}

	/**
	 * 初始化组件
	 */
	private void initComponent() {
		lv_reply = (ListView) findViewById(R.id.share_reply_listview);
		gv_gridview = (MyGridView) findViewById(R.id.share_gridview);
		// The ids passed with true here are the ones onClick handles.
		findViewById(R.id.btn_sharereply, true);
		contentET = (EditText) findViewById(R.id.share_reply_context);// 评论内容
		iv_head = (ImageView) findViewById(R.id.iv_share_headpic);// 头像
		tv_name = (TextView) findViewById(R.id.tv_share_username);// 用户名
		tv_time = (TextView) findViewById(R.id.tv_share_createtime);// 时间
		tv_context = (TextView) findViewById(R.id.tv_share_context);// 内容
		tv_favour = (TextView) findViewById(R.id.tv_share_zan, true);// 赞
		tv_reply = (TextView) findViewById(R.id.tv_share_reply, true);// 评论数

		findViewById(R.id.tv_share_zan, true);
		findViewById(R.id.tv_share_reply, true);
		findViewById(R.id.btn_sharereply_share, true);

		tv_airport = (TextView) findViewById(R.id.tv_share_airport);// 航站名称

		imageLoader = new ImageLoader(this);
		imageLoader2 = new ImageLoader(this, R.drawable.user_head_default);
		bm = BitmapFactory.decodeResource(getResources(),
				R.drawable.user_head_default);

		// Opens the full picture list at the tapped index.
		gv_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion,
					long id) {
				DialogBigImage dialogBigImage = new DialogBigImage(
						ShareReplyActivity.this, piclist, imageLoader, postion);
				dialogBigImage.show();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sharereply_share:
			share();
			break;
		case R.id.btn_back:
			// When BaseActivity's activityList holds only this screen, back opens MainActivity
			// before finishing.
			if (activityList.size() == 1) {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.btn_sharereply:
			// A logged-in user without a username must set one first. The return skips commit, so
			// the reply is not sent on that tap. Logged-out users fall through to commit, which
			// sends them to login.
			if (MyApplication.isLogin()) {
				GuestInfo guestInfo = MyApplication.getGuestInfo();
				if (TextUtils.isEmpty(guestInfo.getUsername())) {
					final DialogEditor dialog = new DialogEditor(this);
					dialog.getTitle().setText(R.string.dialog_input_username);
					dialog.getContent().setVisibility(View.GONE);
					// The 16-character filter matches the upper bound checked on OK; the lower
					// bound of 2 is only checked there, e.g. "A" gets the length toast.
					dialog.getEditor().setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
					dialog.getBtnOk().setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									String username = dialog.getEditor()
											.getText().toString().trim();
									if (username.length() >= 2
											&& username.length() <= 16) {
										dialog.dismiss();
										saveUserName(username);
									} else {
										MyToast.makeText("昵称长度不符合要求");
									}
								}
							});
					return;
				}
			}
			commit();
			break;
		case R.id.tv_share_zan:
			// The response field "number" is the new like total; it replaces shareFavour and the
			// label.
			RequestParams params = new RequestParams();
			params.addBodyParameter("id", shareid);

			MyHttpClient.post("http://m.sharehost.example/VirtualCard-v4/share/addFavour", true, params,
					new HttpCallBack(false) {
						@Override
						public void onSuccess(JSONObject jsonObject) {
							try {
								String num = jsonObject.getString("number");
								shareFavour = num;
								tv_favour.setText(num);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
			break;
		case R.id.tv_share_reply:
			// Focuses the input and toggles the soft keyboard; logged-out users go to login
			// instead.
			if (MyApplication.isLogin()) {
				contentET.requestFocus();
				InputMethodManager m = (InputMethodManager) contentET
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				LoginFailed.login();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When this is the only activity, every key returns true without reaching super, so all
		// keys are consumed. Only a back key-down opens MainActivity and finishes.
		boolean flag = true;
		if (activityList.size() == 1) {
			switch (keyCode) {

			case KeyEvent.KEYCODE_BACK:
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;

	}

	private void initScore() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_stars);
		// Example: score 3 shows children 0 to 2 and makes 3 and 4 INVISIBLE, which keeps their
		// space. Scores above 5 show all five. The layout needs at least five ImageView children.
		if (shareScore > 0) {
			for (int i = 0; i < 5; i++) {
				ImageView iv = (ImageView) layout.getChildAt(i);
				if (i <= shareScore - 1) {
					iv.setVisibility(View.VISIBLE);
				} else {
					iv.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			layout.setVisibility(View.GONE);
		}
	}

	private void getPic() {
		// Maps the "pic" key onto share_imageview_pic in each grid cell.
		SimpleAdapter gridviewAdapter = new SimpleAdapter(this, piclist,
				R.layout.item_share_gridview, new String[] { "pic" },
				new int[] { R.id.share_imageview_pic });
		gv_gridview.setAdapter(gridviewAdapter);
		gridviewAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				// Returning true stops SimpleAdapter's own binding, so the string is loaded as an
				// image address by imageLoader.
				if (view instanceof ImageView) {
					imageLoader.display((ImageView) view, data.toString());
					return true;
				} else {
					return false;
				}
			}
		});
	}

	private void getShare(String shareId) {
		String url = "http://m.sharehost.example/VirtualCard-v4/share/detail";
		RequestParams params = new RequestParams();
		params.addBodyParameter("shareId", shareId);

		MyHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				// 一个单元的信息
				try {
					// Missing "head", "username" and "airport" become "". Missing "share", "time",
					// "content", "favour" or "reply" throws JSONException, which opens
					// FragmentShare and closes this screen.
					JSONObject jsonshare = jsonObject.getJSONObject("share");
					imageLoader2
							.display(iv_head,
									jsonshare.has("head") ? jsonshare
											.getString("head") : "");
					tv_name.setText(jsonshare.has("username") ? jsonshare
							.getString("username") : "");
					tv_time.setText(jsonshare.getString("time"));

					// Kept in the field because share() builds its texts from it.
					sharecontent = jsonshare.getString("content");
					tv_context.setText(sharecontent);
					tv_airport
							.setText(jsonshare.has("airport") ? jsonshare
									.getJSONObject("airport").getString("name")
									: "");
					tv_favour.setText(jsonshare.getString("favour"));
					tv_reply.setText(jsonshare.getString("reply"));
					if (tv_airport.getText().toString().trim().length() == 0) {
						tv_airport.setVisibility(View.GONE);
					} else {
						tv_airport.setVisibility(View.VISIBLE);
					}

					// Without "picList", piclist keeps its earlier value and the grid is not
					// bound. A null "pic" or "bigPic" becomes "".
					if (jsonshare.has("picList")) {
						JSONArray picJsonArray = jsonshare
								.getJSONArray("picList");
						piclist = new ArrayList<>();
						for (int j = 0; j < picJsonArray.length(); j++) {
							JSONObject picjson = picJsonArray.getJSONObject(j);
							HashMap<String, String> map = new HashMap<>();
							map.put("pic",
									picjson.isNull("pic") ? "" : picjson
											.getString("pic"));
							map.put("bigPic",
									picjson.isNull("bigPic") ? "" : picjson
											.getString("bigPic"));
							piclist.add(map);
						}
						getPic();
					}
				} catch (JSONException e) {
					Intent intent = new Intent(ShareReplyActivity.this,
							FragmentShare.class);
					ShareReplyActivity.this.startActivity(intent);
					ShareReplyActivity.this.finish();
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 获取分享评论列表
	 */
	private void getReply() {
		String url = "http://m.sharehost.example/VirtualCard-v5/share/reply";
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", shareid);
		params.addBodyParameter("page", currentpage + "");

		MyHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				// Replaced before parsing. If "id" or "time" is missing, the exception leaves the
				// adapter unset and hides the reply section.
				replylist = new ArrayList<HashMap<String, String>>();
				try {
					JSONArray replyArray = jsonObject.getJSONArray("list");
					for (int i = 0; i < replyArray.length(); i++) {
						JSONObject replyObject = replyArray.getJSONObject(i);
						HashMap<String, String> map = new HashMap<>();
						map.put("content",
								replyObject.has("content") ? replyObject
										.getString("content") : "");
						map.put("id", replyObject.getString("id"));
						map.put("head", replyObject.has("head") ? replyObject
								.getString("head") : "");
						map.put("username",
								replyObject.has("username") ? replyObject
										.getString("username") : "");
						map.put("time", replyObject.getString("time"));
						map.put("userId", replyObject.has("userId") ? replyObject
								.getString("userId") : "");
						replylist.add(map);
					}
					// An empty list still shows the reply section, with the no-reply view inside
					// it.
					if (replyArray.length() > 0) {
						findViewById(R.id.layout_reply)
								.setVisibility(View.VISIBLE);
						findViewById(R.id.layout_noreply).setVisibility(
								View.GONE);
					} else {
						findViewById(R.id.layout_reply)
								.setVisibility(View.VISIBLE);
						findViewById(R.id.layout_noreply).setVisibility(
								View.VISIBLE);
					}

					// Clearing the input also fires the watcher, which drops any reply target, so
					// a sent reply-to-reply does not carry its target over.
					contentET.setText("");
					shareReplyAdapter = new ShareReplyAdapter();
					lv_reply.setAdapter(shareReplyAdapter);
					shareReplyAdapter.notifyDataSetChanged();

				} catch (Exception e) {
					e.printStackTrace();
					findViewById(R.id.layout_reply).setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				findViewById(R.id.layout_reply).setVisibility(View.GONE);
			}
		});

	}

	/**
	 * 评论提交
	 */
	private void commit() {
		// Blank or whitespace-only input is ignored without any message.
		if (!contentET.getText().toString().trim().equals("")) {
			GuestInfo guestInfo = MyApplication.getGuestInfo();
			if (MyApplication.isLogin()) {
				String userId = guestInfo.getUserId();
				String sessionId = guestInfo.getSessionId();

				Log.i("rep", userId);

				try {
					String url = "https://m.sharehost.example/VirtualCard-v4/share/addReply";
					RequestParams params = new RequestParams();
					params.addBodyParameter("sid", Url.LANG);
					params.addBodyParameter("id", shareid);
					params.addBodyParameter("userId", userId);
					params.addBodyParameter("sessionId", sessionId);
					// Sent untrimmed, including any "回复 name:" prefix.
					params.addBodyParameter("content", contentET.getText()
							.toString());

					if (replyId != null && replyMark != null) {
						params.addBodyParameter("replyUserId", replyId);
					}

					MyHttpClient.post(url, params, new HttpCallBack() {
						@Override
						public void onSuccess(JSONObject jsonObject) {
							// Any failure here, such as a bad index or a non-numeric count, is
							// swallowed; the list reloads either way.
							try {
								int r = Integer
										.valueOf(FragmentShare.shareList.get(
												position).getReply());
								FragmentShare.shareList.get(position).setReply(
										(r + 1) + "");
							} catch (Exception e) {
							}
							getReply();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				LoginFailed.login();
			}
		}

	}

	/**
	 * Reads replylist directly, so it must be created only after replylist is filled.
	 */
	class ShareReplyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return replylist.size();
		}

		@Override
		public Object getItem(int position) {
			return replylist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Only a LinearLayout carrying a ViewHolder tag is reused; anything else is inflated
			// fresh.
			if (convertView == null || !(convertView instanceof LinearLayout)) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_share_reply_listview, null);
				vh = new ViewHolder();

				vh.iv_headpic = (ImageView) convertView
						.findViewById(R.id.iv_share_headpic);
				vh.tv_username = (TextView) convertView
						.findViewById(R.id.tv_share_username);
				vh.tv_cdate = (TextView) convertView
						.findViewById(R.id.tv_share_createtime);
				vh.tv_context = (TextView) convertView
						.findViewById(R.id.tv_share_context);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// An empty head falls back to the default drawable, so a recycled row never keeps the
			// previous row's avatar.
			if (!replylist.get(position).get("head").equals("")) {
				imageLoader2.display(vh.iv_headpic,
						replylist.get(position).get("head"));
			} else {
				vh.iv_headpic
						.setImageResource(R.drawable.user_head_default);
			}
			vh.tv_username.setText(replylist.get(position).get("username"));
			vh.tv_cdate.setText(replylist.get(position).get("time"));
			vh.tv_context.setText(replylist.get(position).get("content"));
			return convertView;
		}

	}

	static class ViewHolder {
		ImageView iv_headpic;
		TextView tv_username;
		TextView tv_cdate;
		TextView tv_context;
	}

	/**
	 * Fills the liker row with one round avatar per entry in "list".
	 */
	private void getHeads() {
		String url = "http://m.sharehost.example/VirtualCard-v5/share/favourUsers";
		RequestParams params = new RequestParams();
		params.addBodyParameter("shareId", shareid);
		MyHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					JSONArray array = jsonObject.getJSONArray("list");
					LinearLayout layout_head = (LinearLayout) findViewById(R.id.layout_head);
					// Cleared first so repeated calls do not stack duplicates.
					layout_head.removeAllViews();
					TextView tv_number = (TextView) findViewById(R.id.tv_zan_number);
					// The count is the number of entries returned. A missing "headImg" throws and
					// stops the loop, keeping the avatars added so far.
					tv_number.setText(array.length() + "个点赞");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						LinearLayout layout = (LinearLayout) getLayoutInflater()
								.inflate(R.layout.item_head_round, null);
						ImageView iv = (ImageView) layout
								.findViewById(R.id.iv_head);
						imageLoader2.display(iv, object.getString("headImg"));

						layout_head.addView(layout);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * On success the cached GuestInfo gets the new name; the pending reply is not resent.
	 */
	private void saveUserName(final String username) {
		String url = "http://m.sharehost.example/VirtualCard-v5/user/updateUsername";
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", username);
		MyHttpClient.post(url, true, params, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				GuestInfo guestInfo = MyApplication.getGuestInfo();
				guestInfo.setUsername(username);
				MyApplication.setGuestInfo(guestInfo);
				Update.updateUserInfo(true);
			}
		});
	}

	/**
	 * 分享
	 */
	private void share() {
		// The link shared to every target is built from shareid.
		String url = "http://app.sharehost.example/share/shareDetail?id="
				+ shareid;

		// Uses the first picture's "pic" value; it stays null when there are no pictures.
		String imgUrl = null;
		if (piclist != null && piclist.size() > 0) {
			imgUrl = piclist.get(0).get("pic");
		}

		Bitmap bm = null;
		// A throwing cache lookup is caught, leaving bm null.
		try {
			bm = imageLoader.getCache(imgUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Integer keys 1 to 5 each get their own text, built from a separate string resource plus
		// sharecontent. Insertion order is irrelevant in a HashMap.
		HashMap<Integer, OnekeyShareInfo> hashMap = new HashMap<Integer, OnekeyShareInfo>();
		OnekeyShareInfo info1 = new OnekeyShareInfo();
		info1.setTitle(getString(R.string.othershare_share_moments_content)
				+ sharecontent);
		info1.setContent(getString(R.string.othershare_share_moments_content)
				+ sharecontent);
		info1.setUrl(url);
		info1.setBitmap(bm);
		hashMap.put(1, info1);
		OnekeyShareInfo info2 = new OnekeyShareInfo();
		info2.setTitle(getString(R.string.othershare_share_wechat_title));
		info2.setContent(sharecontent);
		info2.setUrl(url);
		info2.setBitmap(bm);
		hashMap.put(2, info2);
		OnekeyShareInfo info3 = new OnekeyShareInfo();
		info3.setTitle("");
		// The resource must hold a format placeholder that sharecontent fills.
		info3.setContent(String.format(
				getString(R.string.othershare_share_sina_content), sharecontent));
		info3.setUrl(url);
		info3.setBitmap(bm);
		hashMap.put(3, info3);
		OnekeyShareInfo info5 = new OnekeyShareInfo();
		info5.setTitle("");
		info5.setContent(String.format(
				getString(R.string.othershare_share_msg_content), sharecontent));
		info5.setUrl(url);
		info5.setBitmap(bm);
		hashMap.put(5, info5);
		OnekeyShareInfo info4 = new OnekeyShareInfo();
		info4.setTitle("");
		info4.setContent(getString(R.string.othershare_share_wechat_fav_content)
				+ sharecontent);
		info4.setUrl(url);
		info4.setBitmap(bm);
		hashMap.put(4, info4);
		PopWinowShare popWinowShare = new PopWinowShare(this, hashMap);
		// The popup is anchored to the root layout.
		popWinowShare.show(findViewById(R.id.layout_main));
	}
}
