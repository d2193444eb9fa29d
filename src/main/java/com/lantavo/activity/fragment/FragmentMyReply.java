/*
 * Shows a paged list of the replies to the user's comments, fetched from a server endpoint into a
 * pull-to-refresh ListView. getMyReply posts the current page number and appends the parsed
 * entries to list_reply, which ReplyAdapter renders row by row. Loads come from onCreateView, from
 * a pull-to-refresh routed through the Handler, and from scrolling to the last row. These paths
 * share the page, isbusy and noMore state, so only one request runs at a time and paging stops
 * after an empty page.
 */
package com.lantavo.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.activity.entity.MyReplyInfo;
import com.lantavo.activity.ui.PullRefreshView;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.ImageLoader;
import com.lantavo.activity.utils.MyHttpClient;
import com.lantavo.activity.utils.NoContentView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMyReply extends BaseFragment {
	/**
	 * Static, so all instances share it; each onCreateView swaps in a new empty list, which the
	 * adapter then indexes directly.
	 */
	public static ArrayList<MyReplyInfo> list_reply;
	private ReplyAdapter adapter_reply;
	private ImageLoader imageLoader;
	private ListView lv_myreply;
	private PullRefreshView pv;
	// 列表滚动加载的页数
	private int page = 1;
	/**
	 * Held true between sending a request and its callback; the load paths check it to avoid
	 * overlapping requests.
	 */
	private boolean isbusy;
	/**
	 * Becomes true after a page comes back with no entries, which stops scroll loading until a
	 * pull-to-refresh clears it.
	 */
	private boolean noMore;
	private LinearLayout layout_no_content;
	
	//分享成功
	private final int SHARESUCCESS = 1;
	//刷新
    private final int REFRESH = 0;
	private View root;
	/**
	 * Receives the REFRESH message posted by the pull-to-refresh listener and restarts paging from
	 * the first page.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case REFRESH:
				if (isbusy)
					break;
				// Resetting to page 1 makes the next success replace the list rather than append
				// to it.
				page = 1;
				noMore = false;
				getMyReply(false);

				break;
			}
			
		};
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The inflated view is kept in root, returned here and handed out again by getRootView.
		root = inflater.inflate(R.layout.fragment_myreply, null);
		pv = (PullRefreshView) findViewById(R.id.refreshable_view);

		lv_myreply = (ListView) findViewById(R.id.lv_myreply);
		list_reply = new ArrayList<MyReplyInfo>();
		imageLoader = new ImageLoader(getActivity(), R.drawable.user_head_default);
		adapter_reply = new ReplyAdapter();
		lv_myreply.setAdapter(adapter_reply);
		pv.setOnRefreshListener(new PullRefreshView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				Log.i("fresh", "fresh");
				handler.sendEmptyMessage(REFRESH);
			}
		}, 0);
		// Scroll listener that triggers loading of the next page when scrolling stops at the
		// bottom of the list.
		lv_myreply.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 判断滚动到底部
					if (view.getLastVisiblePosition() == (view.getCount() - 1)
							&& isbusy == false && !noMore) {
						getMyReply(true); 
					}

					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// The initial load passes true to show a progress dialog; the refresh load passes false.
		getMyReply(true);
		layout_no_content = (LinearLayout) findViewById(R.id.layout_no_content);
		NoContentView.initNoContentView(null,
				layout_no_content, R.drawable.icon_none_comment,
				R.string.myreply_title, 0,
				R.string.myreply_content, 0, R.string.mycomment_btn, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The button on the empty-state view closes the hosting activity.
						getActivity().finish();
					}
				});
		return root;
	}

	/*
	 * 评论列表
	 */
	private void getMyReply(boolean showdialog){
		String url = "https://m.app.example/VirtualCard-v5/share/commentReplys";
		// Calls made while a request is pending return here without doing anything.
		if (isbusy)
			return;
		isbusy = true;
		RequestParams params = new RequestParams();
		params.addBodyParameter("page", page+"");
		MyHttpClient.post(url, true, params, new HttpCallBack(showdialog) {
			
			@Override
			public void onSuccess(JSONObject jsonObject) {
				// A page-1 response replaces the list; any later page is added after the current
				// rows.
				if (page == 1) {
					list_reply.clear();
				}
				try {
					JSONArray array = jsonObject.getJSONArray("list");
					// An empty array marks the end; page is still incremented afterwards.
					if (array.length() == 0) {
						noMore = true;
					}
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						MyReplyInfo info = new MyReplyInfo();
						info.setUserName(obj.getString("username"));
						info.setHead(obj.getString("head"));
						info.setShareId(obj.getString("shareId"));
						info.setContent(obj.getString("content"));
						info.setReplyUserName(obj.getString("shareUsername"));
						info.setReplyContent(obj.getString("shareContent"));
						// Only time may be missing, in which case an empty string is stored;
						// getString on any other missing key throws and ends parsing.
						info.setTime(obj.has("time") ? obj.getString("time") : "");
						
						list_reply.add(info);
					}
				} catch (JSONException e) {
					// After a parse error the rows parsed so far stay in the list, and the
					// adapter, page counter and flags are still updated below.
					e.printStackTrace();
				}
				
				adapter_reply.notifyDataSetChanged();
				// Incremented only in the success path, so the failure callback leaves the same
				// page to be requested again.
				page++;
				isbusy = false;
				pv.finishRefreshing();
				
				// The no-content layout appears only when the whole list is empty after this
				// response.
				if (list_reply.size() <= 0) {
					layout_no_content.setVisibility(View.VISIBLE);
				}else {
					layout_no_content.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				// Resetting the flag and ending the refresh lets the user pull or scroll again to
				// retry.
				isbusy = false;
				pv.finishRefreshing();
			}
		});
	}
	
	
	@Override
	public View getRootView() {
		return root;
	}
	
	/**
	 * Renders list_reply entries into item_share_myreply rows; getCount tracks the list size at
	 * each layout pass.
	 */
	class  ReplyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list_reply.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			// A reused row brings its ViewHolder in the tag, so only a new row inflates the layout
			// and looks up its views.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = getActivity().getLayoutInflater().inflate(
						R.layout.item_share_myreply, null);
				holder = new ViewHolder();
				holder.iv_head = (ImageView)view.findViewById(R.id.iv_share_headpic);
				holder.tv_name = (TextView) view.findViewById(R.id.tv_share_username);
				holder.tv_time = (TextView) view.findViewById(R.id.tv_share_createtime);
				holder.tv_content = (TextView) view.findViewById(R.id.tv_share_context);
				
				holder.tv_replyName = (TextView) view.findViewById(R.id.tv_reply_name);
				holder.tv_replyContent = (TextView) view.findViewById(R.id.tv_reply_content);
				view.setTag(holder);
			}
			
			//加载图片。
			imageLoader.display(holder.iv_head, list_reply.get(position).getHead());
			holder.tv_name.setText(list_reply.get(position).getUserName());
			holder.tv_time.setText(list_reply.get(position).getTime());
			holder.tv_content.setText(list_reply.get(position).getContent());
			
			holder.tv_replyName.setText(list_reply.get(position).getReplyUserName());
			holder.tv_replyContent.setText(list_reply.get(position).getReplyContent());
			
			
			return view;
		}
		 
	 }
	
	/**
	 * Per-row cache of the six child views, attached as the view tag.
	 */
	static class ViewHolder{
		 ImageView iv_head;
		 TextView tv_name;
		 TextView tv_time;
		 TextView tv_content;
		 
		 TextView tv_replyName;
		 TextView tv_replyContent;
		 
		 }

}
