/*
 * Builds a tab bar with two mutually exclusive sort tabs and a filter tab, and reports the choices
 * to a FiltrateListener as one parameter map. The filter tab opens a full-screen popup built from
 * a FilterResult. Each filter group becomes a flow of checkbox tags, and at most one tag per group
 * stays checked. The popup is built on first use and rebuilt after setFiltrateData receives a
 * different object. Every dismissal reads the checked tags into selectedFilters, rebuilds
 * filterParams, and calls onFiltrate; onDismiss follows 200 ms later unless the popup is showing
 * again by then.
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
import android.widget.TextView;

import com.lantavo.activity.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.lantavo.mvp.model.result.FilterResult;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.DensityUtil2;

/**
 * 排序 过滤通用 tab
 */
public class SortTabLounge extends FrameLayout implements View.OnClickListener {

    /**
     * May be null; every callback is guarded.
     */
    private FiltrateListener listener;
    private TextView filterView;
    private TextView hotView;//热度
    private TextView commentView;
    /** 筛选数据 */
    private FilterResult filtrateResult;
    /** 选中的筛选项 */
    private Map<String, FilterResult.ListBean.ValueBean> selectedFilters = new HashMap<>();
    /** 筛选容器 */
    private Map<String, FlowLayout> flowLayouts = new HashMap<>();
    /**
     * Null until the filter tab is first opened, and set back to null when the data changes so the
     * next open rebuilds it.
     */
    private FullHeightPopup popup;
    /**
     * Passed to showDropDown along with this view. It stays null until setParentView is called.
     */
    private View parentView;
    /**
     * The same map instance goes to every onFiltrate call. "sortType" holds "1" or "2", and
     * "filter" holds the selectedFilters map itself, so later changes to selectedFilters show up
     * through it.
     */
    private HashMap<String, Object> filterParams = new HashMap<>();
    /** 排序类型 */
    private String sortType = "3";//1 热度 2 评论

    /**
     * 过滤回调接口
     */
    public interface FiltrateListener {

        /**
         * 提交过滤
         */
        void onFiltrate(HashMap<String, Object> params);

        /**
         * 过滤弹窗消失
         */
        void onDismiss();

        /**
         * 弹窗显示时点击了tab
         */
        void onPopupHide();
    }

    /**
     * Replaces any earlier listener; a null argument turns off all callbacks.
     */
    public void setOnSureClickListener(FiltrateListener listener) {
        this.listener = listener;
    }

    public SortTabLounge(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The three tab ids must exist in the inflated layout, or findViewById returns null and
     * setting the click listener throws.
     */
    private void initViews() {
        View.inflate(getContext(), R.layout.layout_sorttab_lounge, this);
        filterView = (TextView) findViewById(R.id.tv_filter);
        filterView.setOnClickListener(this);
        hotView = (TextView) findViewById(R.id.tv_hot);
        hotView.setOnClickListener(this);
        commentView = (TextView) findViewById(R.id.tv_comment);
        commentView.setOnClickListener(this);
    }

    /**
     * TAB点击
     */
    private void onTabSelected(View v) {
        // Only notifies the listener; clicking a tab does not dismiss the popup.
        if (listener != null && popup != null && popup.isShowing()) {
            listener.onPopupHide();
        }
        // Each sort tab toggles and clears the other. Clicking the selected one leaves no sort tab
        // selected, and the filter tab changes neither.
        switch (v.getId()){
            case R.id.tv_hot:
                hotView.setSelected(!hotView.isSelected());
                commentView.setSelected(false);
                break;
            case R.id.tv_comment:
                commentView.setSelected(!commentView.isSelected());
                hotView.setSelected(false);
                break;
        }
    }

    private void showFiltrate() {
        // Nothing is built when there are no filter groups or getList() returns null.
        if (filtrateResult == null || filtrateResult.getList() == null || filtrateResult.getList().size() == 0) {
            // With no groups, a not-supported message is shown instead of the popup.
            ToastUtils.showToastResId(R.string.not_support);
            return;
        }
        if (popup == null) {
            // The content view takes this class as its click listener and falls to the default
            // branch. A tap on it is therefore consumed, and only taps on the dimmed full-screen
            // root reach the listener below and dismiss.
            View filtrateRootView = View.inflate(getContext(), R.layout.layout_flitrate, null);
            filtrateRootView.setOnClickListener(this);
            LinearLayout root = new LinearLayout(getContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            root.setLayoutParams(lp);
            root.addView(filtrateRootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            root.setBackgroundColor(Color.parseColor("#90000000"));
            root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击PopuWindow外部区域关闭弹窗
                    if (popup != null) {
                        popup.dismiss();
                    }
                }
            });
            popup = new FullHeightPopup(root, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            popup.setOutsideTouchable(true);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.lantavo.activity.R.color.transparent)));

            if (filtrateResult != null) {
                List<FilterResult.ListBean> filterGroup = null;
                try {
                    filterGroup = filtrateResult.getList();
                    if (filterGroup != null && filterGroup.size() > 0) {
                        ViewGroup parentLayout = (ViewGroup) filtrateRootView.findViewById(R.id.layout_filter);
                        // Groups and the reset and sure buttons are wired only when the list is
                        // non-empty. An exception is printed, and the popup may then show partly
                        // built.
                        inflateFilterGroups(parentLayout);
                        setDefaultEvent(filtrateRootView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Every kind of dismissal runs this, whether from sure, an outside tap or
            // dismissPopup. So closing always applies the current checks.
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    applyFilter();
                    scheduleDismiss();
                }
            });
        }
        //回显
        restoreCheckedState();
        // restoreCheckedState runs first, so the checkboxes match selectedFilters. After resetAll,
        // for example, the popup opens with nothing checked.
        showPopup(popup);
    }

    /**
     * 填充过滤组
     */
    private void inflateFilterGroups(ViewGroup mainLayout) {
        // One dp in pixels, used as a unit: tags are 92 dp wide with 14 dp right and bottom
        // margins.
        int padding = DensityUtil2.dp2px(getContext(), 1.0F);
        int checkedTextColor = 0xFFFA4A3D;
        int uncheckTextColor = 0xFF0A2333;
        // The checked state comes first, so checked tags get the first color and unchecked ones
        // the second.
        int[][] states = new int[][]{new int[]{android.R.attr.state_checked},//寻找选中
                new int[]{-android.R.attr.state_checked},//寻找未选中
        };
        int[] colors = new int[]{checkedTextColor, uncheckTextColor};
        ColorStateList colorStateList = new ColorStateList(states, colors);

        try {
            // Both maps are emptied before rebuilding, so selections from earlier data do not
            // survive.
            flowLayouts.clear();
            selectedFilters.clear();
            List<FilterResult.ListBean> filterGroup = null;
            filterGroup = filtrateResult.getList();
            // 按照过滤组,生成多个 TextView+CheckView
            if (filterGroup.size() > 0) {
                for (int i = 0; i < filterGroup.size(); i++) {
                    FilterResult.ListBean tempGroup = filterGroup.get(i);
                    View inflate = View.inflate(getContext(), R.layout.item_filtrate, null);
                    TextView tvTag = (TextView) inflate.findViewById(R.id.tv_tag);
                    //构建tag流容器
                    FlowLayout flowLayout = (FlowLayout) inflate.findViewById(R.id.flowLayout);
                    tvTag.setText(tempGroup.getLabel());
                    List<FilterResult.ListBean.ValueBean> groupPoperties = tempGroup.getValue();
                    // Keyed by group key. A second group with the same key replaces the first in
                    // the map, so the first group's tags are never read or reset.
                    flowLayouts.put(tempGroup.getKey(), flowLayout);
                    for (int j = 0; j < groupPoperties.size(); j++) {
                        CheckBox subCheckView = new CheckBox(getContext());
                        subCheckView.setButtonDrawable(com.lantavo.activity.R.color.transparent);
                        subCheckView.setGravity(Gravity.CENTER);
                        subCheckView.setSingleLine(true);
                        subCheckView.setEllipsize(TextUtils.TruncateAt.END);
                        subCheckView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

                        FilterResult.ListBean.ValueBean bean = groupPoperties.get(j);
                        // Storing the group key on each value lets onFilterValueClick and
                        // restoreCheckedState find its group.
                        bean.setParam(tempGroup.getKey());//子属性设置父属性值
                        subCheckView.setText(bean.getLabel());
                        subCheckView.setTag(bean);
                        subCheckView.setTextColor(colorStateList);//设置文字颜色
                        // All tags share one id, so onClick sends each of them to
                        // onFilterValueClick. The ValueBean tag tells them apart.
                        subCheckView.setId(R.id.checkbox_lable);
                        subCheckView.setBackgroundResource(R.drawable.selector_tag_item);
                        subCheckView.setOnClickListener(this);
                        MarginLayoutParams lp = new MarginLayoutParams(92 * padding, LayoutParams.WRAP_CONTENT);
                        lp.leftMargin = 0;
                        lp.rightMargin = 14 * padding;
                        lp.topMargin = 0;
                        lp.bottomMargin = 14 * padding;
                        flowLayout.addView(subCheckView, lp);
                    }
                    mainLayout.addView(inflate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPopup(FullHeightPopup popup) {
        popup.showDropDown(this, parentView);
        // Marks the filter tab activated while the popup is open; scheduleDismiss clears it.
        filterView.setActivated(true);
    }

    /**
     * 同组内只保留当前点击的标签选中
     */
    private void onFilterValueClick(View v) {
        // A CheckBox toggles itself before its click listener runs, so this only unchecks the
        // group's other tags. With A checked, clicking B leaves only B checked; clicking B again
        // leaves none.
        FilterResult.ListBean.ValueBean property = (FilterResult.ListBean.ValueBean) v.getTag();
        try {
            String group = property.getParam();
            FlowLayout flowLayout = flowLayouts.get(group);
            if (flowLayout != null) {
                //唯一选中机制
                for (int i = 0; i < flowLayout.getChildCount(); i++) {
                    CheckBox childCheckView = (CheckBox) flowLayout.getChildAt(i);
                    if (childCheckView != v) {
                        childCheckView.setChecked(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from the dismiss listener: rebuilds selectedFilters from the checkboxes, refreshes
     * params, then notifies.
     */
    private void applyFilter() {
        if (popup != null) {
            //清空筛选值
            selectedFilters.clear();
            //获取有效筛选值
            getCheckLable();
            updateSortParams();
            //通知过滤提交
            notifyListener();
            //隐藏菜单
            dismissPopup();
        }
    }

    /**
     * 用户选择的标签
     */
    private void getCheckLable() {
        // Maps each group key to its checked value. If several were checked in one group, the last
        // in child order wins.
        Set<Map.Entry<String, FlowLayout>> entrys = flowLayouts.entrySet();
        for (Map.Entry<String, FlowLayout> entry : entrys) {
            String group = entry.getKey();
            FlowLayout subFrame = entry.getValue();
            //获取所有选中的标签于过滤器中,key是属性
            for (int j = 0; j < subFrame.getChildCount(); j++) {
                CheckBox checkBox = (CheckBox) subFrame.getChildAt(j);
                if (checkBox.isChecked()) {
                    FilterResult.ListBean.ValueBean subProperty = (FilterResult.ListBean.ValueBean) checkBox.getTag();
                    selectedFilters.put(group, subProperty);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_filter:
                onTabSelected(v);
                showFiltrate();
                break;
            case R.id.tv_hot:
                onTabSelected(v);
                updateSortParams();
                notifyListener();
                break;
            case R.id.tv_comment:
                onTabSelected(v);
                updateSortParams();
                notifyListener();
                break;
            case R.id.checkbox_lable:
                onFilterValueClick(v);
                break;
            // Only dismisses; the dismiss listener applies the selection.
            case R.id.tv_sure:
                popup.dismiss();
                break;
            // Unchecks tags only while the popup shows. The cleared state is applied when the
            // popup is dismissed.
            case R.id.tv_reset:
                resetIfShowing();
                break;
            default:
                break;
        }
    }

    /**
     * Hot gives "1", comment gives "2", and neither removes the key. The filter key and the filter
     * tab's selected state follow whether any filter is selected.
     */
    private void updateSortParams() {
        if (hotView.isSelected()) {
            sortType = "1";
        } else if (commentView.isSelected()) {
            sortType = "2";
        } else {
            sortType = null;
        }
        if (sortType != null) {
            filterParams.put("sortType", sortType);
        } else {
            filterParams.remove("sortType");
        }
        if (selectedFilters != null && selectedFilters.size() > 0) {
            filterView.setSelected(true);
            filterParams.put("filter", selectedFilters);
        } else {
            filterView.setSelected(false);
            filterParams.remove("filter");
        }
    }

    public void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * 设置默认事件
     */
    private void setDefaultEvent(View view) {
        view.findViewById(R.id.tv_reset).setOnClickListener(this);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    private void scheduleDismiss() {
        updateSortParams();
        filterView.setActivated(false);
        // After 200 ms, onDismiss is skipped if the popup is showing again, for example when it
        // was reopened quickly.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popup != null && popup.isShowing()) {
                    return;
                }
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        }, 200);
    }

    private void resetIfShowing() {
        if (popup != null && popup.isShowing()) {
            clearChecks();
        }
    }

    /**
     * 清空选中状态针对过滤器
     */
    private void clearChecks() {
        // Leaves selectedFilters unchanged; the change takes effect only when the popup is
        // dismissed.
        Collection<FlowLayout> flowLayoutsValues = flowLayouts.values();
        for (FlowLayout flowLayout : flowLayoutsValues) {
            if (flowLayout != null) {
                for (int i = 0; i < flowLayout.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) flowLayout.getChildAt(i);
                    checkBox.setChecked(false);
                }
            }
        }
        filterView.setSelected(false);
    }

    /**
     * 回显选中状态
     */
    private void restoreCheckedState() {
        if (selectedFilters != null) {
            // Values are matched by label within their own group only.
            Collection<FlowLayout> flowLayoutsValues = flowLayouts.values();
            for (FlowLayout flowLayout : flowLayoutsValues) {
                if (flowLayout != null) {
                    for (int i = 0; i < flowLayout.getChildCount(); i++) {
                        CheckBox checkBox = (CheckBox) flowLayout.getChildAt(i);
                        FilterResult.ListBean.ValueBean valueBean = (FilterResult.ListBean.ValueBean) checkBox.getTag();
                        try {
                            // Looks up the selection by the group key set on each value, so an
                            // equal label in another group does not match.
                            FilterResult.ListBean.ValueBean selected = selectedFilters.get(valueBean.getParam());
                            if (selected != null && TextUtils.equals(selected.getLabel(), valueBean.getLabel())) {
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
     * 过滤回调
     */
    public void notifyListener() {
        if (listener != null) {
            // Always passes the same shared map instance, not a snapshot.
            listener.onFiltrate(filterParams);
        }
    }

    //清除过滤熟悉
    public void resetAll() {
        // Clears both sort tabs, the filter selection and both keys without notifying the
        // listener. Checkboxes catch up on the next open.
        clearSort();
        clearFilter();
    }

    private void clearSort() {
        commentView.setSelected(false);
        hotView.setSelected(false);
        filterParams.remove("sortType");
    }

    private void clearFilter() {
        //清空选中状态
        filterView.setSelected(false);
        //清空筛选值
        selectedFilters.clear();
        filterParams.remove("filter");
    }

    /**
     * 设置筛选属性
     */
    public void setFiltrateData(FilterResult filtrateResult) {
        // Objects are compared by reference. A different FilterResult drops the popup and resets
        // all sort and filter state, while passing the same object changes nothing.
        if (filtrateResult != this.filtrateResult) {
            popup = null;
        }
        if (this.filtrateResult != filtrateResult) {
            this.filtrateResult = filtrateResult;
            popup = null;
            resetAll();
        }
    }

    /**
     * 设置弹窗父类
     */
    public void setParentView(View parentView) {
        this.parentView = parentView;
    }
}
