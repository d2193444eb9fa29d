/*
 * Shows the details of one VVIP order from a JSON string passed in the fragment arguments, then
 * offers pay, cancel, cost-detail and customer-service actions on it. initData finds every view,
 * parses the JSON and hands it to bindData, which fills the views, decides which buttons are
 * visible and attaches their listeners. The parsed sections are kept in fields so that later
 * clicks can use them, for example costDetail for the fee dialog and orderNo for the cancel
 * request. The host activity must be an OrderDetailActivity, because the fragment borrows its
 * service button and asks it to refresh after a cancellation.
 */
package com.lantavo.mvp.view.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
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

import com.lantavo.activity.R;
import com.lantavo.app.http.HttpHelper;
import app.dialog.ConfirmDialog;
import app.dialog2.CustomerServiceDialog;
import com.lantavo.mvp.view.activity.OrderDetailActivity;
import com.lantavo.ui.MyScrollView;
import app.helper.DensityUtils;
import app.util.StringUtils;
import com.lantavo.webnative.WebNativeRouter;
import com.fei.arms.http.request.HttpRequest;
import app.http.observer.ProgressSubscriber;
import image.ImageLoader;
import com.lantavo.arms.mvp.IPresenter;
import app.helper.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * VVIP订单 详情
 */
public class FragmentOrderVvip extends BaseFragment {
    /**
     * 数据相关
     */
    private JSONObject rootJson, commonInfo, detailInfo, orderTrack, costDetail;
    /**
     * Raw button entries from the top-level buttonList; bindData reads it to set up the bottom pay
     * and cancel buttons.
     */
    private JSONArray buttonList;
    /**
     * 1 prefixes the address with the end-point label and 2 with the start-point label; any other
     * value, including the default 0, leaves the site text unset.
     */
    private int limousineType = 0;
    /**
     * Both come from the arguments; orderNo is then replaced by commonInfo.orderNo once parsing
     * reaches that step.
     */
    private String orderNo, data;
    /**
     * Receives one label/priceDesc/remark map per priceDesc entry, appended on each bindData run.
     */
    private ArrayList<HashMap<String, String>> priceList = new ArrayList<>();

    /**
     * UI相关
     */
    private MyScrollView scrollView;
    private Toolbar toolbar;
    private LinearLayout buttonLayout, noteLayout, addressLayout, bottomLayout, stateLayout;
    private ImageView serviceButton, backButton, statusImage;
    private TextView noteText, siteText, serviceOtherText, stateText, stateDescText,
            ticketCountText, detailButton, payButton, cancelButton, serviceDateText,
            orderDateText, priceText, airportNameText, serviceTypeText, nameText,
            phoneText, flightText, flightTypeText, trafficTypeText, personNumText,
            button1Text, button2Text;
    /**
     * Built lazily on the first tap of the detail button and reused afterwards, so later taps show
     * the same rows.
     */
    private Dialog costDialog;

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_order_vvip_unpay, container, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // getArguments() must be non-null here, and "data" must hold the order JSON; a missing
        // string makes the JSONObject constructor throw, and the catch below leaves the layout
        // defaults in place.
        orderNo = getArguments().getString("orderNo");
        data = getArguments().getString("data");
        // Must run before bindData, which changes the visibility of serviceButton and attaches its
        // listener.
        bindServiceButton();
        // Clicks on iv_service reach the R.id.iv_service case in onClick, which opens the
        // customer-service dialog.
        findViewWithClick(R.id.iv_service, true);

        toolbar = (Toolbar) findView(R.id.toolbar);
        backButton = (ImageView) findViewWithClick(R.id.iv_back, true);
        scrollView = (MyScrollView) findView(com.lantavo.activity.R.id.scrollView);
        statusImage = (ImageView) findView(R.id.iv_status);
        stateText = (TextView) findView(R.id.tv_state);
        stateDescText = (TextView) findView(R.id.tv_des);
        stateLayout = (LinearLayout) findView(R.id.layout_state);
        buttonLayout = (LinearLayout) findView(R.id.layout_2bt);
        button1Text = (TextView) findView(R.id.tv_bt1);
        button2Text = (TextView) findView(R.id.tv_bt2);


        siteText = (TextView) findView(R.id.tv_vvip_site);
        serviceOtherText = (TextView) findView(R.id.tv_vvip_serviceOther);
        noteText = (TextView) findView(R.id.tv_note);
        noteLayout = (LinearLayout) findView(R.id.layout_note);
        ticketCountText = (TextView) findView(R.id.vvip_text_num);
        detailButton = (TextView) findViewWithClick(R.id.tv_vvip_detail_new, true);
        payButton = (TextView) findViewWithClick(R.id.tv_vvip_pay, true);
        cancelButton = (TextView) findViewWithClick(R.id.tv_vvip_cancel, true);
        serviceDateText = (TextView) findView(R.id.tv_vvip_date);
        addressLayout = (LinearLayout) findView(R.id.layout_address);
        flightTypeText = (TextView) findView(R.id.tv_vvip_flight_text);
        flightText = (TextView) findView(R.id.tv_vvip_flight);
        personNumText = (TextView) findView(R.id.tv_vvip_number);
        orderDateText = (TextView) findView(R.id.tv_vvip_orderDate);
        priceText = (TextView) findView(R.id.tv_vvip_price);
        bottomLayout = (LinearLayout) findView(R.id.layout_bottom);
        trafficTypeText = (TextView) findView(R.id.tv_vvip_airportName_text);
        airportNameText = (TextView) findView(R.id.tv_vvip_airportName);
        serviceTypeText = (TextView) findView(R.id.tv_vvip_serviceType);
        nameText = (TextView) findView(R.id.tv_vvip_name);
        phoneText = (TextView) findView(R.id.tv_vvip_phone);


        // Every view lookup above has to finish first, because bindData writes into those fields.
        // On a JSONException, the fields bound before the failing key keep their values and the
        // rest stay as inflated.
        try {
            rootJson = new JSONObject(data);
            bindData(rootJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The status bar, toolbar and back icon are styled after binding, so a parse failure still
        // leaves the same dark header.
        StatusBarUtils.setColor(getActivity(), 0xFF2B2E34, 0);
        StatusBarUtils.setDarkMode(getActivity());
        backButton.setBackgroundResource(com.lantavo.activity.R.color.transparent);
        backButton.setImageResource(R.mipmap.ico_back_white);
        toolbar.setBackgroundColor(0xFF2B2E34);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The pay and cancel buttons have no case here; their behaviour comes only from the
        // listeners that bindData attaches to them.
        switch (v.getId()) {
            case R.id.tv_vvip_detail_new:
                showCostDetailDialog();
                break;

            case R.id.iv_service:
                new CustomerServiceDialog(getActivity()).show();
                break;

            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
        }
    }


    /**
     * Sets up a confirmation without a title. Its confirm button closes the dialog and posts the
     * current orderNo to the cancel endpoint.
     */
    private void showCancelDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.getContentText().setText(R.string.dialog_order_cancel);
        dialog.getTitleText().setVisibility(View.GONE);
        dialog.getCancelButton().setText(R.string.dialog_cancel2);
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog first leaves the progress dialog from ProgressSubscriber as
                // the only thing on screen while the request runs.
                dialog.dismiss();
                ((HttpRequest) HttpHelper.request("/VirtualCard-v8/pay/cancel")
                        .params("orderNo", orderNo)).execute(Object.class)
                        .subscribe(new ProgressSubscriber<Object>(context, getProgressDialog()) {
                            @Override
                            public void onNext(Object data) {
                                // After a successful cancellation the host OrderDetailActivity is
                                // asked to refresh; no refresh happens if the request fails.
                                super.onNext(data);
                                ((OrderDetailActivity) getActivity()).refresh();
                            }
                        });
            }
        });


    }

    private void showCostDetailDialog() {
        // costDetail is null only when bindData threw before reaching it, for example when
        // commonInfo is missing. Otherwise it is at least an empty object, so the dialog can open
        // with no rows.
        if (costDetail != null) {
            // The first build is cached, so amounts or rows read from costDetail then are shown
            // again unchanged on later taps.
            if (costDialog != null) {
                costDialog.show();
                Log.e("ceshi", "展示了明细");
                return;
            }
            View contentView = View
                    .inflate(getActivity(), R.layout.dialog_carpark_feedetail, null);


            costDialog = new Dialog(getActivity(), R.style.MyDialog);

            LinearLayout costDetailLayout = (LinearLayout) contentView
                    .findViewById(R.id.lly_cost_detail);
            TextView tv_actual_amount = (TextView) contentView
                    .findViewById(R.id.tv_actual_amount);


            TextView tv_amount_title = (TextView) contentView
                    .findViewById(R.id.tv_amount_title);


            // The inflated view is new, so this clears only whatever the layout file itself
            // declares inside the list.
            costDetailLayout.removeAllViews();
            try {

                String actualAmount = "";
                if (costDetail.has("actualAmount")) {
                    actualAmount = costDetail.getString("actualAmount");
                }


                String orderAmount = "";
                if (costDetail.has("orderAmount")) {
                    orderAmount = costDetail.getString("orderAmount");
                }
                // A non-empty actualAmount wins. For example,
                // {"orderAmount":"100","actualAmount":""} shows the payable title with 100, while
                // actualAmount "80" shows the actual-paid title with 80.
                if (TextUtils.isEmpty(actualAmount)) {
                    tv_amount_title.setText(getString(R.string.order_payable));
                    tv_actual_amount.setText(orderAmount);
                } else {
                    tv_amount_title.setText(getString(R.string.actual_pay_money));
                    tv_actual_amount.setText(actualAmount);
                }


                // amountList is required. If it is missing, the exception is caught below, and the
                // dialog still opens with the totals but no rows.
                JSONArray jsonArray = costDetail.getJSONArray("amountList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    View view = View.inflate(getActivity(),
                            R.layout.layout_costdetail_item, null);

                    TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
                    TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
                    JSONObject json = jsonArray.getJSONObject(i);

                    // label and value are both required; a missing one ends the loop at that entry
                    // and keeps the rows already added.
                    String lbstr = json.getString("label");
                    String labelstr = json.getString("value");
                    // Any text containing "font", such as "<font color='#f00'>-20</font>", is
                    // rendered as HTML; other text is shown literally.
                    if (-1 != lbstr.indexOf("font")) {
                        tv_label.setText(Html.fromHtml(json.getString("label")));
                    } else {
                        tv_label.setText(json.getString("label"));
                    }

                    if (-1 != labelstr.indexOf("font")) {
                        tv_value.setText(Html.fromHtml(json.getString("value")));
                    } else {
                        tv_value.setText(json.getString("value"));
                    }
                    costDetailLayout.addView(view);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after the catch, so a partly filled layout is still attached and shown.
            costDialog.setContentView(contentView);
            costDialog.show();
        }

    }


    /**
     * 数据渲染
     */
    private void bindData(JSONObject json) {
        // Required keys: commonInfo, detailInfo, commonInfo.payFlag, commonInfo.orderNo,
        // buttonList, commonInfo.orderDate and detailInfo.airportName. The first missing one ends
        // binding at that point and only logs it; the other keys fall back to "" or empty objects.
        try {
            commonInfo = json.getJSONObject("commonInfo");
            detailInfo = json.getJSONObject("detailInfo");
            // An empty fallback lets the nextStep lookup below run without a separate check for a
            // missing orderTrack.
            orderTrack = json.has("orderTrack") ? json.getJSONObject("orderTrack") : new JSONObject();
            costDetail = detailInfo.has("costDetail") ? detailInfo.getJSONObject("costDetail") : new JSONObject();
            // payFlag 必须存在，缺失时放弃渲染
            commonInfo.getString("payFlag");
            commonInfo.optString("doFlag");
            orderNo = commonInfo.getString("orderNo");
            ticketCountText.setText(orderNo);
            String stateImg = commonInfo.optString("stateImg");
            buttonList = json.getJSONArray("buttonList");
            limousineType = detailInfo.has("limousineType") ? detailInfo.getInt("limousineType") : 0;

            nameText.setText(detailInfo.has("name") ? detailInfo.getString("name") : "");
            phoneText.setText(detailInfo.has("phone") ? detailInfo.getString("phone") : "");
            flightText.setText(detailInfo.has("flightNumber") ? detailInfo.getString("flightNumber") : "");
            personNumText.setText(detailInfo.has("personNum") ? detailInfo.getString("personNum") : "");

            String orderType = commonInfo.has("orderType") ? commonInfo.getString("orderType") : "";
            // A missing or empty trafficType counts as "1". Only "2" switches both labels to the
            // high-speed-rail texts; every other value uses the airport texts.
            String trafficType = detailInfo.has("trafficType") && !StringUtils.isEmpty(detailInfo.getString("trafficType"))
                    ? detailInfo.getString("trafficType") : "1";
            if (trafficType.equals("2")) {//高铁
                trafficTypeText.setText(getActivity().getString(R.string.order_detail_vvip_hsr));
                flightTypeText.setText(getActivity().getString(R.string.order_detail_vvip_hsr_num));
            } else {//机场
                trafficTypeText.setText(getActivity().getString(R.string.order_detail_vvip_airport));
                flightTypeText.setText(getActivity().getString(R.string.order_detail_vvip_flight));
            }

            // Orders of type "4" take their date from serviceDate; all others read
            // vvipServiceDate.
            if (orderType.equals("4")) {
                serviceDateText.setText(detailInfo.has("serviceDate") ? detailInfo.getString("serviceDate") : "");
            } else {
                //VVIP
                serviceDateText.setText(detailInfo.has("vvipServiceDate") ? detailInfo.getString("vvipServiceDate") : "");
            }

            if (detailInfo.has("subStatus") && !StringUtils.isEmpty(detailInfo.getString("subStatus"))) {
                final String subStatus = detailInfo.getString("subStatus");
                if (subStatus.equals("01") || subStatus.equals("10")) {
                    //subStatus 为 01 或 10 时显示服务按钮
                    String label = "";
                    // Only the first buttonList entry is checked. With
                    // [{"key":"pay"},{"key":"cancel","label":"X"}] the label stays "", so the
                    // popup shows no cancel option even though the bottom cancel button appears.
                    if (json.has("buttonList")) {
                        JSONArray buttonList = json.getJSONArray("buttonList");
                        if (buttonList.length() > 0 && buttonList.getJSONObject(0).has("key") && buttonList.getJSONObject(0)
                                .getString("key").equals("cancel")) {
                            label = buttonList.getJSONObject(0).has("label") ? buttonList.getJSONObject(0).getString("label") : "";
                        }
                    }
                    serviceButton.setVisibility(View.VISIBLE);
                    // Copied into a final local so the anonymous listener can capture it.
                    final String cancelLabel = label;
                    serviceButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPopup(cancelLabel);
                        }
                    });
                } else {
                    serviceButton.setVisibility(View.GONE);
                }
            } else {
                serviceButton.setVisibility(View.GONE);
            }
            JSONObject nextStep;
            JSONArray button;
            // Without a nextStep, both the title and the description become "".
            if ((nextStep = orderTrack.has("nextStep") ? orderTrack.getJSONObject("nextStep") : new JSONObject()) != null) {
                stateDescText.setText(nextStep.has("content") ? nextStep.getString("content") : "");
                stateText.setText(nextStep.has("title") ? nextStep.getString("title") : "");
            }
            // The status image is hidden when stateImg is empty; otherwise it loads with a
            // transparent placeholder.
            if (StringUtils.isEmpty((CharSequence) stateImg)) {
                statusImage.setVisibility(View.GONE);
            } else {
                statusImage.setVisibility(View.VISIBLE);
                ImageLoader.load(statusImage, stateImg).placeholder(R.drawable.transparent).build().show();
            }

            // Only the first two entries of nextStep.button are used. Each button routes its
            // "action" object as a JSON string, and a missing action throws only at click time,
            // where it is caught.
            if (nextStep.has("button") && nextStep.getJSONArray("button").length() > 0) {
                buttonLayout.setVisibility(View.VISIBLE);
                button = nextStep.getJSONArray("button");
                final JSONObject button1 = button.getJSONObject(0);
                this.button1Text.setText(button1.has("label") ? button1.getString("label") : "");
                this.button1Text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            WebNativeRouter.route(getActivity(), button1.getJSONObject("action").toString(), null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // With a single entry, the visibility of button2Text is left unchanged here.
                if (button.length() > 1) {
                    this.button2Text.setVisibility(View.VISIBLE);
                    final JSONObject button2 = button.getJSONObject(1);
                    this.button2Text.setText(button2.has("label") ? button2.getString("label") : "");
                    this.button2Text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                WebNativeRouter.route(getActivity(), button2.getJSONObject("action").toString(), null);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {
                buttonLayout.setVisibility(View.GONE);
            }

            // Keys other than "pay" and "cancel" are ignored, and a matching entry must carry a
            // label or getString throws. If a key repeats, the later entry overwrites the earlier
            // text and listener.
            if (buttonList.length() > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < buttonList.length(); i++) {
                    JSONObject temp = buttonList.getJSONObject(i);
                    if (temp.has("key")) {
                        if (temp.getString("key").equals("pay")) {
                            // The action is read once at bind time; when absent, null is passed to
                            // the router.
                            final String payAction = temp.optString("action", null);
                            payButton.setVisibility(View.VISIBLE);
                            payButton.setText(temp.getString("label"));
                            payButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WebNativeRouter.route(getActivity(), payAction, 14);//跳转收银台
                                }
                            });
                        } else if (temp.getString("key").equals("cancel")) {
                            cancelButton.setVisibility(View.VISIBLE);
                            cancelButton.setText(temp.getString("label"));
                            cancelButton.setOnClickListener(new View.OnClickListener() {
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

            // orderDate is required, unlike actualAmount, which falls back to "".
            orderDateText.setText(commonInfo.getString("orderDate"));
            priceText.setText(commonInfo.has("actualAmount") ? commonInfo.getString("actualAmount") : "");

            airportNameText.setText(detailInfo.getString("airportName"));
            serviceTypeText.setText(detailInfo.has("typeName") ? detailInfo.getString("typeName") : "");
            // The note row is hidden when the note is absent or empty; otherwise its text is set
            // and its visibility stays as inflated.
            if (StringUtils.isEmpty(detailInfo.has("note") ? detailInfo.getString("note") : "")) {
                noteLayout.setVisibility(View.GONE);

            } else {
                noteText.setText(detailInfo.getString("note"));

            }

            // The address block appears when either detailAddress or addProduct is non-empty, and
            // each row inside it is hidden on its own when its value is empty.
            if ((detailInfo.has("detailAddress") && !StringUtils.isEmpty(detailInfo.getString("detailAddress")))
                    || (detailInfo.has("addProduct") && !StringUtils.isEmpty(detailInfo.getString("addProduct")))) {
                addressLayout.setVisibility(View.VISIBLE);

                if (detailInfo.has("detailAddress") && !StringUtils.isEmpty(detailInfo.getString("detailAddress"))) {
                    // For example, limousineType 2 with detailAddress "T3" shows the start-point
                    // label followed by "T3". A type other than 1 or 2 leaves the site text as
                    // inflated.
                    if (limousineType == 1) {
                        siteText.setText(getActivity().getString(R.string.order_detail_vvip_end) + (detailInfo.has
                                ("detailAddress") ? detailInfo.getString("detailAddress") : ""));
                    } else if (limousineType == 2) {
                        siteText.setText(getActivity().getString(R.string.order_detail_vvip_start) + (detailInfo
                                .has("detailAddress") ? detailInfo.getString("detailAddress") : ""));
                    }
                } else {
                    siteText.setVisibility(View.GONE);
                }

                if (detailInfo.has("addProduct") && !StringUtils.isEmpty(detailInfo.getString("addProduct"))) {
                    serviceOtherText.setText(detailInfo.has("addProduct") ? detailInfo.getString("addProduct") : "");
                } else {
                    serviceOtherText.setVisibility(View.GONE);

                }
            } else {
                addressLayout.setVisibility(View.GONE);
            }

            // A missing priceDesc becomes an empty array, so the loop adds nothing.
            JSONArray priceDesc = detailInfo.has("priceDesc") ? detailInfo.getJSONArray("priceDesc") : new JSONArray();

            for (int i = 0; i < priceDesc.length(); i++) {
                JSONObject item = priceDesc.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                map.put("label", item.has("label") ? item.getString("label") : "");
                map.put("priceDesc", item.has("priceDesc") ? item.getString("priceDesc") : "");
                map.put("remark", item.has("remark") ? item.getString("remark") : "");
                priceList.add(map);
            }
        } catch (JSONException e) {
            Log.v("tag", "JSONException:" + e.getMessage());
            e.printStackTrace();
        }
    }

    public void bindServiceButton() {
        // Throws ClassCastException if the host is not an OrderDetailActivity; the button belongs
        // to the activity, not to this fragment's layout.
        serviceButton = ((OrderDetailActivity) getActivity()).getServiceButton();
    }


    /**
     * Opens a small menu below the activity's service button. The first item opens customer
     * service, and the second is a cancel option that appears only when cancelLabel is non-empty.
     */
    public void showPopup(String cancelLabel) {
        LinearLayout popLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout
                .pw_vvip_un_pay, null);
        final PopupWindow popupWindow = new PopupWindow(popLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        TextView popBT1;
        popBT1 = (TextView) popLayout.findViewById(R.id.tv_pw_vvipunpay_t1);
        popBT1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new CustomerServiceDialog(getActivity()).show();
                // The menu is dismissed after the dialog is created, so both actions run from one
                // tap.
                popupWindow.dismiss();

            }
        });
        final View divider = popLayout.findViewById(R.id.v_pw_vvipunpay);
        TextView popBT2;
        popBT2 = (TextView) popLayout.findViewById(R.id.tv_pw_vvipunpay_t2);
        // When there is no cancel label, the divider is hidden together with the second item so
        // that no separator is left dangling.
        if (!StringUtils.isEmpty(cancelLabel)) {
            popBT2.setVisibility(View.VISIBLE);
            popBT2.setText(cancelLabel);
            popBT2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    showCancelDialog();
                }
            });
        } else {
            divider.setVisibility(View.GONE);
            popBT2.setVisibility(View.GONE);
        }


        // A transparent background plus focusable and outside-touchable lets a tap outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 设置外部可点击
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // The popup is shifted 80 dp left of the service button and 10 dp below it, with
        // DensityUtils converting both offsets to pixels.
        popupWindow.showAsDropDown(serviceButton, -DensityUtils.dp2px(getActivity(), 80.0F), DensityUtils.dp2px
                (getActivity(), 10.0F));
        popupWindow.update();


    }


    @Override
    public IPresenter createPresenter() {
        // This fragment does not use a presenter; all loading and binding happen in the fragment
        // itself.
        return null;
    }
}
