/*
 * Runs the payment screen for one order. It takes the order number from the launching intent, asks
 * the presenter for the order, then fills a header with amount, title and countdown, a selectable
 * list of payment types, and a footer that can reveal the rest of the list. The pay button goes
 * through submitPay, which may first check the password status before calling presenter.pay.
 * showPayResult then passes the server reply to the Alipay, WeChat or JD SDK, opens a web page, or
 * finishes. SDK outcomes reach the main thread through handler, from worker threads or from
 * onActivityResult. orderNo, currencySymbol and payTypeSwitch are static, so every instance of
 * this screen shares them.
 */
package com.lantavo.mvp.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.PayView;

import app.dialog.BusyDialog;
import app.dialog.PayDialog;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.PayTypeBean;
import com.lantavo.mvp.model.result.PayTypeResult;
import com.lantavo.mvp.presenter.PayPresenter;
import com.lantavo.ui.CountdownMS;
import com.lantavo.widget.LabelEmptyView;
import com.lantavo.widget.MyTypeFace;
import com.lantavo.widget.gridpasswordview.GridPasswordView;
import com.jdpaysdk.author.JDPayAuthor;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Iterator;
import java.util.List;

import app.util.DesCipher;
import app.util.ActivityUtils;

import app.image.ImageLoader2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付
 */
public class PayActivity extends BaseActivity<PayPresenter> implements PayView {
    /**
     * Static, so a new instance keeps the previous order number until its intent or showPayTypes
     * replaces it.
     */
    private static String orderNo;
    /**
     * Starts as the yen sign and is replaced by the server's symbol in showPayTypes.
     */
    private static String currencySymbol = "\u00a5";
    /**
     * Never assigned in this class, so it stays empty and submitPay always requires a selected
     * payType.
     */
    private static String payTypeSwitch = "";
    private String payAmount;
    private String orderTitle;
    /**
     * Remaining payment time in milliseconds, as sent by the server.
     */
    private Long countDownMs;
    private LinearLayout headerView;
    private LinearLayout footerView;
    private TextView amountView;
    private TextView orderNameView;
    private CountdownMS countdownView;
    private CountdownMS.CountdownListener countdownListener;
    /**
     * Password supplied by the launching intent; when present, submitPay pays with it directly and
     * skips the password-status request.
     */
    private String pwd;
    /**
     * Opaque server objects passed to shareContent on closing: orderAction on back navigation with
     * "topay", successAction after a successful payment.
     */
    private Object orderAction;
    private Object successAction;
    private String payType = "";
    /**
     * Server list with type "39" removed; the adapter shows its first visibleTypeCount entries or
     * all of them, and the selection flags live on these beans.
     */
    private List<PayTypeBean> payTypes;
    /**
     * Copied from the selected type; 1 makes submitPay ask the presenter for password status.
     */
    private int needPwd;
    private LinearLayout moreLayout;
    private TextView moreTypeView;
    private RecyclerView recyclerView;
    private PayTypeAdapter payTypeAdapter;
    private String pwdStatus;
    private IWXAPI wxApi;
    /**
     * Message codes for handler; JD results use the literal 3.
     */
    private final int alipayMsgWhat = 1;
    private final int wxPayMsgWhat = 2;
    private String orderType = "";
    private String payHint = "";

    /**
     * Number of types currently handed to the adapter, recomputed in showPayTypes and set to the
     * full size when the footer is tapped.
     */
    private int visibleTypeCount = 3;
    /**
     * Text of the dialog built when the countdown ends.
     */
    private String failMessage = "等这么久就为了等我出来吗？奖励你重新下单！";

    @Override
    protected PayPresenter createPresenter() {
        return new PayPresenter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Returning here skips all view setup and the initial load.
        if (ActivityUtils.isInvalid(this)) return;
        setTitle(R.string.pay_paynoline);
        Bundle extras = getIntent().getExtras();
        // Each key is optional; a missing orderNo leaves the static value from an earlier instance
        // in place.
        if (extras.containsKey("orderNo")) {
            orderNo = extras.getString("orderNo");
        }
        if (extras.containsKey("orderType")) {
            orderType = extras.getString("orderType");
        }
        if (extras.containsKey("pwd")) {
            pwd = extras.getString("pwd");
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        payTypeAdapter = new PayTypeAdapter();
        recyclerView.setAdapter(payTypeAdapter);
        headerView = (LinearLayout) View.inflate(this, R.layout.item_pay__header, null);
        footerView = (LinearLayout) View.inflate(this, R.layout.item_pay_footer, null);
        moreLayout = (LinearLayout) footerView.findViewById(R.id.layout_more_pay_type);
        moreTypeView = footerView.findViewById(R.id.tv_more_pay_type);
        amountView = (TextView) headerView.findViewById(R.id.tv_order_amount);
        orderNameView = (TextView) headerView.findViewById(R.id.tv_order_name);
        countdownView = (CountdownMS) headerView.findViewById(R.id.chronometer_limit_time);
        countdownView.setTypeface(MyTypeFace.NUMBER_BOLD);


        // With one header, data item 0 sits at adapter position 1, which is why the click handler
        // adds getHeaderLayoutCount when looking up row views.
        payTypeAdapter.addHeaderView(headerView);
        payTypeAdapter.addFooterView(footerView);
        payTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Walks the whole list, hidden entries included, so exactly the tapped item stays
                // selected. Example: three types, position 1 tapped, so item 1 supplies payType
                // and needPwd and items 0 and 2 are cleared. Rows not laid out return null here
                // and get their flag from convert when bound.
                for (int i = 0; i < payTypes.size(); i++) {
                    if (i == position) {
                        payTypes.get(i).setSelect(true);
                        payType = payTypes.get(i).getPayType();
                        needPwd = payTypes.get(i).getNeedPwd();
                    } else {
                        payTypes.get(i).setSelect(false);
                    }
                    View selectView = payTypeAdapter.getViewByPosition(recyclerView, i + payTypeAdapter.getHeaderLayoutCount(), R.id.iv_pay_select);
                    if (selectView != null) {
                        selectView.setSelected(payTypes.get(i).isSelect());
                    }
                }
            }
        });
        countdownListener = new CountdownMS.CountdownListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                // On timeout this dialog is built; dismissing it sets RESULT_OK and closes the
                // screen.
                final BusyDialog erroDialog = new BusyDialog(PayActivity.this);
                erroDialog.getOkButton().setText("好的");
                erroDialog.getLogoView().setImageResource(R.drawable.pay_erro_bg);
                erroDialog.getTipsText().setText(failMessage);
                erroDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }
        };
        countdownView.setSetTimeLister(countdownListener);

        // Starts the load; the order and its types are delivered to showPayTypes.
        presenter.loadPayList(orderNo, null);
    }


    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_pay;
    }

    /**
     * 设置支付选择
     */
    @Override
    public void showPayTypes(PayTypeResult data) {
        // Without data nothing can be paid, so the screen closes after a toast.
        if (data == null) {
            showToast("支付初始化失败！");
            finish();
            return;
        }
        // Any exception in this block is only logged, and the steps after it are left undone.
        try {
            // The pay button is wired only once order data has arrived.
            findViewAndBindClick(R.id.btn_pay, true);
            orderNo = data.getOrderNo();
            orderType = data.getOrderType();
            orderTitle = data.getOrderTitle();
            payAmount = data.getPayAmount();
            currencySymbol = data.getSymbol();
            countDownMs = data.getCountDownMs();
            // Example: 90000 ms starts the countdown at 89000, one second short; zero or less runs
            // the timeout handler at once.
            if (countDownMs > 0) {
                countdownView.start(countDownMs - 1000);
            } else {
                countdownListener.onFinish();
            }
            // Example: symbol "¥" and amount "12.50" show "¥12.50"; an empty amount leaves the
            // layout's text.
            if (!TextUtils.isEmpty(payAmount)) {
                amountView.setText(currencySymbol + payAmount);
            }
            orderNameView.setText(orderTitle);

            payTypes = data.getList();
            if (payTypes != null) {
                // Removal goes through the iterator because removing inside a for-each loop would
                // throw ConcurrentModificationException.
                Iterator<PayTypeBean> iterator = payTypes.iterator();
                while (iterator.hasNext()) {
                    PayTypeBean payTypeBean = iterator.next();
                    if ("39".equals(payTypeBean.getPayType())) {
                        iterator.remove();
                        continue;
                    }
                    // The first kept type is preselected only while payType is null; otherwise
                    // every remaining flag is cleared.
                    if (payType == null) {
                        payTypeBean.setSelect(true);
                        payType = payTypeBean.getPayType();
                        needPwd = payTypeBean.getNeedPwd();
                    } else {
                        payTypeBean.setSelect(false);
                    }
                }

                // Example: five types show three, the footer reads the more-types label plus "(2)"
                // and becomes clickable; three or fewer are all shown and the footer is hidden.
                if (payTypes.size() > 3) {
                    visibleTypeCount = 3;
                    moreTypeView.setText(getString(R.string.payt_more_type) + "(" + (payTypes.size() - 3) + ")");
                    moreLayout.setVisibility(View.VISIBLE);
                    moreLayout.setOnClickListener(this);
                } else {
                    visibleTypeCount = payTypes.size();
                    moreLayout.setVisibility(View.GONE);
                }
                // subList is a view backed by payTypes, so the adapter rows and the click handler
                // share the same beans.
                payTypeAdapter.setNewData(payTypes.subList(0, visibleTypeCount));
            }

            // Kept for finishWithOrderAction and finishWithBackAction.
            orderAction = data.getOrderAction();
            successAction = data.getSuccessAction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int m = view.getId();
        if (m == R.id.btn_pay) {
            submitPay();
        } else if (m == R.id.layout_more_pay_type) {
            // Hiding the footer stops a second expansion; the full list replaces the sublist in
            // the adapter.
            moreLayout.setVisibility(View.GONE);
            visibleTypeCount = payTypes.size();
            payTypeAdapter.setNewData(payTypes);
        } else if (m == R.id.btn_back) {
            onBackPressed();
        }
    }

    /**
     * 判断是否需要输入支付密码，申请支付
     */
    private void submitPay() {
        if (!payTypeSwitch.equals("0") && TextUtils.isEmpty(payType)) {
            showToast(R.string.toast_choose_paytype);
            return;
        }
        // An intent-supplied password is DES-encrypted with DesCipher and sent straight to pay.
        if (!TextUtils.isEmpty(pwd)) {
            String encryptedPwd = pwd;
            try {
                encryptedPwd = DesCipher.encrypt(pwd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            presenter.pay(orderNo, payType, encryptedPwd);
            return;
        }
        if (needPwd == 1) {//1,输入支付密码，0不需要输入支付密码
            // The reply comes to showPayPassword, which either pays without a password or asks for
            // one.
            presenter.loadPayPassword();
        } else {
            presenter.pay(orderNo, payType, null);
        }
    }

    /**
     * 判断是否需要输入支付密码，申请支付
     */
    @Override
    public void showPayPassword(JSONObject json) {
        try {
            // A missing key throws JSONException, which is only logged; status values other than
            // "0" and "1" do nothing.
            pwdStatus = json.getString("pwdStatus");
            if ("0".equals(pwdStatus)) {//0代表无密码，跳过密码输入环节，1得话就弹出密码输入框
                presenter.pay(orderNo, payType, null);
            } else if ("1".equals(pwdStatus)) {//0代表无密码，跳过密码输入环节，1得话就弹出密码输入框
                showPasswordDialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showPasswordDialog() {
        final PayDialog payDialog = new PayDialog(this);
        GridPasswordView gpv = payDialog.getPasswordView();
        // The second setPayWay call below replaces payHint with the screen title.
        payDialog.setPayWay(payHint);
        if (!TextUtils.isEmpty(payAmount)) {
            payDialog.setPayMoney(currencySymbol + payAmount);
        }
        payDialog.setPayWay(getString(R.string.pay_paynoline));
        gpv.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                // When all digits are entered, the password is encrypted, pay is requested and the
                // dialog closes; if anything throws, the dialog stays open.
                try {
                    psw = DesCipher.encrypt(psw);
                    presenter.pay(orderNo, payType, psw);
                    payDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 支付接口返回结果，按支付方式调起对应的支付，否则打开网页或结束页面
     */
    @Override
    public void showPayResult(JSONObject json) {
        // Branches on the type selected now, not on anything in the reply; for the SDK types, a
        // reply without "result" leaves the screen open and unchanged.
        switch (payType) {
            case "08":
                if (json.has("result")) {
                    try {
                        JSONObject o = json.getJSONObject("result");
                        // The Alipay order string is read from result.alipayPayInfo.
                        String result = o.getString("alipayPayInfo");
                        payByAlipay(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return;
            case "07":
                if (json.has("result")) {
                    try {
                        JSONObject o = json.getJSONObject("result");
                        // The whole result object is passed on; payByWeChat reads the request
                        // fields from it.
                        payByWeChat(o);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return;
            case "38":
                if (json.has("result")) {
                    try {
                        JSONObject o = json.getJSONObject("result");
                        String result = o.getString("sign");
                        // JD authorisation needs both the order id and the sign from result.
                        String orderId = json.getJSONObject("result").getString("orderId");
                        authJdPay(orderId,result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return;
            case "39":
                // Type "39" is dropped from the list in showPayTypes, and a reply for it is
                // ignored here.
                return;
            default:
                // Other types: a "url" opens the web page; without one the screen finishes through
                // finishWithBackAction, and a url that cannot be read leaves the screen open.
                if (json.has("url")) {
                    try {
                        openWebPage(json.getString("url"));
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                finishWithBackAction();
                break;
        }
    }

    private void authJdPay(String order,String sign) {
        //商户从自己服务器获取到orderStr后，调京东app进行授权登录
        JDPayAuthor jdPayAuthor = new JDPayAuthor();
        // The JD app's answer is read in onActivityResult, which checks for resultCode 1024 and
        // the "jdpay_Result" extra.
        jdPayAuthor.author(this,
                order,//订单号
                "YOUR_JD_MERCHANT_ID",//商户id
                "YOUR_JD_APP_ID",//appId
                sign,//从自己服务器获取到的签名
                null);
    }

    /**
     * 打开阿里支付
     */
    private void payByAlipay(final String signInfo) {

        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and the raw
        // result string is parsed later on the main thread through handler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                String result = alipay.pay(signInfo, true);
                Message msg = new Message();
                msg.what = alipayMsgWhat;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }

    /**
     * 打开微信支付
     */
    private void payByWeChat(final JSONObject wxPayInfo) {
        // Builds a PayReq from the reply's fields with a fixed packageValue. The API object is
        // created once from context and reused. A missing field throws JSONException, which is
        // only logged.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    PayReq req = new PayReq();
                    req.appId = wxPayInfo.getString("appid");
                    req.partnerId = wxPayInfo.getString("mchId");
                    req.prepayId = wxPayInfo.getString("prepayId");
                    req.packageValue = "Sign=WXPay";
                    req.nonceStr = wxPayInfo.getString("nonce");
                    req.timeStamp = wxPayInfo.getString("timeStamp");
                    req.sign = wxPayInfo.getString("sign");
                    if (wxApi == null) {
                        wxApi = WXAPIFactory.createWXAPI(context, null);
                    }
                    wxApi.registerApp("YOUR_WECHAT_APP_ID");
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(payRunnable).start();
    }


    /**
     * 打开网页支付
     */
    private void openWebPage(String url) {
        // Request code 1 lets onActivityResult finish this screen when the web page returns
        // RESULT_OK.
        Log.i("url", url);
        Intent intent = new Intent();
        intent.setClass(this, WebActivity.class);
        intent.putExtra("title", getString(R.string.pay_paynoline));
        intent.putExtra("url", url);
        startActivityForResult(intent, 1);
    }

    /**
     * RESULT_OK is set only when there is a successAction; otherwise the screen closes without
     * setting a result here.
     */
    private void finishWithBackAction() {
        if (successAction != null) {
            shareContent(successAction);
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // countdownView is still null if initViews returned early.
        if (countdownView != null) {
            countdownView.cancel();
        }
        super.onDestroy();
    }

    /**
     * Same pattern as finishWithBackAction, but for back navigation, using orderAction.
     */
    private void finishWithOrderAction() {
        if (orderAction != null) {
            shareContent(orderAction);
            setResult(RESULT_OK);
        }
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two checks are independent: the JD result is posted to handler as message 3, and
        // request code 1 with RESULT_OK closes the screen.
        if (data != null && 1024 == resultCode) {
            String result = data.getStringExtra("jdpay_Result");
            Message msg = new Message();
            msg.what = 3;
            msg.obj = result;
            handler.sendMessage(msg);
        }
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        // Screens opened with a "topay" extra leave through finishWithOrderAction instead of plain
        // back navigation.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("topay")) {
            finishWithOrderAction();
            return;
        }
        super.onBackPressed();
    }

    /**
     * 阿里支付返回结果
     */
    private class PayResult {
        private String result;
        private String resultStatus;
        private String memo;

        /**
         * Splits the raw Alipay string on ";" and fills the fields from "key={value}" segments.
         * Empty input leaves all three null, which handler reports as a failure. For
         * "resultStatus={9000};memo={};result={ok}" the status is "9000", memo is empty, and
         * result is "ok" because the later segment is parsed last.
         */
        public PayResult(String rawResult) {
            if (TextUtils.isEmpty(rawResult)) {
                return;
            }
            String[] resultParams = rawResult.split(";");
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("resultStatus")) {
                    resultStatus = parseKey(resultParam, "resultStatus");
                }
                if (resultParam.startsWith("result")) {
                    result = parseKey(resultParam, "result");
                }
                if (resultParam.startsWith("memo")) {
                    memo = parseKey(resultParam, "memo");
                }

            }
        }

        /**
         * Takes the text after "key={" up to the last "}". Example: "memo={done}" gives start 6,
         * end 10, so "done"; inner braces in a value are kept.
         */
        private String parseKey(String resultParam, String key) {
            String startStr = key + "={";
            int startIndex = resultParam.indexOf(startStr);
            String value = resultParam.substring(startIndex + startStr.length(), resultParam.lastIndexOf("}"));
            return value;
        }

        public String getMemo() {
            return memo;
        }

        public String getResult() {
            return result;
        }

        public String getResultStatus() {
            return resultStatus;
        }

        @Override
        public String toString() {
            // Rebuilds the same semicolon-separated format the constructor parses.
            return "resultStatus={" + resultStatus + "};memo={"
                    + memo + "};result={" + result + "}";
        }
    }

    /**
     * Binds one payment type per row of item_pay_type, below the header and above the footer.
     */
    class PayTypeAdapter extends BaseQuickAdapter<PayTypeBean, BaseViewHolder> {

        public PayTypeAdapter() {
            super(R.layout.item_pay_type);
        }

        @Override
        protected void convert(BaseViewHolder helper, PayTypeBean item) {
            TextView nameView = helper.getView(R.id.tv_pay_name);
            TextView labelView = helper.getView(R.id.tv_pay_label);
            ImageView logoView = helper.getView(R.id.iv_pay_logo);
            ImageView logo2View = helper.getView(R.id.iv_pay_logo2);
            ImageView selectView = helper.getView(R.id.iv_pay_select);
            LabelEmptyView mLabelEmptyView = helper.getView(R.id.labelView);

            nameView.setText(item.getPayName());
            labelView.setText(item.getLabel());
            String url = item.getImgUrl();
            String url2 = item.getImgUrl2();
            ImageLoader2.load(logoView, url).setup().show();
            if (TextUtils.isEmpty(url2)) {
                logo2View.setVisibility(View.GONE);
            } else {
                logo2View.setVisibility(View.VISIBLE);
                ImageLoader2.load(logo2View, url2).setup().show();
            }
            if (item.isSelect()) {
                selectView.setSelected(true);
            } else {
                selectView.setSelected(false);
            }
            mLabelEmptyView.setTextSize(10);
            // Sets the bean's label list on the LabelEmptyView at text size 10.
            mLabelEmptyView.setDate(item.getLabels());

        }
    }

    /**
     * 处理支付宝、微信和京东支付的结果
     */
    public Handler handler = new Handler() {
        // Created on the main thread with the default constructor, so messages posted from the
        // payment threads are handled there.
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case alipayMsgWhat:
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // "9000" finishes as a success; "8000" only shows a pending toast and keeps
                    // the screen; any other or missing status shows the memo in a failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功
                        finishWithBackAction();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PayActivity.this, "支付失败，" + payResult.getMemo(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case wxPayMsgWhat:
                    // Message 2 finishes as a success without checking any status.
                    finishWithBackAction();
                    break;
                case 3:
                    String dataString = (String) msg.obj;
                    try {
                        // JD results are JSON with a "payStatus" field; only the success value
                        // closes the screen, while cancel or other values leave it open and a
                        // parse error is only logged.
                        String status = (new JSONObject(dataString)).getString("payStatus");
                        if ("JDP_PAY_SUCCESS".equals(status)) {
                            finishWithBackAction();
                        } else if ("JDP_PAY_CANCEL".equals(status)) {

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


}
