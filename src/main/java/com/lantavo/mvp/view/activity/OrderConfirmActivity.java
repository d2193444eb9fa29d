/*
 * Shows an order confirmation screen for several kinds of order, chosen by the "orderType" extra.
 * It inflates a view for that kind into a shared container and keeps a CalcOrderParams in step
 * with the order. initData reads the extras, fills the price texts, builds the view and then calls
 * queryDeduction to load the coupon and equity labels. Picks made in the coupon or equity screens
 * come back through onActivityResult, which updates calcParams and calls calculateAmount for the
 * server-side price. The presenter callbacks showJsonDetail, showJsonResult and showError deliver
 * car-park data, the membership price and an order number, which is then paid with calcParams.
 */
package com.lantavo.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.contract.JsonDataView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.params.BaseOrderParams;
import com.lantavo.mvp.model.params.CIPOrderParams;
import com.lantavo.mvp.model.params.CalcOrderParams;
import com.lantavo.mvp.model.params.CarParkOrderParams;
import com.lantavo.mvp.model.params.DonateOrderParams;
import com.lantavo.mvp.model.params.MembershipOrderParams;
import com.lantavo.mvp.model.params.PointRechargeOrderParams;
import com.lantavo.mvp.model.params.VipcarOrderParams;
import com.lantavo.mvp.model.params.VvipOrderParams;
import com.lantavo.mvp.model.result.CalcOrderAmountResult;
import com.lantavo.mvp.model.result.DeductionResult;
import com.lantavo.mvp.presenter.OrderConfirmPresenter;
import com.lantavo.widget.NumberView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dialog2.LanguageSelectDialog;
import app.dialog2.VipcarProviderDialog;
import app.util.ActivityUtils;
import app.util.Analytics;
import app.util.OrderApi;
import app.util.TextFormatUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单确认
 */
public class OrderConfirmActivity extends BaseActivity<OrderConfirmPresenter> implements JsonDataView {

    /**
     * 订单类型
     */
    String             orderType;
    /**
     * 订单参数
     */
    BaseOrderParams    orderParams;
    /**
     * 计算价格参数
     */
    CalcOrderParams    calcParams = new CalcOrderParams();
    /**
     * 订单辅助接口类
     */
    OrderApi           orderApi;
    /**
     * 内容view
     */
    FrameLayout        containerLayout;
    /** 详情view父容器 */
    LinearLayout       detailLayout;
    /**
     * 底部：优惠券
     */
    LinearLayout       couponLayout;
    /** 底部：权益 */
    LinearLayout          equityLayout;
    /** 底部：现金券文字描述 */
    TextView              couponView;
    /** 底部：权益标准文字描述 */
    TextView              equityView;
    /** 底部：确认底部 支付价格 */
    TextView              costView;
    /** 确认底部：支付按钮 */
    Button                submitButton;
    /** 确认底部： 订单金额 */
    TextView              orderAmountView;
    /** 底部： 短信类型语言 */
    TextView              messageView;
    /** 选择短信语言dialog */
    LanguageSelectDialog  smsDialog;
    /** 选择供应商dialog */
    VipcarProviderDialog  providerDialog;
    /** 现金券描述 */
    String                couponLabel = "无可用";
    /** 权益描述 */
    String                equityLabel = "无可用";
    /**
     * Set by a queryDeduction success when the coupon count is above zero. It decides whether
     * tapping the coupon row opens the picker and which colour the label gets.
     */
    boolean hasCoupon;
    /**
     * The equity counterpart of hasCoupon, set the same way from the equity part of the deduction
     * result.
     */
    boolean hasEquity;
    /**
     * Cleared only for donate orders that carry a dragoncode, so that queryDeduction returns at
     * once for them.
     */
    boolean deductEnabled = true;

    @Override
    public OrderConfirmPresenter createPresenter() {
        return new OrderConfirmPresenter(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (ActivityUtils.shouldSkipInit(this)) {
            return;
        }
        setTitle(R.string.order_confirmation);

        orderApi = new OrderApi(this);
        // Reset on every init because the donate branch of setupOrderView may clear it.
        deductEnabled = true;
        containerLayout = findViewById(R.id.layout_container);
        detailLayout = findViewById(R.id.layout_detail);
        // These ids are the ones handled by the switch in onClick.
        couponLayout = (LinearLayout) findViewAndBindClick(R.id.layout_coupon, true);
        equityLayout = (LinearLayout) findViewAndBindClick(R.id.layout_equity, true);
        couponView = findViewById(R.id.tv_coupon);
        equityView = findViewById(R.id.tv_equity);
        costView = findViewById(R.id.tv_cost);
        orderAmountView = findViewById(R.id.tv_order_amount);
        submitButton = (Button) findViewAndBindClick(R.id.btn_submit, true);
        messageView = (TextView) findViewAndBindClick(R.id.tv_message, true);

        Bundle data = getIntent().getExtras();
        // Without extras there is no order to confirm, so the screen closes before any field is
        // read.
        if (data == null) {
            finish();
            return;
        }
        orderType = data.getString("orderType");
        // The concrete subclass must match orderType, because setupOrderView and the presenter
        // callbacks cast it without checking.
        orderParams = (BaseOrderParams) data.getSerializable("data");

        // When the params are missing only a message is shown; setupOrderView runs only when both
        // the order type and the params are present.
        if (orderParams != null) {
            calcParams.setOrderType(orderType);
            // The amount starts at the passed price. Car-park and membership orders replace it
            // later in showJsonDetail or showJsonResult.
            calcParams.setOrderAmount(orderParams.getPrice());
            orderAmountView.setText(orderParams.getPriceDesc());
            costView.setText(TextFormatUtils.shrinkFirstChar(orderParams.getPriceDesc()));
        } else {
            showMessage("参数缺失！");
        }

        if (orderType != null && orderParams != null)
            setupOrderView();
        // No deduction lookup is made when the amount is zero or less. Car-park and membership
        // orders call queryDeduction again once their price has arrived.
        if (calcParams.getOrderAmount() > 0)
            queryDeduction();
    }

    private void setupOrderView() {
        // An orderType not listed here adds no detail view and leaves the equity row as the layout
        // defines it.
        switch (orderType) {
            // Types "4" and "22" share the VVIP path. The service code, count, extra services and
            // optional car code are copied into calcParams for the price calls.
            case "4":
            case "22":
                // VVIP
                VvipOrderParams vvipData = (VvipOrderParams) orderParams;
                addVvipView(vvipData);
                setBottomVisible(true);
                calcParams.setVvipCode(vvipData.getVvipCode());
                calcParams.setVvipNum(vvipData.getNumber());
                calcParams.setServiceCodes(vvipData.getServiceCodes());
                // A VVIP order may come without a car, in which case no limousine code is sent.
                if (vvipData.getCar() != null) {
                    calcParams.setLimousineCode(vvipData.getCar().getCode());
                }
                break;
            case "3":
                // vipcar
                VipcarOrderParams vipcarData = (VipcarOrderParams) orderParams;
                addVipcarView(vipcarData);
                setBottomVisible(true);
                break;
            case "1":
                // 会籍服务
                MembershipOrderParams memberParam = (MembershipOrderParams) orderParams;
                addMembershipView(memberParam);
                setBottomVisible(false);
                break;
            case "2":
                // 积分充值
                PointRechargeOrderParams pointData = (PointRechargeOrderParams) orderParams;
                addPointRechargeView(pointData);
                setBottomVisible(false);
                break;
            case "11":
                // 车位预约
                CarParkOrderParams carParkParams = (CarParkOrderParams) orderParams;
                setBottomVisible(true);
                addCarParkView(carParkParams);
                presenter.loadCarInfo(carParkParams);
                break;
            case "6":
                // 捐赠
                DonateOrderParams donateParams = (DonateOrderParams) orderParams;
                addDonateView(donateParams);
                // A donate order with a dragoncode pays with equity ("1") and turns off the
                // deduction lookup. It then gets its price at once from calculateAmount instead of
                // waiting for a user pick.
                if (donateParams.getDragoncode() != null) {
                    calcParams.setDragoncode(donateParams.getDragoncode());
                    calcParams.setPayType(donateParams.getPayType());
                    calcParams.setUseEquity("1");
                    deductEnabled = false;
                }
                calculateAmount();
                setBottomVisible(false);
                break;
            case "7":
                // CIP
                CIPOrderParams cipParams = (CIPOrderParams) orderParams;
                addCipView(cipParams);
                calcParams.setCipCode(cipParams.getCipCode());
                setBottomVisible(false);
                break;
            // These types only hide the equity row and add no detail view.
            case "5":
            case "8":
            case "13":
                setBottomVisible(false);
                break;
        }
    }

    /**
     * CIP
     *
     * @param cipOrderParams
     */
    private void addCipView(CIPOrderParams cipOrderParams) {
        // Inflating with attachToRoot true returns containerLayout itself, so the findViewById
        // calls below search the whole container.
        View view = getLayoutInflater().inflate(R.layout.layout_order_confirm_cip, containerLayout, true);
        TextView airport = view.findViewById(R.id.tv_airport);
        TextView number = view.findViewById(R.id.tv_number);

        airport.setText(cipOrderParams.getAirportName());
        number.setText(cipOrderParams.getNumber());
    }

    /**
     * 车位预约view
     */
    private void addCarParkView(final CarParkOrderParams parkOrderParams) {
        View view = getLayoutInflater().inflate(R.layout.layout_order_confirm_carpark, containerLayout, true);
        // 取车时间
        TextView date = view.findViewById(R.id.tv_date);
        // 航班号
        final EditText flight = view.findViewById(R.id.et_flight);
        // Only afterTextChanged does work. It copies the trimmed text into the params on every
        // edit, so no separate save step is needed before submit.
        flight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                parkOrderParams.setFlightNo(flight.getText().toString().trim());
            }
        });

        // The picker writes the chosen time and reloads car info only if the time is not earlier
        // than the leastTime set in showJsonDetail.
        date.setOnClickListener(new DatePickerClickListener(this, parkOrderParams, date));
    }

    /**
     * 捐赠
     */
    private void addDonateView(DonateOrderParams donateParams) {
        View view = getLayoutInflater().inflate(R.layout.layout_order_confirm_donate, containerLayout, true);
        TextView name = view.findViewById(R.id.tv_name);
        TextView phone = view.findViewById(R.id.tv_phone);
        TextView point = view.findViewById(R.id.tv_point);
        messageView = (TextView) findViewAndBindClick(R.id.tv_message, true);

        name.setText(donateParams.getName());
        phone.setText("(" + donateParams.getTelCode() + ")" + donateParams.getPhone());
        // Appending an empty string makes a String, so the CharSequence overload of setText is
        // used.
        point.setText(donateParams.getPoint() + "");
    }

    /**
     * 会籍view
     */
    private void addMembershipView(final MembershipOrderParams membershipParams) {
        View view = getLayoutInflater().inflate(R.layout.layout_order_confirm_membership, containerLayout, true);
        TextView name = view.findViewById(R.id.tv_name);
        TextView phone = view.findViewById(R.id.tv_phone);
        NumberView numberView = view.findViewById(R.id.numberView);
        CheckBox checkBoxActive = view.findViewById(R.id.cb_active);
        // Looked up on the activity and not on the inflated view, which finds the same view
        // because that view is the container.
        LinearLayout layoutPoint = findViewById(R.id.layout_point);
        // The counter starts at zero and cannot go below it.
        numberView.setNumber(0);
        numberView.setMinNumber(0);
        name.setText(membershipParams.getCardUserName());
        phone.setText("(" + membershipParams.getCardTelCode() + ")" + membershipParams.getCardUserPhone());

        // Only membership type "1" shows the point section.
        if ("1".equals(membershipParams.getType())) {
            layoutPoint.setVisibility(View.VISIBLE);
        } else {
            layoutPoint.setVisibility(View.GONE);
        }

        checkBoxActive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The flag is stored as the string "1" or "0".
                membershipParams.setIsactivate(isChecked ? "1" : "0");
            }
        });
        numberView.setNumberChangeListener(new NumberView.NumberChangeListener() {
            @Override
            public void onNumberChanged(int number) {
                //加载价格
                membershipParams.setPointNum(number);
                // Submit stays disabled until showJsonResult receives the new price and enables it
                // again.
                submitButton.setEnabled(false);
                presenter.loadMembershipPrice(membershipParams);
            }
        });
        // The first price load runs as soon as the view is built, before the user changes the
        // counter.
        presenter.loadMembershipPrice(membershipParams);
    }

    /**
     * 充值积分view
     */
    private void addPointRechargeView(PointRechargeOrderParams pointRechargeData) {
        View view = getLayoutInflater().inflate(R.layout.layout_order_confirm_recharge, containerLayout, true);
        TextView dragoncodeView = view.findViewById(R.id.tv_dragoncode);
        TextView pointView = view.findViewById(R.id.tv_point);
        dragoncodeView.setText(TextFormatUtils.formatWithSpaces(pointRechargeData.getDragoncode()));
        pointView.setText(pointRechargeData.getPoint() + "");
    }

    /**
     * vipcar
     */
    private void addVipcarView(final VipcarOrderParams vipcarOrderParams) {
        View view = getLayoutInflater().inflate(R.layout.layout_order_confirm_vipcar, containerLayout, true);
        TextView carType = view.findViewById(R.id.tv_carType);
        TextView date = view.findViewById(R.id.tv_date);

        TextView addressUp = view.findViewById(R.id.tv_address_up);
        TextView addressDown = view.findViewById(R.id.tv_address_down);

        TextView name = view.findViewById(R.id.tv_name);
        TextView phone = view.findViewById(R.id.tv_info_phone);

        TextView flight = view.findViewById(R.id.tv_flight);
        TextView note = view.findViewById(R.id.tv_note);
        //短信类型
        messageView = (TextView) findViewAndBindClick(R.id.tv_message, true);

        LinearLayout layoutFlight = view.findViewById(R.id.layout_flight);
        LinearLayout layoutNote = view.findViewById(R.id.layout_note);
        final LinearLayout layoutProvider = view.findViewById(R.id.layout_provider);
        final TextView tvProvider = view.findViewById(R.id.tv_provider);

        carType.setText(vipcarOrderParams.getCarTypeDisp());
        date.setText(vipcarOrderParams.getServiceDate());
        // For types 0 and 2 the airport is the upper (pickup) line and the address the lower one.
        // Every other type swaps them.
        if (vipcarOrderParams.getType() == 0 || vipcarOrderParams.getType() == 2) {
            addressUp.setText(vipcarOrderParams.getAirportName());
            addressDown.setText(vipcarOrderParams.getAddressName());
        } else {
            addressUp.setText(vipcarOrderParams.getAddressName());
            addressDown.setText(vipcarOrderParams.getAirportName());
        }
        name.setText(vipcarOrderParams.getName());
        phone.setText("(" + vipcarOrderParams.getTelCode() + ")" + vipcarOrderParams.getPhone());
        flight.setText(vipcarOrderParams.getFlightNum());
        note.setText(vipcarOrderParams.getNote());

        // Flight and note rows are hidden only when empty. Otherwise they keep the visibility set
        // in the layout.
        if (TextUtils.isEmpty(vipcarOrderParams.getFlightNum())) {
            layoutFlight.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(vipcarOrderParams.getNote())) {
            layoutNote.setVisibility(View.GONE);
        }

        // load() fetches the providers. When it reports a non-null default label, the provider row
        // is shown and that default is stored in the params, so an order can be submitted without
        // opening the dialog.
        providerDialog = new VipcarProviderDialog(context, vipcarOrderParams.getAirportCode(),
                new VipcarProviderDialog.ProviderSelectListener() {
                    @Override
                    public void onProviderSelected(String label, String value) {
                        // The setter names are used as the params class spells them.
                        vipcarOrderParams.setSuppilerChoose(value);
                        vipcarOrderParams.setSuppilerChooseLabel(label);
                        tvProvider.setText(label);
                    }

                    @Override
                    public void onProvidersLoaded(String label, String value) {
                        if (label != null) {
                            layoutProvider.setVisibility(View.VISIBLE);
                            vipcarOrderParams.setSuppilerChoose(value);
                            vipcarOrderParams.setSuppilerChooseLabel(label);
                            tvProvider.setText(label);
                        }
                    }
                }
        ).load();

        // The dialog is created once above and shown again on each tap, and each pick overwrites
        // the stored provider.
        tvProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                providerDialog.show();
            }
        });

    }

    private void addVvipView(VvipOrderParams params) {
        View view = getLayoutInflater().inflate(R.layout.layout_order_confirm_vvip, containerLayout, true);
        final LinearLayout layoutContent = view.findViewById(R.id.layout_content);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvPhone = view.findViewById(R.id.tv_info_phone);
        //机场
        TextView tvAirport = view.findViewById(R.id.tv_airport);
        TextView tvAddressTitle = view.findViewById(R.id.tv_address_title);
        TextView tvAddress = view.findViewById(R.id.tv_address);
        TextView tvNote = view.findViewById(R.id.tv_note);
        TextView tvFlightTitle = view.findViewById(R.id.tv_flight_title);
        TextView tvFlight = view.findViewById(R.id.tv_flight);
        TextView tv_boxNo = view.findViewById(R.id.tv_boxNo);
        TextView tv_vvipDes = view.findViewById(R.id.tv_vvipDes);
        TextView tv_number = view.findViewById(R.id.tv_number);
        TextView tv_otherService = view.findViewById(R.id.tv_otherService);
        TextView tv_date = view.findViewById(R.id.tv_date);
        final TextView tvShowAll = view.findViewById(R.id.tv_showall);

        tvName.setText(params.getName());
        tvPhone.setText("(" + params.getTelCode() + ")" + params.getPhone());
        tvFlight.setText(params.getFlightNum());
        tv_boxNo.setText(params.getCarBoxNo());
        tvAirport.setText(params.getAirportName());
        tvAddress.setText(params.getAddress());
        tv_vvipDes.setText(params.getVvipNameDes());
        tv_number.setText(params.getNumber());
        tv_date.setText(params.getServiceDate());
        tvNote.setText(params.getNote());
        // Airport type "2" gets the railway-number title. Any other value gets the flight title.
        tvFlightTitle.setText("2".equals(params.getAirportType())
                ? R.string.vvip_info_railway_no : R.string.vvip_info_flight/*机场:航班*/
        );

        // With a car, the line is the car type, followed by "|" and the other services when there
        // are any. Without a car, it is the service names alone.
        if (params.getCar() != null) {
            if (TextUtils.isEmpty(params.getOtherServiceNames()))
                tv_otherService.setText(params.getCar().getCarTypeDisp());
            else
                tv_otherService.setText(params.getCar().getCarTypeDisp() + "|" + params.getOtherServiceNames());
        } else {
            tv_otherService.setText(params.getOtherServiceNames());
        }

        if (TextUtils.isEmpty(params.getAddress())) {
            // The whole row, which is the label's parent, is removed from layoutContent, so the
            // index-based hiding below counts only the rows that remain.
            layoutContent.removeView((View) tvAddress.getParent());
        } else {
            if ("2".equals(params.getMode())) {
                tvAddressTitle.setText(R.string.start_carplace/*上车地点*/);
            } else {
                tvAddressTitle.setText(R.string.vvip_end_place);
            }
        }

        if (TextUtils.isEmpty(params.getCarBoxNo())) {
            layoutContent.removeView((View) tv_boxNo.getParent());
        } else {
            tv_boxNo.setText(params.getCarBoxNo());
        }

        // This checks the text already set above, so a row with neither a car nor other services
        // is removed.
        if (TextUtils.isEmpty(tv_otherService.getText().toString().trim())) {
            layoutContent.removeView((View) tv_otherService.getParent());
        }

        if (TextUtils.isEmpty(params.getNote())) {
            layoutContent.removeView((View) tvNote.getParent());
        }

        // 隐藏后面的
        for (int i = 0; i < layoutContent.getChildCount() - 1; i++) {
            View v = layoutContent.getChildAt(i);
            if (v != null && i > 2) {
                v.setVisibility(View.GONE);
            }
        }

        tvShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows every remaining child, including the last one that the first loop skipped,
                // and then hides the show-all control.
                for (int i = 0; i < layoutContent.getChildCount(); i++) {
                    View v = layoutContent.getChildAt(i);
                    if (v != null) {
                        v.setVisibility(View.VISIBLE);
                    }
                    tvShowAll.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Only the equity row is switched. The coupon row keeps its layout visibility whatever the
     * order type.
     */
    private void setBottomVisible(boolean have) {
        equityLayout.setVisibility(have ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // The order is sent with the current orderParams. Any SMS language or provider
                // chosen on this screen has already been written into them.
                presenter.submitOrder(orderType, orderParams);
                Analytics.onEvent(this,"8.0ConciergePay");	//concierge服务付款
                break;
            case R.id.layout_coupon:
                if (hasCoupon) {
                    Intent couponIntent = new Intent(this, PayCashCouponActivity.class);
                    couponIntent.putExtra("orderType", orderType);
                    // The amount passed is the params price, which for car-park and membership
                    // orders is replaced by the server price before the user can tap here.
                    couponIntent.putExtra("orderAmount", orderParams.getPrice() + "");
                    // Request code 11 is read back in onActivityResult as the coupon pick.
                    startActivityForResult(couponIntent, 11);
                } else {
                    showMessage("暂无可使用的优惠券哦");
                }
                break;
            case R.id.layout_equity:
                if (hasEquity) {
                    Intent equityIntent = new Intent(this, PayEquityActivity.class);
                    equityIntent.putExtra("orderType", orderType);
                    // Request code 12 is read back in onActivityResult as the equity pick.
                    startActivityForResult(equityIntent, 12);
                } else {
                    showMessage("暂无可使用的权益哦");
                }
                break;
            case R.id.tv_message://短信类型
                // The dialog is built on first use and reused. Each pick writes the SMS type into
                // orderParams and shows its label.
                if (smsDialog == null) {
                    smsDialog = new LanguageSelectDialog(this, new LanguageSelectDialog.OnLanguageSelectListener() {
                        @Override
                        public void onLanguageSelected(String smsType, String smsTypeStr) {
                            orderParams.setSmsType(smsType);
                            orderParams.setSmsTypeStr(smsTypeStr);
                            messageView.setText(smsTypeStr);
                        }
                    });
                }
                smsDialog.show();
                break;
        }
    }

    private void calculateAmount() {
        // Submit stays disabled while the price is being recalculated, and both callbacks enable
        // it again.
        submitButton.setEnabled(false);
        orderApi.calcOrderAmount(calcParams, new OrderApi.CalcAmountCallback() {
            @Override
            public void onFailure() {
                submitButton.setEnabled(true);
                showMessage("价格计算出错，请检查网络！");
                // On failure the coupon and equity picks are dropped, so the next calculation
                // sends none.
                clearSelection();
            }

            @Override
            public void onSuccess(CalcOrderAmountResult data) {
                submitButton.setEnabled(true);
                costView.setText(TextFormatUtils.shrinkFirstChar((data.getSymbol() + data.getPayAmount())));
                showDetails(data.getCalcs());
                // A favour amount above zero means the coupon was applied, so its description is
                // shown. Otherwise the available-coupon label comes back, and the coupon choice is
                // dropped from calcParams so the next call does not send it.
                if (data.getCashCouponFavor() != null && data.getCashCouponFavor().getFavorAmount() > 0) {
                    couponView.setTextColor(0xFFFA4A3D);
                    couponView.setText(data.getCashCouponFavor().getFavorDesc());
                } else {
                    couponView.setText(couponLabel);
                    if (hasCoupon) {
                        couponView.setTextColor(0xFFFA4A3D);
                    } else {
                        couponView.setTextColor(0xFF9B9B9B);
                    }
                    calcParams.setUseCashCoupon(null);
                    calcParams.setCouponId(null);
                }
                // Same rule for equity. When it was not applied, the pay type and password flag
                // are cleared too, which clearSelection does not do.
                if (data.getEquityFavor() != null && data.getEquityFavor().getFavorAmount() > 0) {
                    equityView.setTextColor(0xFFFA4A3D);
                    equityView.setText(data.getEquityFavor().getFavorDesc());
                } else {
                    equityView.setText(equityLabel);
                    if (hasEquity) {
                        equityView.setTextColor(0xFFFA4A3D);
                    } else {
                        equityView.setTextColor(0xFF9B9B9B);
                    }
                    calcParams.setUserAgentId(null);
                    calcParams.setUseEquity(null);
                    calcParams.setPayType(null);
                    calcParams.setNeedPwd(false);
                }
            }
        });
    }

    private void queryDeduction() {
        // Donate orders with a dragoncode never query deductions.
        if (!deductEnabled)
            return;
        // Labels and selections are reset before the request. If it fails they stay at this
        // placeholder, and hasCoupon and hasEquity keep their earlier values.
        couponView.setText("无可用");
        equityView.setText("无可用");
        clearSelection();
        orderApi.getDeduction(calcParams, new OrderApi.DeductionCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(DeductionResult data) {
                // When the coupon entry or its label is missing, hasCoupon and couponLabel keep
                // their earlier values, and only the colour becomes the unavailable one.
                if (data.getCoupon() != null && data.getCoupon().getLabel() != null) {
                    if (data.getCoupon().getNum() > 0) {
                        hasCoupon = true;
                        couponView.setTextColor(0xFFFA4A3D);
                    } else {
                        hasCoupon = false;
                        couponView.setTextColor(0xFF9B9B9B);
                    }
                    couponLabel = data.getCoupon().getLabel();
                } else {
                    couponView.setTextColor(0xFF9B9B9B);
                }
                couponView.setText(couponLabel);
                // Same rule for the equity entry, hasEquity and equityLabel.
                if (data.getEquity() != null && data.getEquity().getLabel() != null) {
                    if (data.getEquity().getNum() > 0) {
                        hasEquity = true;
                        equityView.setTextColor(0xFFFA4A3D);
                    } else {
                        hasEquity = false;
                        equityView.setTextColor(0xFF9B9B9B);
                    }
                    equityLabel = data.getEquity().getLabel();
                } else {
                    equityView.setTextColor(0xFF9B9B9B);
                }
                equityView.setText(equityLabel);
            }
        });
    }

    /**
     * Clears the coupon and equity choice but leaves payType and needPwd as they are.
     */
    private void clearSelection() {
        calcParams.setUseCashCoupon(null);
        calcParams.setUseEquity(null);
        calcParams.setCouponId(null);
        calcParams.setUserAgentId(null);
    }

    private void showDetails(List<String> descList) {
        // Old rows are removed on every call, so repeated calculations never stack their details.
        detailLayout.removeAllViews();
        if (descList == null || descList.size() == 0) {
            detailLayout.setVisibility(View.GONE);
            return;
        }

        detailLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < descList.size(); i++) {
            View v = getLayoutInflater().inflate(R.layout.item_order_confirm_detail, detailLayout, false);
            TextView des = v.findViewById(R.id.tv_des);
            String desText = descList.get(i);
            // Each description is parsed as HTML, so markup in it is rendered and not shown as
            // text.
            des.setText(Html.fromHtml(desText));
            detailLayout.addView(v);
        }
    }

    /**
     * Handles the car-park info loaded for type "11" and assumes orderParams is a
     * CarParkOrderParams.
     */
    @Override
    public void showJsonDetail(JSONObject json) {
        ListView listView = findViewById(R.id.lv_info);
        TextView tv_info_title = findViewById(R.id.tv_info_title);
        TextView tv_info_tips = findViewById(R.id.tv_info_tips);
        // A missing leastTime gives 0, which turns off the time check in DatePickListener.
        long leastTime = json.optLong("leastTime");
        String symbol = json.optString("symbol", "¥");
        String title = json.optString("title");
        // This default tip is used only when the params have no tips yet, so the first tip set is
        // kept.
        String tip = json.optString("tip", "取车时间需在泊车时间之后，且提前20分钟以上预约");
        // org.json returns NaN when orderAmount is missing, and that value flows into the params
        // and calcParams below.
        double orderAmount = json.optDouble("orderAmount");
        String parkingId = json.optString("parkingId");
        String remark = json.optString("remark");
        tv_info_title.setText(title);
        if (!TextUtils.isEmpty(remark)) {
            tv_info_tips.setText(remark);
            tv_info_tips.setVisibility(View.VISIBLE);
        } else {
            tv_info_tips.setVisibility(View.GONE);
        }

        List<Map<String, String>> list = new ArrayList<>();
        JSONArray jsonArray = json.optJSONArray("chargeList");
        // A response without a chargeList array leaves the list empty.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            Map<String, String> map = new HashMap<>();
            map.put("timeDesc", jsonObject.optString("timeDesc"));
            map.put("amount", jsonObject.optString("amount"));
            list.add(map);
        }
        // Each map fills one item row, with timeDesc going into tv_time and amount into tv_price.
        listView.setAdapter(new SimpleAdapter(this, list, R.layout.item_car_get_price,
                new String[]{"timeDesc", "amount"}, new int[]{R.id.tv_time, R.id.tv_price})
        );

        CarParkOrderParams carParkOrderParams = (CarParkOrderParams) orderParams;
        carParkOrderParams.setLeastTime(leastTime);
        if (carParkOrderParams.getTips() == null) {
            carParkOrderParams.setTips(tip);
        }
        carParkOrderParams.setPrice(orderAmount);
        // The amount texts change only after DatePickListener has stored a take date. Before that,
        // the first load only records the price and limits.
        if (carParkOrderParams.getTakeDate() != null) {
            orderAmountView.setText(symbol + orderAmount);
            costView.setText(TextFormatUtils.shrinkFirstChar(symbol + orderAmount));
        }
        calcParams.setOrderAmount(orderAmount);
        calcParams.setParkingId(parkingId);
        // The deduction lookup also waits for a take date. Each picked time therefore reloads info
        // and queries deductions again.
        if (carParkOrderParams.getTakeDate() != null) {
            queryDeduction();
        }
    }


    @Override
    public void showJsonResult(JSONObject json) {
        // Handles the membership price response and assumes orderParams is a
        // MembershipOrderParams.
        MembershipOrderParams memberParams = (MembershipOrderParams) orderParams;
        String priceDesc = json.optString("priceDesc");
        double price = json.optDouble("price");
        String symbol = json.optString("symbol", "¥");
        memberParams.setPriceDesc(priceDesc);
        memberParams.setPrice(price);
        memberParams.setSymbol(symbol);

        orderAmountView.setText(priceDesc);
        costView.setText(TextFormatUtils.shrinkFirstChar(priceDesc));
        // Reads the price back through orderParams, which now holds the value just set.
        calcParams.setOrderAmount(orderParams.getPrice());
        queryDeduction();
        // Enables submit again after the counter change in addMembershipView disabled it.
        submitButton.setEnabled(true);
    }

    @Override
    public void showError(String orderNo) {
        // The order number is added to calcParams, so the payment carries the coupon and equity
        // choice made on this screen.
        calcParams.setOrderNo(orderNo);
        orderApi.pay(calcParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11://现金券
                // Any result other than OK, such as the user backing out, leaves calcParams and
                // the price unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    // An empty id means no coupon, so "0" is sent. A result without an intent
                    // still triggers a recalculation with the current choice.
                    if (data != null) {
                        String couponId = data.getStringExtra("id");
                        if (TextUtils.isEmpty(couponId)) {
                            calcParams.setUseCashCoupon("0");
                        } else {
                            calcParams.setUseCashCoupon("1");
                            calcParams.setCouponId(couponId);
                        }
                    }
                    calculateAmount();
                }
                break;
            case 12://权益
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String userAgentId = data.getStringExtra("userAgentId");
                        String payType = data.getStringExtra("payType");
                        boolean needPwd = "1".equals(data.getStringExtra("needPwd"));
                        // An empty pay type means no equity ("0"). The user agent, pay type and
                        // password flag are still overwritten with what came back.
                        if (TextUtils.isEmpty(payType)) {
                            calcParams.setUseEquity("0");
                        } else {
                            calcParams.setUseEquity("1");
                        }
                        // Only a non-empty cipCode replaces the one set from the CIP params.
                        if (!TextUtils.isEmpty(data.getStringExtra("cipCode"))) {
                            calcParams.setCipCode(data.getStringExtra("cipCode"));
                        }
                        calcParams.setNeedPwd(needPwd);
                        calcParams.setUserAgentId(userAgentId);
                        calcParams.setPayType(payType);
                    }
                    calculateAmount();
                }
                break;
            // Request 14 closes this screen with RESULT_OK whatever result code came back.
            case 14:
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

}
