/*
 * Shows membership card offers loaded from the server and lets a logged-in user order one. getDate
 * fills list_buy, which MembershipAdapter draws as rows. A row's buy button opens a bottom popup
 * through showPop, which asks for name, phone and address. The contact button there starts
 * ContactListActivity, and its result fills those fields. Buying posts the order through saveOrder
 * and, on success, opens PayActivity with the returned order number. The et_* fields point into
 * the latest popup's views, so onActivityResult writes into whichever popup was created last.
 */
package com.lantavo.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lantavo.mvp.model.bean.Contact;
import com.lantavo.activity.ui.MyToast;
import com.lantavo.activity.utils.ContactUtil;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.LoginFailed;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.lantavo.mvp.view.activity.PayActivity;

public class MembershipBuyActivity extends BaseActivity {

	private ListView lv_buy;
	/**
	 * Each row is a map with the keys type, title, content and price; the adapter and the buy
	 * button read it by position.
	 */
	private ArrayList<HashMap<String, String>> list_buy;
	private MembershipAdapter buyaAdapter;

	private EditText et_name;
	private EditText et_phone;
	private EditText et_address;
	/**
	 * The most recent popup; saveOrder dismisses it once an order is saved.
	 */
	private PopupWindow pw;

	/**
	 * Request codes that tell results apart in onActivityResult; only REQUEST_CONTACT is started
	 * in this class.
	 */
	private final int REQUEST_PHONEBOOK = 2;
	private final int REQUEST_CONTACT = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_membership_buy);

		lv_buy = (ListView) findViewById(R.id.lv_membership);
		list_buy = new ArrayList<HashMap<String, String>>();
		buyaAdapter = new MembershipAdapter();
		lv_buy.setAdapter(buyaAdapter);
		getDate();

	}

	@Override
	public void onClick(View v) {
		// The popup's contact button is wired to this method in showPop.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_contact:
			Intent intent = new Intent(MembershipBuyActivity.this, ContactListActivity.class);
			startActivityForResult(intent, REQUEST_CONTACT);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The phonebook result is read by querying the returned contact URI; an empty cursor shows
		// a permission toast, otherwise the first row goes to ContactUtil.
		if (requestCode == REQUEST_PHONEBOOK && resultCode == RESULT_OK) {
			Uri contactData = data.getData();
			Cursor c = MembershipBuyActivity.this.getContentResolver().query(contactData, null, null, null, null);

			if (c.getCount() <= 0) {
				MyToast.makeText(R.string.toast_permission_erro);
			} else {
				c.moveToFirst();
				Contact contact = ContactUtil.getContact(this, c);
				if (contact != null) {
					et_name.setText(contact.getName());
					et_phone.setText(contact.getMobile());
				}
			}
		} else if (requestCode == REQUEST_CONTACT && resultCode == RESULT_OK) {
			// Missing extras become empty strings, so the fields are cleared rather than left with
			// old text.
			Bundle bundle = data.getExtras();
			et_name.setText(bundle.containsKey("name") ? bundle.getString("name") : "");
			et_phone.setText(bundle.containsKey("phone") ? bundle.getString("phone") : "");
			et_address.setText(bundle.containsKey("address") ? bundle.getString("address") : "");
		}
	}

	/**
	 * Posts with no parameters and appends to list_buy, so each call adds the offers again; it is
	 * only called from onCreate.
	 */
	private void getDate() {
		String url = "https://m.shop.example/VirtualCard-v4/buyCard/index2";
		RequestParams params = new RequestParams();
		MyHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					// If any item lacks one of the four keys, getString throws; earlier rows stay
					// in list_buy, but the adapter is not notified.
					JSONArray jsonArray = jsonObject.getJSONArray("memberShipList");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("type", jsonObject2.getString("type"));
						hashMap.put("title", jsonObject2.getString("title"));
						hashMap.put("content", jsonObject2.getString("content"));
						hashMap.put("price", jsonObject2.getString("price"));
						list_buy.add(hashMap);
					}
					buyaAdapter.notifyDataSetChanged();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void saveOrder(String type, String name, String phone, String address) {
		String url = "https://m.shop.example/VirtualCard-v5/buyCard/save";
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", type);
		params.addBodyParameter("name", name);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("address", address);
		MyHttpClient.post(url, true, params, new HttpCallBack() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					if (pw != null) {
						pw.dismiss();
					}
					// If orderNo is missing, the popup is already dismissed, the exception is
					// caught and no payment screen opens.
					String orderNo = jsonObject.getString("orderNo");
					//确认订单
					Intent intent=new Intent(MembershipBuyActivity.this,PayActivity.class);
					intent.putExtra("orderNo", orderNo);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void showPop(final String type, String price) {
		LinearLayout m_layout = (LinearLayout)getLayoutInflater().inflate(R.layout.layout_membership_info, null);
		// The popup spans the full width and wraps its content height.
		pw = new PopupWindow(m_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setAnimationStyle(R.style.popwindow_bottom_anim);
		// 0x000000 has zero alpha, so the background is fully transparent.
		ColorDrawable cd = new ColorDrawable(0x000000);
		pw.setBackgroundDrawable(cd);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity window to 30% opacity while the popup is open; onDismiss restores 1.
		lp.alpha = 0.3f;
		getWindow().setAttributes(lp);

		// Focusable, touchable and outside-touch are set after showing, so update() is needed to
		// apply them.
		pw.showAtLocation(findViewById(R.id.layout_main), Gravity.BOTTOM, 0, 0);
		pw.setFocusable(true);
		pw.setTouchable(true);
		pw.setOutsideTouchable(true);
		pw.update();// 刷新状态

		// These fields are reassigned on each showPop, so contact results fill the newest popup.
		et_name = (EditText) m_layout.findViewById(R.id.et_name);
		et_phone = (EditText) m_layout.findViewById(R.id.et_phone);
		et_address = (EditText) m_layout.findViewById(R.id.et_address);
		ImageButton btn_contact = (ImageButton) m_layout.findViewById(R.id.btn_contact);
		TextView tv_price = (TextView) m_layout.findViewById(R.id.tv_amount);
		tv_price.setText(price);

		btn_contact.setOnClickListener(this);
		Button btn_buy = (Button) m_layout.findViewById(R.id.btn_buy);
		btn_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = et_name.getText().toString().trim();
				String phone = et_phone.getText().toString().trim();
				String address = et_address.getText().toString().trim();
				// All three trimmed fields must be non-empty; otherwise a toast is shown and no
				// request is made.
				if (name.length() > 0 && phone.length() > 0 && address.length() > 0) {
					saveOrder(type, name, phone, address);
				} else {
					MyToast.makeText(R.string.toast_info_input_erro);
				}

			}
		});

		// popWindow消失时恢复窗口透明度
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * Draws rows from list_buy; its click handler uses the view tag rather than a captured
	 * position.
	 */
	class MembershipAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list_buy.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A recycled row gets its new position as the buy button's tag, so the listener
			// attached at inflate time reads the current row.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
				holder.tv_buy.setTag(position);
			} else {
				convertView = getLayoutInflater().inflate(R.layout.item_membership, null);
				holder = new ViewHolder();

				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				holder.tv_buy = (TextView) convertView.findViewById(R.id.tv_buy);

				holder.tv_buy.setTag(position);
				holder.tv_buy.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!MyApplication.isLogin()) {
							LoginFailed.login();
						} else {
							// Parses the row position from the tag, for example tag "2" selects
							// list_buy.get(2).
							int P = Integer.valueOf(v.getTag().toString());
							String type = list_buy.get(P).get("type");
							String price = list_buy.get(P).get("price");
							showPop(type, price);
						}
					}
				});

				convertView.setTag(holder);
			}

			holder.tv_title.setText(list_buy.get(position).get("title"));
			holder.tv_content.setText(list_buy.get(position).get("content"));
			holder.tv_price.setText(list_buy.get(position).get("price"));
			return convertView;
		}
	}

	/**
	 * Holds a row's views in the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tv_title;
		TextView tv_content;
		TextView tv_price;
		TextView tv_buy;
	}

}
