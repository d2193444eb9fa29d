/*
 * Shows invoice records, each a map of strings, as rows of the invoice record layout. getView
 * reuses or inflates a row, then copies eight values by key into its text views: status, amount,
 * title, content, receiver name, phone, address and creation date. The rows carry no listeners, so
 * binding is all the adapter does.
 */
package com.lantavo.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

public class InvoiceListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference; each map is read by the keys used in getView, and a key that is absent
	 * yields null from HashMap.get.
	 */
	private ArrayList<HashMap<String, String>> list;

	public InvoiceListAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so a row's map cannot be fetched through this adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A convertView is reused only if it is a LinearLayout, which is taken to be the root of
		// item_older_invoice_record. Any other view is inflated fresh.
		if (convertView != null && convertView instanceof LinearLayout) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			view = View.inflate(context, R.layout.item_older_invoice_record, null);
			holder = new ViewHolder();
			holder.tv_status = (TextView) view.findViewById(R.id.invoice_record_status);
			holder.tv_money = (TextView) view.findViewById(R.id.invoice_record_money);
			holder.tv_head = (TextView) view.findViewById(R.id.invoice_record_name);
			// The invoice content goes into the view with id textView2.
			holder.tv_content = (TextView) view.findViewById(R.id.textView2);
			holder.tv_name = (TextView) view.findViewById(R.id.invoice_receiver);
			holder.tv_phone = (TextView) view.findViewById(R.id.invoice_phone);
			holder.tv_address = (TextView) view.findViewById(R.id.invoice_address);
			holder.tv_createDate = (TextView) view.findViewById(R.id.invoice_date);

			view.setTag(holder);
		}
		// Keys must match the map's entries exactly, because HashMap lookups are case sensitive.
		holder.tv_status.setText(list.get(position).get("status"));// status
		holder.tv_money.setText(list.get(position).get("amount"));// amount
		holder.tv_head.setText(list.get(position).get("invoiceHead"));// title
		holder.tv_content.setText(list.get(position).get("invoiceContent"));
		
		holder.tv_name.setText(list.get(position).get("name"));
		holder.tv_phone.setText(list.get(position).get("phone"));
		holder.tv_address.setText(list.get(position).get("address"));
		holder.tv_createDate.setText(list.get(position).get("createDate"));
		
		return view;
	}

	/**
	 * Kept in the row's tag so that reused rows skip the eight findViewById lookups.
	 */
	static class ViewHolder {
		TextView tv_status;
		TextView tv_money;
		TextView tv_head;
		TextView tv_content;
		
		TextView tv_name;
		TextView tv_phone;
		TextView tv_address;
		
		TextView tv_createDate;
		
	}

}
