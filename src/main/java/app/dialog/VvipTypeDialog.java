/*
 * Lets the user pick one service type from a JSON list and stores the choice in a shared
 * VvipOrderParams, which is then passed to VvipInfoActivity. The constructor parses the list: with
 * exactly one entry it picks it and opens the activity without showing the dialog; otherwise it
 * shows the dialog, whose onCreate builds one row per entry with the first preselected. Every
 * selection overwrites the code, name description and price description on orderParams, and the
 * submit button passes that object on.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.params.VvipOrderParams;
import com.lantavo.mvp.view.activity.VvipInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VvipTypeDialog extends Dialog {
	private ArrayList<HashMap<String, String>> items;
	private Activity activity;
	private VvipOrderParams orderParams;
	private LinearLayout typeLayout;

	public VvipTypeDialog(Activity activity,	ArrayList<JSONObject> vvipInfoList,VvipOrderParams  orderParams) {
		super(activity, R.style.MyDialog);
		this.activity = activity;
		this.orderParams = orderParams;
		populateItems(vvipInfoList);
	}


	/**
	 * Clears or creates items first, so a repeated call replaces the entries instead of adding to
	 * them.
	 */
	private void populateItems(ArrayList<JSONObject> vvipInfoList) {
		if (this.items == null) {
			this.items = new ArrayList<HashMap<String, String>>();
		}else {
			this.items.clear();
		}
		try {
			// getString throws JSONException when a key is missing, which skips the rest of the
			// loop and both branches below: the dialog is neither shown nor the activity opened.
			// An empty list goes to show() with no rows.
			for (int i = 0; i < vvipInfoList.size(); i++) {
				JSONObject vipInfo = vvipInfoList.get(i);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("vvipCode", vipInfo.getString("vvipCode"));//vipCode==注意
				map.put("label", vipInfo.getString("label"));//title
				map.put("price", vipInfo.getString("price"));//价格
				map.put("batchNum", vipInfo.getString("batchNum"));
				map.put("priceDesc", vipInfo.getString("priceDesc"));//带货币的price
				map.put("symbol", vipInfo.getString("symbol"));
				map.put("serviceTypeDesc", vipInfo.getString("serviceTypeDesc"));
				items.add(map);
			}
			// With one entry, for example a list of one service type, its values go straight into
			// orderParams and VvipInfoActivity opens with no choice shown.
			if (items.size()==1) {
				orderParams.setVvipCode(items.get(0).get("vvipCode"));
				orderParams.setVvipNameDes(items.get(0).get("serviceTypeDesc"));
				orderParams.setVvipPriceDes(items.get(0).get("priceDesc"));
				openVvipInfo();
			}else {
				show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void buildTypeViews() {
		typeLayout = (LinearLayout) findViewById(R.id.layout_type);
		typeLayout.removeAllViews();
		// The clicked row is found by comparing views, and child i matches items index i because
		// rows are added in order at index i; exactly one icon ends up selected.
		View.OnClickListener onClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < typeLayout.getChildCount(); i++) {
					ImageView iv = (ImageView) typeLayout.getChildAt(i)
							.findViewById(R.id.iv_icon);
					if (v == typeLayout.getChildAt(i)) {
						iv.setSelected(true);
						orderParams.setVvipCode(items.get(i).get("vvipCode"));
						orderParams.setVvipNameDes(items.get(i).get("serviceTypeDesc"));
						orderParams.setVvipPriceDes(items.get(i).get("priceDesc"));
						Log.i("vvipCode", items.get(i).get("vvipCode"));
					} else {
						iv.setSelected(false);
					}
				}
			}

		};
		for (int i = 0; i < items.size(); i++) {
			View convertView = View.inflate(activity,
					R.layout.item_vvip_type_vip, null);
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv_icon);
			TextView nameTv = (TextView) convertView.findViewById(R.id.tv_name);
			TextView valueTv = (TextView) convertView
					.findViewById(R.id.tv_value);
			nameTv.setText(items.get(i).get("label"));
			valueTv.setText(items.get(i).get("priceDesc"));
			// The first row is selected and written to orderParams when built, so submitting
			// without a tap sends the first entry.
			if (i == 0) {
				iv.setSelected(true);
				orderParams.setVvipCode(items.get(i).get("vvipCode"));
				orderParams.setVvipNameDes(items.get(i).get("serviceTypeDesc"));
				orderParams.setVvipPriceDes(items.get(i).get("priceDesc"));
			} else {
				iv.setSelected(false);
			}
			// The index is stored as the tag, but the listener finds the row by view identity and
			// does not read it.
			convertView.setTag(i);
			convertView.setOnClickListener(onClick);
			typeLayout.addView(convertView, i);
		}
	}

	private void openVvipInfo() {
		Intent intent = new Intent(activity, VvipInfoActivity.class);
		intent.putExtra("data", orderParams);
		// Started for result with request code 14, so the answer comes back to the activity's
		// onActivityResult under that code.
		activity.startActivityForResult(intent, 14);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_vvip_type2);
		Window window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Full width at the bottom of the screen, with the bottom pop-up animation.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.popwindow_bottom_anim);

		buildTypeViews();

		Button btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setVisibility(View.VISIBLE);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the activity with the current choice, then closes the dialog.
				openVvipInfo();
				dismiss();
			}
		});

		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
