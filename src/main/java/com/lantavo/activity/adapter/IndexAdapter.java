/*
 * Lists restaurant entries in rows, some opened by a group header, and opens a list or detail
 * screen on tap. getView binds the texts, the header and divider visibility, a discount icon and
 * an image, and writes the row position into the tags of two clickable layouts. The click
 * listeners are attached only when a row view is first inflated and read the position back from
 * the tag at click time, so a recycled view routes to the row it currently shows. The entry's flag
 * 0, 1 or 2 selects the restroom, restaurant or spa target.
 */
package com.lantavo.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.activity.NetworkRestaurantActivity;
import com.lantavo.activity.NetworkRestaurantListActivity;
import com.lantavo.activity.NetworkRestroomActivity;
import com.lantavo.activity.NetworkRestroomListActivity;
import com.lantavo.activity.R;
import com.lantavo.activity.entity.Restaurant;
import com.lantavo.activity.utils.ImageLoader;

import java.util.ArrayList;

public class IndexAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Restaurant> list;
	private ImageLoader imageLoader;

	/**
	 * Loaded on first need and then shared by every row that shows the discount marker.
	 */
	private Drawable icon_discount;

	public IndexAdapter(Context context, ArrayList<Restaurant> list) {
		this.context = context;
		this.list = list;
		// One ImageLoader, created with the bg_default drawable, serves every row of this adapter.
		this.imageLoader = new ImageLoader(context, R.drawable.bg_default);
	}

	@Override
	public int getCount() {
		return this.list.size();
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

		ViewHolder holder;
		View view;

		// A reused view only needs its position tags refreshed, since its listeners already exist
		// and read the tag when clicked.
		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
			holder.layout_main.setTag(position);
			holder.layout_head2.setTag(position);
		} else {
			view = View.inflate(context, R.layout.item_index, null);
			holder = new ViewHolder();

			holder.tv_terminal = (TextView) view.findViewById(R.id.tv_terminal);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_discount = (TextView) view.findViewById(R.id.tv_discount);
			holder.tv_flagName = (TextView) view.findViewById(R.id.tv_flagName);
			holder.tv_number = (TextView) view.findViewById(R.id.tv_number);
			holder.layout_head = (LinearLayout) view
					.findViewById(R.id.layout_head);
			holder.layout_head2 = (LinearLayout) view
					.findViewById(R.id.layout_head2);
			holder.layout_main = (LinearLayout) view
					.findViewById(R.id.layout_main);
			holder.iv_img = (ImageView) view.findViewById(R.id.iv_img);
			holder.iv_divider = (ImageView) view.findViewById(R.id.iv_divider);
			view.setTag(holder);
			holder.layout_main.setTag(position);
			holder.layout_head2.setTag(position);

			// A header tap opens a list screen: flag 0 the restroom list, while flags 1 and 2 both
			// open the restaurant list with a "type" extra of "restaurant" or "spa".
			holder.layout_head2.setOnClickListener(new View.OnClickListener() {

				private Intent intent;

				@Override
				public void onClick(View v) {

					// The tag holds the Integer position set in getView; toString followed by
					// valueOf turns it back into an int index.
					int index = Integer.valueOf(v.getTag().toString());
					if (list.get(index).getFlag() == 0) {
						intent = new Intent(context,
								NetworkRestroomListActivity.class);
					} else if (list.get(index).getFlag() == 1) {
						intent = new Intent(context,
								NetworkRestaurantListActivity.class);
						intent.putExtra("type", "restaurant");
					} else if (list.get(index).getFlag() == 2) {
						intent = new Intent(context,
								NetworkRestaurantListActivity.class);
						intent.putExtra("type", "spa");
					}

					context.startActivity(intent);

				}
			});

			// A row tap opens a detail screen with the entry's id, code and name; flags 1 and 2
			// both open NetworkRestaurantActivity, so they add a "type" extra of "restaurant" or
			// "spa" to set them apart.
			holder.layout_main.setOnClickListener(new View.OnClickListener() {

				private Intent intent;

				@Override
				public void onClick(View v) {

					int index = Integer.valueOf(v.getTag().toString());

					if (list.get(index).getFlag() == 0) {
						intent = new Intent(context, NetworkRestroomActivity.class);
						intent.putExtra("id", list.get(index).getId());
						intent.putExtra("code", list.get(index).getCode());
						intent.putExtra("name", list.get(index).getName());
					} else if (list.get(index).getFlag() == 1) {
						intent = new Intent(context, NetworkRestaurantActivity.class);
						intent.putExtra("id", list.get(index).getId());
						intent.putExtra("code", list.get(index).getCode());
						intent.putExtra("name", list.get(index).getName());
						intent.putExtra("type", "restaurant");
					} else if (list.get(index).getFlag() == 2) {
						intent = new Intent(context, NetworkRestaurantActivity.class);
						intent.putExtra("id", list.get(index).getId());
						intent.putExtra("code", list.get(index).getCode());
						intent.putExtra("name", list.get(index).getName());
						intent.putExtra("type", "spa");
					}

					context.startActivity(intent);

				}
			});

		}

		holder.tv_name.setText(list.get(position).getName());
		// The discount text is parsed as HTML, so markup in it renders as styled text.
		holder.tv_discount.setText(Html.fromHtml(list.get(position)
				.getDiscount()));

		holder.tv_flagName.setText(list.get(position).getFlagName());
		holder.tv_terminal.setText(list.get(position).getLocation());
		// The index_number string resource serves as a format pattern, with the entry's number as
		// its argument.
		holder.tv_number.setText(String.format(
				context.getString(R.string.index_number), list.get(position)
						.getNumber()));

		// A non-empty flag name marks a row that starts a group: its header is shown and the plain
		// divider hidden, and the header's own top divider is hidden only at position 0.
		if (!TextUtils.isEmpty(list.get(position).getFlagName())) {
			holder.layout_head.setVisibility(View.VISIBLE);
			holder.iv_divider.setVisibility(View.GONE);

			if (position == 0) {
				holder.layout_head.findViewById(R.id.iv_head_divider)
						.setVisibility(View.GONE);
			} else {
				holder.layout_head.findViewById(R.id.iv_head_divider)
						.setVisibility(View.VISIBLE);
			}

		} else {
			holder.layout_head.setVisibility(View.GONE);
			holder.iv_divider.setVisibility(View.VISIBLE);
		}

		// Visibility follows the rendered text, so HTML that renders to nothing or only whitespace
		// hides the discount view.
		if (TextUtils.isEmpty(holder.tv_discount.getText().toString().trim())) {
			holder.tv_discount.setVisibility(View.GONE);
		} else {
			holder.tv_discount.setVisibility(View.VISIBLE);
		}

		// The group must not be null. Group "2" puts the discount icon to the right of the name,
		// and setCompoundDrawables draws with the drawable's own bounds, hence setBounds to its
		// minimum size; other groups clear the icon, which a recycled row needs.
		if (list.get(position).getGroup().equals("2")) {

			if (icon_discount == null) {
				icon_discount = context.getResources().getDrawable(
						R.drawable.icon_discount);
				icon_discount.setBounds(0, 0,
						icon_discount.getMinimumWidth(),
						icon_discount.getMinimumHeight());
			}

			holder.tv_name.setCompoundDrawables(null, null, icon_discount, null);
		} else {
			holder.tv_name.setCompoundDrawables(null, null, null, null);
		}

		// Hands the image view and the entry's picture value to the shared imageLoader.
		imageLoader.display(holder.iv_img, list.get(position).getPicture());

		return view;
	}

	static class ViewHolder {
		TextView tv_terminal;// location
		TextView tv_name;
		TextView tv_discount;// discount
		TextView tv_flagName;
		TextView tv_number;
		LinearLayout layout_head;
		LinearLayout layout_head2;
		LinearLayout layout_main;
		ImageView iv_img;
		ImageView iv_divider;
	}

}
