/*
 * Shows a paged list of the comments the user has sent, fetched from a server endpoint and shown
 * in a pull-to-refresh ListView. getMyComment posts the current page number and appends the parsed
 * entries to list_comment, which ReplyAdapter renders. Three paths trigger a load: the first load
 * in onCreateView, a pull-to-refresh routed through the Handler, and reaching the list bottom
 * while scrolling. The flags page, isbusy and noMore are shared by all three paths. They keep one
 * request in flight at a time and stop paging once the server returns an empty list.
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

public class FragmentMyComment extends BaseFragment {
	/**
	 * Static, so every instance of this fragment shares it, and each onCreateView replaces it with
	 * a new empty list that the adapter reads by index.
	 */
	public static ArrayList<MyReplyInfo> list_comment;
	private ReplyAdapter adapter_reply;
	private ImageLoader imageLoader;
	private ListView lv_myreply;
	private PullRefreshView pv;
	// 列表滚动加载的页数
	private int page = 1;
	/**
	 * True from the moment getMyComment sends a request until its success or failure callback
	 * runs; every load path checks it, so a second request is never started while one is pending.
	 */
	private boolean isbusy;
	/**
	 * Set when a page comes back empty; it stops bottom-of-list loading until a refresh resets it
	 * to false.
	 */
	private boolean noMore;
	private LinearLayout layout_no_content;
	
	//分享成功
	private final int SHARESUCCESS = 1;
	//刷新
    private final int REFRESH = 0;
	private View root;
	/**
	 * Handles REFRESH messages from the pull-to-refresh listener, so the refresh reload runs on
	 * the thread this Handler is bound to.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case REFRESH:
				if (isbusy)
					break;
				// Going back to page 1 makes the success callback clear the old list before adding
				// the fresh entries, instead of appending to them.
				page = 1;
				noMore = false;
				getMyComment(false);

				break;
			}
			
		};
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated without a parent; the same view is returned here and from getRootView.
		root = inflater.inflate(R.layout.fragment_myreply, null);
		pv = (PullRefreshView) findViewById(R.id.refreshable_view);

		lv_myreply = (ListView) findViewById(R.id.lv_myreply);
		list_comment = new ArrayList<MyReplyInfo>();
		imageLoader = new ImageLoader(getActivity(), R.drawable.user_head_default);
		adapter_reply = new ReplyAdapter();
		lv_myreply.setAdapter(adapter_reply);
		// The listener only posts a message; the reset of the paging state and the reload happen
		// in the handler above.
		pv.setOnRefreshListener(new PullRefreshView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				Log.i("fresh", "fresh");
				handler.sendEmptyMessage(REFRESH);
			}
		}, 0);
		lv_myreply.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 判断滚动到底部
					if (view.getLastVisiblePosition() == (view.getCount() - 1)
							&& isbusy == false && !noMore) {
						getMyComment(true); 
					}

					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// The first load shows a progress dialog, which the refresh path skips by passing false.
		getMyComment(true);
		layout_no_content = (LinearLayout) findViewById(R.id.layout_no_content);
		NoContentView.initNoContentView(null,
				layout_no_content, R.drawable.icon_none_comment,
				R.string.mycomment_title, 1,
				1, 0, R.string.mycomment_btn, new View.OnClickListener() {

					// The empty-state button closes the hosting activity.
					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});
		return root;
	}
	
	
	/*
	 * 我发表的评论/回复
	 */
	private void getMyComment(boolean showdialog){
		String url = "https://m.app.example/VirtualCard-v5/share/commentSends";
		// A load that arrives while one is in flight is simply dropped.
		if (isbusy)
			return;
		isbusy = true;
		RequestParams params = new RequestParams();
		params.addBodyParameter("page", page+"");
		MyHttpClient.post(url, true, params, new HttpCallBack(showdialog) {
			
			@Override
			public void onSuccess(JSONObject jsonObject) {
				// Only the response to page 1 replaces the list; later pages are appended after
				// the rows already shown.
				if (page == 1) {
					list_comment.clear();
				}
				try {
					JSONArray array = jsonObject.getJSONArray("list");
					// An empty page marks the end of the data. The page counter still advances
					// below, so for example an empty page 3 leaves page at 4, with noMore blocking
					// further scroll loads.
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
						
						// time is optional in each entry and shows as an empty string when absent;
						// the other six keys are read with getString, which throws if a key is
						// missing.
						info.setTime(obj.has("time") ? obj.getString("time") : "");
						
						list_comment.add(info);
					}
				} catch (JSONException e) {
					// A parse error stops the loop, keeps the entries added so far, and still runs
					// the refresh and bookkeeping below.
					e.printStackTrace();
				}
				
				adapter_reply.notifyDataSetChanged();
				// Advancing only on success means a failed request leaves page unchanged, so the
				// next scroll or refresh asks for the same page again.
				page++;
				isbusy = false;
				pv.finishRefreshing();
				
				// The empty-state layout is shown only when no entries have been loaded at all.
				if (list_comment.size() <= 0) {
					layout_no_content.setVisibility(View.VISIBLE);
				}else {
					layout_no_content.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// Clears the busy flag and ends the refresh animation so the user can retry. The
				// list and page are left as they were.
				super.onFailure(error, msg);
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
	 * Binds list_comment rows to item_share_myreply views, with position as both the index into
	 * the list and the item id.
	 */
	class  ReplyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list_comment.size();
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
			// A recycled row already carries its ViewHolder as a tag, so its child views are not
			// looked up again.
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
			imageLoader.display(holder.iv_head, list_comment.get(position).getHead());
			holder.tv_name.setText(list_comment.get(position).getUserName());
			holder.tv_time.setText(list_comment.get(position).getTime());
			holder.tv_content.setText(list_comment.get(position).getContent());
			
			holder.tv_replyName.setText(list_comment.get(position).getReplyUserName());
			holder.tv_replyContent.setText(list_comment.get(position).getReplyContent());
			
			
			return view;
		}
		 
	 }
	
	/**
	 * Caches a row's child views after one findViewById pass; it is stored as the row's tag and
	 * reused by getView.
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
