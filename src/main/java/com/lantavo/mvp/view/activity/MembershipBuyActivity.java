/*
 * Lets the user browse membership cards in a horizontal pager and buy the selected one. initView
 * reads the requested card type, sizes the pager from the screen width, ties scrolling to the
 * title bar's look and asks the presenter to load. showMembership stores the cards, and setupCards
 * builds one page per card. selectCard updates the shared type and priceDesc fields, the dot
 * indicators, the privilege list and the usage notes, and enables the buy button. The buy click
 * reads those same fields to open a reused MembershipBuyDialog, whose contact fields
 * onActivityResult can fill in.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.contract.MembershipView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.MembershipBuyResult;
import com.lantavo.mvp.presenter.MembershipBuyPresenter;
import com.lantavo.ui.MyScrollView;
import com.lantavo.widget.MyTextView;
import com.lantavo.widget.MyTypeFace;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ViewListPagerAdapter;
import app.dialog2.MembershipBuyDialog;
import app.helper.DensityUtils;
import app.helper.StatusBarUtils;
import app.image.ImageLoader2;
import app.util.ActivityUtils;
import app.util.TextFormatUtils;

public class MembershipBuyActivity extends BaseActivity<MembershipBuyPresenter> implements MembershipView {

    LinearLayout titleLayout;
    LinearLayout tabLayout;
    LinearLayout privilegeLayout;
    LinearLayout explainLayout;
    ViewPager cardPager;
    TextView privilegeTitle;
    TextView explainTitle;
    ImageView backButton;
    Button buyButton;

    /**
     * These defaults are overwritten in initView with sizes derived from the real screen width.
     */
    double screenWidth = 1080;
    int cardWidth = 950;
    int cardHeight = 512;

    /**
     * Pixel size of one density unit, set once in initView and multiplied into every spacing value
     * in this class.
     */
    int unitPx;
    /**
     * Latest vertical scroll offset, compared against a threshold in updateTitleBar.
     */
    int scrollY;

    List<MembershipBuyResult.ListBean> cards;
    /**
     * Card type to preselect, then the type of the selected card. The buy click passes it to the
     * dialog.
     */
    String type = "1";
    String priceDesc = "";
    MembershipBuyDialog orderHelper;


    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing "type" key falls back to "1", the same as the field's default.
            type = bundle.getString("type", "1");
        }

        unitPx = DensityUtils.dp(this, 1);

        buyButton = (Button) findViewAndBindClick(R.id.btn_buy, true);
        // Stays disabled until selectCard runs for a valid index, so buying is impossible before
        // cards load.
        buyButton.setEnabled(false);
        backButton = (ImageView) findViewAndBindClick(R.id.iv_back, true);

        titleLayout = findViewById(com.lantavo.activity.R.id.layout_title);
        tabLayout = findViewById(R.id.layout_tab);
        cardPager = findViewById(R.id.viewpager_card);
        privilegeTitle = findViewById(R.id.tv_privilege_title);
        explainTitle = findViewById(R.id.tv_explain_title);
        privilegeLayout = findViewById(R.id.layout_privilege_details);
        explainLayout = findViewById(R.id.layout_explain_details);

        screenWidth = DensityUtils.getScreenWidth(this);
        // Both sizes scale with width against a 1080 baseline. For example, a 1440 px screen gives
        // cardWidth 1300 and cardHeight 620, while 1080 px gives 975 and 465.
        cardWidth = (int) (screenWidth / 1080.0 * 975);
        cardHeight = (int) (screenWidth / 1080 * 465);

        // Only the pager's height is set here. Page widths are set per page in setupCards.
        cardPager.getLayoutParams().height = cardHeight;

        MyScrollView scrollView = findViewById(com.lantavo.activity.R.id.scrollView);
        scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged2(MyScrollView scrollView, int x, int y,
                                        int oldx, int oldy) {
                scrollY = y;
                updateTitleBar();
            }
        });

        presenter.loadMembership();

        // Applied once before any scroll so the bar starts in its transparent state with scrollY
        // at 0.
        updateTitleBar();
    }

    private void setupCards() {
        ArrayList<View> views = new ArrayList<>();

        int selectedIndex = 0;
        for (int i = 0; i < cards.size(); i++) {
            MembershipBuyResult.ListBean card = cards.get(i);
            View layout = getLayoutInflater().inflate(R.layout.viewpager_membership, cardPager, false);
            ImageView cardBackgroundImage = layout.findViewById(R.id.iv_card_bg);
            TextView cardTitle = layout.findViewById(R.id.tv_title);
            TextView cardHints = layout.findViewById(R.id.tv_des);
            TextView cardPrice = layout.findViewById(R.id.tv_priceDes);

            "1".equals(card.getType());
            cardBackgroundImage.setImageResource(R.drawable.dragoncard_membership);

            cardTitle.setText(card.getTitle());
            cardHints.setText(card.getSubTitle());
            cardPrice.setText(TextFormatUtils.applyNumberStyle(card.getPriceDesc(), Color.WHITE, 1.5f));

            // Inflating against cardPager with attachToRoot false gives the page layout params,
            // which are then sized to the computed card dimensions.
            layout.getLayoutParams().width = cardWidth;
            layout.getLayoutParams().height = cardHeight;
            views.add(layout);

            // If no card matches, the first page is selected. If several match, the last one wins.
            if (type.equals(card.getType())) {
                selectedIndex = i;
            }
        }
        // Gap of 15 units between pages.
        cardPager.setPageMargin(15 * unitPx);
        cardPager.setAdapter(new ViewListPagerAdapter(views));
        cardPager.setOffscreenPageLimit(3);
        cardPager.setCurrentItem(selectedIndex);
        // selectCard is called directly because the page change listener is only attached
        // afterwards. Without this call, the first page's details and the buy button would stay
        // unset.
        selectCard(selectedIndex);
        // Removes the listener from any earlier setupCards call, so a reload does not leave
        // several listeners each calling selectCard.
        cardPager.clearOnPageChangeListeners();
        cardPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectCard(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void showUseExplain(MembershipBuyResult.ListBean.UseExplainBean useExplain) {
        explainTitle.setText(useExplain.getTitle());
        explainLayout.removeAllViews();
        // Lines are numbered from 1, giving text like "1.first note", "2.second note".
        int index = 1;
        for (String use : useExplain.getUseExplainList()) {
            MyTextView tv = new MyTextView(MembershipBuyActivity.this);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            tv.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            tv.setTextColor(0xFF0A2333);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setTypeface(MyTypeFace.MEDIUM);
            tv.setPadding(0, 0, 0, 10 * unitPx);
            tv.setLineSpacing(0, 1.2f);
            tv.setText(index + "." + use);
            explainLayout.addView(tv);
            index++;
        }
    }

    private void updateIndicators(int count, int selectedIndex) {
        // Rebuilt on every selection: one dot per card, with only the dot at selectedIndex using
        // the darker drawable.
        tabLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(this);
            if (i == selectedIndex) {
                iv.setImageResource(R.drawable.point_6e6e6e_r2);
            } else {
                iv.setImageResource(R.drawable.point_d4d5d5_r2);
            }
            iv.setPadding(3 * unitPx, 0, 3 * unitPx, 0);
            tabLayout.addView(iv);
        }
    }

    private void selectCard(int index) {
        // Ignores calls before cards load or with an out-of-range index, leaving the button and
        // details as they were.
        if (cards == null || cards.size() <= index) {
            return;
        }

        buyButton.setEnabled(true);
        // Stored so the buy click uses the price and type of whichever card is currently shown.
        priceDesc = cards.get(index).getPriceDesc();
        type = cards.get(index).getType();
        updateIndicators(cards.size(), index);
        showPrivileges(cards.get(index).getPrivilege());
        showUseExplain(cards.get(index).getUseExplain());
    }

    private void showPrivileges(MembershipBuyResult.ListBean.PrivilegeBean privilege) {
        privilegeTitle.setText(privilege.getTitle());

        privilegeLayout.removeAllViews();
        for (MembershipBuyResult.ListBean.PrivilegeBean.ListBeanX p : privilege.getList()) {
            View pv = getLayoutInflater().inflate(R.layout.item_membership_privilege, privilegeLayout, false);
            TextView title = pv.findViewById(R.id.tv_title);
            TextView content = pv.findViewById(R.id.tv_content);
            ImageView icon = pv.findViewById(R.id.iv_icon);

            title.setText(p.getMainHeading());
            content.setText(p.getSubHeading());
            ImageLoader2.load(icon, p.getIconUrl()).crop().into();

            privilegeLayout.addView(pv);
        }
    }

    private void updateTitleBar() {
        // The threshold is 20 units, for example 60 px when unitPx is 3. Past it the bar turns
        // white with light-mode status bar styling; otherwise it is transparent with the white
        // close icon.
        if (scrollY > (20 * unitPx)) {
            backButton.setImageResource(R.drawable.ico_close);
            titleLayout.setBackgroundColor(Color.WHITE);
            StatusBarUtils.setStatusBarColor(this, Color.WHITE, 0);
            StatusBarUtils.setLightMode(this);
        } else {
            backButton.setImageResource(R.drawable.ico_close_white);
            titleLayout.setBackgroundColor(Color.TRANSPARENT);
            StatusBarUtils.applyTopPadding(this, titleLayout);
            StatusBarUtils.setDarkMode(this);
        }
    }

    @Override
    public void showMembership(MembershipBuyResult result) {
        // A null result keeps the cards from an earlier load; with none loaded yet nothing is set up.
        if (result != null) {
            cards = result.getList();
        }
        if (cards != null) {
            setupCards();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result under request code 14 closes this screen only on RESULT_OK.
        if (requestCode == 14) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == 16) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle extras = data.getExtras();
                // Contact details are applied only if the dialog has already been created by a buy
                // click.
                if (orderHelper != null) {
                    orderHelper.setUserName(extras.getString("name"));
                    orderHelper.setUserPhone(extras.getString("phone"));
                    orderHelper.setTelCode(extras.getString("telCode"));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_buy:
                if (isLoggedIn()) {
                    // Created on the first buy click and reused afterwards, so contact details set
                    // in onActivityResult persist across later clicks.
                    if (orderHelper == null) {
                        orderHelper = new MembershipBuyDialog(MembershipBuyActivity.this);
                    }
                    orderHelper.showBuyDialog(type, priceDesc);
                } else {
                    // Users who are not logged in are sent to login instead, and no dialog is
                    // created.
                    ActivityUtils.goToLogin();
                }
                break;
        }
    }

    @Override
    public MembershipBuyPresenter createPresenter() {
        return new MembershipBuyPresenter(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_membership_buy;
    }
}
