/*
 * Shows a grid of shared images for a lounge, restaurant or spa, fetched from the endpoint that
 * matches the type passed in the intent. onCreate turns the text type into an endpoint and a
 * numeric code. It binds a SimpleAdapter to the shared list, whose binder loads each thumbnail
 * through ImageLoader, and then calls getPic. getPic posts code and page, appends each returned
 * bigPic/thumb pair to the list and refreshes the adapter. Tapping a cell opens DialogBigImage
 * over the same list at that position, and the add button hands code, the numeric type and name to
 * ShareAddActivity.
 */
package com.lantavo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.lantavo.activity.ui.DialogBigImage;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.ImageLoader;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkShareImageActivity extends BaseActivity {

	private GridView gvImage;
	private SimpleAdapter adapter;
	/**
	 * type first holds the intent's text type; onCreate overwrites it with "1", "2" or "3", and
	 * that numeric form is what onClick sends as codeType.
	 */
	private String type, name, code;
	/**
	 * Each row holds the keys "bigPic" and "thumb". The same list object backs both the adapter
	 * and DialogBigImage, so rows appended here show up in both.
	 */
	private ArrayList<HashMap<String, String>> list;

	private ImageLoader imageLoader;
	private String url;
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_image);

		Bundle data = getIntent().getExtras();
		type = data.getString("type");
		code = data.getString("code");
		// name is optional; a missing key becomes an empty string rather than null before it is
		// forwarded to ShareAddActivity.
		name = data.containsKey("name") ? data.getString("name") : "";

		// An unrecognised type closes the screen before any view setup. The return keeps the rest
		// of onCreate from running with url still null.
		if (type.equals("lounge")) {
			url = "http://m.service.example/VirtualCard-v5/lounge/getNearbyAllPic";
			type = "1";
		} else if (type.equals("restaurant")) {
			url = "http://m.service.example/VirtualCard-v5/restaurant/getNearbyAllPic";
			type = "2";
		} else if (type.equals("spa")) {
			url = "http://m.service.example/VirtualCard-v5/spa/getNearbyAllPic";
			type = "3";
		} else {
			finish();
			return;
		}

		imageLoader = new ImageLoader(this, R.drawable.bg_default);
		gvImage = (GridView) findViewById(R.id.gv_image);
		findViewById(R.id.btn_add, true);

		list = new ArrayList<HashMap<String, String>>();

		// Only the "thumb" key is bound, to share_imageview_pic; "bigPic" stays in the row for the
		// full-size dialog.
		adapter = new SimpleAdapter(this, list, R.layout.item_share_gridview_r, new String[] { "thumb" }, new int[] {
				R.id.share_imageview_pic });
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				// Returning true tells SimpleAdapter the view is handled, so its default image
				// binding is skipped; any other view type falls back to the default binding.
				if (view instanceof ImageView) {
					ImageView iv = (ImageView) view;
					imageLoader.display(iv, data.toString());
					return true;
				} else
					return false;
			}
		});

		gvImage.setAdapter(adapter);
		gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DialogBigImage dialogBigImage = new DialogBigImage(NetworkShareImageActivity.this, list, imageLoader,
						position);
				dialogBigImage.show();
			}
		});

		getPic();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_add:
			Intent intent = new Intent(NetworkShareImageActivity.this, ShareAddActivity.class);
			intent.putExtra("code", code);
			intent.putExtra("codeType", type);
			intent.putExtra("name", name);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private void getPic() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("code", code);
		params.addBodyParameter("page", page + "");
		// Rows are appended, not replaced, so every successful response grows the list.
		MyHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onSuccess(JSONObject json) {
				try {
					JSONArray array = json.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject data = array.getJSONObject(i);
						HashMap<String, String> item = new HashMap<String, String>();
						// A missing key throws JSONException and ends the loop; rows added before
						// that stay in the list, but notifyDataSetChanged is not reached.
						item.put("bigPic", data.getString("bigPic"));
						item.put("thumb", data.getString("thumb"));
						list.add(item);
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
