/*
 * Binds a list of ShareInfo posts to rows showing creation time, text, favour and reply counts, a
 * name, up to five score stars and a grid of pictures. Each row's pictures come from piclist at
 * the same index, so piclist must have an entry for every index of shareList. Click listeners are
 * attached only when a row is inflated, and they find their post through the row index stored in
 * each clickable view's tag, which getView resets on every bind. Favour clicks post to the server
 * and write the returned count back into the ShareInfo, while reply and picture clicks open
 * ShareReplyActivity or a DialogBigImage.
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyShareAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ShareInfo> shareList;
	/**
	 * Picture lists indexed like shareList; each inner map holds one picture under the key "pic",
	 * which the grid's SimpleAdapter reads.
	 */
	private ArrayList<ArrayList<HashMap<String, String>>> piclist;
	private ImageLoader imageLoader;
	/**
	 * Reassigned on every getView call, so it only refers to the adapter of the row bound most
	 * recently.
	 */
	private SimpleAdapter gridviewAdapter;
	private Handler handler;
	private final int DELETE = 4;

	public MyShareAdapter(Context context, ArrayList<ShareInfo> shareList,
			ArrayList<ArrayList<HashMap<String, String>>> piclist,
			ImageLoader imageLoader, Handler handler) {
		this.context = context;
		this.shareList = shareList;
		this.piclist = piclist;
		this.imageLoader = imageLoader;
		this.handler = handler;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// Only a LinearLayout convertView is reused; anything else is replaced by a fresh inflate.
		// On reuse the tags must be reset to the new position, because the listeners attached at
		// inflation read the row index from them.
		if (convertView != null && convertView instanceof LinearLayout) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
			holder.tv_zan.setTag(position);
			holder.tv_reply.setTag(position);
			holder.gv_gridview.setTag(position);
		} else {
			view = View.inflate(context, R.layout.item_share_myshare, null);
			holder = new ViewHolder();
			holder.tv_creattime = (TextView) view
					.findViewById(R.id.tv_share_createtime);
			holder.tv_context = (TextView) view
					.findViewById(R.id.tv_share_context);
			holder.gv_gridview = (MyGridView) view
					.findViewById(R.id.share_gridview);
			holder.tv_zan = (TextView) view.findViewById(R.id.tv_share_zan);
			holder.tv_reply = (TextView) view.findViewById(R.id.tv_share_reply);
			holder.tv_airport = (TextView) view
					.findViewById(R.id.tv_share_airport);
			holder.layout_stars = (LinearLayout) view
					.findViewById(R.id.layout_stars);
			// The tags carry the row index to the listeners below, which are created once per
			// inflated view rather than on every bind.
			holder.tv_zan.setTag(position);
			holder.tv_reply.setTag(position);
			holder.gv_gridview.setTag(position);
			view.setTag(holder);

			holder.tv_zan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {

					MyApplication.getGuestInfo();
					// Logged-in users add a favour; anyone else is sent to LoginActivity with
					// request code 0, which needs context to be an Activity.
					if (MyApplication.isLogin()) {
						// P is read from the tag at click time, so it names whichever post this
						// view shows at that moment.
						final int P = Integer.valueOf(v.getTag().toString());
						String url = "https://m.service.example/VirtualCard-v4/share/addFavour";
						RequestParams params = new RequestParams();
						params.addBodyParameter("id", shareList.get(P)
								.getId());
						MyHttpClient.post(url, true, params, new HttpCallBack(
								false) {

							@Override
							public void onSuccess(JSONObject jsonObject) {

								try {
									// The response's "number" field becomes the new favour count
									// in both the model and the clicked TextView; if the field is
									// missing, the exception is only printed and nothing changes.
									String num = jsonObject.getString("number");
									shareList.get(P).setFavour(num);
									((TextView) v).setText(shareList.get(P)
											.getFavour());
								} catch (Exception e) {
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

			holder.tv_reply.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Copies the post's fields and its picture list into extras and starts
					// ShareReplyActivity with request code 2. The row index goes along as
					// "position".
					final int P = Integer.valueOf(v.getTag().toString());
					Intent intent = new Intent(context,
							ShareReplyActivity.class);
					intent.putExtra("id", shareList.get(P).getId());
					intent.putExtra("username", shareList.get(P)
							.getUsername());
					intent.putExtra("content", shareList.get(P)
							.getContent());
					intent.putExtra("head", shareList.get(P)
							.getHeadpic());
					intent.putExtra("time", shareList.get(P)
							.getCreatetime());
					intent.putExtra("name", shareList.get(P)
							.getName());
					intent.putExtra("favour", shareList.get(P).getFavour());
					intent.putExtra("reply", shareList.get(P).getReply());
					intent.putExtra("name", shareList.get(P).getName());
					intent.putExtra("pic", piclist.get(P));
					intent.putExtra("score", shareList.get(P).getScore());
					intent.putExtra("position", P);
					((Activity) context).startActivityForResult(intent, 2);
				}
			});

			// 设置图片的点击事件，查看大图
			holder.gv_gridview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The grid's tag gives the post's row, while position here is the
							// tapped picture's index within that post. Both the post's whole
							// picture list and that index go to the dialog.
							int p = Integer.valueOf(parent.getTag().toString());
							DialogBigImage dialog = new DialogBigImage(context,
									piclist.get(p), imageLoader, position);
							dialog.show();
						}
					});
		}
		// Text is rebound on every call, for fresh and recycled rows alike.
		holder.tv_creattime.setText(shareList.get(position).getCreatetime());
		holder.tv_context.setText(shareList.get(position).getContent());
		holder.tv_zan.setText(shareList.get(position).getFavour());
		holder.tv_reply.setText(shareList.get(position).getReply());
		holder.tv_airport.setText(shareList.get(position).getName());
		// A score above zero shows that many stars. For example, a score of 3 leaves children 0 to
		// 2 visible and hides 3 and 4, and any score above 5 shows all five. This assumes
		// layout_stars has at least five ImageView children. A score of zero or less hides the
		// star row.
		if (shareList.get(position).getScore() > 0) {
			int size = shareList.get(position).getScore();
			for (int i = 0; i < 5; i++) {
				ImageView iv = (ImageView) holder.layout_stars.getChildAt(i);
				// 夹判断 i为从(0-4)
				if (i <= size - 1) {
					iv.setVisibility(View.VISIBLE);
				} else {
					iv.setVisibility(View.GONE);
				}
			}
			holder.layout_stars.setVisibility(View.VISIBLE);
		} else {
			holder.layout_stars.setVisibility(View.GONE);
		}
		// An empty name hides its view instead of leaving a blank line.
		if (holder.tv_airport.getText().toString().length() == 0) {
			holder.tv_airport.setVisibility(View.GONE);
		} else {
			holder.tv_airport.setVisibility(View.VISIBLE);
		}
		// A new SimpleAdapter is built for each bind and maps each picture's "pic" value onto the
		// image view of item_share_gridview.
		gridviewAdapter = new SimpleAdapter(context, piclist.get(position),
				R.layout.item_share_gridview, new String[] { "pic" },
				new int[] { R.id.share_imageview_pic });
		holder.gv_gridview.setAdapter(gridviewAdapter);
		gridviewAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				// ImageViews get their picture from imageLoader using the value's string form.
				// Returning false leaves any other view to SimpleAdapter's default binding.
				if (view instanceof ImageView) {
					imageLoader.display((ImageView) view, data.toString());
					return true;
				}
				return false;
			}
		});
		// A post without pictures hides the grid entirely.
		if (piclist.get(position).size() == 0) {
			holder.gv_gridview.setVisibility(View.GONE);
		} else {
			holder.gv_gridview.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * Caches the row's child views so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tv_creattime;
		TextView tv_context;
		GridView gv_gridview;
		int position;
		TextView tv_zan;
		TextView tv_reply;
		TextView tv_airport;
		LinearLayout layout_stars;
	}
}
