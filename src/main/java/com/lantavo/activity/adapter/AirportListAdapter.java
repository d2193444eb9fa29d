/*
 * Binds a list of airport entries, each a map of strings, to rows grouped under initial headers.
 * getView shows a header only on the first row of each group: it asks getSectionForPosition for
 * the row's section, then getPositionForSection for the first row with that section, and both read
 * the "firstname" key of the same list that updateListView may swap. A "firstname" of "0" is
 * labelled with the network_hotairport string resource instead of the raw initial.
 */
package com.lantavo.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lantavo.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AirportListAdapter extends BaseAdapter implements SectionIndexer {
	private ArrayList<HashMap<String, String>> list = null;
	private Context mContext;

	public AirportListAdapter(Context mContext, ArrayList<HashMap<String, String>> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * The passed list is stored by reference, not copied, and the change notification makes the
	 * list view rebind its rows from it.
	 */
	public void updateListView(ArrayList<HashMap<String, String>> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final HashMap<String, String> mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_network_airport, null);
			viewHolder.initial = (TextView) view.findViewById(R.id.airport_name_catalog);
			viewHolder.cityname = (TextView) view.findViewById(R.id.airport_name_cityname_id);
			viewHolder.airportname = (TextView) view.findViewById(R.id.tv_airportname);
			viewHolder.LL_layout = (LinearLayout) view.findViewById(R.id.network_item_all_layout);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		String initialStr = mContent.get("firstname");
		int section = getSectionForPosition(position);
		// A row is a header row when it is the first index whose uppercased initial equals its
		// section; with initials A, A, B, row 2 has section 66, getPositionForSection returns 2
		// and its header shows, while row 1 hides it.
		if (position == getPositionForSection(section)) {
			viewHolder.initial.setVisibility(View.VISIBLE);
			if (initialStr.equals("0")) {
				viewHolder.initial.setText(R.string.network_hotairport);
			} else {
				viewHolder.initial.setText(initialStr);
			}
		} else {
			viewHolder.initial.setVisibility(View.GONE);
		}
		viewHolder.cityname.setText(mContent.get("cityname"));
		
		String airpotreStr;
		// The IATA code is appended in parentheses only when present, so name X with code ABC
		// gives "X (ABC)" and an empty code gives just "X".
		if (TextUtils.isEmpty(list.get(position).get("iatacode"))) {
			airpotreStr = list.get(position).get("airportname");	
		}else {
			airpotreStr = list.get(position).get("airportname")+" ("+list.get(position).get("iatacode")+")";
		}
		
		viewHolder.airportname.setText(airpotreStr);
		return view;

	}

	/**
	 * The section is the char code of the first character of "firstname", e.g. "B" gives 66; an
	 * empty string gives 0.
	 */
	public int getSectionForPosition(int position) {
		String sortStr = list.get(position).get("firstname").toString();
		int sortStr2 = 0;
		if (!"".equals(sortStr)) {
			sortStr2 = sortStr.charAt(0);
		}
		return sortStr2;
	}

	/**
	 * Scans from the top and returns the first index whose uppercased first character equals the
	 * section; it returns -1 when nothing matches, and also as soon as it meets an entry with an
	 * empty "firstname".
	 */
	public int getPositionForSection(int section) {
		int k = -1;
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).get("firstname").toString();
			if ("".equals(sortStr)) {
				return -1;
			} else {
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
		}
		return k;
	}

	public Object[] getSections() {
		return null;
	}

	final static class ViewHolder {
		TextView initial;
		TextView cityname;
		TextView airportname;
		LinearLayout LL_layout;
	}
}
