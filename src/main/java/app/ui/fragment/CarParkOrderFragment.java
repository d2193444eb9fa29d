/*
 * Shows one car-park order, using the order JSON passed in the "data" argument twice: once to
 * build a tab pager and once to set up the bottom action buttons. createView must run before
 * initView, because initView's two steps (setupTabs, then bindOrderButtons) use the views it
 * finds, and each step parses the arguments on its own. The "update" and "appoint" buttons pass
 * their server-supplied action to ActionRouter, "pay" opens PayActivity for the order number, and
 * the confirm button of the cancel dialog calls the presenter's cancelPayment. When the presenter
 * reports an empty result, the host OrderDetailActivity is asked to return its result.
 */
package app.ui.fragment;

import com.lantavo.mvp.view.fragment.BaseFragment;
import com.lantavo.mvp.view.fragment.FragmentCarParkOrderDetail;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.TabPagerAdapter;
import app.contract.ReloadView;
import app.dialog.ConfirmDialog;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.CarParkOrderResult;
import com.lantavo.mvp.presenter.CarParkServiceStatusPresenter;
import com.lantavo.mvp.view.activity.OrderDetailActivity;
import com.lantavo.mvp.view.activity.PayActivity;
import com.lantavo.widget.MyTabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

import app.jsbridge.ActionRouter;

/**
 * 停车订单查看
 */
public class CarParkOrderFragment extends BaseFragment<CarParkServiceStatusPresenter> implements ReloadView {
    private MyTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Parallel lists: titles.get(i) labels fragments.get(i) in the TabPagerAdapter. Only setupTabs
     * adds to them, so calling it a second time would duplicate every tab.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private TextView cancelButton,updateButton,payButton;

    private final int firstTabIndex = 1;
    private final int maxTabCount = 3;
    /**
     * Set in bindOrderButtons and read by the cancel and pay actions, so those actions depend on
     * bindOrderButtons having run.
     */
    private String orderNo;
    private LinearLayout bottomLayout;

    /**
     * The content area is hidden because only the title carries text. Confirming dismisses the
     * dialog and then asks the presenter to cancel payment for the current orderNo.
     */
    private void showCancelDialog() {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.getTitleView().setText(R.string.dialog_order_cancel);
        dialog.getContentView().setVisibility(View.GONE);
        dialog.getCancelButton().setText(R.string.dialog_cancel2);
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                presenter.cancelPayment(orderNo);
            }
        });
    }

    /**
     * All three buttons start hidden, and only those whose key appears in the order's button list
     * are shown again. Unknown keys fall to default and are ignored.
     */
    private void bindOrderButtons(){
        Bundle bundle = getArguments();
        orderNo = bundle.getString("orderNo");
        CarParkOrderResult carParkOrderResult = new Gson().fromJson(bundle.getString("data"), CarParkOrderResult.class);
        payButton.setVisibility(View.GONE);
        updateButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        // The bottom bar is hidden when the order track's next step carries at least one button,
        // even if the button list below is non-empty. Buttons may still be set visible inside the
        // hidden bar.
        if (carParkOrderResult.getOrderTrack() != null && carParkOrderResult.getOrderTrack().getNextStep()
                != null && carParkOrderResult.getOrderTrack().getNextStep().getButton() != null
                && carParkOrderResult.getOrderTrack().getNextStep().getButton().size() > 0){
            bottomLayout.setVisibility(View.GONE);
        }
        if (carParkOrderResult.getButtonList() == null || carParkOrderResult.getButtonList().size() <= 0){
            bottomLayout.setVisibility(View.GONE);
        }else {
            for (int i = 0; i < carParkOrderResult.getButtonList().size(); i++){
                // Declared final so each click listener keeps the action of its own loop
                // iteration.
                final Object action = carParkOrderResult.getButtonList().get(i).getAction();
                String key = carParkOrderResult.getButtonList().get(i).getKey();
                // "appoint" and "pay" share payButton, so the later entry sets both its text and
                // its listener. For example, a list [appoint, pay] ends with "go pay" opening
                // PayActivity.
                switch (key){
                    case "update":
                        updateButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActionRouter.route(context,action,3);
                            }
                        });
                        updateButton.setVisibility(View.VISIBLE);
                        break;
                    case "cancel":
                        // No listener is set here because createView already sends cancelButton
                        // clicks to onClick, which opens the cancel dialog.
                        cancelButton.setVisibility(View.VISIBLE);
                        break;
                    case "appoint":
                        payButton.setText(getString(R.string.car_order_get));
                        payButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActionRouter.route(context,action,1);
                            }
                        });
                        payButton.setVisibility(View.VISIBLE);
                        break;
                    case "pay":
                        payButton.setText(getString(R.string.go_pay));
                        payButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startPayActivity();
                            }
                        });
                        payButton.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void setupTabs(){
        CarParkStatusFragment carParkStatusFragment = new CarParkStatusFragment();
        FragmentCarParkOrderDetail orderDetailFragment = new FragmentCarParkOrderDetail();

        Bundle bundle = getArguments();
        CarParkOrderResult carParkOrderResult = new Gson().fromJson(bundle.getString("data"), CarParkOrderResult.class);
        // Both child fragments get the same arguments Bundle, so they read the same orderNo and
        // data.
        carParkStatusFragment.setArguments(bundle);
        orderDetailFragment.setArguments(bundle);
        // With an order track there are two tabs, status and then detail. Without one there is a
        // single detail tab, the tab strip is hidden, and the title view shows the detail title
        // instead.
        if (carParkOrderResult.getOrderTrack() != null) {
            fragments.add(carParkStatusFragment);
            fragments.add(orderDetailFragment);
            titles.add(getResources().getString(R.string.order_detail_title1));
            titles.add(getResources().getString(R.string.order_detail_title));
        }else {
            TextView tv_title = (TextView)findView(R.id.tv_title);
            tv_title.setText(R.string.order_detail_title);
            fragments.add(orderDetailFragment);
            titles.add(getResources().getString(R.string.order_detail_title));
            tabLayout.setVisibility(View.GONE);
        }
        // Uses the child fragment manager so the pages belong to this fragment, not to the
        // activity.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.bindViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.f_iv_back:
                // The back icon closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.tv_cancle_nopay:
                showCancelDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public CarParkServiceStatusPresenter createPresenter() {
        return new CarParkServiceStatusPresenter(this);
    }

    /**
     * The cast throws ClassCastException if the host is not an OrderDetailActivity.
     */
    @Override
    public void showEmpty() {
        ((OrderDetailActivity) getActivity()).returnResult();
    }

    /**
     * Started through the activity, so the result for request code 1 goes to the host activity's
     * onActivityResult, not to this fragment.
     */
    private void startPayActivity() {
        Intent intent = new Intent(getActivity(), PayActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("orderType","11");
        intent.putExtra("amount",0);
        getActivity().startActivityForResult(intent,1);
    }

    @Override
    public void initView(Bundle identifier) {
        setupTabs();
        bindOrderButtons();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root view takes no layout params from a container.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_order_car_park, null);
        ImageView backView = (ImageView) view.findViewById(R.id.f_iv_back);
        backView.setOnClickListener(this);
        tabLayout = (MyTabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.my_pager);
        cancelButton = (TextView) view.findViewById(R.id.tv_cancle_nopay);
        updateButton = (TextView) view.findViewById(R.id.tv_update);
        payButton = (TextView) view.findViewById(R.id.tv_pay);
        bottomLayout = (LinearLayout) view.findViewById(R.id.ll_bottom);
        // Only back and cancel go through onClick. Update and pay get their own listeners in
        // bindOrderButtons.
        cancelButton.setOnClickListener(this);
        return view;
    }
}
