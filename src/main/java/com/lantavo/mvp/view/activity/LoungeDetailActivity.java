/*
 * Shows one lounge's detail page and fills each section from data the presenter delivers. initData
 * reads the lounge code from the launching intent, binds the views and asks the presenter for the
 * detail. showLoungeDetail then stores the detail and its codes, starts four follow-up loads
 * (buttons, share list, favour state, share count) and fills the page through one setup helper per
 * section. The presenter's other callbacks fill the bottom buttons, share list, favour icon and
 * rating bar, and onResume repeats those follow-up loads. Most branches in onClick read
 * loungeDetail, so they expect showLoungeDetail to have run first.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.contract.LoungeDetailView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.BusinessBean;
import com.lantavo.mvp.model.bean.CombosetBean;
import com.lantavo.mvp.model.bean.ImageBean;
import com.lantavo.mvp.model.bean.LocationInfoBean;
import com.lantavo.mvp.model.bean.LoungeLableTagBean;
import com.lantavo.mvp.model.bean.ProductLocationBean;
import com.lantavo.mvp.model.bean.ShareBean;
import com.lantavo.mvp.model.bean.TagListBean;
import com.lantavo.mvp.model.bean.WorkingStateBean;
import com.lantavo.mvp.model.result.LoungeDetailButtonResult;
import com.lantavo.mvp.model.result.LoungeDetailResult;
import com.lantavo.mvp.model.result.ShareCountResult;
import com.lantavo.mvp.model.result.ShareListResult;
import com.lantavo.mvp.presenter.LoungeDetailPresenter;
import com.lantavo.widget.LabelScrollViews;
import com.lantavo.widget.LoungeTitleView;
import com.lantavo.widget.MyShareLayout;
import com.lantavo.widget.MyTextView;
import com.lantavo.widget.MyTypeFace;
import com.lantavo.widget.ProductStarsView;
import com.lantavo.ui.RoundImageView;
import com.lantavo.widget.empty.EmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.Analytics;

import app.adapter.ViewListPagerAdapter;
import app.dialog.BigImageDialog;
import app.dialog.LoungeLocationDialog;
import app.dialog.MealComboDialog;
import app.dialog.ShareDialog;
import app.helper.DensityUtils;
import image.ImageLoader;

public class LoungeDetailActivity extends BaseActivity<LoungeDetailPresenter> implements LoungeDetailView {

    private ViewPager banner;
    private LinearLayout layoutMealTime, layoutCombo;
    private ViewGroup layoutTips;
    /**
     * Set while the combo pager is opening the combo list, so continued drag events during one
     * swipe do not start the list again. It is cleared one second after each launch.
     */
    private boolean comboNavigating = false;


    private RelativeLayout layoutComboContainer;
    private ProductStarsView starsView;
    private LabelScrollViews labelViews;
    private View layoutBody;
    private LinearLayout layoutShareMore, layoutRule, layoutFacility, layoutShareList;
    private LoungeTitleView titleView;
    private TextView tvLocationShort, tvLocationIndoor, tvTips, tvLocation, tvRule, tvTime, tvAirport, tvUseCard, tvBuy, tvBuyPrice, tvShareAdd, tvImgNum;
    private ImageView ivTag, ivPull, ivFavour, ivShare;
    private GridView gvFacility;
    /**
     * Read only by updateFavourIcon: 0 selects the white icon set and any other value the black
     * set. Nothing shown here changes it from 1.
     */
    private int themeStyle = 1;
    private String loungeName, loungeCode, airportCode;
    private LoungeDetailResult loungeDetail;
    private LinearLayout layoutUseCard, layoutBottom, layoutBuy;
    /**
     * favoured and favourId are always set together in showError; a non-null id means favoured,
     * and that id is what a click on the favour icon sends to cancel.
     */
    private boolean favoured = false;
    private String favourId;
    /**
     * Passed to the share list load and to ShareListActivity, so both query the same share type.
     */
    private final String pmCode = "lounge";//共享类型__机场休息室：-- lounge
    /**
     * Rebuilt by each setupFacilities call and read by FacilityAdapter, so it must be assigned
     * before that adapter is attached.
     */
    private ArrayList<HashMap<String, String>> facilityItems;

    /**
     * Builds "current/count" and shows only the current part at 13 dip. For example ("2", "5")
     * gives "2/5" where the span covers index 0 to 1, so "2" is 13 dip and "/5" keeps the view's
     * own text size.
     */
    private SpannableStringBuilder buildCountSpan(String current, String count) {
        String slashValue = current + "/" + count;
        SpannableStringBuilder builder = new SpannableStringBuilder(slashValue);
        builder.setSpan(new AbsoluteSizeSpan(13, true), 0, current.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private void bindViews() {
        layoutBody = findViewById(R.id.layout_body);
        // The body stays invisible while it is still empty and is shown by showLoungeDetail once
        // data arrives.
        layoutBody.setVisibility(View.INVISIBLE);
        banner = findViewById(R.id.banner);
        titleView = findViewById(R.id.tv_name);
        // Each id that onClick switches on is looked up here with the two-argument findViewById,
        // which comes from BaseActivity.
        starsView = (ProductStarsView) findViewById(R.id.starsView, true);
        labelViews = findViewById(R.id.labelViews);

        tvLocationShort = findViewById(R.id.tv_location_short);
        tvLocation = findViewById(R.id.tv_location);
        tvLocationIndoor = findViewById(R.id.tv_location_indoor);

        tvTime = findViewById(R.id.tv_time);
        tvAirport = findViewById(R.id.tv_airport);
        tvImgNum = findViewById(R.id.tv_img_num);
        tvRule = (TextView) findViewById(R.id.tv_rule);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        layoutTips = findViewById(R.id.layout_tips);
        ivPull = (ImageView) findViewById(R.id.iv_pull, true);
        ivFavour = (ImageView) findViewById(R.id.iv_favour, true);
        ivShare = (ImageView) findViewById(R.id.iv_share, true);
        tvShareAdd = (TextView) findViewById(R.id.tv_share_add, true);
        findViewById(R.id.layout_location, true);
        layoutFacility = findViewById(R.id.layout_facility);
        layoutRule = findViewById(R.id.layout_rule);
        layoutShareList = findViewById(R.id.layout_shareList);
        layoutMealTime = findViewById(R.id.layout_meal_time);
        layoutCombo = findViewById(R.id.layout_combo);
        layoutComboContainer = findViewById(R.id.layout_combo_container);
        gvFacility = findViewById(R.id.gv_facility);
        layoutBuy = (LinearLayout) findViewById(R.id.layout_buy, true);
        tvBuy = findViewById(R.id.tv_buy);
        tvBuyPrice = findViewById(R.id.tv_buy_price);
        tvUseCard = findViewById(R.id.tv_useCard);
        layoutUseCard = (LinearLayout) findViewById(R.id.layout_useCard, true);
        layoutBottom = findViewById(R.id.layout_bottom);

        layoutShareMore = (LinearLayout) findViewById(R.id.layout_share_more, true);
        ivTag = findViewById(R.id.iv_tag);
    }

    /**
     * Adds one rounded image page per entry and collects the same URLs into imageBeans. Any page's
     * click opens BigImageDialog over the full list, starting at the pager's current item, so the
     * dialog opens on the image that was tapped.
     */
    private void setupImageBanner(List<LoungeDetailResult.ImagesListBean> imageArray) {
        // The counter starts at page 1 because the pager is reset to item 0 below.
        tvImgNum.setText(buildCountSpan("1", imageArray.size() + ""));
        final List<ImageBean> imageBeans = new ArrayList<>();
        ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < imageArray.size(); i++) {
            String url = imageArray.get(i).getUrl();
            ImageBean bean = new ImageBean();
            bean.setUrl(url);
            imageBeans.add(bean);
            RoundImageView iv = (RoundImageView) getLayoutInflater().inflate(R.layout.viewpager_image, banner, false);
            ImageLoader.load(iv, url).placeholder(R.drawable.product_holder_big).centerCrop().into();
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new BigImageDialog(context, imageBeans, banner.getCurrentItem(), true).show();
                }
            });
            views.add(iv);
        }
        banner.setPageMargin(DensityUtils.dp2px(this, 5));
        banner.setAdapter(new ViewListPagerAdapter(views));
        // Keeps up to three pages on each side of the current page inflated, so swiping back and
        // forth does not reload images.
        banner.setOffscreenPageLimit(3);
        // Removes listeners left from an earlier call, so a second detail load does not add
        // another counter updater.
        banner.clearOnPageChangeListeners();
        banner.setCurrentItem(0);
        banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so on the third of five images the label reads "3/5".
                tvImgNum.setText(buildCountSpan("" + (position + 1), "" + imageArray.size()));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Fills the combo pager with one page per combo. When showMore is true it adds a trailing
     * "more" page that is never left selected: dragging toward it opens the full combo list. A
     * null or empty list hides the whole combo section.
     */
    private void setupComboPager(List<CombosetBean> combosets, final boolean showMore) {
        // Fetched again here, so this method does not depend on bindViews having run.
        layoutCombo = findViewById(R.id.layout_combo);
        if (combosets == null || combosets.size() == 0) {
            layoutCombo.setVisibility(View.GONE);
            return;
        }
        final ViewPager comboPager = (ViewPager) findViewById(R.id.viewpager_combo);
        comboPager.setPageMargin(DensityUtils.dp2px(this, 0));

        final ArrayList<View> views = new ArrayList<>();
        LinearLayout.LayoutParams pageLayoutParams;
        if (combosets.size() == 1) {
            pageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            pageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        for (int i = 0; i < combosets.size(); i++) {
            LinearLayout item = (LinearLayout) View.inflate(context, R.layout.item_lounge_combo, null);
            item.setLayoutParams(pageLayoutParams);
            CombosetBean combo = combosets.get(i);
            bindComboItem(item, combo);
            views.add(item);
        }

        if (showMore) {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            MyTextView view = new MyTextView(this);
            view.setText(R.string.lounge_more_combo);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            view.setTextColor(0xff999999);
            // One em wide, so the label wraps into a narrow column under the arrow icon set as its
            // top drawable.
            view.setMaxEms(1);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER_VERTICAL);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_slip);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            view.setCompoundDrawables(null, drawable, null, null);
            view.setCompoundDrawablePadding(DensityUtils.dp2px(this, 4));
            layout.setPadding(DensityUtils.dp2px(this, 10), 0, 0, 0);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.addView(view);
            views.add(layout);
        }

        comboPager.setAdapter(new ViewListPagerAdapter(views));
        comboPager.setOffscreenPageLimit(3);
        // setOnPageChangeListener replaces any earlier listener rather than adding one, so
        // repeated calls keep a single listener.
        comboPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //滑向最后的“更多”页时打开套餐列表
                if (showMore && position == views.size() - 2) {
                    if (!comboNavigating && positionOffset > 0.04) {
                        comboNavigating = true;
                        Intent intent = new Intent(context, MealComboListActivity.class);
                        intent.putExtra("code", loungeCode);
                        startActivity(intent);
                        comboPager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                comboNavigating = false;
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (showMore) {
                    // If the "more" page gets selected anyway, the pager jumps back to the last
                    // real combo, so for 4 views index 3 returns to 2.
                    if (position >= views.size() - 1) {
                        comboPager.setCurrentItem(views.size() - 2);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        layoutCombo.setVisibility(View.VISIBLE);

    }

    /**
     * Fills one combo page. The background image opens a large view of itself, and a tap anywhere
     * else on the item opens MealComboDialog. detailContainer stacks the detail list and, on top
     * of it, a "full detail" overlay that is shown only when the list nearly fills the container.
     */
    private void bindComboItem(LinearLayout item, final CombosetBean combo) {
        // The pixel size of 1 dp. Every margin and padding below is a multiple of it.
        int unit = DensityUtils.dp2px(this, 1);
        ImageView iv_bg = (ImageView) item.findViewById(R.id.iv_bg);
        ImageLoader.load(iv_bg, combo.getImgUrl()).placeholder(R.drawable.bg_default_meal_combo).centerCrop().into();
        iv_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BigImageDialog(context, combo.getImgUrl(), true).show();
            }
        });
        TextView tv_name = (TextView) item.findViewById(R.id.tv_name);
        tv_name.setText(combo.getName());
        LinearLayout layout_time = (LinearLayout) item.findViewById(R.id.layout_time);
        TextView tv_time = (TextView) item.findViewById(R.id.tv_time);
        // A combo without a service time hides its whole time row instead of showing an empty
        // value.
        if (TextUtils.isEmpty(combo.getServiceTime())){
            layout_time.setVisibility(View.GONE);
        } else {
            layout_time.setVisibility(View.VISIBLE);
            tv_time.setText(combo.getServiceTime());
        }
        List<CombosetBean.ComboDetailBean> comboDetail = combo.getComboDetail();

        final FrameLayout detailContainer = (FrameLayout) item.findViewById(R.id.layout_detail);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        layout.setPadding(0, 0, 0, 5);
        detailContainer.addView(layout);

        final MyTextView moreView = new MyTextView(this);
        moreView.setText(R.string.lounge_full_combo_detail);
        moreView.setTextColor(Color.parseColor("#3F79C8"));
        moreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        moreView.setBackgroundResource(R.drawable.shadow_combo_more);
        moreView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        int padding = unit * 10;
        // The 100 dp top padding pushes the label to the bottom of the full-size overlay, above
        // the shadow background.
        moreView.setPadding(padding, unit * 100, padding, unit * 15);
        FrameLayout.LayoutParams shadowLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        shadowLP.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        moreView.setLayoutParams(shadowLP);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MealComboDialog(context, combo).show();
            }
        });
        // Added after the list, so the FrameLayout draws it on top of the details.
        detailContainer.addView(moreView);

        for (int i = 0; i < comboDetail.size(); i++) {
            CombosetBean.ComboDetailBean comboDetailBean = comboDetail.get(i);
            LinearLayout layoutType = new LinearLayout(this);
            layoutType.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams paramsType = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            int left = unit * 15;

            // The first group gets a 14 dp top margin and later groups 18 dp, which sets them
            // apart from the value lines above.
            if (i == 0) {
                paramsType.setMargins(left, unit * 14, unit * 8, 0);
            } else {
                paramsType.setMargins(left, unit * 18, unit * 8, 0);
            }
            layoutType.setLayoutParams(paramsType);

            MyTextView tv_label = new MyTextView(this);
            tv_label.setText(comboDetailBean.getLabel());
            tv_label.setTextColor(Color.parseColor("#9b9b9b"));
            tv_label.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv_label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

            MyTextView tv_tip = new MyTextView(this);
            String available = comboDetailBean.getAvailable();
            // An empty availability leaves the tip blank; otherwise it shows as " (value)" after
            // the label.
            tv_tip.setText(TextUtils.isEmpty(available) ? "" : " (" + available + ")");
            tv_tip.setTextColor(Color.parseColor("#9b9b9b"));
            tv_tip.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv_tip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

            layoutType.addView(tv_label);
            layoutType.addView(tv_tip);
            layout.addView(layoutType);

            List<CombosetBean.ComboDetailBean.ValueBean> value = comboDetailBean.getValue();
            // Each value name gets its own line with the same 15 dp left indent as the group
            // label.
            for (int j = 0; j < value.size(); j++) {
                CombosetBean.ComboDetailBean.ValueBean valueBean = value.get(j);
                MyTextView tv_content = new MyTextView(this);
                tv_content.setTypeface(MyTypeFace.MEDIUM);
                tv_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                tv_content.setText(valueBean.getName());
                tv_content.setTextColor(Color.parseColor("#0A2333"));
                tv_content.setPadding(left, unit * 8, unit * 8, 0);
                layout.addView(tv_content);
            }
        }
        // Runs after the next layout pass, when both heights have been measured. With 1 dp = 3 px
        // and a 300 px container, the overlay shows once the list reaches 240 px (300 - 60).
        layout.post(new Runnable() {
            @Override
            public void run() {
                int layoutHeight = layout.getMeasuredHeight();
                int maxHeight = detailContainer.getMeasuredHeight();
                if (layoutHeight >= maxHeight - unit * 20) {
                    moreView.setVisibility(View.VISIBLE);
                } else {
                    moreView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Parses entries separated by "||", each written as text then "#_#" then a picture address.
     * Entries without "http" are skipped. An entry with no "#_#" throws on strs[1], and the catch
     * drops only that entry. A null or empty string hides the facility section.
     */
    private void setupFacilities(String item) {
        if (item == null || item.length() <= 0) {
            layoutFacility.setVisibility(View.GONE);
            return;
        }
        facilityItems = new ArrayList<>();
        String[] items = item.split("\\|\\|");
        for (int i = 0; i < items.length; i++) {
            if (items[i].contains("http")) {
                try {
                    String[] strs = items[i].split("#_#");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("text", strs[0]);
                    map.put("pic", strs[1]);
                    facilityItems.add(map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        gvFacility.setAdapter(new FacilityAdapter());
        layoutFacility.setVisibility(View.VISIBLE);
    }

    /**
     * Picks one of four icons from the favoured flag and themeStyle: 0 gives white icons, any
     * other value black ones.
     */
    private void updateFavourIcon() {
        if (favoured) {
            if (themeStyle == 0) {
                ivFavour.setImageResource(R.drawable.nav_ico_collect_white_active);
            } else {
                ivFavour.setImageResource(R.drawable.nav_ico_collect_black_active);
            }
        } else {
            if (themeStyle == 0) {
                ivFavour.setImageResource(R.drawable.nav_ico_collect_white_normal);
            } else {
                ivFavour.setImageResource(R.drawable.nav_ico_collect_black_normal);
            }
        }
    }

    private void setupFoodTime(LoungeDetailResult.FoodTimeBean foodTime) {
        if (foodTime == null || foodTime.getFoodTimeArray() == null || foodTime.getFoodTimeArray().size() <= 0) {
            layoutMealTime.setVisibility(View.GONE);
            return;
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView_food);
        List<LoungeDetailResult.FoodTimeBean.FoodTimeArrayBean> beans = foodTime.getFoodTimeArray();
        // A single meal time fills the row. Two or more use two columns, so three entries take two
        // rows.
        int columnCount = foodTime.getFoodTimeArray().size() == 1 ? 1 : 2;
        GridLayoutManager manager = new GridLayoutManager(this, columnCount);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(new MealTimeAdapter(beans));
        layoutMealTime.setVisibility(View.VISIBLE);
    }

    /**
     * A null tag hides the icon; otherwise the detail icon loads over a transparent placeholder.
     */
    private void setupLabelTag(LoungeLableTagBean lableTag) {
        if (lableTag != null) {
            ivTag.setVisibility(View.VISIBLE);
            ImageLoader.load(ivTag, lableTag.getDetailIcon()).placeholder(R.drawable.transparent).centerCrop().into();
        } else {
            ivTag.setVisibility(View.GONE);
        }
    }

    private void updateLocationVisibility(ProductLocationBean locationBean) {
        // The indoor line is shown only when the location state equals "1". onClick uses the same
        // test to decide between the map screen and the location dialog.
        if (locationBean != null && "1".equals(locationBean.getState())) {
            tvLocationIndoor.setVisibility(View.VISIBLE);
        } else {
            tvLocationIndoor.setVisibility(View.GONE);
        }
    }

    private void setupRule(String rule) {
        if (TextUtils.isEmpty(rule)) {
            layoutRule.setVisibility(View.GONE);
        } else {
            // "||" separators become line breaks, so "A||B" shows as two lines.
            tvRule.setText(rule.replace("||", "\n"));
            layoutRule.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns each tag into a label with fixed white background, light grey border and grey text
     * before handing the list to LabelScrollViews.
     */
    private void setupTags(List<TagListBean> tags) {
        if (tags == null || tags.size() == 0) {
            labelViews.setVisibility(View.GONE);
        } else {
            List<BusinessBean> businessBeans = new ArrayList<>();
            for (TagListBean tag : tags) {
                BusinessBean bean = new BusinessBean();
                bean.setFont(tag.getName());
                bean.setBgColor("#FFFFFF");
                bean.setBorderColor("#E5E5E5");
                bean.setFontColor("#767676");
                businessBeans.add(bean);
            }
            labelViews.setDate(businessBeans);
            labelViews.setVisibility(View.VISIBLE);
        }
    }

    private void setupTips(WorkingStateBean workingState) {
        // A null working state leaves the tip area exactly as it was.
        if (workingState == null) return;
        if (TextUtils.isEmpty(workingState.getNoticeTips())) {
            layoutTips.setVisibility(View.GONE);
        } else {
            layoutTips.setVisibility(View.VISIBLE);
            tvTips.setText(workingState.getNoticeTips());
            // The text stays invisible until it has been laid out, because getLineCount is only
            // known after layout. That avoids briefly showing the full text before it is cut to
            // two lines.
            tvTips.setVisibility(View.INVISIBLE);
            tvTips.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvTips.setVisibility(View.VISIBLE);
                    int lineCount = tvTips.getLineCount();
                    // Text longer than two lines is shortened to two and the pull arrow is shown
                    // unselected. A click on the arrow in onClick then toggles between 100 and 2
                    // lines.
                    if (lineCount > 2) {
                        ivPull.setVisibility(View.VISIBLE);
                        ivPull.setSelected(false);
                        tvTips.setMaxLines(2);
                    } else {
                        ivPull.setVisibility(View.GONE);
                    }
                }
            }, 1);
        }
    }

    @Override
    public LoungeDetailPresenter createPresenter() {
        return new LoungeDetailPresenter(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_lounge_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("");
        // The code from the extras is only used for the first request. showLoungeDetail overwrites
        // it with the code returned in the detail.
        Bundle detail = getIntent().getExtras();
        if (detail != null) {
            loungeName = detail.getString("name");
            loungeCode = detail.getString("code");
        }
        // Views must be bound before the request, because every presenter callback writes into
        // them.
        bindViews();
        presenter.loadLoungeDetail(loungeCode);
    }

    @Override
    public void showDetailButton(final LoungeDetailButtonResult result) {
        // All three button areas are hidden first, so buttons from an earlier response (onResume
        // reloads them) do not stay on screen. The bottom bar reappears if either button is
        // present.
        layoutBottom.setVisibility(View.GONE);
        layoutUseCard.setVisibility(View.GONE);
        layoutBuy.setVisibility(View.GONE);
        if (result != null) {
            if (result.getCardButton() != null) {//展示使用贵宾卡
                layoutUseCard.setVisibility(View.VISIBLE);
                tvUseCard.setText(result.getCardButton().getLabel());
                layoutUseCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The card click logs an analytics event, then passes the button's action
                        // to shareContent, as the buy button does.
                        Analytics.logEvent(context,"8.0LoungeCard");
                        shareContent(result.getCardButton().getAction());
                    }
                });
                layoutBottom.setVisibility(View.VISIBLE);
            }
            if (result.getBuyButton() != null) {//展示购买按钮
                layoutBuy.setVisibility(View.VISIBLE);
                tvBuy.setText(result.getBuyButton().getLabel());
                layoutBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareContent(result.getBuyButton().getAction());
                    }
                });
                layoutBottom.setVisibility(View.VISIBLE);
            } else {//没有购买按钮时，贵宾卡按钮改用红色样式
                layoutUseCard.setBackgroundResource(R.drawable.selector_button_submit_red);
            }
        }
    }

    @Override
    public void showShareList(final ShareListResult shareListResult) {
        // Cleared first because onResume reloads the list, which would otherwise be appended
        // twice.
        layoutShareList.removeAllViews();
        layoutShareMore.setVisibility(View.GONE);
        List<ShareBean> shares = shareListResult != null ? shareListResult.getList() : null;
        if (shares != null && shares.size() != 0) {
            // At most three shares are listed. For five shares, three rows are added and the
            // "more" link appears.
            int shareSize = shares.size() > 3 ? 3 : shares.size();
            for (int i = 0; i < shareSize; i++) {
                ShareBean shareBean = shares.get(i);
                MyShareLayout layout = new MyShareLayout(this);
                layout.bindShare(shareBean);
                layoutShareList.addView(layout);
            }
            if (shareListResult.getList().size() > 3) {
                layoutShareMore.setVisibility(View.VISIBLE);
            }
        } else {
            // A null result or an empty list shows an empty-state view with 30 dp top padding
            // instead.
            EmptyView emptyView = new EmptyView(this)
                    .setImage(R.drawable.empty_comment).setText(R.string.empty_comment);
            emptyView.setTopPadding(DensityUtils.dp2px(this, 30));
            layoutShareList.addView(emptyView);
        }
    }

    @Override
    public void showError(String favourId) {
        this.favourId = favourId;
        favoured = favourId != null;
        updateFavourIcon();
    }

    @Override
    public void showShareCount(ShareCountResult shareCountResult) {
        // A null result leaves the rating bar in its previous state.
        if (shareCountResult != null) {
            starsView.bindData(shareCountResult.getScore(), shareCountResult.getScoreDesc(), shareCountResult.getLabel(), 1);
            starsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The codes are stored before the follow-up loads so those loads, onResume and onClick all use
     * the values returned here. The setup helpers then each show or hide their own section.
     */
    @Override
    public void showLoungeDetail(LoungeDetailResult data) {
        layoutBody.setVisibility(View.VISIBLE);
        loungeDetail = data;
        loungeCode = data.getCode();
        airportCode = data.getAirportCode();
        presenter.loadButtons(loungeCode);
        presenter.loadShareList(loungeCode, airportCode, pmCode);
        presenter.loadFavourState(loungeCode);
        presenter.loadShareCount(loungeCode, airportCode);
        tvAirport.setText(data.getAirportName());
        tvLocation.setText(data.getCompleteLocation());
        tvLocationShort.setText(data.getSimpleLocation());
        tvTime.setText(data.getBusinesshours());
        updateLocationVisibility(data.getProductLocation());
        setupTags(data.getTagList());
        setupRule(data.getRule());
        setupImageBanner(data.getImagesList());
        setupFacilities(data.getApplyItems());
        setupFoodTime(data.getFoodTime());
        // The combo pager gets its trailing "more" page only when the flag equals "Y".
        boolean showAllCombos = "Y".equals(data.getFlag());
        setupComboPager(data.getComboset(), showAllCombos);
        setupTips(data.getWorkingState());
        setupLabelTag(data.getLableTag());
        titleView.bind(data.getName(), data.getWorkingState());
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this switch handles the ids of this screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_share_more://共享更多
            // Both the "more shares" link and the rating bar open the full share list for this
            // lounge, airport and share type.
            case R.id.starsView://评论更多
                Intent intent = new Intent(this, ShareListActivity.class);
                intent.putExtra("code", loungeCode);
                intent.putExtra("airportCode", airportCode);
                intent.putExtra("pmCode", pmCode);
                startActivity(intent);
                break;
            case R.id.tv_share_add://添加共享
                // Reads loungeDetail, so this depends on showLoungeDetail having run.
                shareContent(loungeDetail.getShareAction());
                break;
            case R.id.iv_pull:
                ivPull.setSelected(!ivPull.isSelected());
                if (ivPull.isSelected()) {
                    tvTips.setMaxLines(100);
                } else {
                    tvTips.setMaxLines(2);
                }
                break;
            case R.id.iv_share:
                if (loungeCode != null) {
                    new ShareDialog(this, loungeCode, "1");
                }
                break;
            case R.id.iv_favour:
                // Sends cancel with the stored favour id or add with the lounge code. The icon
                // itself changes only through showError.
                if (favoured) {
                    presenter.cancelFavour2(favourId);
                } else {
                    presenter.addFavour2(loungeCode);
                }
                break;
            case R.id.layout_location:
                // With location state "1" the map screen opens with the airport, name, type,
                // location and both info lists. Otherwise both info lists are merged into one
                // dialog, which is skipped when both are null or empty.
                if (loungeDetail.getProductLocation() != null && "1".equals(loungeDetail.getProductLocation().getState())) {
                    Intent intent1 = new Intent(this, MapActivity.class);
                    intent1.putExtra("airportCode", loungeDetail.getAirportCode());
                    intent1.putExtra("name", loungeDetail.getName());
                    intent1.putExtra("type", loungeDetail.getLoungeType());
                    intent1.putExtra("location", loungeDetail.getProductLocation());
                    intent1.putExtra("locationInfo", (Serializable) loungeDetail.getLocationInfo());
                    intent1.putExtra("locationInfoEn", (Serializable) loungeDetail.getEnInfo());
                    startActivity(intent1);
                } else {
                    List<LocationInfoBean> list = new ArrayList<>();
                    if (loungeDetail.getLocationInfo() != null) list.addAll(loungeDetail.getLocationInfo());
                    if (loungeDetail.getEnInfo() != null) list.addAll(loungeDetail.getEnInfo());
                    if (list.size() > 0) {
                        new LoungeLocationDialog(this, list).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // loungeCode can come from the intent before the detail arrives, but airportCode is set
        // only in showLoungeDetail, so the share list and share count wait for it.
        if (loungeCode != null) {
            presenter.loadFavourState(loungeCode);
            presenter.loadButtons(loungeCode);
            if (airportCode != null) {
                presenter.loadShareList(loungeCode, airportCode, pmCode);
                presenter.loadShareCount(loungeCode, airportCode);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Grid adapter over facilityItems, where each map holds a "text" label and a "pic" URL.
     * getItem returns null, so rows are read only by position.
     */
    class FacilityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return facilityItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not used.
            View view = View.inflate(context, R.layout.item_lounge_facility, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_facility);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_facility);
            tv.setText(facilityItems.get(position).get("text"));
            ImageLoader.load(iv, facilityItems.get(position).get("pic")).centerCrop().into();

            return view;
        }
    }

    /**
     * Binds each meal-time entry's time, name and icon into one grid cell of the meal-time list.
     */
    class MealTimeAdapter extends BaseQuickAdapter<LoungeDetailResult.FoodTimeBean.FoodTimeArrayBean, BaseViewHolder> {
        public MealTimeAdapter(List<LoungeDetailResult.FoodTimeBean.FoodTimeArrayBean> arrayBeans) {
            super(R.layout.layout_restroom_meal_time1, arrayBeans);
        }

        @Override
        protected void convert(BaseViewHolder helper, LoungeDetailResult.FoodTimeBean.FoodTimeArrayBean item) {
            helper.setText(R.id.tv_meal_time, item.getTime())
                    .setText(R.id.tv_meal_name, item.getName());


            ImageView iv_sub_icon = helper.getView(R.id.iv_meal_icon);
            ImageLoader.load(iv_sub_icon, item.getImgUrl()).centerCrop().into();
        }
    }
}
