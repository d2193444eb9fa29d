/*
 * Builds a car-park order detail screen from a JSON "data" argument, parsed into
 * CarParkOrderResult. setupTabs chooses either a status tab plus a detail tab, or the detail page
 * alone when the order has no track. The pages are child fragments in a ViewPager and receive the
 * same arguments. setupButtons shows bottom actions according to the result's button keys: routing
 * to an action, starting payment, or opening a cancel confirmation that calls
 * CarParkServiceStatusPresenter. initData uses the views bound in initView, so initView must run
 * first. refreshOrderDetail forwards to the host OrderDetailActivity.
 */
package com.lantavo.mvp.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.activity.R;
import app.dialog.ConfirmDialog;
import com.lantavo.mvp.contract.CarParkServiceStatusContract;
import com.lantavo.mvp.model.result.CarParkOrderResult;
import com.lantavo.mvp.presenter.CarParkServiceStatusPresenter;
import com.lantavo.mvp.view.activity.OrderDetailActivity;
import com.lantavo.mvp.view.activity.PayActivity;
import com.lantavo.mvp.view.adapter.TabPagerAdapter;
import com.lantavo.webnative.WebNativeRouter;
import com.lantavo.widget.MyTabLayout;
import com.lantavo.arms.mvp.IPresenter;
import com.fei.arms.mvp.ViewDelegate;
import com.google.gson.Gson;

import java.util.ArrayList;

public class FragmentOrderCarPark extends BaseFragment implements CarParkServiceStatusContract.View {

    private MyTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * fragments and titles are parallel lists: the title at each index labels the pager fragment
     * at the same index.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private TextView cancelNoPayView, updateView, payView;
    private final int statusTabIndex = 1, detailTabIndex = 3;
    private LinearLayout bottomLayout;
    /**
     * Set from the arguments in setupButtons and used by payment and cancellation.
     */
    private String orderNo;

    @Override
    public IPresenter obtainPresenter() {
        return createCarParkPresenter();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Tabs are set up before buttons, and each method parses the same JSON separately.
        setupTabs();
        setupButtons();
    }

    private void setupButtons() {
        Bundle bundle = getArguments();
        // Requires arguments with "orderNo" and "data". data must be JSON that Gson can map to
        // CarParkOrderResult.
        orderNo = bundle.getString("orderNo");
        CarParkOrderResult orderResult = new Gson().fromJson(bundle.getString("data"), CarParkOrderResult.class);
        // All three action views start hidden, so only keys present in the button list become
        // visible.
        payView.setVisibility(View.GONE);
        updateView.setVisibility(View.GONE);
        cancelNoPayView.setVisibility(View.GONE);
        // When the track's next step carries its own buttons, the bottom bar is hidden. Nothing
        // below makes it visible again, so the loop still configures the views but they stay off
        // screen.
        if (orderResult.getOrderTrack() != null && orderResult.getOrderTrack().getNextStep() != null && orderResult.getOrderTrack().getNextStep().getButton() != null && orderResult.getOrderTrack().getNextStep().getButton().size() > 0){
            bottomLayout.setVisibility(View.GONE);
        }

        if (orderResult.getButtonList() == null || orderResult.getButtonList().size() <= 0) {
            bottomLayout.setVisibility(View.GONE);
        }else {
            for (int i = 0; i < orderResult.getButtonList().size(); i++) {
                // Captured as a final variable on each iteration, so each listener keeps its own
                // entry's action.
                final Object action = orderResult.getButtonList().get(i).getAction();
                String key = orderResult.getButtonList().get(i).getKey();
                switch (key) {
                    // "appoint" and "pay" share payView, and a later entry overwrites its text and
                    // listener. With keys [pay, appoint], the view shows car_order_get and routes
                    // to the appoint action. Keys not listed here are ignored.
                    case "appoint":
                        payView.setText(getString(R.string.car_order_get));
                        payView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WebNativeRouter.navigate(mContext, action, Integer.valueOf(1));
                            }
                        });
                        payView.setVisibility(View.VISIBLE);
                        break;
                    // 修改信息
                    case "update":
                        updateView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WebNativeRouter.navigate(mContext, action, Integer.valueOf(3));
                            }
                        });
                        updateView.setVisibility(View.VISIBLE);
                        break;
                    // 去支付
                    case "pay":
                        payView.setText(getString(R.string.go_pay));
                        payView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goToPay();
                            }
                        });
                        payView.setVisibility(View.VISIBLE);
                        break;
                    // 取消订单
                    case "cancel":
                        // Only made visible here; its click is handled by onClick, which opens the
                        // cancel dialog.
                        cancelNoPayView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    /*
* 去支付
* */
    private void goToPay() {
        // Started from the host activity with request code 1, so the payment result goes to that
        // activity's onActivityResult, not to this fragment.
        Intent intent = new Intent(getActivity(), PayActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("orderType", "11");
        intent.putExtra("amount", 0);
        getActivity().startActivityForResult(intent, 1);
    }

    private void setupTabs() {
        // Both child fragments receive the same arguments Bundle as this fragment, so they read
        // the same "data" and "orderNo".
        FragmentCarParkServiceStatus fragmentStatus = new FragmentCarParkServiceStatus();
        FragmentCarParkOrderDetail fragmentDetail = new FragmentCarParkOrderDetail();
        Bundle bundle = getArguments();
        fragmentStatus.setArguments(bundle);
        fragmentDetail.setArguments(bundle);

        CarParkOrderResult orderResult = new Gson().fromJson(bundle.getString("data"), CarParkOrderResult.class);
        // 根据数据显示tabs
        if (orderResult.getOrderTrack() != null) {
            fragments.add(fragmentStatus);
            fragments.add(fragmentDetail);
            titles.add(getResources().getString(R.string.order_detail_title1));
            titles.add(getResources().getString(R.string.order_detail_title));
        } else {
            ((TextView) findView(R.id.tv_title)).setText(R.string.order_detail_title);
            fragments.add(fragmentDetail);
            titles.add(getResources().getString(R.string.order_detail_title));
            tabLayout.setVisibility(View.GONE);
        }

        // Uses the child fragment manager, so the pages are nested in this fragment's lifecycle.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.bindViewPager(viewPager);
    }

    public CarParkServiceStatusPresenter createCarParkPresenter() {
        return new CarParkServiceStatusPresenter(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Back closes the whole host activity.
            case R.id.f_iv_back:
                getActivity().finish();
                break;
            case R.id.tv_cancle_nopay:
                showCancelDialog();
                break;
        }
    }

    private void showCancelDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.getContentView().setText(R.string.dialog_order_cancel);
        dialog.getTitleView().setVisibility(View.GONE);
        dialog.getCancelButton().setText(R.string.dialog_cancel2);
        // Confirm dismisses the dialog first, then asks the presenter to cancel orderNo.
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((CarParkServiceStatusPresenter) mPresenter).cancelOrder(orderNo);
            }
        });
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_order_car_park, null);
        ImageView backView = (ImageView) view.findViewById(R.id.f_iv_back);
        backView.setOnClickListener(this);
        tabLayout = (MyTabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.my_pager);
        cancelNoPayView = (TextView) view.findViewById(R.id.tv_cancle_nopay);
        updateView = (TextView) view.findViewById(R.id.tv_update);
        payView = (TextView) view.findViewById(R.id.tv_pay);
        bottomLayout = (LinearLayout) view.findViewById(R.id.ll_bottom);
        // The cancel view routes through onClick; the other action views get their listeners in
        // setupButtons.
        cancelNoPayView.setOnClickListener(this);
        return view;
    }

    @Override
    public void hideLoading() {
        ViewDelegate.hideLoading(this);
    }

    /**
     * The host activity must be an OrderDetailActivity; the cast fails otherwise.
     */
    @Override
    public void refreshOrderDetail() {
        ((OrderDetailActivity) getActivity()).refreshData();
    }
}
