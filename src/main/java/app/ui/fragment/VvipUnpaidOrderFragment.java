/*
 * Shows an unpaid VVIP order from a JSON string passed in the fragment arguments, and offers
 * paying, cancelling, customer service and a cost breakdown. initViews finds the views and fetches
 * the host activity's menu icon, then parses the JSON and hands it to bindOrderData. bindOrderData
 * fills the texts, shows or hides sections and wires the buttons from the order's nextStep and
 * buttonList. Button actions go to ActionRouter as JSON strings. Cancelling goes through a confirm
 * dialog that posts to the cancel endpoint and then asks the host OrderDetailActivity to return
 * its result, while the cost breakdown dialog is built from costDetail on first use and reused
 * after.
 */
package app.ui.fragment;

import com.lantavo.mvp.view.fragment.BaseFragment;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lantavo.activity.R;
import com.lantavo.arms.mvp.IPresenter;
import com.lantavo.mvp.view.activity.OrderDetailActivity;
import com.lantavo.ui.MyScrollView;

import app.dialog.ConfirmDialog;
import app.network2.ApiClient;
import image.ImageLoader;
import app.jsbridge.ActionRouter;
import app.http.observer.ProgressSubscriber;
import app.dialog2.CustomerServiceDialog;
import app.helper.StatusBarUtils;
import app.util.DensityUtil;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * VVIP未支付订单详情
 */
public class VvipUnpaidOrderFragment extends BaseFragment<IPresenter> {

	private ImageView backIcon;
	/**
	 * Starts as the "orderNo" argument and is replaced by commonInfo's orderNo once binding
	 * reaches it; the cancel request sends whichever value is current.
	 */
	private String orderNo;// 订单号
	private TextView orderNumText;// 订单号text
	/**
	 * Raw JSON of the whole order from the "data" argument, parsed once in initViews.
	 */
	private String orderData;// 订单数据
	private Toolbar toolbar;
	private MyScrollView scrollView;

	private ImageView statusImage;// 状态图片
	private TextView titleText;// 服务状态描述
	private TextView descText;// 服务状态详情
	private LinearLayout stateLayout;// 服务状态布局
	private LinearLayout buttonLayout;// 状态布局内按钮布局
	private TextView button1Text;// 按钮1Text
	private TextView button2Text;// 按钮2Text
	private TextView siteText;
	private TextView serviceOtherText;
	private TextView noteText;
	private LinearLayout noteLayout;// note布局
	private TextView detailText;// 详细信息details
	private TextView payText;// 支付
	private TextView cancelText;// 取消
	private TextView dateText;// 服务时间date
	private LinearLayout addressLayout;// 地址布局
	private TextView flightLabel;// 航班号Label
	private TextView flightText;// 航班号
	private TextView numberText;// 人数number
	private TextView orderDateText;// 下单时间date
	private TextView priceText;// 服务价格price
	private LinearLayout bottomLayout;// 其他行为布局
	private TextView airportNameLabel;
	private TextView airportNameText;// 机场名字
	private TextView serviceTypeText;// 服务类型
	private TextView nameText;// 乘客姓名
	private TextView phoneText;// 手机号码
	private ImageView menuIcon;

	/**
	 * Built on the first tap of the details text and reused afterwards, so its rows reflect
	 * costDetail as it was at that first tap.
	 */
	private Dialog costDialog;
	private JSONObject commonInfo;
	private JSONObject detailInfo;
	private JSONArray buttonList;
	/**
	 * Set to an empty object when detailInfo has no costDetail; it stays null only if binding
	 * failed before that point, and then the details tap does nothing.
	 */
	private JSONObject costDetail;
	/**
	 * Empty object when the order has no orderTrack, so the nextStep lookup below still works.
	 */
	private JSONObject orderTrack;
	private JSONObject orderJson;

	/**
	 * 1 and 2 pick the end or start prefix for the pick-up address; 0 when detailInfo omits it.
	 */
	private int limousineType = 0;
	/**
	 * Gets one map per priceDesc entry, with keys label, priceDesc and remark; entries are
	 * appended and never cleared.
	 */
	private ArrayList<HashMap<String, String>> priceDescList = new ArrayList<>();

	@Override
	public void initViews(Bundle savedInstanceState) {
		// orderNo here is only a starting value; bindOrderData overwrites it from commonInfo.
		orderNo = getArguments().getString("orderNo");
		orderData = getArguments().getString("data");

		// Must run before bindOrderData, which shows, hides and sets a listener on menuIcon; the
		// cast requires the host to be OrderDetailActivity.
		initMoreIcon();

		findViewWithClick(R.id.iv_service, true);
		toolbar = findView(R.id.toolbar);
		backIcon = findViewWithClick(R.id.iv_back, true);
		scrollView = findView(R.id.scrollView);
		statusImage = findView(R.id.iv_status);
		titleText = findView(R.id.tv_state);
		descText = findView(R.id.tv_des);
		stateLayout = findView(R.id.layout_state);
		buttonLayout = findView(R.id.layout_2bt);
		button1Text = findView(R.id.tv_bt1);
		button2Text = findView(R.id.tv_bt2);
		siteText = findView(R.id.tv_vvip_site);
		serviceOtherText = findView(R.id.tv_vvip_serviceOther);
		noteText = findView(R.id.tv_note);
		noteLayout = findView(R.id.layout_note);
		orderNumText = findView(R.id.vvip_text_num);
		detailText = findViewWithClick(R.id.tv_vvip_detail_new, true);
		payText = findViewWithClick(R.id.tv_vvip_pay, true);
		cancelText = findViewWithClick(R.id.tv_vvip_cancel, true);
		dateText = findView(R.id.tv_vvip_date);
		addressLayout = findView(R.id.layout_address);
		flightLabel = findView(R.id.tv_vvip_flight_text);
		flightText = findView(R.id.tv_vvip_flight);
		numberText = findView(R.id.tv_vvip_number);
		orderDateText = findView(R.id.tv_vvip_orderDate);
		priceText = findView(R.id.tv_vvip_price);
		bottomLayout = findView(R.id.layout_bottom);
		airportNameLabel = findView(R.id.tv_vvip_airportName_text);
		airportNameText = findView(R.id.tv_vvip_airportName);
		serviceTypeText = findView(R.id.tv_vvip_serviceType);
		nameText = findView(R.id.tv_vvip_name);
		phoneText = findView(R.id.tv_vvip_phone);

		// A JSONException from parsing is only logged, leaving the views as inflated.
		// bindOrderData catches its own JSON errors, so a missing required key stops binding part
		// way with the earlier fields already filled.
		try {
			orderJson = new JSONObject(orderData);
			bindOrderData(orderJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The same dark colour goes on the status bar and the toolbar, with a white back icon on a
		// transparent background to match.
		StatusBarUtils.setColor(getActivity(), 0xFF2B2E34, 0);
		StatusBarUtils.setDarkMode(getActivity());
		backIcon.setBackgroundResource(R.color.transparent);
		backIcon.setImageResource(R.drawable.ico_back_white);
		toolbar.setBackgroundColor(0xFF2B2E34);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_order_vvip_unpay, container, false);
	}

	@Override
	public void onClick(View now) {
		super.onClick(now);
		// Pay and cancel clicks are routed by the listeners that bindOrderData sets on those
		// texts.
		switch (now.getId()) {
		case R.id.iv_back:
			getActivity().onBackPressed();
			break;
		case R.id.iv_service:// 客服
			new CustomerServiceDialog(getActivity()).show();
			break;
		case R.id.tv_vvip_detail_new:// 详细信息details
			showCostDetail();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a confirm dialog with the cancel-order title and no body text. Confirming dismisses
	 * it, posts the order number to the cancel endpoint and, on success, calls the host activity's
	 * returnResult after the base onNext.
	 */
	private void showCancelDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(getActivity());
		dialog.getTitleView().setText(R.string.dialog_order_cancel);
		dialog.getContentView().setVisibility(View.GONE);
		dialog.getCancelButton().setText(R.string.dialog_cancel2);
		dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// orderNo is read when the confirm button is tapped, so it carries the value
				// bindOrderData set.
				ApiClient.create("/VirtualCard-v8/pay/cancel")
						.addParam("orderNo", orderNo)
					.asClass(Object.class)
					.subscribe(new ProgressSubscriber<Object>(context, getProgressDialog()) {
						@Override
						public void onNext(Object result) {
							super.onNext(result);
							((OrderDetailActivity) getActivity()).returnResult();
						}
					});
			}
		});
	}

	/**
	 * Does nothing until costDetail exists. On first use it inflates the fee layout, fills the
	 * total and one row per amountList entry, and caches the dialog in costDialog. Later taps only
	 * show the cached dialog again.
	 */
	private void showCostDetail() {
		if (costDetail != null) {
			if (costDialog != null) {
				costDialog.show();
				Log.e("ceshi", "展示了明细");
			} else {
				View contentView_costdetail = View.inflate(getActivity(), R.layout.dialog_carpark_feedetail, null);
				costDialog = new Dialog(getActivity(), R.style.MyDialog);
				LinearLayout linearLayout = (LinearLayout) contentView_costdetail.findViewById(R.id.lly_cost_detail);
				TextView chargesText = (TextView) contentView_costdetail.findViewById(R.id.tv_actual_amount);
				TextView chargesTxtText = (TextView) contentView_costdetail.findViewById(R.id.tv_amount_title);

				linearLayout.removeAllViews();

				String actualAmount = "";
				String orderAmount = "";
				try {
					if (costDetail.has("actualAmount")) {
						actualAmount = costDetail.getString("actualAmount");
					}
					if (costDetail.has("orderAmount")) {
						orderAmount = costDetail.getString("orderAmount");
					}
					// A non-empty actual amount wins. For example, actualAmount "80" gives the
					// actual-pay label with 80, while an empty or absent actualAmount with
					// orderAmount "100" gives the payable label with 100.
					if (TextUtils.isEmpty(actualAmount)) {
						chargesTxtText.setText(getString(R.string.order_payable));
						chargesText.setText(orderAmount);
					} else {
						chargesTxtText.setText(getString(R.string.actual_pay_money));
						chargesText.setText(actualAmount);
					}
					// A missing amountList throws into the catch below, so the dialog still shows
					// the total but has no rows. A bad entry likewise stops further rows after the
					// ones already added.
					JSONArray array = costDetail.getJSONArray("amountList");
					for (int i = 0; i < array.length(); i++) {
						View view = View.inflate(getActivity(), R.layout.layout_costdetail_item, null);
						TextView label = (TextView) view.findViewById(R.id.tv_label);
						TextView value = (TextView) view.findViewById(R.id.tv_value);
						JSONObject object = array.getJSONObject(i);
						String stringLabel = object.getString("label");
						String stringValue = object.getString("value");
						// Text containing "font" is parsed as HTML, so a label wrapped in a font
						// colour tag shows styled, while plain text is set as is; the value is
						// handled the same way.
						if (-1 != stringLabel.indexOf("font")) {
							label.setText(Html.fromHtml(object.getString("label")));
						} else {
							label.setText(object.getString("label"));
						}
						if (-1 != stringValue.indexOf("font")) {
							value.setText(Html.fromHtml(object.getString("value")));
						} else {
							value.setText(object.getString("value"));
						}
						linearLayout.addView(view);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				costDialog.setContentView(contentView_costdetail);
				costDialog.show();
			}
		}
	}

	/**
	 * Copies the order JSON into the views. commonInfo, detailInfo, payFlag, orderNo, buttonList,
	 * orderDate and airportName are read with getters that throw when the key is absent, and such
	 * a throw skips everything after it. Most other keys fall back to empty strings, empty objects
	 * or 0.
	 */
	private void bindOrderData(JSONObject obj) {
		try {
			commonInfo = obj.getJSONObject("commonInfo");
			detailInfo = obj.getJSONObject("detailInfo");
			orderTrack = obj.has("orderTrack") ? obj.getJSONObject("orderTrack") : new JSONObject();
			costDetail = detailInfo.has("costDetail") ? detailInfo.getJSONObject("costDetail") : new JSONObject();

			// getString throws when payFlag is missing, which ends binding here; neither value is
			// kept.
			commonInfo.getString("payFlag");
			commonInfo.optString("doFlag");

			orderNo = commonInfo.getString("orderNo");
			orderNumText.setText(orderNo);
			final String stateImg = commonInfo.optString("stateImg");

			// buttonList is required; without it every field below stays unbound.
			buttonList = obj.getJSONArray("buttonList");

			limousineType = detailInfo.has("limousineType") ? detailInfo.getInt("limousineType") : 0;

			// 乘客姓名
			nameText.setText(detailInfo.has("name") ? detailInfo.getString("name") : "");
			// 手机号码
			phoneText.setText(detailInfo.has("phone") ? detailInfo.getString("phone") : "");
			// 航班号
			flightText.setText(detailInfo.has("flightNumber") ? detailInfo.getString("flightNumber") : "");
			// 人数
			numberText.setText(detailInfo.has("personNum") ? detailInfo.getString("personNum") : "");
			String orderType = commonInfo.has("orderType") ? commonInfo.getString("orderType") : "";
			// trafficType为2时是高铁，否则是机场
			String trafficType = "1";
			if (detailInfo.has("trafficType") && !StringUtils.isEmpty(detailInfo.getString("trafficType"))) {
				trafficType = detailInfo.getString("trafficType");
			}
			if (trafficType.equals("2")) {
				airportNameLabel.setText(getActivity().getString(R.string.order_detail_vvip_hsr));
				flightLabel.setText(getActivity().getString(R.string.order_detail_vvip_hsr_num));
			} else {
				airportNameLabel.setText(getActivity().getString(R.string.order_detail_vvip_airport));
				flightLabel.setText(getActivity().getString(R.string.order_detail_vvip_flight));
			}
			// Order type "4" reads serviceDate, and every other type reads vvipServiceDate.
			if (orderType.equals("4")) {
				dateText.setText(detailInfo.has("serviceDate") ? detailInfo.getString("serviceDate") : "");
			} else {
				dateText.setText(detailInfo.has("vvipServiceDate") ? detailInfo.getString("vvipServiceDate") : "");
			}
			// 更多
			if (!detailInfo.has("subStatus") || StringUtils.isEmpty(detailInfo.getString("subStatus"))) {
				menuIcon.setVisibility(View.GONE);
			} else {
				String subStatus = detailInfo.getString("subStatus");
				if (subStatus.equals("01") || subStatus.equals("10")) {
					String cancelLabel = "";
					// Only the first buttonList entry is checked. With pay first and cancel
					// second, cancelLabel stays empty and the popup hides its cancel item.
					if (obj.has("buttonList")) {
						JSONArray jsonArray = obj.getJSONArray("buttonList");
						if (jsonArray.length() > 0) {
							JSONObject data = jsonArray.getJSONObject(0);
							if (data.has("key")) {
								if (data.getString("key").equals("cancel")) {
									if (data.has("label")) {
										// 取消文字
										cancelLabel = data.getString("label");
									}
								}
							}
						}
					}
					// Copied into a final local so the click listener can capture it.
					final String cancelLabel2 = cancelLabel;
					menuIcon.setVisibility(View.VISIBLE);
					menuIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showCancelPopup(cancelLabel2);
						}
					});
				} else {
					menuIcon.setVisibility(View.GONE);
				}
			}

			JSONObject nextStep = orderTrack.has("nextStep") ? orderTrack.getJSONObject("nextStep") : new JSONObject();
			if (nextStep != null) {
				descText.setText(nextStep.has("content") ? nextStep.getString("content") : "");
				titleText.setText(nextStep.has("title") ? nextStep.getString("title") : "");
			}

			if (StringUtils.isEmpty(stateImg)) {
				statusImage.setVisibility(View.GONE);
			} else {
				statusImage.setVisibility(View.VISIBLE);
				ImageLoader.load(statusImage, stateImg).placeholder(R.drawable.transparent).crossFade().show();
			}

			// 中间按钮布局
			if (nextStep.has("button") && nextStep.getJSONArray("button").length() > 0) {
				buttonLayout.setVisibility(View.VISIBLE);
				final JSONArray buttons = nextStep.getJSONArray("button");
				JSONObject data = buttons.getJSONObject(0);
				button1Text.setText(data.has("label") ? data.getString("label") : "");
				// The listener re-reads the entry at click time and passes its action object to
				// ActionRouter as a JSON string. An entry without an action throws, and the click
				// is only logged.
				button1Text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							JSONObject data = buttons.getJSONObject(0);
							String action = data.getJSONObject("action").toString();
							ActionRouter.handle(getActivity(), action, null);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				// The second button is made visible only when there are at least two entries; a
				// third or later entry is ignored.
				if (buttons.length() > 1) {
					button2Text.setVisibility(View.VISIBLE);
					data = buttons.getJSONObject(1);
					button2Text.setText(data.has("label") ? data.getString("label") : "");
					button2Text.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								JSONObject data = buttons.getJSONObject(1);
								String action = data.getJSONObject("action").toString();
								ActionRouter.handle(getActivity(), action, null);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
			} else {
				buttonLayout.setVisibility(View.GONE);
			}

			// Every buttonList entry is scanned. Only the keys "pay" and "cancel" are used, and a
			// later entry with the same key overwrites the earlier label and listener.
			if (buttonList.length() > 0) {
				bottomLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < buttonList.length(); i++) {
					JSONObject data = buttonList.getJSONObject(i);
					if (data.has("key")) {
						String key = data.getString("key");
						if (key.equals("pay")) {
							// The null default means a pay entry without an action hands null to
							// ActionRouter.
							final String payAction = data.optString("action", null);
							payText.setVisibility(View.VISIBLE);
							payText.setText(data.getString("label"));
							payText.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ActionRouter.handle(getActivity(), payAction, 14);
								}
							});
						} else if (key.equals("cancel")) {
							cancelText.setVisibility(View.VISIBLE);
							cancelText.setText(data.getString("label"));
							cancelText.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showCancelDialog();
								}
							});
						}
					}
				}
			} else {
				bottomLayout.setVisibility(View.GONE);
			}

			// orderDate and airportName are required here, while actualAmount falls back to an
			// empty price.
			orderDateText.setText(commonInfo.getString("orderDate"));
			priceText.setText(commonInfo.has("actualAmount") ? commonInfo.getString("actualAmount") : "");
			airportNameText.setText(detailInfo.getString("airportName"));

			serviceTypeText.setText(detailInfo.has("typeName") ? detailInfo.getString("typeName") : "");
			//备注
			String note = detailInfo.has("note") ? detailInfo.getString("note") : "";
			// An absent or empty note hides the whole note row.
			if (!StringUtils.isEmpty(note)) {
				noteText.setText(detailInfo.getString("note"));
			} else {
				noteLayout.setVisibility(View.GONE);
			}
			//接送的具体位置
			if ((!detailInfo.has("detailAddress") || StringUtils.isEmpty(detailInfo.getString("detailAddress")))
					&& (!detailInfo.has("addProduct") || StringUtils.isEmpty(detailInfo.getString("addProduct")))) {
				// The address section is hidden only when both detailAddress and addProduct are
				// absent or empty. Otherwise each line inside is decided separately below.
				addressLayout.setVisibility(View.GONE);
			} else {
				addressLayout.setVisibility(View.VISIBLE);
				if (!detailInfo.has("detailAddress") || StringUtils.isEmpty(detailInfo.getString("detailAddress"))) {
					siteText.setVisibility(View.GONE);
				} else {
					// Type 1 prefixes the address with the end label and type 2 with the start
					// label. Any other type leaves siteText's text as it was.
					if (limousineType == 1) {
						siteText.setText(getActivity().getString(R.string.order_detail_vvip_end)
								+ (detailInfo.has("detailAddress") ? detailInfo.getString("detailAddress") : ""));
					} else if (limousineType == 2) {
						siteText.setText(getActivity().getString(R.string.order_detail_vvip_start)
								+ (detailInfo.has("detailAddress") ? detailInfo.getString("detailAddress") : ""));
					}
				}

				if (!detailInfo.has("addProduct") || StringUtils.isEmpty(detailInfo.getString("addProduct"))) {
					serviceOtherText.setVisibility(View.VISIBLE);
				} else {
					serviceOtherText
							.setText(detailInfo.has("addProduct") ? detailInfo.getString("addProduct") : "");
				}
			}
			//价格
			JSONArray priceDesc = detailInfo.has("priceDesc") ? detailInfo.getJSONArray("priceDesc") : new JSONArray();
			// Each entry is copied into a map, with missing label, priceDesc or remark stored as
			// empty strings.
			for (int i = 0; i < priceDesc.length(); i++) {
				JSONObject obj2 = priceDesc.getJSONObject(i);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("label", obj2.has("label") ? obj2.getString("label") : "");
				map.put("priceDesc", obj2.has("priceDesc") ? obj2.getString("priceDesc") : "");
				map.put("remark", obj2.has("remark") ? obj2.getString("remark") : "");
				priceDescList.add(map);
			}
		} catch (JSONException e) {
			// Any JSON error lands here after the fields bound so far; nothing is rolled back.
			Log.v("tag", "JSONException:" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 显示VVIP取消的PopupWindow
	 *
	 * @param buttonlable 取消按钮文字，为空时不显示取消项
	 */
	public void showCancelPopup(String buttonlable) {
		// Builds a fresh popup on each call. Its customer-service item dismisses the popup, and
		// its cancel item dismisses it and opens the cancel confirm dialog.
		final LinearLayout contentView_vvippopunpay = (LinearLayout) getActivity().getLayoutInflater()
				.inflate(R.layout.pw_vvip_un_pay, null);
		final PopupWindow popupWindow = new PopupWindow(contentView_vvippopunpay, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 客服
		TextView infoText = (TextView) contentView_vvippopunpay.findViewById(R.id.tv_pw_vvipunpay_t1);
		infoText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new CustomerServiceDialog(getActivity());
				popupWindow.dismiss();
			}
		});
		View view = contentView_vvippopunpay.findViewById(R.id.v_pw_vvipunpay);
		TextView cancelText = (TextView) contentView_vvippopunpay.findViewById(R.id.tv_pw_vvipunpay_t2);
		// The divider and the cancel item are hidden together when the label is empty, leaving
		// only the customer-service item.
		if (!StringUtils.isEmpty(buttonlable)) {
			cancelText.setVisibility(View.VISIBLE);
			cancelText.setText(buttonlable);
			cancelText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					showCancelDialog();
				}
			});
		} else {
			view.setVisibility(View.GONE);
			cancelText.setVisibility(View.GONE);
		}

		// A transparent background together with focusable and outside-touchable lets a tap
		// outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Anchored under the menu icon, shifted 80dp left and 10dp down, with both offsets
		// converted to pixels for the screen density.
		popupWindow.showAsDropDown(menuIcon, -DensityUtil.dp2px(getActivity(), 80f), DensityUtil.dp2px(getActivity(), 10f));
		popupWindow.update();
	}

	/**
	 * The icon belongs to the host OrderDetailActivity; this fragment only toggles it and sets its
	 * listener.
	 */
	public void initMoreIcon() {
		menuIcon = ((OrderDetailActivity) getActivity()).getMenuIcon();
	}

	@Override
	public IPresenter createPresenter() {
		// Returns null, so no presenter is supplied to the base fragment.
		return null;
	}
}
