/*
 * Shows a lounge-service order from the JSON passed in the fragment arguments, and offers pay,
 * cancel and use actions. analyzeDetail fills the fields and sets the cancel and pay buttons from
 * "cancel" and "payFlag". It shows the lounge-code row only when a code is present. Cancel posts
 * the cancellation from a confirm dialog's OK button, then refetches and re-parses the detail. Use
 * posts the order number to a use endpoint and opens the returned URL in WebActivity. Pay opens
 * PayActivity with the order number and the amount field.
 */
package com.lantavo.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lantavo.mvp.view.activity.PayActivity;
import com.lantavo.activity.R;
import com.lantavo.mvp.view.activity.WebActivity;
import com.lantavo.activity.ui.DialogCIP;
import com.lantavo.activity.ui.DialogNormal;
import com.lantavo.activity.ui.MyTypeFace;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentOrderLounge extends BaseFragment {

    /**
     * Request code for the payment screen. The result goes to the host activity's onActivityResult
     * because that activity starts PayActivity.
     */
    private final int REQUEST_PAY = 0x001;

    View root;
    private TextView tv_head;
    private TextView tv_orderNo;
    private TextView tv_date;
    private TextView tv_amount;
    private TextView tv_usedate;
    private TextView tv_name;
    private TextView tv_number;
    private TextView tv_phone;
    private TextView tv_pay;
    private TextView tv_cancel;
    private TextView tv_use;

    private TextView tv_dragoncode;
    /**
     * Lounge code from the last parse, or "" when the detail has no "dragoncode" key.
     */
    private String dragoncode;

    private String data;
    private String orderNo;
    private double amount;
    private String payFlag;
    private String cancel;

    private DialogCIP dialog;

    private ArrayList<HashMap<String, String>> list_lounge;
    private ListView lv_lounge;

    private PopupWindow pw;
    private String head;
    private String airport;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments Bundle with "orderNo" and "data". A missing Bundle makes
        // getArguments return null, and this line throws.
        Bundle bundle = getArguments();
        orderNo = bundle.getString("orderNo");
        data = bundle.getString("data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_order_detail_lounge, null);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_orderNo = (TextView) findViewById(R.id.tv_orderNo);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_amount = (TextView) findViewById(R.id.tv_amount);

        tv_usedate = (TextView) findViewById(R.id.tv_usedate);// 使用日期
        tv_number = (TextView) findViewById(R.id.tv_number);// 使用人数

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);

        tv_dragoncode = (TextView) findViewById(R.id.tv_lounge_code);
        // The typeface is set once here, before any code text is written, and applies to every
        // later setText.
        tv_dragoncode.setTypeface(MyTypeFace.getTypeBigNumber());

        // The use, pay and cancel views are fetched with the extra true argument. Their ids are
        // the three that onClick handles.
        tv_use = (TextView) findViewById(R.id.tv_use, true);
        tv_pay = (TextView) findViewById(R.id.tv_pay, true);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel, true);

        list_lounge = new ArrayList<HashMap<String, String>>();

        // A malformed data string is only logged, and the fields keep their layout text.
        try {
            JSONObject jsonObject = new JSONObject(data);
            analyzeDetail(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_pay:
                Intent intent = new Intent(getActivity(), PayActivity.class);
                intent.putExtra("orderNo", orderNo);
                intent.putExtra("amount", amount);
                getActivity().startActivityForResult(intent, REQUEST_PAY);
                break;
            case R.id.tv_cancel:
                cancel();
                break;
            case R.id.tv_use:// 使用服务
                userLounge();
                break;
        }
    }

    /**
     * Parses "detail" into the views in a fixed order. A missing required key such as "num" throws
     * and skips everything after it, including the lounge-code row. That row then keeps its
     * previous visibility.
     */
    private void analyzeDetail(JSONObject jsonObject) {
        try {
            JSONObject o = jsonObject.getJSONObject("detail");

            // An absent "cancel" counts as "0", so the cancel button is shown only for the exact
            // string "1".
            if (o.has("cancel")) {
                cancel = o.getString("cancel");
            } else {
                cancel = "0";
            }
            payFlag = o.getString("payFlag");// 0 未支付

            if (cancel.equals("1")) {
                tv_cancel.setVisibility(View.VISIBLE);
            } else {
                tv_cancel.setVisibility(View.GONE);
            }

            if (payFlag.equals("0")) {
                tv_pay.setVisibility(View.VISIBLE);
            } else {
                tv_pay.setVisibility(View.GONE);
            }

            head = o.getString("title");
            tv_head.setText(o.getString("title"));
            tv_orderNo.setText(o.getString("orderNo"));
            tv_date.setText(o.getString("orderDate"));

            tv_amount.setText(o.getString("amountText"));
            tv_usedate.setText(o.getString("serviceDate"));
            tv_number.setText(o.getString("num"));
            tv_name.setText(o.getString("name"));
            tv_phone.setText(o.getString("phone"));

            // "dragoncode" is optional, and an absent key is treated like an empty code.
            dragoncode = o.has("dragoncode") ? o.getString("dragoncode") : "";

            // Visibility is set on the code's parent view, so the whole row around it hides or
            // shows, not just the text.
            if (TextUtils.isEmpty(dragoncode)) {
                ((View) tv_dragoncode.getParent()).setVisibility(View.GONE);
            } else {
                ((View) tv_dragoncode.getParent()).setVisibility(View.VISIBLE);
                tv_dragoncode.setText(o.has("dragoncode") ? o
                        .getString("dragoncode") : "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-requests the order detail by order number and feeds the reply to analyzeDetail. This
     * refreshes the buttons after a cancel.
     */
    private void getDetail() {
        String url = "https://m.travel-app.example/VirtualCard-v5/order/detail";
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("orderNo", orderNo);
        MyHttpClient.post(url, true, requestParams, new HttpCallBack() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                analyzeDetail(jsonObject);
            }
        });
    }

    /**
     * Builds the confirm dialog for cancelling. The cancel request is sent only from its OK
     * button.
     */
    private void cancel() {
        final DialogNormal dialog = new DialogNormal(getActivity());
        dialog.getTitle().setText(R.string.dialog_order_cancel);
        dialog.getContent().setVisibility(View.GONE);
        dialog.getBtnCancel().setText(R.string.dialog_cancel2);
        dialog.getBtnOk().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing first closes the dialog before the network call begins.
                dialog.dismiss();
                String url = "https://m.travel-app.example/VirtualCard-v5/pay/cancel";
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("orderNo", orderNo);
                MyHttpClient.post(url, true, requestParams, new HttpCallBack() {

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // A successful cancel triggers a fresh detail fetch, so the pay and cancel
                        // buttons reflect the server's new flags.
                        getDetail();
                    }
                });
            }
        });
    }

    @Override
    public View getRootView() {
        return root;
    }

    /**
     * Posts the order number to the use endpoint and expects a reply with a "url" string, which is
     * opened in WebActivity with a fixed title.
     */
    private void userLounge() {
        String url = "https://m.travel-app.example/VirtualCard-v5/orderLoungeserv/use";
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("orderNo", orderNo);
        MyHttpClient.post(url, true, requestParams, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Any exception, such as a missing "url" key, is caught and logged, and then no
                // screen opens.
                try {
                    String turl = jsonObject.getString("url");
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", turl);
                    intent.putExtra("title", "星途 - 贵宾休息室");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
