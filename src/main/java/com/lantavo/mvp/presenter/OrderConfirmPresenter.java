/*
 * Places orders from the order confirmation page and runs two lookups for it, all through
 * OrderConfirmModel. submitOrder is the only public entry for placing an order: it picks a private
 * submit method by product id string and casts params to that product's params type. Each submit
 * method parses the response as JSON, reads its orderNo field and passes it to view.showError. The
 * two lookups instead pass the whole parsed JSONObject to showJsonDetail or showJsonResult. Every
 * request gets a new LoadingDialogController, and a JSON parse failure is only printed, without
 * calling the view.
 */
package com.lantavo.mvp.presenter;

import android.text.TextUtils;

import app.contract.JsonDataView;
import app.contract.OrderConfirmService;

import app.helper.RequestTransformer;

import app.http.observer.ProgressSubscriber;

import com.lantavo.activity.R;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.OrderConfirmModel;
import com.lantavo.mvp.model.params.CIPOrderParams;
import com.lantavo.mvp.model.params.CarParkOrderParams;
import com.lantavo.mvp.model.params.DonateOrderParams;
import com.lantavo.mvp.model.params.MembershipOrderParams;
import com.lantavo.mvp.model.params.PointRechargeOrderParams;
import com.lantavo.mvp.model.params.VipcarOrderParams;
import com.lantavo.mvp.model.params.VvipOrderParams;

import app.dialog.LoadingDialogController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:订单确认页:
 * 1、订单下单
 */

public class OrderConfirmPresenter extends BasePresenter<OrderConfirmService, JsonDataView> {
    public OrderConfirmPresenter(JsonDataView view) {
        super(view);
    }

    /**
     * 充值订单
     */
    private void submitPointRechargeOrder(PointRechargeOrderParams params) {
        // Only productId "2" from submitOrder reaches this method.
        model.savePointRechargeOrder(params)
                .compose(RequestTransformer.bindView(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(),
                        new LoadingDialogController(view.getActivity())) {
                    @Override
                    public void onNext(Object data) {
                        super.onNext(data);
                        try {
                            // data.toString() must yield JSON object text. If it does not, the
                            // JSONObject constructor throws JSONException, which is caught below.
                            JSONObject jsonObject = new JSONObject(data.toString());
                            // For a response that prints as {"orderNo":"A1"}, the string "A1" is
                            // passed on. A missing orderNo key throws JSONException, and the view
                            // is never called.
                            String orderNo = jsonObject.getString("orderNo");
                            view.showError(orderNo);
                        } catch (JSONException e) {
                            // Parse failures are only printed as a stack trace, and the view
                            // receives nothing.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 直接下单
     */
    private void submitVipcarOrder(VipcarOrderParams params) {
        // Response handling here is the same as in submitPointRechargeOrder; only the model call
        // and the params type differ.
        model.saveVipcarOrder(params)
                .compose(RequestTransformer.bindView(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(),
                        new LoadingDialogController(view.getActivity())) {
                    @Override
                    public void onNext(Object data) {
                        super.onNext(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data.toString());
                            String orderNo = jsonObject.getString("orderNo");
                            view.showError(orderNo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 直接下单
     */
    private void submitVvipOrder(VvipOrderParams params) {
        // Reached for both productId "4" and "22". The orderNo extraction matches the other submit
        // methods.
        model.saveVvipOrder(params)
                .compose(RequestTransformer.bindView(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(),
                        new LoadingDialogController(view.getActivity())) {
                    @Override
                    public void onNext(Object data) {
                        super.onNext(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data.toString());
                            String orderNo = jsonObject.getString("orderNo");
                            view.showError(orderNo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 直接下单
     */
    private void submitCIPOrder(CIPOrderParams params) {
        // Reached only for productId "7", with the same orderNo handling as the other submit
        // methods.
        model.saveCIPOrder(params)
                .compose(RequestTransformer.bindView(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(),
                        new LoadingDialogController(view.getActivity())) {
                    @Override
                    public void onNext(Object data) {
                        super.onNext(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data.toString());
                            String orderNo = jsonObject.getString("orderNo");
                            view.showError(orderNo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 直接下单
     */
    private void submitParkingOrder(CarParkOrderParams params) {
        // Parking orders are the only ones checked locally. A null take date, or a flight number
        // that is null or empty, shows a toast and returns before any request is made.
        if (null == params.getTakeDate() || TextUtils.isEmpty(params.getFlightNo())) {
            view.showToast(R.string.toast_info_input_erro);
            return;
        }
        model.saveParkingOrder(params)
                .compose(RequestTransformer.bindView(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(),
                        new LoadingDialogController(view.getActivity())) {
                    @Override
                    public void onNext(Object data) {
                        super.onNext(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data.toString());
                            String orderNo = jsonObject.getString("orderNo");
                            view.showError(orderNo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 直接下单
     */
    private void submitDonateOrder(DonateOrderParams params) {

        // Reached only for productId "6". The response must be JSON text with an orderNo key, as
        // in the other submit methods.
        model.saveDonateOrder(params)
                .compose(RequestTransformer.bindView(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(),
                        new LoadingDialogController(view.getActivity())) {
                    @Override
                    public void onNext(Object data) {
                        super.onNext(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data.toString());
                            String orderNo = jsonObject.getString("orderNo");
                            view.showError(orderNo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 直接下单
     */
    private void submitMembershipOrder(MembershipOrderParams params) {
        // Reached only for productId "1", with the same orderNo handling as the other submit
        // methods.
        model.saveMembershipOrder(params)
                .compose(RequestTransformer.bindView(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(),
                        new LoadingDialogController(view.getActivity())) {
                    @Override
                    public void onNext(Object data) {
                        super.onNext(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data.toString());
                            String orderNo = jsonObject.getString("orderNo");
                            view.showError(orderNo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 下单
     */
    public void submitOrder(String productId, Object params) {
        // productId is matched on its exact text, so "01" or " 1" match no case. An unmatched id
        // leaves the switch with no request and no view call, and a null productId throws
        // NullPointerException. Each case casts params, so params of the wrong type throw
        // ClassCastException before any request is made.
        switch (productId) {
            case "1"://会员
                submitMembershipOrder((MembershipOrderParams) params);
                break;
            case "2"://点卡充值
                submitPointRechargeOrder((PointRechargeOrderParams) params);
                break;
            case "3"://接送服务
                submitVipcarOrder((VipcarOrderParams) params);
                break;
            case "4"://Vvip贵宾服务
            // Ids "4" and "22" share the VVIP path, and both require VvipOrderParams.
            case "22"://Vvip贵宾服务
                submitVvipOrder((VvipOrderParams) params);
                break;
            case "6"://公益捐助
                submitDonateOrder((DonateOrderParams) params);
                break;
            case "7"://CIP专属服务
                submitCIPOrder((CIPOrderParams) params);
                break;
            case "11"://停车服务
                // The parking path may return early without a request if its fields fail
                // validation.
                submitParkingOrder((CarParkOrderParams) params);
                break;
        }
    }

    @Override
    public OrderConfirmService createModel() {
        return new OrderConfirmModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 查询取车信息
     *
     * @param params 停车订单参数
     */
    public void loadCarInfo(CarParkOrderParams params) {
        // The whole response is parsed into a JSONObject and shown through showJsonDetail. No
        // field is read here, so any valid JSON object reaches the view.
        model.getGetCarInfo(params)
                .compose(RequestTransformer.bindView(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(),
                        new LoadingDialogController(view.getActivity())) {
                    @Override
                    public void onNext(Object data) {
                        super.onNext(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data.toString());
                            view.showJsonDetail(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 查询获取会员价格
     */
    public void loadMembershipPrice(MembershipOrderParams params) {
        // Handling is the same as in loadCarInfo, except that the parsed object goes to
        // showJsonResult.
        model.getMembershipPrice(params)
                .compose(RequestTransformer.bindView(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(),
                        new LoadingDialogController(view.getActivity())) {
                    @Override
                    public void onNext(Object data) {
                        super.onNext(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data.toString());
                            view.showJsonResult(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
