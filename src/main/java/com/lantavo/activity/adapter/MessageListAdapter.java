package com.lantavo.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.mvp.view.activity.WebActivity;
import com.lantavo.activity.utils.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

/**
 * Each row is one message from a map. msgType "1" rows can show an image that opens "url" in
 * WebActivity, and readFlag "1" hides the unread dot.
 */
public class MessageListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Map<String, String>> list;
	ImageLoader imageLoader;

	public MessageListAdapter(Context context, ArrayList<Map<String, String>> list) {
		this.context = context;
		this.list = list;
		imageLoader = new ImageLoader(context, R.drawable.bg_default);
	}

	@Override
	public int getCount() {
		return this.list.size();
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
		final Map<String, String> map = list.get(position);
		ViewHolder holder;
		View view;
		if (convertView != null && convertView instanceof LinearLayout) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			view = View.inflate(context, R.layout.item_message, null);
			holder = new ViewHolder();
			holder.tv_icon = (ImageView) view.findViewById(R.id.message_icon);
			holder.tv_point = (ImageView) view.findViewById(R.id.message_point);
			holder.tv_name = (TextView) view.findViewById(R.id.message_name);
			holder.tv_content = (TextView) view.findViewById(R.id.message_content);
			holder.tv_icon_content = (ImageView) view.findViewById(R.id.message_image);
			view.setTag(holder);
		}

		imageLoader.display(holder.tv_icon, map.get("head"));

		// Only msgType "1" rows touch the content image, so a recycled row of another type keeps
		// its last visibility and click listener.
		if ("1".equals(map.get("msgType"))) {
			holder.tv_icon_content.setVisibility(View.VISIBLE);
			// An empty or missing imgUrl hides the image, even though the line above showed it.
			if (!TextUtils.isEmpty(map.get("imgUrl"))) {
				holder.tv_icon_content.setVisibility(View.VISIBLE);
				imageLoader.display(holder.tv_icon_content, map.get("imgUrl"));
			} else {
				holder.tv_icon_content.setVisibility(View.GONE);
			}

			// The listener captures this row's map and is replaced on each bind, so clicks follow
			// the current row.
			holder.tv_icon_content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = map.get("url");
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					Intent intent = new Intent(context, WebActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		}

		if ("1".equals(map.get("readFlag"))) {
			holder.tv_point.setVisibility(View.GONE);
		} else {
			// recycled rows may still have the unread dot hidden
			holder.tv_point.setVisibility(View.VISIBLE);
		}

		holder.tv_name.setText(map.get("username"));

		// Html.fromHtml needs a non-null "content" value.
		holder.tv_content.setText(Html.fromHtml(map.get("content")));

		return view;
	}

	static class ViewHolder {
		ImageView tv_icon;
		ImageView tv_point;
		TextView tv_name;
		TextView tv_location;
		TextView tv_content;
		ImageView tv_icon_content;
	}

}
