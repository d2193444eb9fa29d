/*
 * Shows one restaurant's detail page: the code that initData reads from the launch extras drives a
 * presenter request, and the presenter calls back into showRestaurantDetail, showShareList,
 * showShareCount and showError. The detail callback stores the result and the airport code, fills
 * the text fields, builds the image banner, tag strip, business rows and optional sections, and
 * only then asks for shares, favourite state and score, because those requests need the airport
 * code. The stored detailResult, restaurantCode, airportCode and favouriteId are then read by
 * onClick and onResume to open the map or dialogs, toggle the favourite and refresh comments.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.adapter.ViewListPagerAdapter;
import app.contract.ShareRestaurantView;
import app.dialog.BigImageDialog;
import app.dialog.LoungeLocationDialog;
import app.dialog.ShareDialog;
import app.helper.DensityUtils;
import app.image.ImageLoader2;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.BusinessBean;
import com.lantavo.mvp.model.bean.ImageBean;
import com.lantavo.mvp.model.bean.LocationInfoBean;
import com.lantavo.mvp.model.bean.ProductLocationBean;
import com.lantavo.mvp.model.bean.ShareBean;
import com.lantavo.mvp.model.bean.TagListBean;
import com.lantavo.mvp.model.result.RestaurantDetailResult;
import com.lantavo.mvp.model.result.ShareCountResult;
import com.lantavo.mvp.model.result.ShareListResult;
import com.lantavo.mvp.presenter.RestaurantDetailPresenter;
import com.lantavo.widget.LabelScrollViews;
import com.lantavo.ui.MyScrollView;
import com.lantavo.widget.MyShareLayout;
import com.lantavo.widget.ProductStarsView;
import com.lantavo.ui.RoundImageView;
import com.lantavo.widget.empty.EmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：该类完成 餐厅详情
 */
public class RestaurantDetailActivity extends BaseActivity<RestaurantDetailPresenter> implements ShareRestaurantView {
    /**
     * Set only by showRestaurantDetail; onClick reads it for the location, share and meal-buy
     * actions.
     */
    private RestaurantDetailResult detailResult;
    /**
     * Starts as the "code" extra and is replaced by the code returned in the detail result.
     */
    private String restaurantCode;
    private String restaurantName;
    /**
     * 0 selects the white favourite icons, any other value the black ones; nothing here changes it
     * from 1.
     */
    private int theme = 1;
    private boolean isFavourite = false;
    /**
     * Fixed module code sent with every share-list request and passed on to ShareListActivity.
     */
    private final String pmCode = "restaurant";
    /**
     * Stays null until the detail arrives, which keeps onResume from requesting shares or the
     * score too early.
     */
    private String airportCode;
    private TextView nameView;
    private TextView locationView;
    private TextView indoorLocationView;
    private TextView shortLocationView;
    private TextView timeView;
    private TextView airportView;
    private MyScrollView scrollView;
    private View bodyLayout;
    /**
     * Id of the existing favourite, needed by cancelFavourite; null when the restaurant is not a
     * favourite.
     */
    private String favouriteId;
    private ImageView favourIcon;
    private ImageView shareIcon;
    private TextView shareAddView;
    private LinearLayout shareListLayout;
    private LinearLayout flashLayout;
    private TextView flashView;
    private TextView flashDiscountView;
    private TextView imgNumView;
    private ViewPager bannerPager;
    private LinearLayout bottomLayout;
    private TextView couponView;
    private LinearLayout couponLayout;
    private LinearLayout shareMoreLayout;
    private TextView ruleView;
    private TextView remarkView;
    private LinearLayout ruleLayout;
    private LinearLayout remarkLayout;
    private LabelScrollViews labelViews;
    private LinearLayout mealBuyLayout;
    private ProductStarsView starsView;

    /**
     * Joins the two parts as "str1/str2" and sizes only the str1 part at 13dp; the slash and str2
     * keep the view's own size. Example: ("3", "5") gives "3/5" with just "3" at 13dp.
     */
    private SpannableStringBuilder buildSlashText(String str1, String str2) {
        SpannableStringBuilder style = new SpannableStringBuilder(str1 + "/" + str2);
        int len = str1.length();
        // The true flag makes 13 a dip value rather than raw pixels.
        style.setSpan(new AbsoluteSizeSpan(13, true), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    @Override
    public RestaurantDetailPresenter createPresenter() {
        return new RestaurantDetailPresenter(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_restaurant_detail;

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Empty title; the page shows the name in nameView once the detail has loaded.
        setTitle("");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            restaurantName = bundle.getString("name");
            restaurantCode = bundle.getString("code");
        }
        bindViews();
        // restaurantCode is still null here if the activity was started without extras.
        mPresenter.loadDetail(restaurantCode);
    }

    private void bindViews() {
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        bodyLayout = findViewById(R.id.layout_body);
        // INVISIBLE rather than GONE keeps the body's space in the layout while its content has
        // not arrived.
        bodyLayout.setVisibility(View.INVISIBLE);

        bannerPager = (ViewPager) findViewById(R.id.banner);

        nameView = (TextView) findViewById(R.id.tv_name);
        labelViews = (LabelScrollViews) findViewById(R.id.labelViews);
        // The ids that onClick switches on are all looked up with this two-argument form.
        starsView = (ProductStarsView) findViewById(R.id.starsView, true);
        shortLocationView = (TextView) findViewById(R.id.tv_location_short);
        locationView = (TextView) findViewById(R.id.tv_location);
        indoorLocationView = (TextView) findViewById(R.id.tv_location_indoor);
        timeView = (TextView) findViewById(R.id.tv_time);
        airportView = (TextView) findViewById(R.id.tv_airport);
        imgNumView = (TextView) findViewById(R.id.tv_img_num);
        ruleView = (TextView) findViewById(R.id.tv_rule);

        remarkView = (TextView) findViewById(R.id.tv_remark);


        favourIcon = (ImageView) findViewById(R.id.iv_favour, true);
        shareIcon = (ImageView) findViewById(R.id.iv_share, true);
        shareAddView = (TextView) findViewById(R.id.tv_share_add, true);
        findViewById(R.id.layout_location, true);
        ruleLayout = (LinearLayout) findViewById(R.id.layout_rule);
        remarkLayout = findViewById(R.id.layout_remark);
        shareListLayout = (LinearLayout) findViewById(R.id.layout_shareList);


        flashLayout = (LinearLayout) findViewById(R.id.layout_flash, true);

        flashView = (TextView) findViewById(R.id.tv_flash);
        flashDiscountView = (TextView) findViewById(R.id.tv_flash_discount);
        couponView = (TextView) findViewById(R.id.tv_coupon);
        couponLayout = (LinearLayout) findViewById(R.id.layout_coupon, true);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);

        shareMoreLayout = (LinearLayout) findViewById(R.id.layout_share_more, true);


        mealBuyLayout = (LinearLayout) findViewById(R.id.layout_meal_buy, true);
    }


    @Override
    public void showError(String favouriteId) {
        this.favouriteId = favouriteId;
        isFavourite = favouriteId != null;
        updateFavourIcon();
    }


    @Override
    public void showShareCount(ShareCountResult result) {
        // A null result leaves the stars view in whatever state it already had.
        if (result != null) {
            starsView.bindData(result.getScore(), result.getScoreDesc(), result.getLabel(), 1);
            starsView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void showShareList(ShareListResult result) {
        // Cleared first because onResume can call this again, which would otherwise stack
        // duplicate rows.
        shareListLayout.removeAllViews();
        shareMoreLayout.setVisibility(View.GONE);
        // Null result, null list and empty list all end up showing the empty-comment placeholder
        // instead of rows.
        if (result == null || result.getList() == null || result.getList().size() == 0) {
            EmptyView emptyView = new EmptyView(this)
                    .setImageRes(R.drawable.empty_comment)
                    .setTextRes(R.string.empty_comment);
            emptyView.setTopMargin(DensityUtils.dp2px(this, 30));
            shareListLayout.addView(emptyView);
            return;
        }
        // Caps the preview at three rows: five comments give three rows plus the "more" entry, two
        // comments give two rows and no entry.
        int count = 3;
        if (result.getList().size() > 3) {
            count = 3;
        } else {
            count = result.getList().size();
        }
        for (int i = 0; i < count; i++) {
            ShareBean bean = result.getList().get(i);
            MyShareLayout layout = new MyShareLayout(this);
            layout.bindShare(bean);
            shareListLayout.addView(layout);
        }
        if (result.getList().size() > 3) {
            shareMoreLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRestaurantDetail(RestaurantDetailResult result) {

        // The body is revealed only now, after bindViews hid it in initData.
        bodyLayout.setVisibility(View.VISIBLE);
        detailResult = result;
        restaurantCode = result.getCode();
        airportCode = result.getAirportCode();
        // These three requests come after airportCode is assigned because the share and score
        // requests send it.
        mPresenter.loadShares(restaurantCode, airportCode, pmCode);
        mPresenter.loadFavourite(restaurantCode);
        mPresenter.loadShareCount(restaurantCode, airportCode);
        airportView.setText(result.getAirportName());
        locationView.setText(result.getLocation());
        shortLocationView.setText(result.getSimpleLocation());
        timeView.setText(result.getBusinesshours());
        showTags(result.getTagList());
        showRemark(result.getRemark());
        showRule(result.getRule());
        showImages(result.getImagesList());
        showBusinessList(result.getBusinessList());
        showBuyMeal(result.getBuyMeal());
        showProductLocation(result.getProductLocation());

        nameView.setText(result.getName());
    }

    private void showImages(List<RestaurantDetailResult.ImagesListBean> list) {

        // The counter starts at "1/N" to match page 0, which is selected further down.
        imgNumView.setText(buildSlashText("1", "" + list.size()));
        // A single image list is shared by every page's click handler, so the dialog can page
        // through all images.
        List<ImageBean> imageBeans = new ArrayList<>();
        ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String url = list.get(i).getUrl();
            ImageBean imageBean = new ImageBean();
            imageBean.setUrl(url);
            imageBeans.add(imageBean);
            RoundImageView imageView = (RoundImageView) getLayoutInflater().inflate(R.layout.viewpager_image, bannerPager, false);
            ImageLoader2.load(imageView, url).placeholder(R.drawable.product_holder_big).build().show();
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens at the pager's current page; the tapped page is normally the current
                    // one.
                    BigImageDialog dialog = new BigImageDialog(mContext, imageBeans, bannerPager.getCurrentItem(), true);
                    dialog.show();
                }
            });
            views.add(imageView);
        }
        // 5dp gap between banner pages.
        bannerPager.setPageMargin(DensityUtils.dp2px(this, 5));
        ViewListPagerAdapter adapter = new ViewListPagerAdapter(views);
        bannerPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so nearby images are not
        // reinflated while swiping.
        bannerPager.setOffscreenPageLimit(3);
        // Removes any listener left from an earlier call, so only one counter updater is active.
        bannerPager.clearOnPageChangeListeners();
        bannerPager.setCurrentItem(0);
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the third of five images shows "3/5".
                imgNumView.setText(buildSlashText("" + (position + 1), "" + list.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    private void showBusinessList(List<RestaurantDetailResult.BusinessListBean> list) {

        LinearLayout businessList = (LinearLayout) findViewById(R.id.layout_business);
        businessList.removeAllViews();
        // When there are no businesses the whole section, the container's parent, is hidden rather
        // than left empty.
        if (list == null || list.size() == 0) {
            ((View) businessList.getParent()).setVisibility(View.GONE);
        } else {
            ((View) businessList.getParent()).setVisibility(View.VISIBLE);
            RestaurantDetailResult.BusinessListBean bean;
            for (int i = 0; i < list.size(); i++) {
                // One vertical group per business, holding one row per label of that business.
                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.VERTICAL);
                try {
                    bean = list.get(i);
                    String iconUrl = bean.getImgUrl();
                    final List<RestaurantDetailResult.BusinessListBean.LabelListBean> slabelList = bean.getLabelList();
                    for (int j = 0; j < slabelList.size(); j++) {
                        final RestaurantDetailResult.BusinessListBean.LabelListBean labelBean = slabelList.get(j);
                        LinearLayout layout1 = (LinearLayout) getLayoutInflater().inflate(R.layout.item_restaurant_detail_business, layout, false);
                        ImageView iconView = (ImageView) layout1.findViewById(R.id.iv_icon);
                        TextView titleView = (TextView) layout1.findViewById(R.id.tv_title);
                        TextView labelView = (TextView) layout1.findViewById(R.id.tv_label);
                        // Only the first label row shows the business icon; later rows use
                        // INVISIBLE so their titles stay aligned under it.
                        if (j == 0) {
                            ImageLoader2.load(iconView, iconUrl).build().show();
                        } else {
                            iconView.setVisibility(View.INVISIBLE);
                        }
                        titleView.setText(labelBean.getTitle());
                        labelView.setText(labelBean.getLabel());
                        layout1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each row's click passes that label's action to shareContent.
                                shareContent(labelBean.getAction());
                            }
                        });
                        layout.addView(layout1);
                    }

                    // The group is added only after all of its rows are built, so an exception
                    // partway through (for example a null label list) drops that whole business
                    // and the loop continues with the next one.
                    businessList.addView(layout);
                    layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showTags(List<TagListBean> list) {
        // Null or empty tags hide the strip entirely.
        if (list == null || list.size() == 0) {
            labelViews.setVisibility(View.GONE);
            return;
        }
        List<BusinessBean> list1 = new ArrayList<>();
        for (TagListBean str : list) {
            BusinessBean bean = new BusinessBean();
            bean.setFont(str.getName());
            // Every tag gets the same fixed white fill, light grey border and grey text; only the
            // name changes per tag.
            bean.setBgColor("#FFFFFF");
            bean.setBorderColor("#E5E5E5");
            bean.setFontColor("#767676");
            list1.add(bean);
        }
        labelViews.setDate(list1);
        labelViews.setVisibility(View.VISIBLE);
    }

    private void updateFavourIcon() {
        if (isFavourite) {
            if (theme == 0) {
                favourIcon.setImageResource(R.drawable.nav_ico_collect_white_active);
            } else {
                favourIcon.setImageResource(R.drawable.nav_ico_collect_black_active);
            }
        } else {
            if (theme == 0) {
                favourIcon.setImageResource(R.drawable.nav_ico_collect_white_normal);
            } else {
                favourIcon.setImageResource(R.drawable.nav_ico_collect_black_normal);
            }
        }
    }

    public void showBuyMeal(RestaurantDetailResult.BuyMealBean bean) {
        // A null buy-meal entry hides the row; otherwise the title, label and icon are filled from
        // the entry.
        if (bean != null) {
            mealBuyLayout.setVisibility(View.VISIBLE);
            TextView titleView = (TextView) mealBuyLayout.findViewById(R.id.tv_title);
            TextView labelView = (TextView) mealBuyLayout.findViewById(R.id.tv_label);
            ImageView iconView = (ImageView) mealBuyLayout.findViewById(R.id.iv_icon);
            titleView.setText(bean.getKey());
            labelView.setText(bean.getLabel());
            ImageLoader2.load(iconView, bean.getIconUrl()).build().show();
        } else {
            mealBuyLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 显示规则
     */

    private void showRule(String str) {
        // TextUtils.isEmpty covers both null and "", so either one hides the rule section.
        if (TextUtils.isEmpty(str)) {
            ruleLayout.setVisibility(View.GONE);
            return;
        }
        ruleView.setText(str);
        ruleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示备注
     */

    private void showRemark(String str) {
        // Same rule as showRule: a null or empty remark hides the remark section.
        if (TextUtils.isEmpty(str)) {
            remarkLayout.setVisibility(View.GONE);
            return;
        }
        remarkView.setText(str);
        remarkLayout.setVisibility(View.VISIBLE);
    }


    private void showProductLocation(ProductLocationBean bean) {
        // The indoor-location line shows only when the location state is exactly "1"; a null bean
        // or any other state hides it.
        if (bean == null || !"1".equals(bean.getState())) {
            indoorLocationView.setVisibility(View.GONE);
            return;
        }

        indoorLocationView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_favour:
                // The tap toggles the favourite: cancel by the stored favourite id, or add by
                // restaurant code.
                if (isFavourite) {
                    mPresenter.cancelFavourite(favouriteId);
                } else {
                    mPresenter.addFavourite(restaurantCode);
                }
                break;
            case R.id.iv_share:
                if (restaurantCode != null) {
                    new ShareDialog(this, restaurantCode, "1");
                }
                break;
            case R.id.layout_location:
                // State "1" is the same condition showProductLocation uses; with it the map screen
                // opens, otherwise a text dialog is shown.
                if (detailResult.getProductLocation() != null && "1".equals(detailResult.getProductLocation().getState())) {
                    //地图定位
                    Intent intent = new Intent(this, MapActivity.class);
                    intent.putExtra("airportCode", detailResult.getAirportCode());
                    intent.putExtra("name", detailResult.getName());
                    intent.putExtra("type", "restaurant");
                    intent.putExtra("location", detailResult.getProductLocation());
                    intent.putExtra("locationInfo", (Serializable) detailResult.getLocationInfo());
                    intent.putExtra("locationInfoEn", (Serializable) detailResult.getEnLocationInfo());
                    startActivity(intent);
                } else {
                    //信息定位
                    List<LocationInfoBean> locationInfos = new ArrayList<>();
                    if (detailResult.getLocationInfo() != null) {
                        locationInfos.addAll(detailResult.getLocationInfo());
                    }
                    if (detailResult.getEnLocationInfo() != null) {
                        locationInfos.addAll(detailResult.getEnLocationInfo());
                    }
                    if (locationInfos.size() > 0) {
                        new LoungeLocationDialog(this, locationInfos).show();
                    }
                }

                break;
            case R.id.tv_share_add:
                shareContent(detailResult.getShareAction());
                break;
            // Tapping the score stars and tapping "more" both open the full comment list.
            case R.id.starsView:
            case R.id.layout_share_more:
                Intent intent = new Intent(this, ShareListActivity.class);
                intent.putExtra("code", restaurantCode);
                intent.putExtra("airportCode", airportCode);
                intent.putExtra("pmCode", pmCode);
                startActivity(intent);
                break;
            case R.id.layout_meal_buy:
                shareContent(detailResult.getBuyMeal().getAction());
                break;


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the detail has loaded, only the favourite state is refreshed, because airportCode
        // is still null. After that, returning to the page also reloads comments and score.
        if (restaurantCode != null) {
            mPresenter.loadFavourite(restaurantCode);
            if (airportCode != null) {
                mPresenter.loadShares(restaurantCode, airportCode, pmCode);
                mPresenter.loadShareCount(restaurantCode, airportCode);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
