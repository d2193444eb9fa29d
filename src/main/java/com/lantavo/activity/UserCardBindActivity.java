/*
 * Shows the signed-in user's bound cards in a swipe list, where tapping a row opens that card's
 * usage screen and swiping reveals recharge and remove actions. onCreate checks login, builds the
 * list header and footer, then starts the card-list and point-price requests in parallel. getCard
 * fills list_card, which the adapter and every click handler read, and it switches between the
 * list and the empty-state layout. Recharge opens a bottom popup that prices 1 to 99 points from
 * pointPrice and symbol, posts an order and starts payment for a result. Remove asks for
 * confirmation and a password, posts its MD5 hash and reloads the list.
 */
package com.lantavo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.lantavo.activity.engine.Update;
import com.lantavo.activity.ui.DialogCIP;
import com.lantavo.activity.ui.DialogNormal;
import com.lantavo.widget.MyTextView;
import com.lantavo.activity.ui.MyToast;
import com.lantavo.activity.ui.PopWinowPoint;
import com.lantavo.activity.utils.Formula;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.LoginFailed;
import com.lantavo.activity.utils.Md5;
import com.lantavo.activity.utils.MyHttpClient;
import com.lantavo.activity.utils.NoContentView;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.fortysevendeg.swipelistview.SwipeListViewListener;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.lantavo.mvp.view.activity.PayActivity;
import com.lantavo.mvp.view.activity.CardListUnbindActivity;
import com.lantavo.mvp.view.activity.MembershipBuyActivity;
import com.lantavo.mvp.view.activity.UserCardUseActivity;
import com.lantavo.mvp.view.activity.UserDonateActivity;

/**
 * 我的卡页面
 * 
 */
public class UserCardBindActivity extends BaseActivity {
	/**
	 * One map per card with keys dragoncode, pointnum, validDate, status, agentName and addPoint,
	 * all stored as strings; getCard refills it and the adapter indexes into it by row.
	 */
	private ArrayList<HashMap<String, String>> list_card;
	private CardAdapter cardAdapter;

	/**
	 * While the header is attached, list positions run one ahead of list_card indices because the
	 * header sits at position 0.
	 */
	private SwipeListView lv_card;

	/**
	 * Latest recharge popup, kept so that recharge can dismiss it once the order has been created.
	 */
	private PopupWindow pw_r;
	/**
	 * Price of one point, filled by getPrice; 0 means no price has arrived yet, and the recharge
	 * button checks for that.
	 */
	private double pointPrice;
	/**
	 * Quantity chosen in the recharge popup; the plus and minus buttons keep it between 1 and 99,
	 * and the dismiss listener resets it to 1.
	 */
	private int point = 1;
	private String symbol;
	private TextView tv_dragoncode;
	/**
	 * Request code for the payment screen, matched in onActivityResult.
	 */
	private final int REQUEST_PAY = 1;

	private MyTextView tv_head;
	private LinearLayout layoutL, layout_no_content;
	private PopupWindow pw_c;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_older_user_card_bind);

		// Without a login, the login flow starts and this screen closes before any view or request
		// is set up.
		if (!MyApplication.isLogin()) {
			// 执行登录操作
			LoginFailed.login();
			finish();
			return;
		}

		// Registers these three buttons so that their taps reach onClick.
		findViewById(R.id.btn_card_unbind, true);
		findViewById(R.id.btn_buy_lounge, true);
		findViewById(R.id.btn_donate, true);

		// 初始化LIstView
		lv_card = (SwipeListView) findViewById(R.id.lv_card);
		// 设置header和footer页面
		tv_head = new MyTextView(this);
		tv_head.setText(R.string.user_bindcard_already_bind);
		tv_head.setTextSize(14);
		tv_head.setTextColor(Color.parseColor("#2d354d"));
		tv_head.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		tv_head.setGravity(Gravity.CENTER_VERTICAL);
		tv_head.setPadding(Formula.dip2px(this, 15), Formula.dip2px(this, 15),
				Formula.dip2px(this, 15), Formula.dip2px(this, 5));
		// The header is added as non-selectable, and it is the reason onClickFrontView subtracts
		// one from the position.
		lv_card.addHeaderView(tv_head, null, false);
		LinearLayout layout = new LinearLayout(this);
		layout.setPadding(0, Formula.dip2px(this, 15), 0, 0);
		// Empty footer whose only job is to add top padding below the last card.
		lv_card.addFooterView(layout, null, false);

		// 初始化list_card
		list_card = new ArrayList<HashMap<String, String>>();

		// 设置listView的adapter
		cardAdapter = new CardAdapter();
		lv_card.setAdapter(cardAdapter);

		// 初始化滑动类，并设置点击事件监听
		lv_card.setSwipeListViewListener(new SwipeListViewListener() {
			@Override
			public void onStartOpen(int position, int action, boolean right) {
				// Closing opened rows before a new one opens means at most one row shows its
				// actions at a time.
				lv_card.closeOpenedItems();
			}

			@Override
			public void onStartClose(int position, boolean right) {
			}

			@Override
			public void onOpened(int position, boolean toRight) {
			}

			@Override
			public void onMove(int position, float x) {
			}

			@Override
			public void onListChanged() {
			}

			@Override
			public void onLastListItem() {
			}

			@Override
			public void onFirstListItem() {
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {

			}

			@Override
			public void onClosed(int position, boolean fromRight) {
			}

			@Override
			public void onClickFrontView(int position) {
				// 设置前面点击事件监听
				Intent intent = new Intent(UserCardBindActivity.this,
						UserCardUseActivity.class);
				// Subtracts one for the header, so tapping position 1 opens the first card in
				// list_card.
				intent.putExtra("dragoncode", list_card.get(position - 1)
						.get("dragoncode"));
				startActivity(intent);
			}

			@Override
			public void onClickBackView(int position) {
			}

			@Override
			public void onChoiceStarted() {
			}

			@Override
			public void onChoiceEnded() {
			}

			@Override
			public void onChoiceChanged(int position, boolean selected) {
			}

			@Override
			public int onChangeSwipeMode(int position) {
				// Every row gets the same swipe mode, whatever its position.
				return 3;
			}
		});

		// 获取卡信息
		getCard();
		// 获取龙腾币价格
		getPrice(false);

		// 初始化没有内容的背景页面
		layoutL = (LinearLayout) findViewById(R.id.layout_no_contentL);
		layout_no_content = (LinearLayout) findViewById(R.id.layout_no_content);
		// The empty state offers a button that leads to buying a card.
		NoContentView.initNoContentView(this, layout_no_content,
				R.drawable.icon_none_card, R.string.usercard_title, 1, 1, 0,
				R.string.usercard_btn, new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 购买贵宾卡
						Intent intent = new Intent(UserCardBindActivity.this,
								MembershipBuyActivity.class);
						startActivity(intent);
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		// Only the three ids registered in onCreate are handled here; all other clicks go only to
		// the base class call above.
		switch (v.getId()) {
		case R.id.btn_card_unbind:// 取消绑定
			intent = new Intent(this, CardListUnbindActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_buy_lounge:// 购买贵宾卡
			intent = new Intent(this, MembershipBuyActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_donate:// 龙腾捐助
			intent = new Intent(this, UserDonateActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PAY) {
			if (resultCode == Activity.RESULT_OK) {
				// After a successful payment started by recharge, card data is refreshed and this
				// screen closes instead of reloading its list.
				Update.updateDragoncard(false);
				finish();
			}
		}
	}

	// 获取卡信息
	private void getCard() {
		// Opened rows are closed first, so a swiped row cannot keep showing actions for a card
		// whose position may change after the reload.
		lv_card.closeOpenedItems();
		String url = "https://m.cardservice.example/VirtualCard-v4/card/list";
		RequestParams params = new RequestParams();
		MyHttpClient.post(url, true, params, new HttpCallBack() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				// Cleared inside the callback, so the old rows stay visible until the response
				// arrives.
				list_card.clear();
				try {
					JSONArray array = jsonObject.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						HashMap<String, String> hashMap = new HashMap<String, String>();
						// dragoncode is required: if it is missing, getString throws and parsing
						// stops. Other fields fall back to defaults, such as status "0"
						// (transparent icon) and addPoint "0" (recharge hidden).
						hashMap.put("dragoncode",
								object.getString("dragoncode"));
						hashMap.put(
								"pointnum",
								object.has("pointnum") ? object
										.getString("pointnum") : "");
						hashMap.put(
								"validDate",
								object.has("validDate") ? object
										.getString("validDate") : "");
						hashMap.put("status",
								object.has("status") ? object.getString("status")
										: "0");
						hashMap.put(
								"agentName",
								object.has("agentName") ? object
										.getString("agentName") : "");
						hashMap.put("addPoint",
								object.has("addPoint") ? object.getString("addPoint") : "0");
						list_card.add(hashMap);
					}
					cardAdapter.notifyDataSetChanged();

					// 显示或者隐藏页面
					if (list_card.size() <= 0) {
						lv_card.removeHeaderView(tv_head);
						layoutL.setVisibility(View.VISIBLE);
						layout_no_content.setVisibility(View.VISIBLE);
					} else {
						if (lv_card.getHeaderViewsCount() <= 0) {
							lv_card.addHeaderView(tv_head);
						}
						layoutL.setVisibility(View.GONE);
						layout_no_content.setVisibility(View.GONE);
						showPointView();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 移除卡
	private void removeCard(final String dragoncode, String password) {
		String url = "https://m.cardservice.example/VirtualCard-v4/card/delete";
		RequestParams params = new RequestParams();
		params.addBodyParameter("dragoncode", dragoncode);
		params.addBodyParameter("password", password);
		MyHttpClient.post(url, true, params, new HttpCallBack() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				// After a delete, the list is fetched again from the server instead of the row
				// being removed locally.
				getCard();
				Update.updateDragoncard(false);
			}
		});
	}

	// 获取龙腾币价格
	private void getPrice(final boolean showdialog) {
		String url = "https://m.cardservice.example/VirtualCard-v5/order/getPointPrice";
		RequestParams params = new RequestParams();
		// showdialog is passed to HttpCallBack and is true only when a recharge tap found no price
		// yet.
		MyHttpClient.post(url, params, new HttpCallBack(showdialog) {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					// If either key is missing, the remaining fields keep their old values; a
					// pointPrice still at 0 makes the next recharge tap request the price again.
					pointPrice = jsonObject.getDouble("pointPrice");
					symbol = jsonObject.getString("symbol");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 龙腾币充值
	private void recharge(String dragoncode, String point) {
		String url = "https://m.cardservice.example/VirtualCard-v4/order/chargePoint";
		RequestParams params = new RequestParams();
		params.addBodyParameter("dragoncode", dragoncode);
		params.addBodyParameter("point", point);
		MyHttpClient.post(url, true, params, new HttpCallBack() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					// Dismissing the popup runs its dismiss listener, which restores the window
					// alpha and resets point before payment opens.
					if (pw_r != null) {
						pw_r.dismiss();
					}
					String orderNo = jsonObject.getString("orderNo");
					Intent i = new Intent(UserCardBindActivity.this,
							PayActivity.class);
					i.putExtra("orderNo", orderNo);
					// The payment result comes back in onActivityResult under REQUEST_PAY.
					startActivityForResult(i, REQUEST_PAY);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	//显示卡状态
	private void setCardStatus(ImageView iv,int state){
		// Status codes 5 to 9 each have their own image, so status 7 shows card_state_7. Any other
		// value, including the default 0, shows a transparent image.
		switch (state) {
		case 5:
			iv.setImageResource(R.drawable.card_state_5);
			break;
		case 6:
			iv.setImageResource(R.drawable.card_state_6);
			break;
		case 7:
			iv.setImageResource(R.drawable.card_state_7);
			break;
		case 8:
			iv.setImageResource(R.drawable.card_state_8);
			break;
		case 9:
			iv.setImageResource(R.drawable.card_state_9);
			break;
		default:
			iv.setImageResource(R.drawable.transparent);
			break;
		}
	}

	// 充值
	private void showRechagePW(String dragoncode) {
		// 初始化popupWindow
		LinearLayout m_layout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.layout_card_recharge, null);
		// A new popup is built on every call, and pw_r always points to the most recent one.
		pw_r = new PopupWindow(m_layout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		ColorDrawable cd = new ColorDrawable(0x00000000);
		pw_r.setBackgroundDrawable(cd);

		// 添加pop窗口出现时把背景变暗的效果
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the whole activity window while the popup is open; the dismiss listener sets alpha
		// back to 1.
		lp.alpha = 0.3f;
		getWindow().setAttributes(lp);

		// 设置进入动画
		pw_r.setAnimationStyle(R.style.popwindow_bottom_anim);
		// 设置弹出位置
		pw_r.showAtLocation((View) findViewById(R.id.layout_main), Gravity.BOTTOM, 0,
				0);

		// These flags are set after showing, so update() is called to apply them to the popup
		// already on screen.
		pw_r.setFocusable(true);
		pw_r.setTouchable(true);
		pw_r.setOutsideTouchable(true);
		pw_r.update();

		// 查找控件并赋值
		tv_dragoncode = (TextView) m_layout.findViewById(R.id.tv_dragoncode);
		tv_dragoncode.setText(dragoncode);
		final TextView tv_point = (TextView) m_layout
				.findViewById(R.id.tv_number);
		tv_point.setText(point + "");
		final TextView tv_amount = (TextView) m_layout
				.findViewById(R.id.tv_amount);
		// The amount is point times pointPrice with symbol in front. For example, point 3 and
		// price 2.5 show the symbol followed by 7.5, with the double appended as is.
		tv_amount.setText(symbol + (point * pointPrice));
		ImageButton btn_add = (ImageButton) m_layout.findViewById(R.id.btn_add);
		ImageButton btn_sub = (ImageButton) m_layout.findViewById(R.id.btn_sub);
		Button btn_submit = (Button) m_layout.findViewById(R.id.btn_submit);

		// 设置增加和减少按钮的监听
		btn_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				point++;
				// Caps the quantity at 99; further taps leave it at 99.
				if (point > 99) {
					point = 99;
				}
				tv_point.setText(point + "");
				tv_amount.setText(symbol + (point * pointPrice));
			}
		});
		// 减少
		btn_sub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				point--;
				// Floors the quantity at 1, so the amount never drops to zero.
				if (point < 1) {
					point = 1;
				}
				tv_point.setText(point + "");
				tv_amount.setText(symbol + (point * pointPrice));
			}
		});

		// 设置提交按钮的监听
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the card number shown in the popup and the current quantity as strings.
				recharge(tv_dragoncode.getText().toString(), point + "");
			}
		});

		// 添加pop窗口关闭事件
		pw_r.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				Log.i("dismiss", "dismiss");
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				// Resets the quantity so that the next popup starts at 1, whichever card it is
				// opened for.
				point = 1;
			}
		});
	}
	
	//首次进入时显示龙腾币提示窗口
	private void showPointView() {
		SharedPreferences share = getSharedPreferences("pointShow",
				Context.MODE_PRIVATE);
		// The flag is written before the popup is shown, so the tip appears at most once for this
		// preference file.
		boolean show = share.getBoolean("card", false);
		if (show == false) {
			Editor editor = share.edit();
			editor.putBoolean("card", true);
			editor.commit();

			PopWinowPoint pw = new PopWinowPoint(UserCardBindActivity.this,
					R.layout.pw_point_card);
			pw.show(findViewById(R.id.layout_main));
		}
	}

	/**
	 * Adapter over list_card. getItem always returns null, so row data is read straight from
	 * list_card.
	 */
	class CardAdapter extends BaseAdapter {
		// 前面的长度
		private int W_back = 0;

		@Override
		public int getCount() {
			return list_card.size();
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
			// Recycled rows keep the listeners attached when they were inflated, so their position
			// tags are refreshed here to point those listeners at the current card.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
				holder.tv_recharge.setTag(position);
				holder.tv_remove.setTag(position);
				holder.layout_front.setTag(position);
			} else {
				view = View.inflate(UserCardBindActivity.this,
						R.layout.item_user_card_bind, null);
				holder = new ViewHolder();
				holder.iv_status = (ImageView) view
						.findViewById(R.id.iv_card_status);
				holder.tv_organization = (TextView) view
						.findViewById(R.id.tv_card_organization);
				holder.tv_point = (TextView) view
						.findViewById(R.id.tv_card_point);
				holder.tv_dragoncode = (TextView) view
						.findViewById(R.id.tv_card_dragoncode);
				holder.tv_recharge = (TextView) view
						.findViewById(R.id.tv_card_recharge);
				holder.tv_remove = (TextView) view
						.findViewById(R.id.tv_card_remove);
				holder.layout_back = (LinearLayout) view
						.findViewById(R.id.layout_back);
				holder.layout_front = (FrameLayout) view
						.findViewById(R.id.front);

				holder.tv_recharge.setTag(position);
				holder.tv_remove.setTag(position);
				holder.layout_front.setTag(position);
				view.setTag(holder);

				// 充值按钮的点击事件
				holder.tv_recharge.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// If no price is loaded yet, the price is fetched with a dialog instead of
						// opening the popup, and the user has to tap again.
						if (pointPrice == 0) {
							getPrice(true);
						} else {
							showRechagePW(list_card.get(
									Integer.valueOf(v.getTag().toString()))
									.get("dragoncode"));
						}
					}
				});

				// 删除按钮的点击事件
				holder.tv_remove.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The last remaining card cannot be removed; a toast is shown instead.
						if (list_card.size() <= 1) {
							MyToast.makeText(R.string.toast_deletecard_erro);
						} else {
							final String dragoncode = list_card.get(
									Integer.valueOf(v.getTag().toString()))
									.get("dragoncode");
							// Removal takes two steps: a confirm dialog, then a password dialog
							// whose trimmed input is MD5-hashed before removeCard is called.
							final DialogNormal dialog = new DialogNormal(
									UserCardBindActivity.this);
							dialog.getTitle().setText(
									R.string.user_card_remove_title);
							dialog.getContent().setText(
									R.string.user_card_remove_tip);
							dialog.getBtnOk()
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
											// This local name shadows the confirm dialog, so the
											// listener below refers to the password dialog.
											final DialogCIP dialog = new DialogCIP(
													UserCardBindActivity.this);
											dialog.getIcon().setVisibility(
													View.GONE);
											dialog.getTextView()
													.setText(
															R.string.user_bindcard_password);
											dialog.getEditText()
													.setInputType(
															InputType.TYPE_CLASS_TEXT
																	| InputType.TYPE_TEXT_VARIATION_PASSWORD);
											dialog.getButton()
													.setOnClickListener(
															new OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	dialog.dismiss();
																	// 移除卡
																	removeCard(
																			dragoncode,
																			Md5.MD5(dialog
																					.getEditText()
																					.getText()
																					.toString()
																					.trim()));
																}
															});
										}
									});
						}
					}
				});
			}
			holder.tv_organization.setText(list_card.get(position).get(
					"agentName"));
			holder.tv_point.setText(String.format(
					getString(R.string.user_card_point2),
					list_card.get(position).get("pointnum")));
			holder.tv_dragoncode.setText(list_card.get(position).get(
					"dragoncode"));
			// status must be a numeric string, because Integer.valueOf throws on anything else.
			setCardStatus(holder.iv_status,Integer.valueOf(list_card.get(position).get(
				"status")));
			
			// 测量卡号后面的页面宽度，并设置滑动偏移
			if (W_back == 0) {
				// Measures the back layout without constraints to get its natural width. The
				// offset is screen width minus that width, so a 1080 screen and a 360 back layout
				// give 720, and the front slides just far enough to reveal the actions.
				int w = MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED);
				int h = MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED);
				holder.layout_back.measure(w, h);
				W_back = Formula.getWidth(UserCardBindActivity.this)
						- holder.layout_back.getMeasuredWidth();
				Log.i("w", "" + W_back);
				lv_card.setOffsetLeft(W_back);
			}

			// Recharge appears only when addPoint is exactly "1"; visibility is set on every bind
			// because recycled rows carry over the last state.
			if (list_card.get(position).get("addPoint").equals("1")) {
				holder.tv_recharge.setVisibility(View.VISIBLE);
			} else {
				holder.tv_recharge.setVisibility(View.GONE);
			}

			return view;
		}
	}

	/**
	 * Keeps each row's views on the row's tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView iv_status;
		TextView tv_organization, tv_point, tv_dragoncode, tv_recharge,
				tv_remove;
		LinearLayout layout_back;
		FrameLayout layout_front;
	}
}
