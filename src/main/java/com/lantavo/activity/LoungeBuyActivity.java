/*
 * Shows a lounge product's price and terms, fetched from a server by its code, then takes a
 * logged-in user through a two-popup purchase. A calendar popup picks the service date, and an
 * info popup collects quantity, guest name and phone, then posts the order and opens payment. The
 * popups share fields such as serviceDate, number, self, saveInfo and pwInfo, and each dims the
 * activity window, with the dim restored when they close. The info popup is built once and reused
 * until a successful order sets pwInfo back to null. An OK result from the pay screen closes the
 * activity, and the share button builds five share entries from the fetched display price.
 */
package com.lantavo.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.lantavo.activity.engine.Update;
import com.lantavo.mvp.model.bean.Contact;
import com.lantavo.activity.entity.GuestInfo;
import com.lantavo.mvp.model.bean.OnekeyShareInfo;
import com.lantavo.activity.ui.CalendarView;
import com.lantavo.activity.ui.CalendarView.OnItemClickListener;
import com.lantavo.activity.ui.MyToast;
import com.lantavo.activity.ui.PopWinowShare;
import com.lantavo.activity.url.Url;
import com.lantavo.activity.utils.ContactUtil;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.ImageLoader;
import com.lantavo.activity.utils.LoginFailed;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import com.lantavo.mvp.view.activity.PayActivity;

public class LoungeBuyActivity extends BaseActivity {
	/**
	 * Quantity ordered: starts at 1, is kept within 1..99 by the add and sub buttons, is sent as
	 * "num" and multiplies the price for every total shown.
	 */
	private int number = 1;
	/**
	 * Raw sale price string from getDetail; totals parse it with Double.valueOf, so the info popup
	 * needs getDetail to have succeeded first.
	 */
	private String price;
	private String priceId;
	/**
	 * Currency sign put in front of each total shown in the info popup.
	 */
	private String priceSign;
	/**
	 * Day picked in the calendar, formatted as yyyy-MM-dd; it is shown in the info popup and sent
	 * with the order.
	 */
	private String serviceDate;
	private String remark;
	private String amount;
	private String name;
	private String phone;
	private String code;
	private String r_name;
	private String imageUrl;
	private String url;
	/**
	 * "1" when buying for the logged-in user and "0" for another person; it is sent as is and also
	 * checked in saveOrder after success.
	 */
	private String self = "1";
	private String salepriceDisp;
	private GuestInfo guestInfo;
	private PopupWindow pwDate;
	private PopupWindow pwInfo;
	private TextView tv_price;
	private TextView tv_price2;
	private TextView tv_name;
	private TextView tv_serviceDate;
	private TextView tv_service;
	private TextView tv_validity;
	private TextView tv_use;
	private TextView tv_refund;
	private EditText et_name;
	private EditText et_phone;
	/**
	 * Set to true only just before the info popup is dismissed to change the date, so its dismiss
	 * listener keeps the entered name and phone; every dismiss sets it back to false.
	 */
	private boolean saveInfo = false;

	/**
	 * The three request codes tell apart the results handled in onActivityResult.
	 */
	private final int REQUEST_PAY = 1;
	private final int REQUEST_PHONEBOOK = 2;
	private final int REQUEST_CONTACT = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lounge_buy);

		Bundle bundle = getIntent().getExtras();
		// The screen works only with a "code" extra; without one the activity finishes at once.
		// The views are bound here and filled later by the asynchronous getDetail.
		if (bundle.containsKey("code")) {
			code = bundle.getString("code");
			r_name = bundle.getString("name");
			imageUrl = bundle.getString("imageUrl");
			url = bundle.getString("url");
			tv_name = (TextView) findViewById(R.id.tv_lounge_name);
			tv_price = (TextView) findViewById(R.id.tv_lounge_price);
			tv_price2 = (TextView) findViewById(R.id.tv_lounge_price2);
			tv_service = (TextView) findViewById(R.id.tv_lounge_service);
			tv_validity = (TextView) findViewById(R.id.tv_lounge_validity);
			tv_use = (TextView) findViewById(R.id.tv_lounge_use);
			tv_refund = (TextView) findViewById(R.id.tv_lounge_refund);

			findViewById(R.id.btn_lounge_buy, true);
			findViewById(R.id.btn_lounge_buy_share, true);
			tv_name.setText(r_name);
			getDetail();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Sharing needs no login; buying opens the calendar only for a logged-in user and
		// otherwise goes through LoginFailed.login().
		switch (v.getId()) {
		case R.id.btn_lounge_buy_share:
			share();
			break;
		case R.id.btn_lounge_buy:
			if (MyApplication.isLogin()) {
				showDate();
			} else {
				LoginFailed.login();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picked contact URI is queried; an empty cursor shows the permission toast, otherwise
		// the first row is turned into a Contact and fills both fields when it is not null.
		if (requestCode == REQUEST_PHONEBOOK && resultCode == Activity.RESULT_OK) {
			Uri contactData = data.getData();
			Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
			if (cursor.getCount() <= 0) {
				MyToast.makeText(R.string.toast_permission_erro);
			} else {
				cursor.moveToFirst();
				Contact contact = ContactUtil.getContact(this, cursor);
				if (contact != null) {
					et_name.setText(contact.getName());
					et_phone.setText(contact.getMobile());
				}
			}

		} else if (requestCode == REQUEST_CONTACT && resultCode == Activity.RESULT_OK) {
			// The contact list screen returns its choice as "name" and "phone" extras.
			Bundle bundle = data.getExtras();
			et_name.setText(bundle.getString("name"));
			et_phone.setText(bundle.getString("phone"));
		} else if (requestCode == REQUEST_PAY && resultCode == Activity.RESULT_OK) {
			// Only an OK result from payment closes this screen; any other result leaves it open
			// for another try.
			finish();
		}
	}

	/** 获取价格 商品详情*/
	private void getDetail() {
		// Posts loungeCode and stores the price fields in order; a missing key throws
		// JSONException and stops the rest. If "rmbSign" is missing, for example, price and
		// priceId are set but priceSign and salepriceDisp stay null.
		String url = "https://m.lounge-service.example/VirtualCard-v5/orderLoungeserv/getPrice";
		RequestParams params = new RequestParams();
		params.addBodyParameter("loungeCode", code);

		MyHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					price = jsonObject.getString("saleprice");
					priceId = jsonObject.getString("priceId");
					priceSign = jsonObject.getString("rmbSign");
					salepriceDisp = jsonObject.getString("salepriceDisp");
					tv_price.setText(jsonObject.getString("salepriceDisp"));
					// Shows the list price in brackets after a label, as "(label +
					// showpriceDisp)".
					tv_price2.setText("(" + getString(R.string.lounge_buy_price) + jsonObject.getString("showpriceDisp") + ")");
					tv_service.setText(jsonObject.getString("servers"));
					tv_validity.setText(jsonObject.getString("expiryDes"));
					tv_use.setText(jsonObject.getString("useMode"));
					tv_refund.setText(jsonObject.getString("refundRule"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 显示选择日历 */
	private void showDate() {
		// A new calendar popup is built on each call; the window alpha drops to 0.2 to dim the
		// screen behind it.
		LinearLayout m_layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_calendar, null);
		pwDate = new PopupWindow(m_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pwDate.setAnimationStyle(R.style.popwindow_bottom_anim);
		ColorDrawable cd = new ColorDrawable(0);
		pwDate.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.2f;
		getWindow().setAttributes(lp);
		pwDate.showAtLocation(findViewById(R.id.layout_main), Gravity.BOTTOM, 0, 0);
		// 使其聚集
		pwDate.setFocusable(true);
		pwDate.setTouchable(true);
		pwDate.setOutsideTouchable(true);
		// 刷新状态
		pwDate.update();
		Button btn_sure = (Button) m_layout.findViewById(R.id.btn_date_sure);
		ImageButton btn_close = (ImageButton) m_layout.findViewById(R.id.btn_close);
		// Confirm stays disabled until a day is tapped in the calendar.
		btn_sure.setEnabled(false);
		CalendarView calendar = (CalendarView) m_layout.findViewById(R.id.calendar);
		calendar.setSelectMore(false); // 单选
		try {
			// A fixed date string is parsed and handed to setCalendarData; a ParseException is
			// only logged.
			Date date = new SimpleDateFormat("yyyy-MM-dd").parse("2015-01-01");
			calendar.setCalendarData(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				try {
					// The tapped day becomes serviceDate; if formatting throws, confirm is
					// disabled again.
					serviceDate = format.format(downDate);
					btn_sure.setEnabled(true);
				} catch (Exception e) {
					btn_sure.setEnabled(false);
					e.printStackTrace();
				}
			}
		});

		btn_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// showInfo runs before dismiss so that pwInfo exists and is showing when this
				// popup's dismiss listener runs, which then leaves the dim in place.
				showInfo();
				pwDate.dismiss();
			}
		});
		btn_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pwDate.dismiss();
			}
		});
		pwDate.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Brightness returns only when no info popup is showing. A hidden info popup is
				// also dropped here, so closing the calendar with its X after "change date" means
				// the next showInfo builds the form again.
				if (pwInfo == null || pwInfo.isShowing() == false) {
					pwInfo = null;
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1.0f;
					getWindow().setAttributes(lp);
				}
			}
		});
	}

	/** 显示填写信息 */
	private void showInfo() {
		// The first call builds and wires the form; later calls only show it again and refresh the
		// date text.
		if (pwInfo == null) {
			LinearLayout m_layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_lounge_buy, null);
			pwInfo = new PopupWindow(m_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			pwInfo.setAnimationStyle(R.style.popwindow_bottom_anim);
			ColorDrawable cd = new ColorDrawable(0);
			pwInfo.setBackgroundDrawable(cd);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.2f;
			getWindow().setAttributes(lp);
			pwInfo.showAtLocation(findViewById(R.id.layout_main), Gravity.BOTTOM, 0, 0);
			// 使其聚集
			pwInfo.setFocusable(true);
			pwInfo.setTouchable(true);
			pwInfo.setOutsideTouchable(true);
			// 刷新状态
			pwInfo.update();

			final LinearLayout layout_type = (LinearLayout) m_layout.findViewById(R.id.layout_type);
			final LinearLayout layout_info = (LinearLayout) m_layout.findViewById(R.id.layout_info);
			Button btn_myself = (Button) m_layout.findViewById(R.id.btn_lounge_buy_myself);
			Button btn_other = (Button) m_layout.findViewById(R.id.btn_lounge_buy_other);
			TextView tv_changeDate = (TextView) m_layout.findViewById(R.id.tv_change_date);
			final TextView tv_type = (TextView) m_layout.findViewById(R.id.tv_lounge_buy_type);
			final TextView tv_amount = (TextView) m_layout.findViewById(R.id.tv_amount);
			tv_serviceDate = (TextView) m_layout.findViewById(R.id.tv_usedate);
			final TextView tv_number = (TextView) m_layout.findViewById(R.id.tv_number);
			et_name = (EditText) m_layout.findViewById(R.id.et_name);
			et_phone = (EditText) m_layout.findViewById(R.id.et_phone);
			ImageButton btn_add = (ImageButton) m_layout.findViewById(R.id.btn_add);
			ImageButton btn_sub = (ImageButton) m_layout.findViewById(R.id.btn_sub);
			final ImageButton btn_contact = (ImageButton) m_layout.findViewById(R.id.btn_contact);
			ImageButton btn_close = (ImageButton) m_layout.findViewById(R.id.btn_close);
			final Button btn_submit = (Button) m_layout.findViewById(R.id.btn_submit);

			tv_serviceDate.setText(serviceDate);
			tv_number.setText(number + "");
			// Total is the sign followed by price times number as a double, e.g. sign "¥", price
			// "80" and number 3 give "¥240.0".
			tv_amount.setText(priceSign + Double.valueOf(price) * number);

			btn_myself.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MyApplication.isLogin()) {
						// Fills and locks the fields from the stored guest profile, hides the
						// contact picker and sets self to "1".
						guestInfo = MyApplication.getGuestInfo();
						layout_type.setVisibility(View.INVISIBLE);
						layout_info.setVisibility(View.VISIBLE);
						et_name.setText(guestInfo.getChineseName());
						et_phone.setText(guestInfo.getMobilePhone());
						et_name.setEnabled(false);
						et_phone.setEnabled(false);
						btn_contact.setVisibility(View.GONE);
						// A blank profile name or phone leaves that field editable so it can be
						// typed in.
						if (guestInfo.getChineseName().equals("")) {
							et_name.setEnabled(true);
						}
						if (guestInfo.getMobilePhone().equals("")) {
							et_phone.setEnabled(true);
						}
						tv_type.setText(R.string.lounge_buy_myself);
						self = "1";
					} else {
						LoginFailed.login();
					}

				}
			});
			btn_other.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Buying for someone else clears and unlocks both fields, shows the contact
					// picker and sets self to "0".
					layout_type.setVisibility(View.INVISIBLE);
					layout_info.setVisibility(View.VISIBLE);
					et_name.setText("");
					et_phone.setText("");
					et_name.setEnabled(true);
					et_phone.setEnabled(true);
					btn_contact.setVisibility(View.VISIBLE);
					tv_type.setText(R.string.lounge_buy_other);
					self = "0";
				}
			});
			tv_changeDate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// saveInfo must be set before dismiss so the dismiss listener keeps the
					// entered details. The existing calendar popup is shown again with its
					// listeners, and a new one is built only when none exists.
					saveInfo = true;
					pwInfo.dismiss();
					if (pwDate != null) {
						WindowManager.LayoutParams lp = getWindow().getAttributes();
						// The dismiss listener just restored full brightness, so the screen is
						// dimmed again for the calendar.
						lp.alpha = 0.2f;
						getWindow().setAttributes(lp);
						pwDate.showAtLocation(findViewById(R.id.layout_main), Gravity.BOTTOM, 0, 0);
					} else {
						showDate();
					}

				}
			});

			btn_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pwInfo.dismiss();
				}
			});

			btn_add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Upper bound of 99: tapping add at 99 keeps 99 and redraws the same total.
					number += 1;
					if (number > 99) {
						number = 99;
					}
					tv_number.setText(number + "");
					tv_amount.setText(priceSign + Double.valueOf(price) * number);

				}
			});

			btn_sub.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Lower bound of 1: tapping sub at 1 keeps 1.
					number -= 1;
					if (number < 1) {
						number = 1;
					}
					tv_number.setText(number + "");
					tv_amount.setText(priceSign + Double.valueOf(price) * number);
				}
			});

			btn_contact.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LoungeBuyActivity.this, ContactListActivity.class);
					startActivityForResult(intent, REQUEST_CONTACT);
				}
			});

			btn_submit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Name and phone are read trimmed before saveOrder builds its request; the
					// popup is then dismissed at once while the post is still running.
					name = et_name.getText().toString().trim();
					phone = et_phone.getText().toString().trim();
					saveOrder();
					pwInfo.dismiss();
				}
			});
			pwInfo.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					// An ordinary dismiss returns the form to the buyer-type choice and clears
					// both fields; brightness is restored on every dismiss.
					if (saveInfo == false) {
						layout_type.setVisibility(View.VISIBLE);
						layout_info.setVisibility(View.INVISIBLE);
						et_name.setText("");
						et_phone.setText("");
					}
					saveInfo = false;
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1.0f;
					getWindow().setAttributes(lp);
				}
			});

			// One watcher serves both fields: submit is enabled only when both trimmed values are
			// non-empty, and name and phone track the typed text.
			TextWatcher watcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					name = et_name.getText().toString().trim();
					phone = et_phone.getText().toString().trim();
					if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
						btn_submit.setEnabled(false);
					} else {
						btn_submit.setEnabled(true);
					}
				}
			};

			et_phone.addTextChangedListener(watcher);
			et_name.addTextChangedListener(watcher);

		} else {
			pwInfo.showAtLocation(findViewById(R.id.layout_main), Gravity.BOTTOM, 0, 0);
			tv_serviceDate.setText(serviceDate);
		}

	}

	/** 保存订单数据 */
	private void saveOrder() {
		// Sends the order with the current quantity, date, priceId and self flag; remark is always
		// sent as an empty string.
		String url = "https://m.lounge-service.example/VirtualCard-v5/orderLoungeserv/save";
		RequestParams params = new RequestParams();
		params.addBodyParameter("name", name);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("num", number + "");
		params.addBodyParameter("serviceDate", serviceDate);
		params.addBodyParameter("loungeCode", code);
		params.addBodyParameter("priceId", priceId);
		params.addBodyParameter("remark", "");
		params.addBodyParameter("self", self);

		MyHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					// Dropping pwInfo after success makes the next purchase build a fresh form.
					if (pwInfo != null) {
						pwInfo.dismiss();
						pwInfo = null;
					}
					// For an order placed for oneself whose profile lacks a username or mobile,
					// Update.updateUserInfo(false) is called.
					if (self.equals("1") && guestInfo != null) {
						if (TextUtils.isEmpty(guestInfo.getUsername()) || TextUtils.isEmpty(guestInfo.getMobilePhone())) {
							Update.updateUserInfo(false);
						}
					}
					String orderNo = jsonObject.getString("orderNo");
					Intent intent = new Intent(LoungeBuyActivity.this, PayActivity.class);
					intent.putExtra("orderNo", orderNo);
					intent.putExtra("orderType", 8);
					// The pay screen gets the same price times number as the total shown, as a
					// double.
					intent.putExtra("amount", Double.valueOf(price) * number);
					startActivityForResult(intent, REQUEST_PAY);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 分享 */
	private void share() {
		String url = Url.appurl;
		String airportCode = MyApplication.getAirport().getAirportName();
		Bitmap bm = null;
		try {
			ImageLoader imageLoader = new ImageLoader(this);
			// The product image is taken from the ImageLoader cache; if that throws, bm stays null
			// and sharing goes on without an image.
			bm = imageLoader.getCache(imageUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Five entries, keyed 1, 2, 3, 5 and 4, share the same url and bitmap but each lays out
		// name, price and airport differently.
		HashMap<Integer, OnekeyShareInfo> hashMap = new HashMap<Integer, OnekeyShareInfo>();
		OnekeyShareInfo info = new OnekeyShareInfo();
		// Title and content both read "name，price，airport" with full-width commas.
		info.setTitle(r_name + "，" + salepriceDisp + "，" + airportCode);
		info.setContent(r_name + "，" + salepriceDisp + "，" + airportCode);
		info.setUrl(url);
		info.setBitmap(bm);
		hashMap.put(1, info);

		info = new OnekeyShareInfo();
		info.setTitle(r_name);
		// Lines are split by newlines and end with a fixed resource text.
		info.setContent(salepriceDisp + "\n" + airportCode + "\n" + getString(R.string.othershare_lounge_buy_wechat_content));
		info.setUrl(url);
		info.setBitmap(bm);
		hashMap.put(2, info);

		info = new OnekeyShareInfo();
		info.setTitle(r_name);
		// The combined "name，price，airport" text fills the format string from resources.
		info.setContent(String.format(getString(R.string.othershare_lounge_buy_sina_content), r_name + "，" + salepriceDisp + "，" + airportCode));
		info.setUrl(url);
		info.setBitmap(bm);
		hashMap.put(3, info);

		info = new OnekeyShareInfo();
		info.setTitle(r_name);
		info.setContent(String.format(getString(R.string.othershare_lounge_buy_msg_content), r_name + "，" + salepriceDisp + "，" + airportCode));
		info.setUrl(url);
		info.setBitmap(bm);
		hashMap.put(5, info);

		info = new OnekeyShareInfo();
		info.setTitle(r_name);
		// No separator is put between the display price and the airport name in this entry.
		info.setContent(r_name + "\n" + salepriceDisp + airportCode);
		info.setUrl(url);
		info.setBitmap(bm);
		hashMap.put(4, info);

		// The share popup gets the map and is shown over the main layout.
		final PopWinowShare popWinowShare = new PopWinowShare(this, hashMap);
		popWinowShare.show(findViewById(R.id.layout_main));
	}

}
