/*
 * Shows one shopping item's detail screen. It reads the "code" extra, asks the presenter for the
 * detail, and fills the text, tags, image banner, bottom buttons and business rows in
 * showShopDetail. That same method replaces the item code and airport code with the ones from the
 * result, then starts three follow-up loads: shares, favour state and share count. Those answers
 * return through showShares, showMessage and showShareCount. The scroll position switches the
 * shared toolbarStyle flag between transparent and white, and both refreshFavourIcon and
 * updateStatusBar read that flag. onResume repeats the follow-up loads once the codes are known,
 * so they are refreshed each time the screen comes back.
 */
package com.lantavo.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.contract.ShopView;
import app.dialog.BigImageDialog;
import app.dialog.LoungeLocationDialog;
import app.dialog.ShareDialog;
import app.helper.DensityUtils;
import app.helper.StatusBarUtils;
import image.ImageLoadHelper;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.ImageBean;
import com.lantavo.mvp.model.bean.LocationInfoBean;
import com.lantavo.mvp.model.bean.ShareBean;
import com.lantavo.mvp.model.bean.TagListBean;
import com.lantavo.mvp.model.result.ShareCountResult;
import com.lantavo.mvp.model.result.ShareListResult;
import com.lantavo.mvp.model.result.ShopDetailResult;
import com.lantavo.mvp.presenter.ShoppingDetailPresenter;
import com.lantavo.ui.MyScrollView;
import com.lantavo.widget.MyShareLayout;
import com.lantavo.widget.ProductStarsView;
import com.lantavo.widget.banner.Banner;
import com.lantavo.widget.banner.loader.ImageLoader;
import com.lantavo.widget.empty.EmptyView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import com.lantavo.widget.banner.listener.OnBannerClickListener;

/**
 * 商品详情页面
 */
public class ShoppingDetailActivity extends BaseActivity<ShoppingDetailPresenter> implements ShopView {

    /**
     * shopCode starts as the intent extra and is then replaced by the code in the detail result.
     * airportCode stays null until showShopDetail sets it, and onResume relies on that to skip the
     * share loads.
     */
    private String shopCode, airportCode;//商品code

    //style 0:透明；style 1:白色
    private int toolbarStyle = 0;

    /**
     * Kept invisible from initViews until showShopDetail makes it visible, so the empty layout is
     * never shown before data arrives.
     */
    private View bodyLayout;
    private MyScrollView    scrollView;//滚动父布局
    private RelativeLayout  titleLayout;//标题布局
    private Toolbar         toolbar;
    private ImageView       backView, shareView, favourView;
    private Banner          bannerView;//banner
    private TextView        imageNumView, nameView;//图片当前位数，名称
    private TagFlowLayout   tagLayout;//标签
    private ProductStarsView starsView;//评分
    private TextView        shortLocationView,locationView;//简短位置，详细位置
    private TextView        timeView;//开放时间
    private TextView        airportView;//机场
    private TextView        ruleView;//使用限制
    private TextView        infoView;//商家说明
    private LinearLayout    ruleLayout,infoLayout;//使用限制和商家说明
    private LinearLayout    shareListLayout;//分享列表
    private TextView        shareAddView;//添加点评
    private LinearLayout    flashLayout;
    private TextView        flashView,flashDiscountView;
    private LinearLayout    couponLayout;//优惠券
    private TextView        couponView;
    private LinearLayout    bottomLayout;//底部按钮容器
    private LinearLayout    shareMoreLayout;//查看更多点评

    /**
     * Null until showShopDetail runs; the location click checks for this before building the
     * dialog.
     */
    private ShopDetailResult shopDetail;
    /**
     * Set by showMessage and passed to cancelFavour3 when the user removes the favourite.
     */
    private String collectCode;// 收藏id
    /**
     * Always derived from collectCode being non-null; it picks both the favour request and the
     * icon.
     */
    private boolean favoured = false;// 是否收藏

    /**
     * Sent with every share-list load and passed on to ShareListActivity, so both screens query
     * the same category.
     */
    private final String pmCode = "shop";

    @Override
    public ShoppingDetailPresenter createPresenter() {
        return new ShoppingDetailPresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("");

        // Without extras, shopCode stays null and loadDetail is called with null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shopCode = bundle.getString("code");//购物code
        }

        initViews();


        // Only the detail is requested here; the other loads wait until showShopDetail knows the
        // code and airport code.
        presenter.loadDetail(shopCode);
    }

    private void initViews() {
        scrollView = findViewById(R.id.scrollView);

        bodyLayout = findViewById(R.id.layout_body);
        bodyLayout.setVisibility(View.INVISIBLE);


        titleLayout = findViewById(R.id.layout_title);
        toolbar = findViewById(R.id.toolbar);
        // The toolbar starts transparent with a white back icon, matching the initial toolbarStyle
        // of 0 before any scroll.
        toolbar.setBackgroundColor(Color.TRANSPARENT);

        backView = findViewById(R.id.iv_back);
        backView.setBackgroundColor(Color.TRANSPARENT);
        backView.setImageResource(R.drawable.ico_back_white);

        bannerView = findViewById(R.id.banner);
        nameView = findViewById(R.id.tv_name);
        tagLayout = findViewById(R.id.tagLayout);
        // Views bound with findViewAndBindClick(..., true) send their clicks to the onClick switch
        // below.
        starsView = (ProductStarsView) findViewAndBindClick(R.id.starsView, true);
        shortLocationView = findViewById(R.id.tv_location_short);
        locationView = findViewById(R.id.tv_location);
        timeView = findViewById(R.id.tv_time);
        airportView = findViewById(R.id.tv_airport);
        imageNumView = findViewById(R.id.tv_img_num);
        ruleView = findViewById(R.id.tv_rule);
        infoView = findViewById(R.id.tv_info);
        favourView = (ImageView) findViewAndBindClick(R.id.iv_favour, true);
        shareView = (ImageView) findViewAndBindClick(R.id.iv_share, true);
        shareAddView = (TextView) findViewAndBindClick(R.id.tv_share_add, true);
        // The location row is bound for clicks only; its id is handled in onClick, so no field is
        // kept.
        findViewAndBindClick(R.id.layout_location, true);
        ruleLayout = findViewById(R.id.layout_rule);
        infoLayout = findViewById(R.id.layout_info);
        shareListLayout = findViewById(R.id.layout_shareList);
        flashLayout = (LinearLayout) findViewAndBindClick(R.id.layout_flash, true);
        flashView = findViewById(R.id.tv_flash);
        flashDiscountView = findViewById(R.id.tv_flash_discount);
        couponView = findViewById(R.id.tv_coupon);
        couponLayout = (LinearLayout) findViewAndBindClick(R.id.layout_coupon, true);
        bottomLayout = findViewById(R.id.layout_bottom);
        shareMoreLayout = (LinearLayout) findViewAndBindClick(R.id.layout_share_more, true);


        scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged2(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The style is re-applied on every scroll event, even when it has not changed. For
                // example, y = 31 gives the white style, while y = 30 or a scroll back to the top
                // gives the transparent style.
                if (y > 30) {
                    //style 0:透明；style 1:白色
                    toolbarStyle = 1;
                    updateStatusBar(toolbarStyle);

                    toolbar.setBackgroundColor(Color.WHITE);

                    backView.setImageResource(R.drawable.ico_back);

                    shareView.setImageResource(R.drawable.nav_ico_share_black);

                    // The favour icon also has a white and a black variant, so it must follow the
                    // style change along with the back and share icons.
                    refreshFavourIcon();
                } else {
                    //style 0:透明；style 1:白色
                    toolbarStyle = 0;
                    updateStatusBar(toolbarStyle);

                    toolbar.setBackgroundColor(Color.TRANSPARENT);

                    backView.setImageResource(R.drawable.ico_back_white);

                    shareView.setImageResource(R.drawable.nav_ico_share_white);

                    refreshFavourIcon();
                }
            }
        });

    }

    private void showImageBanner(final List<ShopDetailResult.ImagesListBean> list){
        // The counter starts at the first image, e.g. "1/4" for four images. A null list would
        // throw here, before the banner is touched.
        imageNumView.setText("1/" + list.size());

        //图片轮播
        final List<ImageBean> imageBeans = new ArrayList<>();
        // Copies each URL into an ImageBean in the same order as the banner, so a clicked banner
        // position indexes the matching image in the full-screen dialog.
        for (int i = 0; i < list.size(); i++) {
            ImageBean bean = new ImageBean();
            bean.setUrl(list.get(i).getUrl());
            imageBeans.add(bean);
        }

        // Slides change every 5000 ms. The banner holds the original ImagesListBean list, which is
        // why displayImage casts path back to that type.
        bannerView.setDelayTime(5000).setBannerStyle(5).setImages(list)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        ImageLoadHelper.load(imageView, ((ShopDetailResult.ImagesListBean) path).getUrl()).placeholder(
                                R.drawable.product_holder_big).centerCrop().show();
                    }
                }).setOnBannerListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                new BigImageDialog(context, imageBeans, position).show();
            }
        }).start();

        bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so position 2 of 5 images shows "3/5".
                imageNumView.setText((position + 1) + "/" + list.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    // 业务列表 业务信息列表
    private void showBusinessList(List<ShopDetailResult.BusinessListBean> list){
        // Old rows are removed first, so calling this again replaces the list rather than adding
        // to it.
        LinearLayout businessLayout = findViewById(R.id.layout_business);
        businessLayout.removeAllViews();

        DensityUtils.dp2px(this, 1.0f);
        // The parent container is hidden when the list is null or empty and shown otherwise.
        if (list != null && list.size() != 0) {
            ((View) businessLayout.getParent()).setVisibility(View.VISIBLE);
            for (int position = 0; position < list.size(); position++) {
                // Each business gets one vertical group, and each of its labels becomes one row
                // inside that group.
                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.VERTICAL);

                // If a business throws, for example because its label list is null, the catch
                // skips it. Its group is never added, because addView comes after the label loop,
                // and the remaining businesses still render.
                try {
                    ShopDetailResult.BusinessListBean bean = list.get(position);
                    //图片
                    String imgUrl = bean.getImgUrl();
                    List<ShopDetailResult.BusinessListBean.LabelListBean> labelList = bean.getLabelList();
                    for (int i = 0; i < labelList.size(); i++) {
                        final ShopDetailResult.BusinessListBean.LabelListBean label = labelList.get(i);
                        LinearLayout view = (LinearLayout) View.inflate(this, R.layout.item_restaurant_detail_business, null);

                        ImageView ivIcon = view.findViewById(R.id.iv_icon);
                        TextView tvTitle = view.findViewById(R.id.tv_title);
                        TextView tvLabel = view.findViewById(R.id.tv_label);


                        // Only the first row loads the business image. Later rows hide the icon
                        // with INVISIBLE, which keeps its space, so their titles line up under the
                        // first row.
                        if (i == 0) {
                            ImageLoadHelper.load(ivIcon, imgUrl)
                                    .centerCrop()
                                    .show();
                        } else {
                            ivIcon.setVisibility(View.INVISIBLE);
                        }
                        tvTitle.setText(label.getTitle());
                        tvLabel.setText(label.getLabel());
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each row passes its own label's action to shareContent; the
                                // label is captured as final for the listener.
                                shareContent(label.getAction());
                            }
                        });

                        layout.addView(view);
                    }

                    businessLayout.addView(layout);

                    // The group fills the width and wraps its rows; these params are set after it
                    // has been added to businessLayout.
                    layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ((View) businessLayout.getParent()).setVisibility(View.GONE);
        }
    }

    //更新收藏状态图片
    private void refreshFavourIcon() {
        // Four icons cover favoured or not times the two toolbar styles. White icons go over the
        // transparent toolbar and black ones over the white toolbar.
        if (favoured) {
            if (toolbarStyle == 0) {
                favourView.setImageResource(R.drawable.nav_ico_collect_white_active);
            } else {
                favourView.setImageResource(R.drawable.nav_ico_collect_black_active);
            }
        } else {
            if (toolbarStyle == 0) {
                favourView.setImageResource(R.drawable.nav_ico_collect_white_normal);
            } else {
                favourView.setImageResource(R.drawable.nav_ico_collect_black_normal);
            }
        }
    }

    // 商家说明
    private void showBusinessInfo(String businessInfo) {
        // isEmpty treats both null and "" as empty, and either one hides the whole info section.
        if (TextUtils.isEmpty(businessInfo)) {
            infoLayout.setVisibility(View.GONE);
        } else {
            infoView.setText(businessInfo);
            infoLayout.setVisibility(View.VISIBLE);
        }
    }
    // 使用限制
    private void showRule(String rule) {
        // Same rule as the business info: null or "" hides the rule section, and any text shows
        // it.
        if (TextUtils.isEmpty(rule)) {
            ruleLayout.setVisibility(View.GONE);
        } else {
            ruleView.setText(rule);
            ruleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新状态栏
     * style 0:透明；style 1:白色
     *
     * @param style
     */
    private void updateStatusBar(int style) {
        // Style 0 pads titleLayout so the toolbar sits below a transparent status bar. Any other
        // style paints the status bar white and then calls setLightStatusBar.
        if (style == 0) {
            // 设置一个虚拟布局到透明的状态栏上
            StatusBarUtils.setFitsTopPadding(this, titleLayout);
        } else {
            StatusBarUtils.setStatusBarColor(this, Color.WHITE, 0);
            StatusBarUtils.setLightStatusBar(this);
        }
    }

    private void showTags(List<TagListBean> list) {
        //标签
        tagLayout.setAdapter(new TagAdapter<TagListBean>(list) {

            @Override
            public View getView(FlowLayout parent, int position, TagListBean item) {
                // Each tag inflates item_restaurant_tag with attachToRoot false, and the flow
                // layout adds the returned view itself.
                RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_restaurant_tag, tagLayout, false);
                TextView tvName = view.findViewById(R.id.tv_name);
                tvName.setText(item.getName());
                return view;
            }
        });
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_shopping_detail;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_favour://收藏

                // The icon is not changed here; it only changes once the presenter reports the new
                // collect id through showMessage.
                if (favoured) {
                    //删除收藏
                    presenter.cancelFavour3(collectCode);
                } else {
                    //添加收藏
                    presenter.addFavour3(shopCode);
                }

                break;
            case R.id.iv_share://分享

                // The share dialog is only built once an item code is known.
                if (shopCode != null) {
                    new ShareDialog(this, shopCode, "1");
                }


                break;
            case R.id.tv_share_add://添加
                // Uses the share action carried by the detail result.
                shareContent(shopDetail.getShareAction());

                break;
            // The "more reviews" row and the stars view open the same list screen with the same
            // three extras.
            case R.id.layout_share_more://查看更点评详情
            case R.id.starsView:
                intent = new Intent(this, ShareListActivity.class);
                intent.putExtra("code", shopCode);
                intent.putExtra("airportCode", airportCode);
                intent.putExtra("pmCode", pmCode);
                startActivity(intent);
                break;

            case R.id.layout_location://详细位置
                // Both location lists are merged into one, e.g. two entries plus two English
                // entries give four. The dialog opens only when at least one entry exists.
                List<LocationInfoBean> list = new ArrayList<>();
                if(shopDetail != null){
                    if(shopDetail.getLocationInfo() != null)
                        list.addAll(shopDetail.getLocationInfo());
                    if(shopDetail.getEnLocationInfo() != null)
                        list.addAll(shopDetail.getEnLocationInfo());
                    if(list.size() > 0){
                        new LoungeLocationDialog(this, list).show();
                    }
                }
                break;


            default:
                break;
        }
    }

    //显示底部按钮
    public void showButtons(final ShopDetailResult.MealCouponButtonBean mealCouponButton, final ShopDetailResult.FlashButtonBean flashButton) {
        // Everything is hidden first so buttons from an earlier call do not linger. The bottom bar
        // becomes visible if either button is non-null.
        bottomLayout.setVisibility(View.GONE);
        flashLayout.setVisibility(View.GONE);
        couponLayout.setVisibility(View.GONE);

        // The listener captures the given button object, so a later call with new data installs a
        // new action.
        if (mealCouponButton != null) {
            couponLayout.setVisibility(View.VISIBLE);
            couponView.setText(mealCouponButton.getLabel());
            couponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //优惠券点击事件
                    shareContent(mealCouponButton.getAction());
                }
            });

            bottomLayout.setVisibility(View.VISIBLE);
        }

        if (flashButton != null) {
            flashLayout.setVisibility(View.VISIBLE);
            flashView.setText(flashButton.getLabel());

            flashLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //闪发点击事件
                    shareContent(flashButton.getAction());

                }
            });

            bottomLayout.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void showMessage(String obj) {
        // The presenter reports the collect id here: a non-null id means the item is favoured, and
        // null means it is not.
        collectCode = obj;
        favoured = collectCode != null;

        refreshFavourIcon();
    }

    @Override
    public void showShareCount(ShareCountResult item) {
        //设置点评信息
        if (item != null) {
            // The stars only become visible once a count result arrives; a null result leaves
            // their visibility as it was.
            starsView.bindData(item.getScore(), item.getScoreDesc(), item.getLabel(), 1);
            starsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showShares(ShareListResult data) {
        //生成所有行
        shareListLayout.removeAllViews();
        // The "more" row stays hidden unless more than three shares exist.
        shareMoreLayout.setVisibility(View.GONE);
        if (data == null || data.getList() == null || data.getList().size() == 0) {
            // An empty list or a missing result shows a placeholder with a 30 dp top margin
            // instead of share rows.
            EmptyView emptyView = new EmptyView(this).setIcon(R.drawable.empty_comment).setText(R.string.empty_comment);
            emptyView.setTopMargin(DensityUtils.dp2px(this, 30));
            shareListLayout.addView(emptyView);
        } else {
            // At most three shares are shown; e.g. five shares give three rows plus the "more"
            // row.
            int size = data.getList().size() > 3 ? 3 : data.getList().size();
            for (int i = 0; i < size; i++) {
                ShareBean bean = data.getList().get(i);
                MyShareLayout view = new MyShareLayout(this);
                view.bindShare(bean);

                shareListLayout.addView(view);
            }

            if (data.getList().size() > 3) {//大于三条
                shareMoreLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    //购物详情
    @Override
    public void showShopDetail(ShopDetailResult info) {
        // The body is revealed here because this is the first point at which the data exists.
        bodyLayout.setVisibility(View.VISIBLE);
        shopDetail = info;
        //查询拿到code后，再查询分享列表、商品当前是否被收藏、分享统计
        shopCode = info.getCode();
        airportCode = info.getAirportCode();


        // These three requests go out before the fields are filled; their answers arrive
        // asynchronously through the view callbacks.
        presenter.loadShares(shopCode, airportCode, pmCode);
        presenter.loadFavour(shopCode);
        presenter.loadShareCount(shopCode, airportCode);


        //设置标题
        nameView.setText(info.getName());
        //机场名称
        airportView.setText(info.getAirportName());
        // 位置
        locationView.setText(info.getLocation());
        // 简短位置
        shortLocationView.setText(info.getSimpleLocation());
        //开放时间
        timeView.setText(info.getBusinesshours());
        //设置标签
        showTags(info.getTagList());
        //使用限制和商家说明
        showRule(info.getRule());
        showBusinessInfo(info.getBusinessInfo());

        //设置图片轮播器
        showImageBanner(info.getImagesList());

        // Either button can be null; showButtons hides whatever is absent.
        showButtons(info.getMealCouponButton(), info.getFlashButton());


        //显示业务
        showBusinessList(info.getBusinessList());
    }


    @Override
    protected void onResume() {
        super.onResume();
        //查询拿到code后，再查询分享列表、商品当前是否被收藏、分享统计
        if (shopCode != null) {
            presenter.loadFavour(shopCode);

            if (airportCode != null) {
                presenter.loadShares(shopCode, airportCode, pmCode);
                presenter.loadShareCount(shopCode, airportCode);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-applies the status bar for the current scroll style whenever the activity becomes
        // visible again.
        updateStatusBar(toolbarStyle);
    }
}
