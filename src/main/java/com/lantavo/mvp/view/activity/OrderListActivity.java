/*
 * Shows the user's orders in four tabs, each an OrderListFragment whose "type" argument comes from
 * pageIndexes, inside a ViewPager driven by a tab indicator. The incoming "type" extra picks the
 * starting tab. The type filter is loaded only on the first tap: the presenter calls
 * showOrderTypes, which opens the popup. Picking a tag calls search on every fragment and reloads
 * the unpaid count, which showUserNum adds to the second tab's title. Any OK result from a child
 * screen restarts this screen with the original type.
 */
package com.lantavo.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.contract.UserOrderView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.OrderResult;
import com.lantavo.mvp.model.result.OrderTypeResult;
import com.lantavo.mvp.model.result.UserNumResult;
import com.lantavo.mvp.presenter.OrderListTabPresenter;
import com.lantavo.widget.FullHeightPopup;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.adapter.TabPagerAdapter;
import app.helper.DensityUtils;
import app.ui.fragment.OrderListFragment;
import app.util.ActivityUtils;
import app.util.SpanUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import app.indicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class OrderListActivity extends BaseActivity<OrderListTabPresenter> implements UserOrderView {

    /**
     * Title for the type popup; it is applied only if non-empty when the popup is first built.
     */
    private String typeLabel = "";
    /**
     * Starting tab type from the intent, and the type passed on when the screen restarts itself.
     */
    private int type = 0;

    private TextView typeView;
    private FullHeightPopup typePopup;
    /**
     * Stays null until the order types arrive; onClick uses that null to decide between fetching
     * and showing the popup.
     */
    private List<OrderTypeResult.ListBean> typeList;
    private TagFlowLayout typeFlowLayout;
    private TagAdapter typeAdapter;
    private ViewPager viewPager;
    private MagicIndicator tabIndicator;
    /**
     * The second tab's title view, kept by getTitleView so showUserNum can append the unpaid
     * count.
     */
    private SimplePagerTitleView unpaidTab;
    private TabPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();
    // 各tab对应fragment的页面标示，例：第二页对应type=1
    private int[] pageIndexes = new int[]{0, 1, 2, 3};
    private List<OrderResult.PageOrderBean> orders = new ArrayList<>();

    /**
     * Value of the selected type filter; it starts null, so no tag is highlighted until one is
     * picked.
     */
    private String selectedType;

    @Override
    public OrderListTabPresenter createPresenter() {
        return new OrderListTabPresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (ActivityUtils.isFinishing(this)) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int type = bundle.getInt("type");
            this.type = type;
        }
        setTitle(R.string.my_order);
        typeView = (TextView) findViewAndBindClick(R.id.tv_type, true);
        tabIndicator = (MagicIndicator) findViewById(R.id.tab_order);
        viewPager = (ViewPager) findViewById(R.id.viewpager_order);
        findViewAndBindClick(R.id.tv_invoice, true);

        // Added in the same order as pageIndexes, so the title at index i labels the fragment
        // built with pageIndexes[i].
        tabTitles.add(getResources().getString(R.string.order_all1));
        tabTitles.add(getResources().getString(R.string.order_unpaid1));
        tabTitles.add(getResources().getString(R.string.order_not_used));
        tabTitles.add(getResources().getString(R.string.order_cancelled));

        for (int i = 0; i < pageIndexes.length; i++) {
            OrderListFragment fragment = new OrderListFragment();
            Bundle fragmentParams = new Bundle();
            fragmentParams.putInt("type", pageIndexes[i]);
            fragment.setArguments(fragmentParams);
            fragments.add(fragment);
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 3 keeps every fragment alive at once, which onTypeSelected
        // needs because it calls search on all of them.
        viewPager.setOffscreenPageLimit(3);
        initTabIndicator();
        ViewPagerHelper.bind(tabIndicator, viewPager);
        // Selects the tab whose index value equals the requested type. If none matches, for
        // example type 7, the pager stays on tab 0.
        for (int i = 0; i < pageIndexes.length; i++) {
            if (pageIndexes[i] == type) {
                viewPager.setCurrentItem(i);
            }
        }
        // The first unpaid count is requested with an empty type, meaning no filter is applied.
        presenter.loadUserNum("");
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_order_list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result restarts the screen with the type it was opened with, not the current tab.
        // The chosen filter is lost, because selectedType is not passed on.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent(this, OrderListActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_type:
                // The first tap fetches the types, and showOrderTypes opens the popup when they
                // arrive. Later taps open the popup directly.
                if(typeList != null) {
                    showTypePopup();
                } else {
                    presenter.loadOrderTypes();
                }
                break;
            case R.id.tv_invoice:
                startActivity(new Intent(this, InvoiceActivity.class));
                break;
        }
    }

    private void initTabIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode is off, so the tabs keep the explicit widths set in getTitleView instead of
        // being spread evenly.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 17.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(0xfffa4a3d);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // Drawing with fill-and-stroke at a 1px stroke makes the tab text look bolder.
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context) {
                    @Override
                    protected void onDraw(Canvas canvas) {
                        Paint paint = getPaint();
                        paint.setStrokeWidth(1.0f);
                        paint.setStyle(Paint.Style.FILL_AND_STROKE);
                        super.onDraw(canvas);
                    }
                };
                simplePagerTitleView.setGravity(Gravity.CENTER);
                // Base width is a quarter of the screen minus 40dp. Tabs 0 and 2 are 10dp narrower
                // and tab 1 is 20dp wider, to fit its count. On a 360dp screen at density 1, the
                // base is (360-40)/4 = 80px, giving 70, 100, 70 and 80, which add up to the same
                // 320px.
                int tabWidth = (DensityUtils.getScreenWidth(OrderListActivity.this.context) - DensityUtils.dp2px(OrderListActivity.this.context, 40.0F)) / 4;
                if (position == 0 || position == 2) {
                    simplePagerTitleView.setWidth(tabWidth - DensityUtils.dp2px(OrderListActivity.this.context, 10.0F));
                } else {
                    if (position == 1) {
                        simplePagerTitleView.setWidth(tabWidth + DensityUtils.dp2px(OrderListActivity.this.context, 20.0F));
                    } else {
                        simplePagerTitleView.setWidth(tabWidth);
                    }
                }
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                simplePagerTitleView.setNormalColor(0xff9b9b9b);
                simplePagerTitleView.setSelectedColor(0xff0a2333);
                simplePagerTitleView.setText(tabTitles.get(position));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                // Only title views created by the navigator are captured here, so unpaidTab stays
                // null until the tabs have been built.
                if (position == 1) {
                    unpaidTab = simplePagerTitleView;
                }
                return simplePagerTitleView;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        commonNavigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    @Override
    public void showOrderTypes(OrderTypeResult result) {
        // typeList is stored even when empty, which stops later taps from fetching again. The
        // label is taken and the popup opened only when there is at least one type.
        typeList = result.getList();
        if(typeList.size() > 0) {
            typeLabel = result.getLabel();
            showTypePopup();
        }
    }

    private void showTypePopup() {
        // The popup is built once and reused. Later calls only refresh tag selection, so a
        // typeLabel that arrives later does not change the title.
        if(typePopup == null) {
            View view = View.inflate(context, R.layout.layout_order_type, null);
            LinearLayout rootView = new LinearLayout(context);
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The backdrop fills the popup and dims the screen behind the panel; tapping it
            // dismisses the popup.
            rootView.setBackgroundColor(Color.parseColor("#90000000"));
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(typePopup != null) {
                        typePopup.dismiss();
                    }
                }
            });
            typePopup = new FullHeightPopup(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            typePopup.setOutsideTouchable(true);
            typePopup.setFocusable(true);
            // A background drawable is set so that, with outside-touchable on, touches outside the
            // popup dismiss it.
            typePopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.lantavo.activity.R.color.transparent)));
            if(!"".equals(typeLabel)) {
                TextView popupTitle = (TextView) view.findViewById(R.id.tv_type_title);
                popupTitle.setText(typeLabel);
            }
            typeFlowLayout = (TagFlowLayout) view.findViewById(R.id.tf_type);
            typeFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    onTypeSelected(position);
                    return false;
                }
            });
            // Every dismissal, from the backdrop, an outside touch or a tag pick, flips the arrow
            // back to the collapsed icon.
            typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
               @Override
               public void onDismiss() {
                   typePopup.dismiss();
                   updateArrowIcon(false);
               }
            });
            // The adapter reads typeList directly, so it shows the list exactly as the presenter
            // delivered it.
            typeAdapter = new TagAdapter<OrderTypeResult.ListBean>(typeList) {
                @Override
                public View getView(FlowLayout parent, int position, OrderTypeResult.ListBean o) {
                    LinearLayout typeTagView = (LinearLayout) LayoutInflater.from(context)
                            .inflate(R.layout.item_order_type, typeFlowLayout, false);
                    // 单个标签宽度：屏幕宽减去26dp边距后除以3
                    int width = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 26.0F)) / 3;
                    typeTagView.getLayoutParams().width = width;
                    TextView typeTagText = (TextView) typeTagView.findViewById(R.id.tv_type);
                    typeTagText.setText(o.getLabel());
                    // A tag shows as selected when its value equals selectedType. getValue() must
                    // be non-null, since equals is called on it.
                    if(typeList.get(position).getValue().equals(selectedType)) {
                        typeTagText.setSelected(true);
                    } else {
                        typeTagText.setSelected(false);
                    }
                    return typeTagView;
                }
            };
            typeFlowLayout.setAdapter(typeAdapter);
        }
        // The arrow shows the expanded state, and the tags are redrawn so the current selection is
        // marked before the popup appears.
        updateArrowIcon(true);
        typeAdapter.notifyDataChanged();
        typePopup.showDropDown(typeView, viewPager);
    }

    private void updateArrowIcon(boolean expanded) {
        Drawable drawable;
        if (expanded) {
            drawable = getResources().getDrawable(R.drawable.ico_packup);
        } else {
            drawable = getResources().getDrawable(R.drawable.ico_upfold);
        }
        // setCompoundDrawables uses the drawable's own bounds, so they must be set first, or the
        // icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        typeView.setCompoundDrawables(null, null, drawable, null);
    }

    private void onTypeSelected(int position) {
        // Tapping the tag that is already selected does nothing; there is no path here that clears
        // the filter.
        if(typeList.get(position).getValue().equals(selectedType)) {
            return;
        }
        selectedType = typeList.get(position).getValue();
        // The type label turns red once any filter is active.
        typeView.setTextColor(0xfffa4a3d);
        presenter.loadUserNum(typeList.get(position).getValue());
        // Every tab runs the same type search, so all four lists stay filtered the same way.
        for(int i = 0; i < fragments.size(); i++) {
            OrderListFragment fragment = (OrderListFragment) fragments.get(i);
            fragment.search(typeList.get(position).getValue());
        }
        // Dismissing here also triggers the dismiss listener, which resets the arrow icon.
        typePopup.dismiss();
    }

    @Override
    public void showUserNum(UserNumResult returnBean) {
        // A count that is null, "0" or blank shows the plain title. Otherwise the count is
        // appended in red at 0.8 size, so "3" shows as the title followed by "(3)".
        if (returnBean.getUnPayNum() == null || "0".equals(returnBean.getUnPayNum()) || returnBean.getUnPayNum().trim().length() <= 0) {
            unpaidTab.setText(tabTitles.get(1));
        } else {
            if (unpaidTab != null) {
                SpannableStringBuilder builder = SpanUtils.create(tabTitles.get(1), context)
                        .append("(" + returnBean.getUnPayNum() + ")")
                        .setForegroundColor(0xfffa4a3d)
                        .setProportion(0.8f)
                        .build();
                unpaidTab.setText(builder);
            }
        }
    }
}
