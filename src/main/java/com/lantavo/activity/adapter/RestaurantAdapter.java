/*
 * Binds Restaurant entries to item_restaurant rows showing name, discount text, location and a
 * picture loaded through an ImageLoader built with R.drawable.bg_default. Restaurants whose group
 * is "2" get a discount icon after their name. The icon drawable is loaded once and shared by all
 * such rows.
 */
package com.lantavo.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.activity.entity.Restaurant;
import com.lantavo.activity.utils.ImageLoader;

import java.util.ArrayList;

/**
 * 餐厅列表的adapter
 */
public class RestaurantAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader imageLoader;
	private ArrayList<Restaurant> list;
	// 餐厅折扣图片
	private Drawable icon_discount;

	public RestaurantAdapter(Context context, ArrayList<Restaurant> list) {
		this.context = context;
		this.list = list;
		imageLoader = new ImageLoader(context, R.drawable.bg_default);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// Any non-null convertView is reused with its ViewHolder.
		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			view = View.inflate(context, R.layout.item_restaurant, null);
			holder = new ViewHolder();
			holder.tv_terminal = (TextView) view.findViewById(R.id.tv_terminal);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_discount = (TextView) view.findViewById(R.id.tv_discount);
			holder.iv_img = (ImageView) view.findViewById(R.id.iv_img);
			view.setTag(holder);
		}

		holder.tv_name.setText(list.get(position).getName());
		holder.tv_discount.setText(list.get(position).getDiscount());
		holder.tv_terminal.setText(list.get(position).getLocation());

		// group为2的餐厅加上折扣标志
		if (list.get(position).getGroup().equals("2")) {
			// Reached only for group "2". The drawable is loaded the first time it is needed and
			// then kept. Its bounds are set to its minimum size because setCompoundDrawables
			// expects drawables whose bounds are already set.
			if (icon_discount == null) {
				icon_discount = context.getResources().getDrawable(
						R.drawable.icon_discount);
				icon_discount.setBounds(0, 0,
						icon_discount.getMinimumWidth(),
						icon_discount.getMinimumHeight());
			}
			holder.tv_name.setCompoundDrawables(null, null, icon_discount, null);
		} else {
			// Other groups clear the icon so that a recycled row does not keep it.
			holder.tv_name.setCompoundDrawables(null, null, null, null);
		}

		// The picture is requested on every bind, so a recycled ImageView is given the new
		// restaurant's image.
		imageLoader.display(holder.iv_img, list.get(position).getPicture());
		return view;
	}

	static class ViewHolder {
		TextView tv_terminal;
		TextView tv_name;
		TextView tv_discount;
		ImageView iv_img;
	}
}
