/*
 * Drives a flash-sale payment screen. It loads the product header and discount options, turns each
 * typed amount into a server-priced order amount, lets the user pick a cash coupon, and then
 * creates and pays the order. Typed text goes to presenter.loadAmounts and comes back through
 * showAmounts, which fetches coupon availability and either uses the actual money as payAmount or
 * reprices it through calculateOrderAmount when a coupon is set. couponId, useCashCoupon,
 * orderAmount and payAmount are shared across these callbacks, and calcParams is one reused object
 * whose fields each request overwrites. Payment starts only after submitCashCouponFlash reports
 * back through onOrderCreated.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.contract.FlashSaleView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.FavorListBean;
import com.lantavo.mvp.model.params.CalcOrderParams;
import com.lantavo.mvp.model.result.CalcOrderAmountResult;
import com.lantavo.mvp.model.result.CashCouponFlashResult;
import com.lantavo.mvp.model.result.DeductionResult;
import com.lantavo.mvp.model.result.GetAmountsResult;
import com.lantavo.mvp.model.result.OrderFlashSaleResult;
import com.lantavo.mvp.presenter.FlashSalePresenter;

import java.util.List;

import app.util.ActivityUtils;
import app.util.KeyboardUtils;
import app.util.OrderApi;

import app.dialog2.FlashSaleDiscountDialog;

public class FlashSaleActivity extends BaseActivity<FlashSalePresenter> implements FlashSaleView {

    private LinearLayout discountLayout, exchangeRateLayout;
    private TextView discountView, discountMoneyView, titleView, addressView,
            currencyView, exchangeRateView, totalMoneyView, couponView, amountView;
    private EditText amountInput;
    private Button payButton;
    private OrderApi flashSaleModel;
    private String productCode,
            resName, currency, couponId;
    /**
     * orderAmount is the actual money from the last accepted showAmounts result and gates the
     * coupon picker. payAmount is what gets paid: it equals orderAmount without a coupon, or the
     * repriced amount after a coupon calculation succeeds.
     */
    private double orderAmount, payAmount;
    /**
     * amountText mirrors the trimmed input and is sent with every amount request. useCashCoupon is
     * "1" only while a non-empty coupon id is chosen, otherwise "0".
     */
    private String amountText = "", useCashCoupon = "0";
    /**
     * Set from the deduction lookup in showAmounts; together with orderAmount > 0 it decides
     * whether the coupon row opens the picker.
     */
    private boolean hasCashCoupon;

    private List<FavorListBean> favorList;
    private FavorListBean selectedFavor;
    FlashSaleDiscountDialog discountDialog;

    /**
     * Request code for the coupon picker; onActivityResult matches it as the literal 2.
     */
    private final int requestCode = 2;
    /**
     * A single parameter object shared by repricing, the deduction lookup and payment. Each caller
     * sets only the fields it needs, so values set by earlier calls stay in place.
     */
    private CalcOrderParams calcParams = new CalcOrderParams();

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_flashsale;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Stops setup early when the helper says the activity should close, leaving every view
        // field unbound.
        if (ActivityUtils.shouldFinish(this)) return;

        setTitle("");
        // 标题 和 币种
        titleView = findViewById(R.id.tv_title);
        addressView = findViewById(R.id.tv_address);
        currencyView = findViewById(R.id.tv_flashsale_currency);
        exchangeRateView = findViewById(R.id.tv_flashsale_exchangeRate);
        totalMoneyView = findViewById(R.id.tv_flashsale_totalMoney);
        // 折扣
        discountView = findViewById(R.id.tv_discount);
        discountMoneyView = findViewById(R.id.tv_discount_money);
        discountLayout = (LinearLayout) findViewAndBindClick(R.id.layout_flashsale_discount, true);
        exchangeRateLayout = findViewById(R.id.layout_flashsale_exchangeRate);
        // 优惠券
        couponView = findViewById(R.id.tv_flashsale_coupon);
        findViewAndBindClick(R.id.layout_cash_coupon, true);
        amountView = findViewById(R.id.tv_flashsale_amount);

        // The productCode from the launching intent is used for the first loadCashCouponFlash call
        // and is later replaced by the server's value in showCashCouponFlash.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("productCode")) {
                productCode = bundle.getString("productCode");
            }
        }

        // Both rows stay hidden until server data says they apply: the discount row in
        // showCashCouponFlash, the exchange-rate row in showAmounts.
        exchangeRateLayout.setVisibility(View.GONE);
        discountLayout.setVisibility(View.GONE);

        amountInput = findViewById(R.id.et_flashsale_amount_total);
        payButton = (Button) findViewAndBindClick(R.id.btn_flashsale_pay, true);
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                amountText = amountInput.getText().toString().trim();
                // The pay button stays disabled until a priced amount for this exact text arrives,
                // so an amount priced for older text cannot be paid.
                payButton.setEnabled(false);
                try {
                    double num = Double.parseDouble(amountText);
                    // Any new positive amount drops the chosen coupon, because its price was
                    // computed for the old amount. For example, typing "50" clears couponId before
                    // amounts are requested.
                    if (num > 0) {
                        couponId = null;
                        useCashCoupon = "0";
                        // Uses the discount currently held in selectedFavor, which
                        // showCashCouponFlash or the discount dialog sets.
                        presenter.loadAmounts(selectedFavor.getFlashId(), productCode, amountText);
                    } else {
                        // Zero, negative or unparsable text, such as "" or "abc", clears the
                        // coupon and totals and blanks the discount money instead of requesting
                        // amounts.
                        resetCoupon();
                        showFavorInfo(selectedFavor, "");
                    }
                } catch (Exception e) {
                    resetCoupon();
                    showFavorInfo(selectedFavor, "");
                }
            }
        });
        // Setting empty text here runs afterTextChanged once, which takes the reset path and
        // leaves the pay button disabled.
        amountInput.setText("");
        flashSaleModel = new OrderApi(this);
        presenter.loadCashCouponFlash(productCode);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_cash_coupon:
                // Both values come from the last showAmounts: orderAmount from the accepted result
                // and hasCashCoupon from the deduction lookup.
                if (orderAmount <= 0 || !hasCashCoupon) {
                    showToast(R.string.no_cashcoupon_tip);
                    return;
                }

                Intent intent = new Intent(this, PayCashCouponActivity.class);
                // The amount travels as a string built by concatenation; for example, 100.0
                // becomes "100.0".
                intent.putExtra("orderAmount", orderAmount + "");
                intent.putExtra("orderType", "9");
                startActivityForResult(intent, requestCode);
                break;
            case R.id.layout_flashsale_discount:
                // The dialog is built once, with the favorList current at the first click, and is
                // reused afterwards.
                if (discountDialog == null) {
                    discountDialog = new FlashSaleDiscountDialog(this, favorList);
                    discountDialog.setOnDiscountSelectedListener(new FlashSaleDiscountDialog.OnDiscountSelectedListener() {
                        @Override
                        public void onDiscountSelected(FavorListBean bean) {
                            selectedFavor = bean;
                            showFavorInfo(selectedFavor, "");
                            // A new discount changes the price, so the coupon is cleared and
                            // amounts are reloaded for the current text.
                            resetCoupon();
                            presenter.loadAmounts(selectedFavor.getFlashId(), productCode, amountText);
                        }
                    });
                }
                discountDialog.show();
                break;
            case R.id.btn_flashsale_pay:
                // Only creates the order; the payment itself starts in onOrderCreated.
                presenter.submitCashCouponFlash(selectedFavor.getFlashId(), productCode, amountText);
                break;
            default:
                break;
        }
    }

    @Override
    public void showCashCouponFlash(CashCouponFlashResult cashCouponFlashResult) {
        productCode = cashCouponFlashResult.getProductCode();
        resName = cashCouponFlashResult.getResName();
        currency = cashCouponFlashResult.getCurrency();

        addressView.setText(cashCouponFlashResult.getTrafficsiteName());
        titleView.setText(resName);
        currencyView.setText(currency);

        favorList = cashCouponFlashResult.getFavorList();
        // The first discount is preselected. With exactly one option, the row is shown but
        // disabled and its selector arrow is hidden.
        if (favorList.size() > 0) {
            selectedFavor = favorList.get(0);
            showFavorInfo(selectedFavor, "");
            discountLayout.setVisibility(View.VISIBLE);
            if (favorList.size() <= 1) {
                discountLayout.setEnabled(false);
                findViewById(R.id.iv_discount_select).setVisibility(View.GONE);
            }
        }
        KeyboardUtils.showKeyboard(context, amountInput);
    }

    @Override
    public FlashSalePresenter createPresenter() {
        return new FlashSalePresenter(this);
    }

    private void calculateOrderAmount(boolean showProgress) {
        // Captures the coupon at request time, so a reply can be ignored if the user changed
        // coupons before it arrived.
        String currentCouponId = couponId;
        calcParams.setOrderAmount(orderAmount);
        calcParams.setOrderType("9");
        if (!TextUtils.isEmpty(currentCouponId)) {
            // The coupon fields are set from the current coupon, or cleared when there is none.
            calcParams.setCouponId(couponId);
            calcParams.setUseCashCoupon(useCashCoupon);
        } else {
            calcParams.setCouponId(null);
            calcParams.setUseCashCoupon("0");
        }
        if (showProgress) {
            // Progress is shown only for coupons the user picks; the silent repricing from
            // showAmounts passes false.
            getProgressDialog().getDialog().show();
        }
        flashSaleModel.calcOrderAmount(calcParams, new OrderApi.CalcAmountCallback() {
            @Override
            public void onFailure() {
                // On failure the pay button and payAmount keep whatever state they had.
                getProgressDialog().getDialog().dismiss();
            }

            @Override
            public void onSuccess(CalcOrderAmountResult result) {
                // currentCouponId is null after resetCoupon or after an empty coupon result, so
                // the comparison must accept null values.
                if (TextUtils.equals(currentCouponId, couponId)) {
                    payAmount = result.getPayAmount();
                    amountView.setText(result.getSymbol() + result.getPayAmount());

                    // With no coupon, the row restores the deduction label that showAmounts cached
                    // in its tag, or the "unchoose" text when nothing was cached.
                    if (TextUtils.isEmpty(currentCouponId)) {
                        if (couponView.getTag() != null) {
                            couponView.setText(couponView.getTag().toString());
                        } else {
                            couponView.setText(R.string.unchoose);
                        }

                        // Matches the tint the deduction lookup applied: 2 when coupons are
                        // available, 1 when none are.
                        tintView(couponView, hasCashCoupon ? 2 : 1);
                    } else {
                        // With a coupon applied, the row shows the coupon description from the
                        // repricing result.
                        couponView.setText(result.getCashCouponFavor().getFavorDesc());
                        tintView(couponView, 3);
                    }
                    payButton.setEnabled(true);
                }
                // The dialog is dismissed even for discarded replies, so a stale reply still
                // clears the progress shown by a later request.
                getProgressDialog().getDialog().dismiss();
            }
        });
    }

    /**
     * Clears the coupon choice and zeroes the total and payable texts. orderAmount and payAmount
     * keep their values.
     */
    private void resetCoupon() {
        couponId = null;
        useCashCoupon = "0";
        couponView.setText(R.string.unchoose);
        tintView(couponView, 0);
        totalMoneyView.setText("0");
        amountView.setText("0");
    }

    /**
     * Null favors are ignored; a moneyText of "" blanks the discount amount.
     */
    private void showFavorInfo(FavorListBean favorBean, String moneyText) {
        if (favorBean != null) {
            discountView.setText(favorBean.getLabel());
            discountMoneyView.setText(moneyText);
        }
    }

    /**
     * Types 2 and 3 get the first color, and 0 or 1 get the second. Callers pass 2 for an
     * available coupon, 3 for an applied one, 1 for none and 0 on reset.
     */
    private void tintView(TextView textView, int type) {
        if (type > 1) {
            textView.setTextColor(0xfffa4a3d);
        } else {
            textView.setTextColor(0xff9b9b9b);
        }
    }

    @Override
    public void showAmounts(GetAmountsResult result) {
        // Empty values count as "0" so both sides can be parsed.
        if (amountText == null || amountText.equals("")) amountText = "0";
        if (result.getTotalMoney() == null || result.getTotalMoney().equals(""))
            result.setTotalMoney("0");
        try {
            // Drops replies for an amount the user has since changed. Comparing as numbers makes
            // "100" match "100.00", while a reply for "100" that arrives after the text became
            // "1000" returns here.
            if (Double.parseDouble(amountText) != Double.parseDouble(result.getTotalMoney()))
                return;
        } catch (NumberFormatException e) {
            return;
        }
        // Only a positive actual amount updates the screen further; zero keeps the previous texts
        // and button state.
        orderAmount = result.getActualMoney();
        if (orderAmount > 0) {
            calcParams.setOrderType("9");
            calcParams.setOrderAmount(orderAmount);
            // Coupon availability is fetched alongside the pricing below. Its label is cached in
            // the row's tag so calculateOrderAmount can restore it later.
            flashSaleModel.getDeduction(calcParams, new OrderApi.DeductionCallback() {
                @Override
                public void onFailure() {
                    // do nothing
                }

                @Override
                public void onSuccess(DeductionResult data) {
                    DeductionResult.CouponBean cashCoupon = data.getCoupon();
                    if (cashCoupon != null) {
                        int num = data.getCoupon().getNum();
                        hasCashCoupon = num > 0;
                        couponView.setText(data.getCoupon().getLabel());
                    } else {
                        couponView.setText(R.string.no_cashcoupon_tip);
                        hasCashCoupon = false;
                    }
                    tintView(couponView, hasCashCoupon ? 2 : 1);
                    couponView.setTag(couponView.getText().toString());
                }
            });

            String currency = result.getSymbol();
            // With a coupon still chosen, the server reprices the payable amount. Without one,
            // payable equals the actual money; for example, symbol "$" and 88.0 show as "$88.0".
            if (!TextUtils.isEmpty(couponId)) {
                calculateOrderAmount(false);
            } else {
                payAmount = orderAmount;
                amountView.setText(currency + orderAmount);
                payButton.setEnabled(true);
            }


            // The exchange-rate row and the total are shown only when the result carries a rate.
            if (!TextUtils.isEmpty(result.getExchangeRate())) {
                exchangeRateView.setText(getString(R.string.network_flashsale_exchangeRate)
                        + result.getExchangeRate());
                totalMoneyView.setText(currency + result.getTotalMoney());
                exchangeRateLayout.setVisibility(View.VISIBLE);
            } else {
                exchangeRateLayout.setVisibility(View.GONE);
            }

            // Only the first entry's value is shown, next to the label of the currently selected
            // discount.
            List<FavorListBean> exchangeFavorList = result.getFavorList();
            if (exchangeFavorList != null && exchangeFavorList.size() > 0) {
                FavorListBean favorBean = exchangeFavorList.get(0);
                showFavorInfo(selectedFavor, favorBean.getValue());
            }
        }
    }

    @Override
    public void onOrderCreated(OrderFlashSaleResult result) {
        // Reuses calcParams with the new order number and the current coupon settings.
        calcParams.setOrderNo(result.getOrderNo());
        calcParams.setOrderType("9");
        calcParams.setCouponId(couponId);
        // The payment uses payAmount, which is set by showAmounts when no coupon is applied, or by
        // a successful calculateOrderAmount call.
        calcParams.setOrderAmount(payAmount);
        calcParams.setUseCashCoupon(useCashCoupon);
        flashSaleModel.pay(calcParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 14:
                // On success the OK result is passed to this screen's caller and the screen
                // closes.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                } else if (resultCode == RESULT_CANCELED) {
                    // On cancel the coupon and totals reset, and amounts reload when the text
                    // holds a positive number.
                    resetCoupon();
                    showFavorInfo(selectedFavor, "");
                    double num = Double.parseDouble(amountText);
                    if (num > 0) {
                        presenter.loadAmounts(selectedFavor.getFlashId(), productCode, amountText);
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // An empty id from the picker means no coupon. Either way, the amount is
                    // repriced with the progress dialog shown.
                    couponId = data.getStringExtra("id");
                    if (TextUtils.isEmpty(couponId)) {
                        useCashCoupon = "0";
                    } else {
                        useCashCoupon = "1";
                    }
                    calculateOrderAmount(true);
                }
                break;
            default:
                break;
        }
    }
}
