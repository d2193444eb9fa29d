/*
 * Drives the order payment flow for one activity: price calculation, deduction lookup, and payment
 * by benefits (coupon, agent or code) with an optional payment password. When money is still owed,
 * the flow falls back to PayActivity. pay picks the path, checkPayPassword asks the server whether
 * a password is needed, showPasswordDialog collects it, and payByFavor submits the order with the
 * same CalcOrderParams. All requests go through ApiClient with a ProgressSubscriber bound to the
 * activity. The password dialog and its params are kept as fields so the dialog can be reused
 * across attempts.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.dialog.LoadingDialogController;
import app.dialog.PayDialog;
import app.jsbridge.ActionRouter;
import app.network2.ApiClient;
import api.ApiRequest;
import app.http.observer.ProgressSubscriber;
import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.http.model.HttpParams;
import com.lantavo.mvp.model.params.CalcOrderParams;
import com.lantavo.mvp.model.result.CalcOrderAmountResult;
import com.lantavo.mvp.model.result.DeductionResult;
import com.lantavo.mvp.view.activity.PayActivity;
import com.lantavo.widget.gridpasswordview.GridPasswordView;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderApi {

    /**
     * Host activity for dialogs, loading indicators, navigation and the final result.
     */
    Activity activity;
    /**
     * Created on the first password prompt and reused afterwards. dialogParams holds the params of
     * the latest prompt, which the dialog listener reads when input finishes.
     */
    PayDialog passwordDialog;
    CalcOrderParams dialogParams;
    public OrderApi(Activity activity) {
        this.activity = activity;
    }

    /**
     * 检查支付密码
     */
    private void checkPayPassword(CalcOrderParams params) {
            // Asks the server for the user's password state before paying with benefits; the reply
            // is parsed as JSON from its toString form.
            ApiRequest request = ApiClient.newRequestWithHeaders("/VirtualCard-v5/userAccount/payPwdInfo");
            request.execute(Object.class)
                    .subscribe(new ProgressSubscriber<Object>(activity, new LoadingDialogController(activity)) {
                        @Override
                        public void onNext(Object o) {
                            super.onNext(o);
                            try {
                                JSONObject jsonObject = new JSONObject(o.toString());
                                // The value is unused, but getString throws JSONException when
                                // "pwdNull" is absent, which ends handling without paying.
                                jsonObject.getString("pwdNull");
                                String pwdStatus = jsonObject.getString("pwdStatus");
                                // A pwdStatus of "0" pays at once without a password and "1"
                                // prompts for one; any other value does nothing.
                                if ("0".equals(pwdStatus)) {
                                    payByFavor(params);
                                } else if ("1".equals(pwdStatus)) {
                                    showPasswordDialog(params);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
    }

    private void showPasswordDialog(CalcOrderParams params){
        // Kept in a field because the listener is attached only once, when the dialog is first
        // built. Reading the field makes later prompts pay with their own params instead of the
        // first call's.
        dialogParams = params;
        if(passwordDialog==null){
            passwordDialog = new PayDialog(activity);
            GridPasswordView passwordView = passwordDialog.getPasswordView();
            passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                @Override
                public void onTextChanged(String psw) {

                }

                @Override
                public void onInputFinish(String psw) {
                    try {
                        // Runs when all password cells are filled. It sets the password on the
                        // params, submits, and clears the cells so a retry starts empty; the
                        // dialog stays open until the pay response arrives.
                        dialogParams.setPwd(psw);
                        payByFavor(dialogParams);
                        passwordView.setPassword("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // The labels are set after show on every call, so they reflect the current order;
        // setMoneyVisible(false) hides the amount text.
        passwordDialog.show();
        passwordDialog.setPayWay("权益支付");
        passwordDialog.setPayMoney(params.getOrderAmount() + "");
        passwordDialog.setMoneyVisible(false);
    }

    /**
     * 权益支付
     */
    public void payByFavor(CalcOrderParams params) {
        // Sends the order number plus every benefit selection from params; payPwd is added only
        // when a password was entered.
        HttpParams httpParams = new HttpParams();
        httpParams.put("orderNo", params.getOrderNo());
        httpParams.put("cipCode", params.getCipCode());
        httpParams.put("payType", params.getPayType());
        httpParams.put("userAgentId", params.getUserAgentId());
        httpParams.put("useEquity", params.getUseEquity());
        httpParams.put("dragoncode", params.getDragoncode());
        httpParams.put("couponId", params.getCouponId());
        httpParams.put("useCashCoupon", params.getUseCashCoupon());
        httpParams.put("vvipCode",params.getVvipCode());
        httpParams.put("limousineCode",params.getLimousineCode());
        httpParams.put("serviceCodes",params.getServiceCodes());
        httpParams.put("vvipNum",params.getVvipNum());
        httpParams.put("parkingId",params.getParkingId());
        //支付密码
        if (!StringUtils.isEmpty(params.getPwd())) {
            try {
                // The password is encrypted with DesCipher before sending; if encryption throws,
                // the request still goes out without payPwd.
                httpParams.put("payPwd", DesCipher.encrypt(params.getPwd()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ApiRequest request = ApiClient.newRequestWithHeaders("/VirtualCard-v5/pay/payByFavor");
        request.params(httpParams);
        request.execute(Object.class)
                .subscribe(new ProgressSubscriber<Object>(activity, new LoadingDialogController(activity)){
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // Any response that reaches onNext closes the password dialog, if one was
                        // ever created.
                        if (passwordDialog != null){
                            passwordDialog.dismiss();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(o.toString());
                            double payAmount = jsonObject.getDouble("payAmount");
                            // A positive payAmount means the benefits did not cover the whole
                            // order, so the rest is paid in PayActivity. Otherwise the server's
                            // successAction is routed and the activity finishes with RESULT_OK.
                            // Example: payAmount 30.5 opens PayActivity, while 0 finishes.
                            if (payAmount > 0) {
                                startPayActivity(params);
                            } else {
                                String successAction = jsonObject.getString("successAction");
                                ActionRouter.handleAction(activity, successAction, null);
                                activity.setResult(Activity.RESULT_OK);
                                activity.finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    private void startPayActivity(CalcOrderParams params) {
        // Forwards the password in the intent when present; request code 14 lets the host activity
        // recognise the payment result.
        Intent payintent = new Intent(activity, PayActivity.class);
        if (!TextUtils.isEmpty(params.getPwd())) {
            payintent.putExtra("pwd", params.getPwd());
        }
        payintent.putExtra("topay", "");
        payintent.putExtra("orderNo", params.getOrderNo());
        payintent.putExtra("orderType", params.getOrderType());
        activity.startActivityForResult(payintent, 14);
    }

    /**
     * 计算订单
     */

    public void calcOrderAmount(CalcOrderParams params, CalcAmountCallback callback) {
        HttpParams httpParams = new HttpParams();
        // Sends the same benefit fields as payByFavor but with orderType and orderAmount instead
        // of orderNo, so the server prices the current selection.
        httpParams.put("orderType", params.getOrderType());
        httpParams.put("orderAmount", params.getOrderAmount()+"");
        httpParams.put("cipCode", params.getCipCode());
        httpParams.put("payType", params.getPayType());
        httpParams.put("userAgentId", params.getUserAgentId());
        httpParams.put("useEquity", params.getUseEquity());
        httpParams.put("dragoncode", params.getDragoncode());
        httpParams.put("couponId", params.getCouponId());
        httpParams.put("useCashCoupon", params.getUseCashCoupon());
        httpParams.put("vvipCode", params.getVvipCode());
        httpParams.put("limousineCode", params.getLimousineCode());
        httpParams.put("serviceCodes", params.getServiceCodes());
        httpParams.put("vvipNum", params.getVvipNum());
        httpParams.put("parkingId", params.getParkingId());


        ApiRequest request = ApiClient.newRequestWithHeaders("/VirtualCard-v5/pay/calcOrderAmount");
        request.params(httpParams);
        request.execute(CalcOrderAmountResult.class)
                .subscribe(new ProgressSubscriber<CalcOrderAmountResult>(activity, new LoadingDialogController(activity)) {
                    @Override
                    public void onError(ApiException ex) {
                        super.onError(ex);
                        if (callback != null){
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onNext(CalcOrderAmountResult result) {
                        super.onNext(result);
                        // An exception thrown by the caller's onSuccess is caught and turned into
                        // onFailure, so one response can reach both onSuccess and onFailure.
                        try {
                            if (callback != null){
                                callback.onSuccess(result);
                            }
                        } catch (Exception e) {
                            if (callback != null){
                                callback.onFailure();
                            }
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取下单抵扣金额信息
     */
    public void getDeduction(CalcOrderParams params, DeductionCallback callback){
        HttpParams httpParams = new HttpParams();
        httpParams.put("orderType", params.getOrderType());
        httpParams.put("orderAmount", params.getOrderAmount()+"");
        // Deduction types are a fixed pipe-delimited list, sent as is.
        httpParams.put("deductionType", "|13|31|");
        ApiRequest request = ApiClient.newRequestWithHeaders("/VirtualCard-v6/pay/getDeduction");
        request.params(httpParams);
        request.execute(DeductionResult.class)
                .subscribe(new ProgressSubscriber<DeductionResult>(activity, null) {
                    @Override
                    public void onError(ApiException ex) {
                        super.onError(ex);
                        if (callback != null){
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onNext(DeductionResult result) {
                        super.onNext(result);
                        if (callback != null){
                            callback.onSuccess(result);
                        }
                    }
                });

    }

    /**
     * With no coupon, agent id or code there is nothing to deduct, so the order goes straight to
     * PayActivity. With any of them, the benefit payment runs, checking the password first when
     * params say one is needed.
     */
    public void pay(CalcOrderParams params){
        if (StringUtils.isEmpty(params.getCouponId())
                && StringUtils.isEmpty(params.getUserAgentId())
                && StringUtils.isEmpty(params.getDragoncode())) {
            startPayActivity(params);
        } else {
            if(params.isNeedPwd()){
                checkPayPassword(params);
            }else {
                payByFavor(params);
            }
        }
    }


    public interface DeductionCallback{
        void onSuccess(DeductionResult result);
        void onFailure();
    }

    /**
     * Reports calcOrderAmount outcomes; onFailure carries no detail because ProgressSubscriber has
     * already handled the error.
     */
    public interface CalcAmountCallback{
        void onSuccess(CalcOrderAmountResult result);
        void onFailure();
    }

}
