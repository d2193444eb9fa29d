/*
 * Read-only detail screen for a car-park order, with no presenter. initView parses the order, a
 * JSON string under the argument "data", into CarParkOrderResult with Gson and finds every view.
 * initData then fills the shop, contact, flight and date fields, adds one label/value row per
 * common-list entry plus an optional remark row, and sets the amount. Tapping the fee-detail text
 * builds a dialog listing the cost items. initData and the dialog both read the orderResult parsed
 * here.
 */
package com.lantavo.mvp.view.fragment;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.CarParkOrderResult;
import app.util.StringUtils;
import com.lantavo.webnative.WebNativeRouter;
import image.ImageLoader;
import com.lantavo.arms.mvp.IPresenter;
import com.google.gson.Gson;

import java.util.List;

public class FragmentCarParkOrderDetail extends BaseFragment {

    private ImageView qrImageView;
    private TextView orderNameView;
    private TextView placeView;
    private LinearLayout shopDetailLayout;//商家详情 layout
    private LinearLayout orderDetailLayout;//订单信息 layout


    private TextView userNameView;//联系人姓名
    private TextView phoneView;//联系人电话
    private TextView plateNumberView;//车牌号
    private TextView startFlightView;//起飞航班
    private TextView parkDateView;//停车时间
    private TextView backFlightView;//回程航班
    private TextView takeDateView;//取车时间
    private TextView feeDetailView;//费用明细
    private TextView amountView;//金额

    private CarParkOrderResult orderResult;


    private final int defaultMode = 0x01;
    private final int maxMode = 0x03;

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.fragment_car_park_order_detail, null);
        Bundle data = getArguments();
        // initData later reads getDetailInfo() and getCommonInfo() without null checks, so the
        // JSON must contain both.
        orderResult = new Gson().fromJson(data.getString("data"), CarParkOrderResult.class);
        qrImageView = (ImageView) rootView.findViewById(R.id.iv_pc);
        orderNameView = (TextView) rootView.findViewById(R.id.tv_ordername);
        placeView = (TextView) rootView.findViewById(R.id.tv_place);
        userNameView = (TextView) rootView.findViewById(R.id.tv_info_username);
        phoneView = (TextView) rootView.findViewById(R.id.tv_info_phone);
        plateNumberView = (TextView) rootView.findViewById(R.id.tv_plateNumber);

        startFlightView = (TextView) rootView.findViewById(R.id.tv_start_flight);
        parkDateView = (TextView) rootView.findViewById(R.id.tv_car_park_date);
        backFlightView = (TextView) rootView.findViewById(R.id.tv_back_flight);
        takeDateView = (TextView) rootView.findViewById(R.id.tv_car_take_date);
        feeDetailView = (TextView) rootView.findViewById(R.id.tv_feedetail);
        amountView = (TextView) rootView.findViewById(R.id.tv_amount);

        shopDetailLayout = (LinearLayout) rootView.findViewById(R.id.lly_shop_detail);
        orderDetailLayout = (LinearLayout) rootView.findViewById(R.id.lly_order_detail_order);

        // The fee text reports to this fragment's onClick, which opens the fee dialog.
        feeDetailView.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Without a product map, the shop section is hidden and gets no click handler.
        if (orderResult.getProductMap() != null) {
            ImageLoader.load(qrImageView, orderResult.getProductMap().getImgUrl()).withDefaults().show();
            orderNameView.setText(orderResult.getProductMap().getTitle());
            placeView.setText(orderResult.getProductMap().getSubTitle());
            shopDetailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The product map's action is read at tap time and opened through
                    // WebNativeRouter.
                    WebNativeRouter.open(context, orderResult.getProductMap().getAction(), null);
                }
            });
        } else {
            shopDetailLayout.setVisibility(View.GONE);
        }

        userNameView.setText(orderResult.getDetailInfo().getUserName());
        phoneView.setText(orderResult.getDetailInfo().getUserPhone());
        plateNumberView.setText(orderResult.getDetailInfo().getLicensePlateNumber());

        startFlightView.setText(orderResult.getDetailInfo().getStartFlight());
        parkDateView.setText(orderResult.getDetailInfo().getParkCarDate());
        takeDateView.setText(orderResult.getDetailInfo().getTakeCarDate());
        backFlightView.setText(orderResult.getDetailInfo().getBackFlight());

        // The container is cleared before rows are added, so binding it again does not duplicate
        // rows.
        orderDetailLayout.removeAllViews();

        List<CarParkOrderResult.CommonInfoBean.CommonListBean> orderInfoList = orderResult.getCommonInfo().getCommonList();
        // One inflated label/value row per common-list entry, in list order.
        for (int i = 0; i < orderInfoList.size(); i++) {
            View view = View.inflate(getActivity(), R.layout.layout_orderdetail_orderitem, null);
            TextView label = (TextView) view.findViewById(R.id.tv_label);
            TextView value = (TextView) view.findViewById(R.id.tv_value);
            label.setText(orderInfoList.get(i).getLabel());
            value.setText(orderInfoList.get(i).getValue());
            orderDetailLayout.addView(view);
        }

        // The remark row is added only for a remark that is neither null nor empty.
        if (orderResult.getCommonInfo().getRemark() != null && !orderResult.getCommonInfo().getRemark().equals("")) {
            View view = View.inflate(getActivity(), R.layout.layout_orderdetail_orderitem, null);
            TextView label = (TextView) view.findViewById(R.id.tv_label);
            TextView value = (TextView) view.findViewById(R.id.tv_value);

            label.setText(R.string.remark_info);
            value.setText(orderResult.getCommonInfo().getRemark());
            orderDetailLayout.addView(view);
        }

        // A null amount and an empty amount both show as empty text.
        amountView.setText(orderResult.getCommonInfo().getActualAmount() != null && !orderResult.getCommonInfo().getActualAmount().equals("") ? orderResult.getCommonInfo().getActualAmount() : "");

        // The fee-detail text is hidden when there is no cost detail or no order amount, so the
        // dialog cannot be opened.
        if (orderResult.getDetailInfo().getCostDetail()==null
                ||orderResult.getDetailInfo().getCostDetail().getOrderAmount()==null){
            feeDetailView.setVisibility(View.GONE);
        }

    }

    @Override
    public IPresenter createPresenter() {
        // Returning null means this screen has no presenter and only renders the parsed data.
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the fee-detail view is registered with this listener, so other ids are ignored.
        if (v.getId() == R.id.tv_feedetail) {
            showFeeDetailDialog();
        }
    }

    private void showFeeDetailDialog() {
        View view = View.inflate(getActivity(), R.layout.dialog_carpark_feedetail, null);
        // A new dialog with the MyDialog style is built on every tap.
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        LinearLayout costDetailLayout = (LinearLayout) view.findViewById(R.id.lly_cost_detail);
        TextView actualAmountView = (TextView) view.findViewById(R.id.tv_actual_amount);//金額
        TextView amountTitleView = (TextView) view.findViewById(R.id.tv_amount_title);//金額类型

        costDetailLayout.removeAllViews();

        // Any exception while filling the dialog, such as a missing cost detail or amount list, is
        // printed. The dialog is then still shown with whatever was filled before it.
        try {
            CarParkOrderResult.CostDetail costDetail = orderResult.getDetailInfo().getCostDetail();

            String actualAmount = costDetail.getActualAmount() != null ? costDetail.getActualAmount() : "";//获取实际支付金额
            String orderAmount = costDetail.getOrderAmount() != null ? costDetail.getOrderAmount() : "";//获取订单支付金额
            // An empty actual amount shows the payable title with the order amount; otherwise the
            // actual-paid title with the actual amount. For example, actual null and order "20.00"
            // shows payable 20.00.
            if (StringUtils.isEmpty((CharSequence) actualAmount)) {//判断实际支付是否为空
                amountTitleView.setText(getString(R.string.order_payable));//应付
                actualAmountView.setText(orderAmount);
            } else {
                amountTitleView.setText(getString(R.string.actual_pay_money));//实付
                actualAmountView.setText(actualAmount);
            }

            // One cost row per amount-list entry, each showing its label and value.
            for (int i = 0; i < costDetail.getAmountList().size(); i++) {
                View view1 = View.inflate(getActivity(), R.layout.layout_costdetail_item, null);
                TextView label = (TextView) view1.findViewById(R.id.tv_label);
                TextView value = (TextView) view1.findViewById(R.id.tv_value);
                label.setText(costDetail.getAmountList().get(i).getLabel());
                value.setText(costDetail.getAmountList().get(i).getValue());
                costDetailLayout.addView(view1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.setContentView(view);
        dialog.show();
    }

}
