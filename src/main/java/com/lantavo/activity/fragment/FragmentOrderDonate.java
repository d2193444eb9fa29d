/*
 * Shows the details of one donation order from a JSON string passed in the fragment arguments, and
 * lets the user pay for it or cancel it. onCreate reads the order number and the JSON, and
 * onCreateView inflates the layout and hands the parsed JSON to analyzeDetail. analyzeDetail fills
 * the text views and decides which action buttons are visible. Pay opens PayActivity with the
 * order number and the amount kept from the last parse. Cancel posts a cancel request from a
 * confirm dialog's OK button, then refetches the detail and runs analyzeDetail again, so the
 * fields and buttons follow the server's new state.
 */
package com.lantavo.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantavo.mvp.view.activity.PayActivity;
import com.lantavo.activity.R;
import com.lantavo.activity.ui.DialogNormal;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentOrderDonate extends BaseFragment {

    /**
     * Request code for the payment screen. startActivityForResult is called on the host activity,
     * so the result reaches that activity's onActivityResult, not this fragment.
     */
    private final int REQUEST_PAY = 0x001;

    View root;
    private TextView tv_head;
    private TextView tv_orderNo;
    private TextView tv_date;
    private TextView tv_amount;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_point;
    private TextView tv_pay;
    private TextView tv_cancel;

    private String data;
    private String orderNo;
    /**
     * Read from "amount" as the last step of analyzeDetail and sent to PayActivity. It stays 0.0
     * until a parse gets that far.
     */
    private double amount;
    private String payFlag;
    private String cancel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle holding "orderNo" and "data". With
        // no Bundle, getArguments returns null and this line throws.
        Bundle bundle = getArguments();
        orderNo = bundle.getString("orderNo");
        data = bundle.getString("data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_order_detail_donate, null);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_orderNo = (TextView) findViewById(R.id.tv_orderNo);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_amount = (TextView) findViewById(R.id.tv_amount);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_point = (TextView) findViewById(R.id.tv_point);

        // These two lookups pass the extra true argument. Their ids are the ones onClick switches
        // on.
        tv_pay = (TextView) findViewById(R.id.tv_pay, true);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel, true);

        // Malformed JSON is only logged, and the views keep the text from the layout.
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
        }
    }

    /**
     * Parses the "detail" object into the views. Each getString or getDouble throws JSONException
     * when its key is missing, which skips every later step. For example, a reply without "phone"
     * leaves the point text and amount from the previous parse.
     */
    private void analyzeDetail(JSONObject jsonObject) {
        try {
            JSONObject o = jsonObject.getJSONObject("detail");

            // "cancel" is optional and defaults to "0", so the cancel button shows only when the
            // server sends exactly "1".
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


            tv_head.setText(o.getString("title"));
            tv_orderNo.setText(o.getString("orderNo"));
            tv_date.setText(o.getString("orderDate"));

            tv_amount.setText(o.getString("amountText"));
            tv_name.setText(o.getString("name"));
            tv_phone.setText(o.getString("phone"));
            tv_point.setText(o.getString("point"));
            amount = o.getDouble("amount");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void cancel() {
        final DialogNormal dialog = new DialogNormal(getActivity());
        dialog.getTitle().setText(R.string.dialog_order_cancel);
        dialog.getContent().setVisibility(View.GONE);
        dialog.getBtnCancel().setText(R.string.dialog_cancel2);
        dialog.getBtnOk().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request starts, so it is gone while the call
                // runs.
                dialog.dismiss();
                String url = "https://m.travel-app.example/VirtualCard-v5/pay/cancel";
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("orderNo", orderNo);
                MyHttpClient.post(url, true, requestParams, new HttpCallBack() {

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // After a successful cancel, the detail is fetched again so that payFlag
                        // and cancel are re-read and the buttons update.
                        getDetail();
                    }
                });
            }
        });
    }

    /**
     * Posts the order number to the detail endpoint and parses the reply the same way as the first
     * display. The reply must carry a "detail" object.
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

    @Override
    public View getRootView() {
        return root;
    }
}
