/*
 * Shows car park options for an airport. initView requests the index for the stored airport;
 * showCarParkIndex keeps the airport fields, renders one chip per parking type and the remark
 * lines. Choosing a chip renders that type's price lines through renderPriceDesc, which also sets
 * parkingCode. Submit sends airportCode and parkingCode to loadParkingItems, whose result opens
 * CarParkInfoActivity. The airport label opens a chooser backed by a list that is loaded once and
 * cached in airport; picking an airport reloads the index. onParkingUpdated offers to switch
 * airport or leave.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.contract.CarParkView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.AirportListBean;
import com.lantavo.mvp.model.result.CarParkResult;
import com.lantavo.mvp.model.result.ParkingItemsResult;
import com.lantavo.mvp.presenter.CarParkPresenter;
import com.lantavo.ui.MyScrollView;
import com.lantavo.widget.MyTextView;
import com.lantavo.widget.MyTypeFace;

import java.util.List;

import app.dialog.AirportListDialog;
import app.dialog.ConfirmDialog;
import app.helper.DensityUtils;
import app.jsbridge.ActionRouter;
import app.util.AirportStore;
import app.util.Analytics;
import app.util.DensityUtil;
import app.util.ShareToolbarHelper;
import app.util.TextLinesRenderer;

public class CarParkActivity extends BaseActivity<CarParkPresenter> implements CarParkView {

    private Toolbar toolbar;
    private MyScrollView scrollView;
    private TextView airportNameView;
    private LinearLayout remarkLayout;
    private LinearLayout parkingTypeLayout;
    private LinearLayout priceDescLayout;

    /**
     * These three are set from each index result and overwritten when an airport is picked. They
     * are passed on to CarParkInfoActivity.
     */
    private String airportCode;
    private String airportId;
    private String airportName;

    private AirportListDialog airportDialog;
    /**
     * Stays null until showAirportList runs; after that the chooser reuses it instead of
     * reloading.
     */
    private AirportListBean airport;
    /**
     * Holds the types from the last index result; renderPriceDesc searches it by type id.
     */
    private List<CarParkResult.ParkingTypeBean> parkingTypes;
    /**
     * Passed to the chooser's setBackSelects. It is true when opened from the airport label and
     * false when opened from the no-service dialog.
     */
    private Boolean showOnSelect;
    /**
     * Code of the type whose prices were rendered last; it is sent on submit.
     */
    private String parkingCode;
    /**
     * The chip currently drawn in the dark colour.
     */
    private TextView selectedTypeView;

    /**
     * Records whether renderParkingTypes matched the default type. Only onAirportSelected clears
     * it.
     */
    private Boolean typeSelected = false;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_car_park_new;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.toolbar);
        scrollView = findViewById(R.id.scrollView);

        this.airportNameView = (TextView) findViewAndBindClick(R.id.tv_airport, true);
        remarkLayout = findViewById(R.id.lv_remark);
        parkingTypeLayout = findViewById(R.id.ll_parking_type);
        priceDescLayout = findViewById(R.id.ll_price_desc);
        findViewAndBindClick(R.id.btn_submit, true);
        // The first load uses the stored airport's code; the response arrives in showCarParkIndex.
        presenter.loadParkingIndex(AirportStore.getAirport().getAirportCode());
    }

    @Override
    public void showCarParkIndex(CarParkResult result) {
        airportCode = result.getAirportInfo().getCode();
        airportId = result.getAirportInfo().getId();
        airportName = result.getAirportInfo().getName();

        ActionRouter.dispatch(CarParkActivity.class);

        // 渲染停车场类型
        parkingTypes = result.getParkingType();
        // parkingTypes must be assigned first, because renderPriceDesc, called at the end of
        // renderParkingTypes, searches that field.
        renderParkingTypes(result.getParkingType(), result.getDefaultType());

        airportNameView.setText(result.getAirportInfo().getName());

        // 备注信息
        TextLinesRenderer.addTextLines(context, remarkLayout,
                result.getRemark(),
                DensityUtils.dip2px(context, 12),
                "#0A2333",
                13);
    }

    @Override
    public CarParkPresenter createPresenter() {
        return new CarParkPresenter(this);
    }

    /**
     * 选择机场
     */
    @Override
    public void showAirportList(AirportListBean airportListBean) {
        airport = airportListBean;
        showAirportDialog();
    }

    /**
     * 无停车服务提示
     */
    @Override
    public void onParkingUpdated() {
        showNoServiceDialog();
    }

    @Override
    public void showParkingItems(ParkingItemsResult result) {
        Log.d(TAG, "setParkingItem: ");
        Intent intent = new Intent(this, CarParkInfoActivity.class);
        intent.putExtra("airportCode", airportCode);
        intent.putExtra("airportId", airportId);
        intent.putExtra("airportName", airportName);
        intent.putExtra("parkingCode", parkingCode);
        intent.putExtra("data", result);
        startActivity(intent);
    }

    /**
     * 渲染选择 停车场类型
     */
    private void renderParkingTypes(List<CarParkResult.ParkingTypeBean> types, int defaultType) {
        // One dp in pixels. Chips get 10dp horizontal and 5dp vertical padding and a 10dp left
        // margin.
        final int padding = DensityUtils.dip2px(getActivity(), 1);
        // Cleared so that a reload after an airport change replaces the chips instead of adding to
        // them.
        parkingTypeLayout.removeAllViews();
        for (int i = 0; i < types.size(); i++) {
            final MyTextView textView = new MyTextView(context);
            textView.setTypeface(MyTypeFace.MEDIUM);
            textView.setText(types.get(i).getTitle());

            textView.setTextSize(12);
            textView.setTypeface(MyTypeFace.MEDIUM);

            textView.setBackgroundResource(R.drawable.bg_full_ffdfdfdf_r14);

            textView.setPadding(padding * 10, padding * 5, padding * 10, padding * 5);

            // A chip whose id matches defaultType is drawn dark and becomes selectedTypeView. If
            // several match, the last one is kept.
            if (types.get(i).getTypeId() == defaultType) {
                textView.setTextColor(Color.parseColor("#0A2333"));
                selectedTypeView = textView;
                typeSelected = true;
            } else {
                textView.setTextColor(Color.parseColor("#9B9B9B"));
            }

            // A final copy of i for the listener to capture.
            final int position = i;

            // 渲染停车场类型文本信息
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the chip that is already selected does nothing. Otherwise the
                    // colours swap and that type's prices are rendered.
                    if (textView != selectedTypeView) {
                        textView.setTextColor(Color.parseColor("#0A2333"));
                        selectedTypeView.setTextColor(Color.parseColor("#9B9B9B"));
                        selectedTypeView = textView;

                        // 渲染停车场费用描述
                        renderPriceDesc(types.get(position).getTypeId());
                    }
                }
            });

            parkingTypeLayout.addView(textView);

            // Margins are set after addView, because the LinearLayout supplies this child's layout
            // params only when it is added, which the cast relies on.
            ViewGroup.MarginLayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
            params.setMargins(padding * 10, 0, 0, 0);
            textView.setLayoutParams(params);
        }


        // With no match, the first chip and first type are used. For example, type ids 1 and 2
        // with defaultType 5 highlight and price id 1.
        if (typeSelected) {
            renderPriceDesc(defaultType);
        } else {
            final TextView defaultTypeTextView = (TextView) parkingTypeLayout.getChildAt(0);
            defaultTypeTextView.setTextColor(Color.parseColor("#0A2333"));
            selectedTypeView = defaultTypeTextView;
            // 渲染停车场费用描述
            renderPriceDesc(types.get(0).getTypeId());
        }
    }

    /**
     * 渲染停车场费用描述 , 灰色小字
     *
     * @param typeId 停车场类型ID
     */
    private void renderPriceDesc(int typeId) {
        priceDescLayout.removeAllViews();
        // Every type whose id matches adds its lines, and parkingCode ends as the code of the last
        // match. With no match, the layout stays empty and parkingCode keeps its old value.
        for (int i = 0; i < parkingTypes.size(); i++) {
            CarParkResult.ParkingTypeBean parkingTypeBean = parkingTypes.get(i);
            if (parkingTypeBean.getTypeId() == typeId) {
                List<String> priceDesc = parkingTypeBean.getPriceDesc();
                parkingCode = parkingTypeBean.getParkingCode();

                for (int j = 0; j < priceDesc.size(); j++) {
                    TextView textView = new TextView(getActivity());
                    textView.setTextColor(Color.parseColor("#9B9B9B"));
                    textView.setTextSize(12);
                    // 最后一行不加间距
                    if (j != priceDesc.size() - 1) {
                        textView.setPadding(0, 0, 0,
                                DensityUtil.dip2px(getApplicationContext(), 1));
                    }
                    textView.setText(priceDesc.get(j));
                    priceDescLayout.addView(textView);
                }
            }
        }
        // Outer padding is applied only when at least one line was added; otherwise the layout's
        // padding is left unchanged.
        if (priceDescLayout.getChildCount() > 0) {
            priceDescLayout.setPadding(DensityUtils.dip2px(context, 15), DensityUtils.dip2px(context, 8), DensityUtils.dip2px(context, 15), DensityUtils.dip2px(context, 8));
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

            case R.id.tv_airport:
                // The chooser is told to use setBackSelects(true) when opened from here.
                showOnSelect = true;
                // 如果没有缓存的机场对象就重新加载机场列表
                if (airport == null) {
                    // The first tap loads the list; showAirportList stores it and then opens the
                    // chooser.
                    presenter.loadParkingList();
                } else {
                    showAirportDialog();
                }
                break;

            case R.id.btn_submit:
                Analytics.onEvent(this, "8.0ParkingOrder");
                presenter.loadParkingItems(airportCode, parkingCode);
                break;
        }
    }

    /**
     * 显示选择机场弹框
     */
    private void showAirportDialog() {
        // The dialog is built once around the cached airport list, and later taps reuse it.
        if (airportDialog == null) {
            airportDialog = new AirportListDialog(this, airport) {
                @Override
                public void onAirportSelected(String id, String code, String name) {
                    airportNameView.setText(name);

                    // Reset so that the default type of the new airport's index is looked up from
                    // scratch.
                    typeSelected = false;
                    airportCode = code;
                    airportId = id;
                    airportName = name;
                    // 加载选择机场对应的停车场列表
                    presenter.loadParkingIndex(airportCode);
                }
            };
        }
        airportDialog.show();
        // Called after show on every open, so the dialog gets the current showOnSelect.
        airportDialog.setBackSelects(showOnSelect);
    }

    private void showNoServiceDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.getContentView().setText(getString(R.string.dialog_no_service_parking));
        dialog.getConfirmButton().setText(R.string.dialog_no_service_other);
        dialog.getCancelButton().setText(R.string.dialog_know);
        // Confirm closes this dialog and opens the airport chooser with showOnSelect false.
        // Cancel, below, closes the activity.
        dialog.getConfirmButton().setOnClickListener(view -> {
            dialog.dismiss();
            showOnSelect = false;
            if (airport == null) {
                presenter.loadParkingList();
            } else {
                showAirportDialog();
            }
        });
        dialog.getCancelButton().setOnClickListener(view -> {
            dialog.dismiss();
            finish();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, after initView has found the toolbar and scroll view.
        ShareToolbarHelper.setup(toolbar, scrollView, getString(R.string.car_park_title));
    }
}
