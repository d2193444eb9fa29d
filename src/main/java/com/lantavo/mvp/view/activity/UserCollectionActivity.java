/*
 * Shows the user's collections on three tabs, and each tab label carries a count. init finds the
 * views, loads the three base titles and asks the presenter for counts. The first showCollectCount
 * result builds the fragments, the pager adapter and the custom tab views. Later results only
 * rewrite the stored tab texts, and each fragment can trigger such a reload through its callback.
 * onActivityResult relaunches the screen on the page the user was viewing.
 */
package com.lantavo.mvp.view.activity;

import app.adapter.TabPagerAdapter;
import app.contract.CollectCountView;
import app.event.ActionCallback;
import app.helper.DensityUtils;
import app.ui.fragment.CollectionFragment;
import app.util.ActivityUtils;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.CollectCountResult;
import com.lantavo.mvp.presenter.UserCollectionPresenter;
import com.lantavo.widget.MyTextView;
import com.lantavo.widget.MyTypeFace;
import com.lantavo.widget.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * 用户查看收藏的列表
 */

public class UserCollectionActivity extends BaseActivity<UserCollectionPresenter>
        implements CollectCountView {

    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * One type value per tab, handed in tab order to each CollectionFragment as its "type"
     * argument. Its length sets how many fragments are made, so it must match the three titles.
     */
    private String[] types = new String[]{"0", "2", "1"};
    /**
     * Tab labels with counts, built only on the first count result. While it is empty,
     * showCollectCount treats a result as the first one.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Base titles without counts, filled in init in tab order and reused for every later label.
     */
    private ArrayList<String> titles = new ArrayList<>();

    /**
     * Title views of the custom tabs in tab order. Later count updates write to indexes 0 to 2 of
     * this list.
     */
    private ArrayList<TextView> tabTextViews = new ArrayList<>();

    @Override
    public int getLayoutId(Bundle bundle) {
        return R.layout.activity_collection_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // If the activity is no longer usable, setup stops here and the count load below is never
        // started.
        if (ActivityUtils.isInvalid(this)) return;
        setTitle(R.string.my_collection_title);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.view_page);
        tabLayout.setTabRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));

        titles.add(getResources().getString(R.string.my_collection_title1));
        titles.add(getResources().getString(R.string.my_collection_title2));
        titles.add(getResources().getString(R.string.my_collection_title3));

        // Nothing is shown on the tabs until the first count result reaches showCollectCount.
        // Fragment callbacks call the same load with false.
        presenter.loadCollectCount(true);
    }

    @Override
    public void showCollectCount(CollectCountResult result) {
        // An empty tabTitles means the pager and tabs still have to be built. Otherwise the else
        // branch only updates label texts.
        if (tabTitles.size() == 0) {
            // A count of zero or less adds nothing to the label. With all = 5 the first label is
            // the base title followed by 5; with 0 it is the base title alone.
            String num1 = "";
            if (result.getAll() > 0) {
                num1 = "" + result.getAll();
            }
            tabTitles.add(titles.get(0) + num1);
            String num2 = "";
            if (result.getRestaurant() > 0) {
                num2 = "" + result.getRestaurant();
            }
            tabTitles.add(titles.get(1) + num2);
            String num3 = "";
            if (result.getLounge() > 0) {
                num3 = "" + result.getLounge();
            }
            tabTitles.add(titles.get(2) + num3);

            for (int i = 0; i < types.length; i++) {
                CollectionFragment fragment = new CollectionFragment();
                // Each fragment's callback reloads the counts. Because tabTitles is then filled,
                // the reload reaches the else branch and refreshes labels without rebuilding the
                // tabs.
                fragment.setCallback(new ActionCallback() {
                    @Override
                    public void onAction() {
                        presenter.loadCollectCount(false);
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putString("type", types[i]);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
            // With three pages, a limit of 3 keeps every page attached while switching tabs.
            viewPager.setOffscreenPageLimit(3);
            tabLayout.setupWithViewPager(viewPager);

            // This loop must run after setupWithViewPager so that getTabAt returns the created
            // tabs. Only the first tab is drawn in the selected style.
            for (int j = 0; j < tabTitles.size(); j++) {
                if (j == 0) {
                    createTabView(tabLayout.getTabAt(j), tabTitles.get(j), true);
                } else {
                    createTabView(tabLayout.getTabAt(j), tabTitles.get(j), false);
                }
            }
            // Switches the custom title between the medium and normal typeface and its selected
            // state as tabs change.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    LinearLayout linearLayout = (LinearLayout) tab.getCustomView();
                    MyTextView textView = linearLayout.findViewById(R.id.tv_title);
                    textView.setTypeface(MyTypeFace.MEDIUM);
                    textView.setSelected(true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    LinearLayout linearLayout = (LinearLayout) tab.getCustomView();
                    MyTextView textView = linearLayout.findViewById(R.id.tv_title);
                    textView.setTypeface(MyTypeFace.NORMAL);
                    textView.setSelected(false);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // The int extra, defaulting to 0, picks the starting page. onActivityResult supplies
            // it when it relaunches this screen.
            int type = getIntent().getIntExtra("type", 0);
            viewPager.setCurrentItem(type);
        } else {
            String num1 = "";
            if (result.getAll() > 0) {
                num1 = "" + result.getAll();
            }

            String num2 = "";
            if (result.getRestaurant() > 0) {
                num2 = "" + result.getRestaurant();
            }
            String num3 = "";
            if (result.getLounge() > 0) {
                num3 = "" + result.getLounge();
            }
            if (result.getShop() > 0) {
                result.getShop();
            }
            // Relies on createTabView having added exactly three views, in tab order, during the
            // first result.
            tabTextViews.get(0).setText(titles.get(0) + num1);
            tabTextViews.get(1).setText(titles.get(1) + num2);
            tabTextViews.get(2).setText(titles.get(2) + num3);
        }
    }

    /**
     * Inflates a custom tab view, sets its text and selected look, attaches it to the tab and
     * records the title view in tabTextViews. Only the selected tab gets a 14 dp left margin and
     * the medium typeface.
     */
    private void createTabView(TabLayout.Tab tabAt, String text, boolean isSelected) {
        LinearLayout tabLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_tab_collection_text, null);
        MyTextView textView = tabLayout.findViewById(R.id.tv_title);
        textView.setText(text);
        textView.setSelected(isSelected);
        if (isSelected) {
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams) layoutParams).setMargins(DensityUtils.dp2px(context, 14.0F), 0, 0, 0);
            textView.setLayoutParams(layoutParams);
            textView.setTypeface(MyTypeFace.MEDIUM);
        } else {
            textView.setTypeface(MyTypeFace.NORMAL);
        }
        tabAt.setCustomView(tabLayout);
        tabTextViews.add(textView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On any returned result, the screen starts a new copy of itself with the current page
        // index as the type extra and then finishes. Counts and lists therefore load again on the
        // same tab.
        int item = viewPager.getCurrentItem();
        Intent intent = new Intent(context, UserCollectionActivity.class);
        intent.putExtra("type", item);
        startActivity(intent);
        finish();
    }

    @Override
    public UserCollectionPresenter createPresenter() {
        return new UserCollectionPresenter(this);
    }
}
