/*
 * A sort-and-filter tab bar: two toggle tabs pick a sort order, one tab opens a multi-group filter
 * popup and one opens a category list popup. Data arrives through setFiltrateData and setFoodData,
 * and each popup's views are built the first time it is shown. User choices land in
 * selectedFilters, category and the hot/comment selected flags. refreshSortState folds them into
 * the shared params map, and notifyListener hands that map to the listener. The listener has to be
 * set before any popup closes, because the delayed dismiss callback calls it directly.
 */
package com.lantavo.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.lantavo.mvp.model.result.FilterResult;
import com.lantavo.mvp.model.result.FoodTypeResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.DensityUtil2;

public class SortTabRestaurant extends FrameLayout implements View.OnClickListener {

    /**
     * Source data for the category popup; setFoodData prepends an all-categories entry at index 0.
     */
    private FoodTypeResult foodTypeResult;
    /**
     * Source data for the filter popup; replacing it with a different instance drops filterPopup
     * so the popup is rebuilt.
     */
    private FilterResult filterResult;
    private TextView hotTab;
    private TextView commentTab;
    private TextView filterTab;
    private TextView foodTab;
    /**
     * Both popups are created lazily on first show and then reused.
     */
    private FullHeightPopup foodPopup;
    private FullHeightPopup filterPopup;
    private OnSureClickListener listener;
    /**
     * Chosen category text; the first food entry is tagged "", so picking it clears the category.
     */
    private String category;
    /**
     * Anchor passed to showDropDown along with this view; it holds whatever setParentView last
     * set, possibly null.
     */
    private View parentView;

    /**
     * One chosen value per filter key; single choice per group comes from onFilterItemClick
     * unchecking siblings.
     */
    private Map<String, FilterResult.ListBean.ValueBean> selectedFilters = new HashMap<>();
    /**
     * Filter key to the FlowLayout holding that group's CheckBoxes; it is rebuilt whenever the
     * filter popup is built.
     */
    private Map<String, FlowLayout> filterGroups = new HashMap<>();
    /**
     * The same map instance goes to every onFilter call, with keys sortType, filter and clazz; its
     * filter entry is the selectedFilters map itself, not a copy.
     */
    private HashMap<String, Object> params = new HashMap<>();
    /**
     * The initial value is never sent: refreshSortState overwrites it with "1", "2" or null before
     * params is touched.
     */
    private String sortType = "3";

    /**
     * onMenuClose fires when a tab is tapped while the filter popup shows; onDismiss fires 200 ms
     * after a popup closes, unless the filter popup is showing by then.
     */
    public interface OnSureClickListener {
        void onFilter(HashMap<String, Object> param);

        void onMenuClose();

        void onDismiss();
    }

    /**
     * Each popup's own dismiss listener runs on dismissal, so closing the filter popup here also
     * commits its selection.
     */
    public void dismissPopups() {
        if (filterPopup != null) {
            filterPopup.dismiss();
        }
        if (foodPopup != null) {
            foodPopup.dismiss();
        }
    }

    /**
     * The layout-inflation constructor; every tab gets its click handler here.
     */
    public SortTabRestaurant(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * For each group, puts every checked box's ValueBean under the group key, so if several were
     * checked the last one wins; callers clear selectedFilters first.
     */
    private void getCheckLable() {
        Set<Map.Entry<String, FlowLayout>> entries = filterGroups.entrySet();

        for (Map.Entry<String, FlowLayout> entry : entries) {
            String key = entry.getKey();
            FlowLayout layout = entry.getValue();
            int childCount = layout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                CheckBox checkBox = (CheckBox) layout.getChildAt(i);
                if (checkBox.isChecked()) {
                    FilterResult.ListBean.ValueBean valueBean =
                            (FilterResult.ListBean.ValueBean) checkBox.getTag();
                    selectedFilters.put(key, valueBean);
                }
            }

        }
    }

    /**
     * 过滤
     */
    private void buildFilterItems(ViewGroup layoutFiltrate) {
        // The pixel value for 1 dp, used as a unit: if it is 3, each box is 276 px wide with 42 px
        // right and bottom margins.
        int dividerMargin = DensityUtil2.dp2px(getContext(), 1.0F);
        //选中状态颜色值
        int colorSelected = 0xFFFA4A3D;
        //未选中
        int colorUnSelected = 0xFF0A2333;
        // ColorStateList uses the first state set that matches, so checked is listed first and the
        // second entry covers unchecked.
        int[][] colorState = new int[2][];
        colorState[0] = new int[]{android.R.attr.state_checked};
        colorState[1] = new int[]{-android.R.attr.state_checked};
        int[] colors = new int[]{colorSelected, colorUnSelected};
        ColorStateList textColorSelector = new ColorStateList(colorState, colors);

        try {
            filterGroups.clear();
            selectedFilters.clear();
            List<FilterResult.ListBean> filterList = filterResult.getList();
            if (filterList.size() > 0) {
                //第一层
                for (int i = 0; i < filterList.size(); i++) {
                    FilterResult.ListBean filterBean = filterList.get(i);
                    View landItem = View.inflate(getContext(), R.layout.item_filtrate, null);
                    TextView tv_tag = (TextView) landItem.findViewById(R.id.tv_tag);
                    final FlowLayout flowLayout = (FlowLayout) landItem.findViewById(R.id.flowLayout);


                    tv_tag.setText(filterBean.getLabel());

                    final List<FilterResult.ListBean.ValueBean> valueBeans = filterBean.getValue();
                    filterGroups.put(filterBean.getKey(), flowLayout);
                    for (int j = 0; j < valueBeans.size(); j++) {
                        final CheckBox checkBox = new CheckBox(getContext());
                        // A transparent button drawable hides the check mark, so only the text
                        // colour and the background selector show state.
                        checkBox.setButtonDrawable(com.lantavo.activity.R.color.transparent);
                        checkBox.setGravity(Gravity.CENTER);
                        checkBox.setSingleLine(true);
                        checkBox.setEllipsize(TextUtils.TruncateAt.END);
                        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

                        FilterResult.ListBean.ValueBean valueBean = valueBeans.get(j);
                        // Stores the group key on the value so onFilterItemClick and getCheckLable
                        // can find its group.
                        valueBean.setParam(filterBean.getKey());
                        checkBox.setText(valueBean.getLabel());
                        checkBox.setTag(valueBean);
                        //checkBox选中变色的选择器
                        checkBox.setTextColor(textColorSelector);
                        // Every filter box shares this id, which is how onClick routes them to
                        // onFilterItemClick.
                        checkBox.setId(R.id.checkbox_lable);
                        //设置背景
                        checkBox.setBackgroundResource(R.drawable.selector_tag_item);
                        checkBox.setOnClickListener(this);
                        //参数
                        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(92 * dividerMargin, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                        params.leftMargin = 0;
                        params.rightMargin = 14 * dividerMargin;
                        params.topMargin = 0;
                        params.bottomMargin = 14 * dividerMargin;
                        flowLayout.addView(checkBox, params);
                    }
                    layoutFiltrate.addView(landItem);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps single choice within a group by unchecking every sibling. The tapped box keeps the
     * state its own click just toggled to, so tapping a checked box leaves the group with nothing
     * selected.
     */
    private void onFilterItemClick(View v) {

        FilterResult.ListBean.ValueBean valueBean = (FilterResult.ListBean.ValueBean) v.getTag();
        try {
            String lable = valueBean.getParam();
            FlowLayout flowLayout = filterGroups.get(lable);
            if (flowLayout != null) {
                int childCount = flowLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    CheckBox checkBox = (CheckBox) flowLayout.getChildAt(i);
                    if (checkBox != v) {
                        checkBox.setChecked(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes UI state into params. Hot selected gives sortType "1", comment gives "2", and neither
     * removes the key. Filters and category are added only when non-empty, and the filter and food
     * tabs' selected flags and the food tab's text follow them.
     */
    private void refreshSortState() {
        if (hotTab.isSelected()) {
            sortType = "1";
        } else if (commentTab.isSelected()) {
            sortType = "2";
        } else {
            sortType = null;
        }
        if (sortType != null) {
            params.put("sortType", sortType);
        } else {
            params.remove("sortType");
        }
        if (selectedFilters != null && selectedFilters.size() > 0) {
            filterTab.setSelected(true);
            params.put("filter", selectedFilters);
        } else {
            filterTab.setSelected(false);
            params.remove("filter");
        }
        // A null or "" category resets the tab to the default classification label and drops
        // clazz.
        if (category == null || "".equals(category)) {
            foodTab.setText(getContext().getString(R.string.classification));
            foodTab.setSelected(false);
            params.remove("clazz");
        } else {
            foodTab.setSelected(true);
            foodTab.setText(category);
            params.put("clazz", category);
        }
    }

    /**
     * Only unchecks the boxes; selectedFilters keeps its contents until applySelection rebuilds it
     * from the boxes on dismiss.
     */
    private void clearFilters() {
        Collection<FlowLayout> flowLayouts = filterGroups.values();
        for (FlowLayout layout : flowLayouts) {
            if (layout != null) {
                int childCount = layout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    CheckBox checkBox = (CheckBox) layout.getChildAt(i);
                    checkBox.setChecked(false);
                }
            }
        }
        filterTab.setSelected(false);
    }

    /**
     * Inflates the tab layout into this FrameLayout and routes all four tabs to onClick.
     */
    private void initViews() {
        View.inflate(getContext(), R.layout.layout_sorttab_restaurant, this);
        filterTab = (TextView) findViewById(R.id.tv_filter);
        filterTab.setOnClickListener(this);
        hotTab = (TextView) findViewById(R.id.tv_hot);
        hotTab.setOnClickListener(this);
        commentTab = (TextView) findViewById(R.id.tv_comment);
        commentTab.setOnClickListener(this);
        foodTab = (TextView) findViewById(R.id.tv_food);
        foodTab.setOnClickListener(this);
    }

    /**
     * Hot and comment are mutually exclusive toggles: tapping the selected one deselects it, which
     * later removes sortType. The filter and food ids only trigger the menu-close notice.
     */
    private void onTabSelected(View view) {
        if (listener != null && (filterPopup != null && filterPopup.isShowing())) {//筛选弹窗显示时通知关闭菜单
            listener.onMenuClose();
        }
        switch (view.getId()) {
            case R.id.tv_comment:
                commentTab.setSelected(!commentTab.isSelected());
                hotTab.setSelected(false);
                break;
            case R.id.tv_hot:
                hotTab.setSelected(!hotTab.isSelected());
                commentTab.setSelected(false);
                break;
        }
    }

    /**
     * Runs for either popup. The 200 ms delay lets a tap that reopens the filter popup suppress
     * onDismiss.
     */
    private void onPopupDismiss() {
        refreshSortState();
        filterTab.setActivated(false);
        foodTab.setActivated(false);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (filterPopup != null && filterPopup.isShowing()) {
                    return;
                }
                listener.onDismiss();
            }
        }, 200);
    }

    /**
     * Unchecking takes effect only in the boxes; the cleared state is committed when the popup is
     * dismissed.
     */
    private void resetFilters() {
        if (filterPopup != null && filterPopup.isShowing()) {
            clearFilters();
        }
    }


    /**
     * Sets each box from selectedFilters by comparing labels, not object identity. This matters
     * after a rebuild, where the boxes hold new ValueBean instances.
     */
    private void syncCheckBoxes() {
        //同步服务
        if (selectedFilters != null) {
            for (Map.Entry<String, FlowLayout> entry : filterGroups.entrySet()) {
                FlowLayout layout = entry.getValue();
                FilterResult.ListBean.ValueBean selected = selectedFilters.get(entry.getKey());
                if (layout != null) {
                    int childCount = layout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        CheckBox checkBox = (CheckBox) layout.getChildAt(i);
                        FilterResult.ListBean.ValueBean tag = (FilterResult.ListBean.ValueBean) checkBox.getTag();
                        try {
                            String label = tag.getLabel();
                            if (selected != null && TextUtils.equals(label, selected.getLabel())) {
                                checkBox.setChecked(true);
                            } else {
                                checkBox.setChecked(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the category list, or a toast when there are no entries. The popup is built once and
     * reused on later calls.
     */
    private void showFoodPopup() {
        if (foodTypeResult == null || foodTypeResult.getList().size() == 0) {
            ToastUtils.showToastResId(R.string.not_support);
            return;
        }
        if (foodPopup == null) {
            // The pixel value for 1 dp: rows are 40 dp tall with 18 dp side padding, while the
            // vertical padding of 5 is raw pixels.
            int margin = DensityUtil2.dp2px(getContext(), 1.0F);
            final LinearLayout foodLayout = new LinearLayout(getContext());
            foodLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            foodLayout.setOrientation(LinearLayout.VERTICAL);
            foodLayout.setBackgroundColor(getResources().getColor(com.lantavo.activity.R.color.white));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40 * margin);
            //选中状态颜色值
            int colorSelected = 0xFFFA4A3D;
            //未选中
            int colorUnSelected = 0xFF0A2333;
            int[][] colorState = new int[2][];
            colorState[0] = new int[]{android.R.attr.state_checked};
            colorState[1] = new int[]{-android.R.attr.state_checked};
            int[] colors = new int[]{colorSelected, colorUnSelected};
            ColorStateList textColorSelector = new ColorStateList(colorState, colors);
            if (foodTypeResult != null) {
                for (int i = 0; i < foodTypeResult.getList().size(); i++) {
                    CheckBox checkBox = new CheckBox(getContext());

                    try {
                        String foodName = foodTypeResult.getList().get(i);
                        checkBox.setText(foodName);

                        // Index 0 is the all-categories entry, tagged "" so refreshSortState
                        // treats it as no category.
                        if (i > 0) {
                            checkBox.setTag(foodName);
                        } else {
                            checkBox.setTag("");
                        }
                        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                        checkBox.setButtonDrawable(com.lantavo.activity.R.color.transparent);
                        checkBox.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        int paddingLeft = 18 * margin;
                        checkBox.setPadding(paddingLeft, 5, paddingLeft, 5);
                        checkBox.setTextColor(textColorSelector);
                        foodLayout.addView(checkBox, params);

                        checkBox.setFocusable(true);
                        // Acts as a radio group: other boxes are unchecked and the tapped one is
                        // forced checked, so tapping it again cannot clear it. The category is
                        // applied, sent and both popups closed only when a listener is set.
                        checkBox.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (int i = 0; i < foodLayout.getChildCount(); i++) {
                                    if ((foodLayout.getChildAt(i) instanceof CheckBox)) {
                                        CheckBox cb = (CheckBox) foodLayout.getChildAt(i);
                                        if (v != cb) cb.setChecked(false);
                                    }
                                }
                                CheckBox cb = (CheckBox) v;
                                if (!cb.isChecked()) cb.setChecked(true);
                                if (listener != null) {
                                    category = "" + cb.getTag();
                                    refreshSortState();
                                    notifyListener();
                                    dismissPopups();
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The list sits at the top of a translucent dark backdrop that fills the scroll view;
            // tapping the backdrop dismisses the popup.
            ScrollView scrollView = new ScrollView(getContext());
            scrollView.setFillViewport(true);
            LinearLayout mBackView = new LinearLayout(getContext());
            scrollView.addView(mBackView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mBackView.addView(foodLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBackView.setBackgroundColor(Color.parseColor("#90000000"));
            foodPopup = new FullHeightPopup(scrollView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            foodPopup.setOutsideTouchable(true);
            foodPopup.setFocusable(true);
            foodPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.lantavo.activity.R.color.transparent)));
            mBackView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    foodPopup.dismiss();
                }
            });
            // Any dismissal path for the category popup runs the shared cleanup.
            foodPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onPopupDismiss();
                }
            });
        }
        showPopup(foodPopup);
    }

    /**
     * Routes the panel's reset and sure buttons to onClick.
     */
    private void setDefaultEvent(View mContentView) {
        mContentView.findViewById(R.id.tv_reset).setOnClickListener(this);
        mContentView.findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    /**
     * Shows the filter popup, or a toast when there is no data. It is built once per filterResult,
     * and its boxes are resynced from selectedFilters before every show.
     */
    private void showFilterPopup() {
        if (filterResult == null || filterResult.getList().size() == 0) {
            ToastUtils.showToastResId(R.string.not_support);
            return;
        }
        if (filterPopup == null) {
            View mContentView = View.inflate(getContext(), R.layout.layout_flitrate, null);
            // Gives the panel a click handler so taps on it are consumed instead of reaching the
            // backdrop, which would dismiss.
            mContentView.setOnClickListener(this);
            LinearLayout mBackView = new LinearLayout(getContext());
            mBackView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mBackView.addView(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBackView.setBackgroundColor(Color.parseColor("#90000000"));
            mBackView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (filterPopup != null) {
                        filterPopup.dismiss();
                    }
                }
            });

            filterPopup = new FullHeightPopup(mBackView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            filterPopup.setOutsideTouchable(true);
            filterPopup.setFocusable(true);
            filterPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.lantavo.activity.R.color.transparent)));

            if (filterResult != null) {
                try {
                    List<FilterResult.ListBean> listBeans = filterResult.getList();
                    if (listBeans != null && listBeans.size() > 0) {
                        ViewGroup layoutFiltrate = (ViewGroup) mContentView.findViewById(R.id.layout_filter);
                        buildFilterItems(layoutFiltrate);
                        setDefaultEvent(mContentView);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Every way of closing this popup commits the box states: sure, backdrop tap or
            // outside touch.
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    applySelection();
                    onPopupDismiss();
                }
            });
        }
        //选择哪个项目
        syncCheckBoxes();
        showPopup(filterPopup);
    }

    /**
     * The parameter shadows the field, so it is compared with both fields to decide which tab to
     * mark activated.
     */
    private void showPopup(FullHeightPopup filterPopup) {
        filterPopup.showDropDown(this, parentView);
        if (filterPopup == this.filterPopup) {
            filterTab.setActivated(true);
        } else if (filterPopup == foodPopup) {
            foodTab.setActivated(true);
        }
    }

    /**
     * Rebuilds selectedFilters from the checked boxes, refreshes params, notifies the listener and
     * closes both popups.
     */
    private void applySelection() {
        if (filterPopup != null) {
            selectedFilters.clear();
            getCheckLable();
            refreshSortState();
            notifyListener();
            dismissPopups();
        }
    }

    /**
     * Sends the shared params map as it stands, without refreshing it first.
     */
    public void notifyListener() {
        if (listener != null) {
            listener.onFilter(params);
        }
    }

    /**
     * Hot and comment notify at once. Filter and food open popups whose results are sent on
     * selection or dismissal, and sure just dismisses, since the dismiss listener does the commit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_filter://筛选
                onTabSelected(v);
                showFilterPopup();
                break;
            case R.id.tv_hot:
                onTabSelected(v);
                refreshSortState();
                notifyListener();
                break;
            case R.id.tv_comment:
                onTabSelected(v);
                refreshSortState();
                notifyListener();
                break;
            case R.id.tv_food:
                onTabSelected(v);
                showFoodPopup();
                break;
            case R.id.tv_sure:
                filterPopup.dismiss();
                break;
            case R.id.tv_reset:
                resetFilters();
                break;
            case R.id.checkbox_lable:
                onFilterItemClick(v);
                break;
        }
    }


    /**
     * Passing the same instance keeps the built popup; a different one forces a rebuild, which
     * clears selectedFilters.
     */
    public void setFiltrateData(FilterResult result) {
        if (result != this.filterResult) {
            filterPopup = null;
        }
        this.filterResult = result;
    }

    public void setOnSureClickListener(OnSureClickListener listener) {
        this.listener = listener;
    }

    public void setParentView(View typePopupParent) {
        this.parentView = typePopupParent;
    }

    /**
     * A null result becomes an empty one. The all-categories label is inserted into the given list
     * itself, so each call prepends it again.
     */
    public void setFoodData(FoodTypeResult result) {
        if (result == null) {
            result = new FoodTypeResult();
        }
        foodTypeResult = result;
        if (foodTypeResult.getList() == null) {
            foodTypeResult.setList(new ArrayList<>());
        }
        foodTypeResult.getList().add(0, "全部分类");
    }

}
