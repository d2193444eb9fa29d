/*
 * Runs the profile tab: a header with name and avatar, a grid of entitlements, and entries that
 * open other screens. initData binds the views, routes the clickable ones to onClick, and sets up
 * the four-column entitlement grid and the scroll listener. It also subscribes to an RxBus tag for
 * the unread badge and applies the status bar style. Scrolling records scrollY and recomputes the
 * title bar's opacity and icon colours. onResume fills the name and avatar from the login state.
 * When the tab is visible, refreshMessageBadge reloads the entitlements and the unread count; that
 * happens when it is MainActivity's current fragment or when onHiddenChanged shows it.
 * showEquities fills the grid and keeps the redemption URL that the exchange entry passes on.
 */
package app.ui.fragment;

import com.lantavo.mvp.view.fragment.BaseFragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.EquitiesView;

import com.blankj.rxbus.RxBus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.UserInfo;
import com.lantavo.mvp.model.result.UserEquitiesResult;
import com.lantavo.mvp.presenter.UserPresenter;
import com.lantavo.mvp.view.activity.CardBindManualActivity;
import com.lantavo.mvp.view.activity.ExchangeActivity;
import com.lantavo.mvp.view.activity.MainActivity;
import com.lantavo.mvp.view.activity.MembershipBuyActivity;
import com.lantavo.mvp.view.activity.MessageListActivity;
import com.lantavo.mvp.view.activity.OrderListActivity;
import com.lantavo.mvp.view.activity.PointRechargeActivity;
import com.lantavo.mvp.view.activity.ShareMyActivity;
import com.lantavo.mvp.view.activity.UserCardUseActivity;
import com.lantavo.mvp.view.activity.UserCollectionActivity;
import com.lantavo.mvp.view.activity.UserDonateActivity;
import com.lantavo.mvp.view.activity.UserFeedbackActivity;
import com.lantavo.mvp.view.activity.UserHistoryActivity;
import com.lantavo.mvp.view.activity.UserInfoActivity;
import com.lantavo.mvp.view.activity.UserMyItineraryActivity;
import com.lantavo.mvp.view.activity.UserSettingActivity;
import com.lantavo.ui.MyScrollView;

import app.event.Lifecycle;
import app.dialog2.CustomerServiceDialog;
import app.helper.DensityUtils;
import app.helper.StatusBarUtils;
import app.util.ActivityUtils;
import app.util.Analytics;
import app.util.AirportStore;
import app.data.AnalyticsTracker;
import app.image.ImageLoader2;
import app.jsbridge.ActionRouter;

/**
 * 我的
 *
 */
public class UserFragment extends BaseFragment<UserPresenter> implements
        EquitiesView {

    View titleLayout;
    View titleBackground;
    TextView nameView;
    TextView titleView;
    ImageView headView;
    ImageView cardCodeView;
    ImageView messageIconView;
    View messageNumberView;
    MyScrollView scrollView;

    UserInfo userInfo;
    RecyclerView recyclerView;
    EquitiesAdapter equitiesAdapter;
    /**
     * Scroll distance in pixels (80dp) over which the title bar fades in. It is set in initData
     * and used as the divisor in updateTitleBar.
     */
    int titleHeight;
    /**
     * Redemption URL from the latest entitlements result, passed to ExchangeActivity. It stays
     * empty until showEquities has run.
     */
    private String redemptionUrl = "";
    /**
     * Last vertical scroll offset, recorded by the scroll listener and read by updateTitleBar.
     */
    int scrollY = 0;

    public static UserFragment newInstance() {
        return new UserFragment();
    }

    private void showCustomerService() {
        // The hosting context is cast to FragmentActivity, so this only works while the fragment
        // is attached to one.
        new CustomerServiceDialog((FragmentActivity) context);
    }

    private void refreshMessageBadge() {
        // The entitlements grid and the unread badge are refreshed together whenever the tab
        // becomes visible.
        presenter.loadEquities();
        // Badge visibility is decided inside the callback's onDestroy from
        // AirportStore.pendingState. A positive count shows the dot; zero or less hides it.
        AnalyticsTracker.fetchUnreadMessageCount(new Lifecycle() {
            @Override
            public void onDestroy() {
                if (AirportStore.pendingState > 0) {
                    messageNumberView.setVisibility(View.VISIBLE);
                } else {
                    messageNumberView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void updateStatusBar() {
        // The status bar is made transparent first, then updateTitleBar reapplies the text colour,
        // because that colour depends on the current scroll offset.
        StatusBarUtils.setTransparent(getActivity(), null);
        updateTitleBar();
    }

    private void updateTitleBar() {
        // The ratio is computed in float to avoid integer division, and capped at 1. For example,
        // with titleHeight 240 px: scrollY 120 gives 0.5, scrollY 200 gives about 0.83, and
        // scrollY 400 gives 1.
        float alpha = (float) scrollY / titleHeight >= 1 ? 1 : (float) scrollY / titleHeight;
        // Above 0.7 the title text appears, and the status bar text and header icons switch to
        // dark to stay visible on the opaque bar. At 0.7 or below they stay white.
        if (alpha > 0.7) {
            titleView.setVisibility(View.VISIBLE);
            StatusBarUtils.setDarkText(getActivity());
            cardCodeView.setImageResource(R.drawable.ico_cardcode_black);
            messageIconView.setImageResource(R.drawable.ico_message_black);
        } else {
            titleView.setVisibility(View.GONE);
            StatusBarUtils.setLightText(getActivity());
            cardCodeView.setImageResource(R.drawable.ico_cardcode_white);
            messageIconView.setImageResource(R.drawable.ico_message_white);
        }
        // Below 0.2 the background stays fully transparent instead of showing a faint tint. For
        // example, scrollY 24 of 240 gives 0.1, so the alpha is set to 0.
        if (alpha > 0.2) {
            titleBackground.setAlpha(alpha);
        } else {
            titleBackground.setAlpha(0);
        }
    }

    private void setupScrollListener() {
        scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged2(MyScrollView scrollView, int x, int y,
                                        int oldx, int oldy) {
                // The offset is stored so that updateStatusBar, when the tab is shown again,
                // restores the same title bar state.
                scrollY = y;
                updateTitleBar();
            }
        });
    }

    @Override
    public void showEquities(UserEquitiesResult equities) {
        // The whole grid is replaced with each result rather than appended to.
        equitiesAdapter.setNewData(equities.getList());
        redemptionUrl = equities.getRedemptionUrl();
    }

    @Override
    public UserPresenter createPresenter() {
        return new UserPresenter(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_user, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        titleHeight = DensityUtils.dp2px(getActivity(), 80.0F);

        // The ids passed to findClickableView with true match the cases handled in onClick.
        nameView = (TextView) findClickableView(R.id.tv_name, true);
        headView = (ImageView) findClickableView(R.id.iv_head, true);
        titleLayout = findView(R.id.layout_title);
        titleBackground = findView(R.id.View_titleBg);
        scrollView = (MyScrollView) findView(R.id.scrollView);
        titleView = (TextView) findView(R.id.tv_title);
        cardCodeView = (ImageView) findClickableView(R.id.iv_usecard, true);
        messageIconView = (ImageView) findView(R.id.iv_message);
        messageNumberView = findView(R.id.view_message_number);

        // These entries are registered only for clicks; no reference to them is kept.
        findClickableView(R.id.layout_message, true);
        findClickableView(R.id.tv_favour, true);
        findClickableView(R.id.tv_itinerary, true);
        findClickableView(R.id.tv_footprint, true);
        findClickableView(R.id.tv_bindcard, true);
        findClickableView(R.id.tv_recharge, true);
        findClickableView(R.id.tv_buycard, true);
        findClickableView(R.id.tv_donate, true);
        findClickableView(R.id.tv_order, true);
        findClickableView(R.id.tv_exchange, true);
        findClickableView(R.id.tv_feedback, true);
        findClickableView(R.id.tv_setting, true);
        findClickableView(R.id.tv_services, true);

        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        equitiesAdapter = new EquitiesAdapter();
        recyclerView.setAdapter(equitiesAdapter);
        setupScrollListener();

        // The title background covers the title bar plus the status bar, because the status bar is
        // made transparent and the background sits behind it.
        titleBackground.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.title_height) +
                DensityUtils.getStatusBarHeight(getActivity());

        // The subscription is keyed to this fragment and removed in onDestroy. The event's string
        // is ignored; the badge is read from AirportStore.pendingState, and post runs the update
        // on the view's thread.
        RxBus.getDefault().subscribe(UserFragment.this, "com.lantavo.msgnum", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String ss) {

                messageNumberView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (AirportStore.pendingState > 0) {
                            messageNumberView.setVisibility(View.VISIBLE);
                        } else {
                            messageNumberView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

        // The status bar and title style are applied once at setup. Later they are reapplied
        // whenever the tab is shown.
        updateStatusBar();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_name: // 用户分享页
                // The name and avatar entries need a logged-in user; otherwise they start the
                // login flow instead.
                if (ActivityUtils.isLogin()) {
                    startActivity(new Intent(getActivity(), ShareMyActivity.class));
                } else {
                    ActivityUtils.goLogin();
                }
                break;
            case R.id.layout_message: // 消息
                Analytics.onEvent(context, "8.0MyMessageCenter");
                startActivity(new Intent(getActivity(), MessageListActivity.class));
                break;
            case R.id.tv_favour:  // 我的收藏
                Analytics.onEvent(context, "8.0MyCollection");
                startActivity(new Intent(getActivity(), UserCollectionActivity.class));
                break;
            case R.id.tv_footprint: //用户足迹
                Analytics.onEvent(context, "8.0MyFootprint");
                startActivity(new Intent(getActivity(), UserHistoryActivity.class));
                break;
            case R.id.tv_itinerary: // 行程默认页
                Analytics.onEvent(context, "8.0MyTrip");
                startActivity(new Intent(getActivity(), UserMyItineraryActivity.class));
                break;
            case R.id.tv_bindcard:  // 绑卡
                Analytics.onEvent(context, "8.0MyBindingCard");
                startActivity(new Intent(getActivity(), CardBindManualActivity.class));
                break;
            case R.id.tv_recharge:  // 充值默认页
                Analytics.onEvent(context, "8.0MyTop-up");
                startActivity(new Intent(getActivity(), PointRechargeActivity.class));
                break;
            case R.id.tv_buycard:   // 购买会员
                Analytics.onEvent(context, "8.0MyBuyingCard");
                startActivity(new Intent(getActivity(), MembershipBuyActivity.class));
                break;
            case R.id.tv_donate:   // 赠卡
                Analytics.onEvent(context, "8.0MyGivingCard");
                startActivity(new Intent(getActivity(), UserDonateActivity.class));
                break;
            case R.id.tv_order:   // 我的订单列表
                Analytics.onEvent(context, "8.0MyOrder");
                intent = new Intent(getActivity(), OrderListActivity.class);
                // The order list is opened with type 0.
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.tv_exchange: // 优惠券兑换的活动页面
                Analytics.onEvent(context, "8.0MyCouponsExchage");
                intent = new Intent(getActivity(), ExchangeActivity.class);
                // The value is empty if entitlements have not loaded yet.
                intent.putExtra("redemptionUrl", redemptionUrl);
                startActivity(intent);
                break;
            case R.id.tv_feedback:  // 留言反馈
                Analytics.onEvent(context, "8.0MyFeedback");
                startActivity(new Intent(getActivity(), UserFeedbackActivity.class));
                break;
            case R.id.tv_setting:  // 用户设置
                Analytics.onEvent(context, "8.0MySetting");
                startActivity(new Intent(getActivity(), UserSettingActivity.class));
                break;
            case R.id.tv_services:  //人工服务
                Analytics.onEvent(context, "8.0MyCustomerService");
                showCustomerService();
                break;
            case R.id.iv_head:  // 个人信息设置页
                if (ActivityUtils.isLogin()) {
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                } else {
                    ActivityUtils.goLogin();
                }
                break;
            case R.id.iv_usecard:   // 用卡
                Analytics.onEvent(context, "8.0MyBruash");
                startActivity(new Intent(getActivity(), UserCardUseActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The RxBus subscription is removed before the fragment is destroyed, so events no longer
        // reach the badge view.
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Fragment 显示与隐藏时调用的生命周期
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Work is done only when the fragment becomes visible; hiding it needs no update.
        if (!hidden) {
            updateStatusBar();
            refreshMessageBadge();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // User info is re-read on every resume so changes made on other screens appear here. If
        // the username is empty, the label is the member string followed by the user id.
        if (ActivityUtils.isLogin()) {
            this.userInfo = ActivityUtils.getUserInfo();
            if (TextUtils.isEmpty(userInfo.getUsername())) {
                nameView.setText(getString(R.string.member) + userInfo.getUserId());
            } else {
                nameView.setText(userInfo.getUsername());
            }
            ImageLoader2.load(headView, userInfo.getHead()).placeholder(R.drawable.user_head_default).circle().display();
        } else {
            nameView.setText(R.string.user_nologin);
            // An empty URL leaves the default avatar placeholder in place for logged-out users.
            ImageLoader2.load(headView, "").placeholder(R.drawable.user_head_default).circle().display();
        }
        // getActivity is assumed to be MainActivity. The badge is refreshed here only if this is
        // the current tab; a hidden tab refreshes through onHiddenChanged when shown.
        if (((MainActivity) getActivity()).getCurrentFragment() == this) {
            refreshMessageBadge();
        }
    }

    /**
     * Adapter for the entitlement grid. Each cell shows a name, a description and a circular icon.
     * A tap logs the item's focus value as an analytics event and routes the item's action.
     */
    class EquitiesAdapter extends BaseQuickAdapter<UserEquitiesResult.ListBean, BaseViewHolder> {

        public EquitiesAdapter() {
            super(R.layout.item_user_equities);
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view,
                                        int position) {
                    // The item is read from getData at tap time, so it reflects the latest
                    // setNewData.
                    Analytics.onEvent(mContext, getData().get(position).getFocus());
                    ActionRouter.route(getActivity(), getData().get(position).getAction(), null);
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, UserEquitiesResult.ListBean item) {
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_des, item.getDesc());
            ImageLoader2.load((ImageView) helper.getView(R.id.iv_icon), item.getImgUrl()).circle().display();
        }

    }
}
