/*
 * Builds the rows of a share feed: each ShareInfo in shareList supplies the author's head picture,
 * text, like and reply counts, an optional name and a star score, while the entry of piclist at
 * the same index supplies the pictures for a nested grid. Click listeners are attached once per
 * inflated row and find the current item through position tags that getView refreshes on every
 * bind. Tapping the like count posts to the server and updates the count in place, tapping the
 * reply count opens ShareReplyActivity, and tapping a grid picture opens it enlarged in
 * DialogBigImage.
 */
package com.lantavo.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lantavo.activity.LoginActivity;
import com.lantavo.activity.MyApplication;
import com.lantavo.activity.R;
import com.lantavo.activity.ShareReplyActivity;
import com.lantavo.activity.entity.ShareInfo;
import com.lantavo.activity.ui.DialogBigImage;
import com.lantavo.ui.MyGridView;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.ImageLoader;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *侃航信息适配器
 * 
 */
public class ShareAdapter  extends BaseAdapter {
	private Context context;
	private ArrayList<ShareInfo> shareList;
	/**
	 * Picture lists kept in step with shareList by index; each inner map holds an image URL under
	 * the key "pic", and an empty inner list hides that row's grid.
	 */
	private ArrayList<ArrayList<HashMap<String, String>>> piclist;
	/**
	 * imageLoader comes from the caller and serves post pictures and the enlarged dialog;
	 * imageLoader2 loads head pictures with user_head_default as the placeholder.
	 */
	private ImageLoader imageLoader,imageLoader2;
	/**
	 * Replaced by a new SimpleAdapter on every getView call, so it only ever refers to the row
	 * bound most recently.
	 */
	private SimpleAdapter gridviewAdapter;
	private Handler handler;
	private final int DELETE = 4;

	public ShareAdapter(Context context,
			ArrayList<ShareInfo> shareList,
			ArrayList<ArrayList<HashMap<String, String>>> piclist,
			ImageLoader imageLoader,
			Handler handler) {
		this.context = context;
		this.shareList = shareList;
		this.piclist = piclist;
		this.imageLoader = imageLoader;
		imageLoader2 = new ImageLoader(context, R.drawable.user_head_default);
		this.handler=handler;
	}

	@Override
	public int getCount() {
		return shareList.size();
	}

	@Override
	public Object getItem(int position) {
		return shareList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 自定义一个ViewHolder，优化自定义的Adapter
	 * */
	static class ViewHolder {
		ImageView iv_headpic;
		TextView tv_username;
		TextView tv_creattime;
		TextView tv_context;
		GridView gv_gridview;
		TextView tv_zan;
		TextView tv_reply;
		TextView tv_airport;
		LinearLayout layout_stars;
		int position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a recycled LinearLayout is treated as an inflated row and read for its ViewHolder;
		// any other view leads to a fresh inflate.
		if (view != null&&view instanceof LinearLayout) {
			holder = (ViewHolder) view.getTag();
			// The listeners were attached when this row was first inflated, so they find the item
			// through these tags; without refreshing them, a recycled row would act on the item it
			// showed first.
			holder.tv_zan.setTag(position);
			holder.tv_reply.setTag(position);
			holder.gv_gridview.setTag(position);
		} else {
			/**
			 * 为了精简代码，给ListView的Item设置指定样式，因为ListView里面的item都是一样的，只用setText可以
			 * */
			view = View.inflate(context, R.layout.item_share_listview, null);
			holder = new ViewHolder();
			holder.iv_headpic = (ImageView) view
					.findViewById(R.id.iv_share_headpic);
			holder.tv_username = (TextView) view
					.findViewById(R.id.tv_share_username);
			holder.tv_creattime = (TextView) view
					.findViewById(R.id.tv_share_createtime);
			holder.tv_context = (TextView) view
					.findViewById(R.id.tv_share_context);
			holder.gv_gridview = (MyGridView) view
					.findViewById(R.id.share_gridview);
			holder.tv_zan = (TextView) view.findViewById(R.id.tv_share_zan);
			holder.tv_reply = (TextView) view.findViewById(R.id.tv_share_reply);
			holder.tv_airport = (TextView) view.findViewById(R.id.tv_share_airport);
			holder.layout_stars = (LinearLayout) view.findViewById(R.id.layout_stars);
				
			holder.tv_zan.setTag(position);
			holder.tv_reply.setTag(position);
			holder.gv_gridview.setTag(position);

			/**
			 * 打包好一个ViewHolder,把它们储存在一个View里面
			 * */
			view.setTag(holder);
		
		// 讚--------------------------------------------------
		holder.tv_zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Liking needs a signed-in user; otherwise LoginActivity is started for a result
				// with request code 0 and nothing is posted.
				if (MyApplication.isLogin()) {
					final int pos = Integer.valueOf(v.getTag().toString());
					String url = "https://m.travelhub.example/VirtualCard-v4/share/addFavour";
					RequestParams params = new RequestParams();
					params.addBodyParameter("id", shareList.get(pos).getId());
					// On success the server's "number" field becomes the item's favour count and
					// is written straight to the clicked view, so the count changes without
					// redrawing the list; if "number" is missing the exception is printed and the
					// count stays as it was.
					MyHttpClient.post(url, true, params, new HttpCallBack(false) {
						@Override
						public void onSuccess(JSONObject jsonObject) {
							try {
								String num = jsonObject.getString("number");
								shareList.get(pos).setFavour(num);
								((TextView) v).setText(shareList.get(pos).getFavour());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

				} else {
					Intent intent = new Intent(context, LoginActivity.class);
					((Activity) context).startActivityForResult(intent, 0);
				}
			}
		});
		// 回复--------------------------------------------------
		holder.tv_reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击传递当前的位置参数到ShareReplyActivity中
				final int pos = Integer.valueOf(v.getTag().toString());
				// The tapped item's fields, its picture list and its position are passed to
				// ShareReplyActivity, which is started for a result with request code 2.
				Intent intent = new Intent(context, ShareReplyActivity.class);
				intent.putExtra("id", shareList.get(pos).getId());
				intent.putExtra("username", shareList.get(pos).getUsername());
				intent.putExtra("content", shareList.get(pos).getContent());
				intent.putExtra("head", shareList.get(pos).getHeadpic());
				intent.putExtra("time", shareList.get(pos).getCreatetime());
				intent.putExtra("name", shareList.get(pos).getName());
				intent.putExtra("favour", shareList.get(pos).getFavour());
				intent.putExtra("reply", shareList.get(pos).getReply());
				intent.putExtra("name", shareList.get(pos).getName());
				intent.putExtra("pic", (Serializable) piclist.get(pos));
				intent.putExtra("score", shareList.get(pos).getScore());
				intent.putExtra("position", pos);
				((Activity) context).startActivityForResult(intent, 2);
			}
		});
		// 显示多张图片的处理--------------------------------------------------
		holder.gv_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// parent is this row's grid, whose tag holds the row position, while position here
				// is the index of the tapped picture within that row; the dialog gets that row's
				// pictures and this index.
				int pos = Integer.valueOf(parent.getTag().toString());
				DialogBigImage dialogBigImage = new DialogBigImage(context,
						piclist.get(pos), imageLoader, position);
				dialogBigImage.show();
			}
		});
		}
		// 设置Text值和图片路径--------------------------------------------------
		/**
		 * holder.iv_headpic,shareList.get(position).getHeadpic()参数的含义: 1:ImageView
		 * 2:图片URL的地址
		 */
		imageLoader2.display(holder.iv_headpic,
				shareList.get(position).getHeadpic());
		holder.tv_username.setText(shareList.get(position).getUsername());
		holder.tv_creattime.setText(shareList.get(position).getCreatetime());
		holder.tv_context.setText(shareList.get(position).getContent());
		holder.tv_zan.setText(shareList.get(position).getFavour());
		holder.tv_reply.setText(shareList.get(position).getReply());
		holder.tv_airport.setText(shareList.get(position).getName());
		
		//评分显示
		if(shareList.get(position).getScore()>0){
			// Example with a score of 3: children 0 to 2 of layout_stars become visible and
			// children 3 and 4 invisible; a score above 5 shows all five, and a score of 0 or
			// below hides the whole star row. layout_stars needs at least five ImageView children.
			int size=shareList.get(position).getScore();
			for (int i = 0; i < 5; i++) {
				ImageView iv=(ImageView) holder.layout_stars.getChildAt(i);
				if(i<=size-1){
					iv.setVisibility(View.VISIBLE);
				}else{
					iv.setVisibility(View.INVISIBLE);
				}
			}			
			holder.layout_stars.setVisibility(View.VISIBLE);
		}else{
			holder.layout_stars.setVisibility(View.INVISIBLE);
		}
		
		// The name line is removed from the layout when empty and shown otherwise; both branches
		// are needed because a recycled row may still be in the other state.
		if(holder.tv_airport.getText().toString().length()==0){
			holder.tv_airport.setVisibility(View.GONE);
		}else{
			holder.tv_airport.setVisibility(View.VISIBLE);
		}
		
		// 显示图片--------------------------------------------------
		/**
		 * 用SimpleAdapter加载多张网络图片：piclist.get(position)为图片数据来源，
		 * R.layout.item_share_gridview为每一项的布局，"pic"为图片地址的键，
		 * R.id.share_imageview_pic为显示图片的ImageView
		 */
		gridviewAdapter = new SimpleAdapter(context, piclist.get(position),
				R.layout.item_share_gridview, new String[] { "pic" },
				new int[] { R.id.share_imageview_pic });
		// Building a new grid adapter on each bind keeps a recycled row from showing the pictures
		// of the item it displayed before.
		holder.gv_gridview.setAdapter(gridviewAdapter);

		/**
		 * 通过回调拿到SimpleAdapter中生成的ImageView，用网络图片地址加载图片
		 * */
		gridviewAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			/**
			 * return true说明已处理好数据的绑定，不让Adapter再处理；
			 * 返回false让Adapter自己把数据绑上去。data为将要绑定的数据
			 * */
			@Override
			public boolean setViewValue(View view, Object data,String textRepresentation) {
				// For an ImageView the bound value is treated as a URL and loaded through
				// imageLoader instead of SimpleAdapter's own binding; other views fall back to the
				// default binding.
				if (view instanceof ImageView) {
					imageLoader.display((ImageView) view, data.toString());
					return true;
				}
				return false;
			}
		});
		/*
		 * 如果没有图片，则隐藏gridview，解决混乱的效果
		 */
		if (piclist.get(position).size() == 0) {
			holder.gv_gridview.setVisibility(View.GONE);
		} else {
			holder.gv_gridview.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
