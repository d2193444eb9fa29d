/*
 * Lets the user pick a VVIP service type for an airport and hands the choice back to the caller.
 * onCreate reads the airport id, attaches an adapter over an empty typelist and starts a POST
 * request. The response callback fills typelist with one string map per type and refreshes the
 * list. A tap copies fields of the chosen map onto the launching intent and ends the activity with
 * RESULT_OK. typelist is the one store shared by the callback, the adapter and the click handler.
 */
package com.lantavo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lantavo.widget.MyTextView;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VvipTypeActivity extends BaseActivity {
	private String airportid;
	private VviptypeAdapter vviptypeAdapter;
	private ListView listView;
	/**
	 * Each entry maps response field names to their string values, plus a "select" flag; a row's
	 * position in the list is its index here.
	 */
	private ArrayList<HashMap<String, String>> typelist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vvip_type);
		// Callers must start this activity with extras; getExtras returns null otherwise and the
		// next line throws a NullPointerException.
		Bundle b = getIntent().getExtras();
		airportid = b.getString("airportid");
		listView = (ListView) findViewById(R.id.lv_vvip_service);
		typelist = new ArrayList<HashMap<String, String>>();
		vviptypeAdapter = new VviptypeAdapter();
		// The adapter is attached while typelist is empty, so the list shows nothing until the
		// request callback adds entries and calls notifyDataSetChanged.
		listView.setAdapter(vviptypeAdapter);
		getvvipType();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reuses the intent that started this activity, so its original extras, such as
				// airportid, go back to the caller together with the fields added below.
				Intent intent = getIntent();
				intent.putExtra("id", typelist.get(position).get("id"));
				intent.putExtra("directionDisp",
						typelist.get(position).get("directionDisp"));
				intent.putExtra("priceStr",
						typelist.get(position).get("priceStr"));
				intent.putExtra("timeLimit",
						typelist.get(position).get("timeLimit"));
				intent.putExtra("otherNote",
						typelist.get(position).get("otherNote"));
				intent.putExtra("otherPriceStr",
						typelist.get(position).get("otherPriceStr"));
				intent.putExtra("otherPrice",
						typelist.get(position).get("otherPrice"));
				intent.putExtra("type", typelist.get(position).get("type"));
				intent.putExtra("areaType",
						typelist.get(position).get("areaType"));
				setResult(RESULT_OK, intent);
				finish();
			}

		});
	}

	/**
	 * Posts the airport id and, on success, turns each element of vvipTypeList into a string map
	 * appended to typelist; nothing clears typelist first, so every call adds to what is already
	 * there.
	 */
	private void getvvipType() {
		String url = "http://m.service-host.example/VirtualCard-v4/vvip/typeList";
		RequestParams params = new RequestParams();
		params.addBodyParameter("airportId", airportid);
		MyHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onSuccess(JSONObject t) {
				try {
					JSONArray list = t.getJSONArray("vvipTypeList");
					for (int i = 0; i < list.length(); i++) {
						JSONObject item = list.getJSONObject(i);
						HashMap<String, String> hashMap = new HashMap<String, String>();
						// getString throws JSONException when a key is absent, which stops parsing
						// at that item and also skips the refresh below.
						hashMap.put("id", item.getString("id"));
						hashMap.put("directionDisp",
								item.getString("directionDisp"));
						hashMap.put("price", item.getString("price"));
						hashMap.put("priceStr", item.getString("priceStr"));
						hashMap.put("timeLimit", item.getString("timeLimit"));
						hashMap.put("note", item.getString("note"));
						hashMap.put("otherPrice", item.getString("otherPrice"));
						hashMap.put("otherPriceStr",
								item.getString("otherPriceStr"));
						hashMap.put("otherNote", item.getString("otherNote"));
						hashMap.put("type", item.getString("type"));
						hashMap.put("areaType", item.getString("areaType"));
						// Only the first item gets select "1"; every later one gets "0".
						if (i == 0) {
							hashMap.put("select", "1");
						} else {
							hashMap.put("select", "0");
						}
						typelist.add(hashMap);
					}

					// Needed for the ListView to read the new size from getCount and redraw its
					// rows.
					vviptypeAdapter.notifyDataSetChanged();
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		});
	}

	class VviptypeAdapter extends BaseAdapter {

		/**
		 * lp and lp2 are single instances shared by every row this adapter builds, so a margin set
		 * on them applies to all rows holding them; each has weight 1.
		 */
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);

		@Override
		public int getCount() {
			return typelist.size();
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
			// A recycled view is reused only when it is a LinearLayout, and its holder is taken
			// from the tag set when it was first inflated here.
			if (convertView == null || !(convertView instanceof LinearLayout)) {
				view = View.inflate(VvipTypeActivity.this,
						R.layout.item_vvip_type, null);
				holder = new ViewHolder();
				holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
				holder.ll_detail = (LinearLayout) view
						.findViewById(R.id.layout_content);
				holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
				view.setTag(holder);
			} else {

				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			holder.tv_title.setText(typelist.get(position).get("directionDisp"));
			holder.tv_price.setText(typelist.get(position).get("priceStr"));
			// Clears rows left over from whatever position this recycled view showed before;
			// without it, note lines would pile up across rebinds.
			holder.ll_detail.removeAllViews();
			String note = typelist.get(position).get("note");
			// For example, "Meet at gate\nFree lounge" yields two rows, "1.Meet at gate" and
			// "2.Free lounge"; a note with no newline gives a single row "1." plus the whole note.
			String note_item[] = note.split("\n");
			// One numbered row per line of the note
			for (int i = 0; i < note_item.length; i++) {
				LinearLayout rl = new LinearLayout(VvipTypeActivity.this);
				// Margins are reset on the shared params on each pass with the same values: 2
				// pixels above and below each row.
				lp.setMargins(0, 2, 0, 2);
				rl.setGravity(Gravity.CENTER_VERTICAL);
				rl.setLayoutParams(lp);
				MyTextView tv = new MyTextView(VvipTypeActivity.this);
				lp2.setMargins(6, 0, 0, 0);
				tv.setLayoutParams(lp2);
				tv.setTextSize(14);
				tv.setTextColor(Color.rgb(102, 102, 102));
				tv.setText((i + 1) + "." + note_item[i]);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				// Adds 1.4 pixels and multiplies the line height by 1.4 for notes that wrap.
				tv.setLineSpacing(1.4f, 1.4f);
				rl.setOrientation(LinearLayout.HORIZONTAL);
				rl.addView(tv);

				holder.ll_detail.addView(rl);
			}
			return view;
		}

	}

	/**
	 * Holds the three row views found at inflation, so rebinding a recycled row skips
	 * findViewById.
	 */
	class ViewHolder {
		TextView tv_title;
		TextView tv_price;
		LinearLayout ll_detail;
	}
}
