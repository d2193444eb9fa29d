/*
 * Shows one filter tab that opens a dimmed drop-down of check boxes, with one flow row per group
 * of the data given to setFiltrateData, and turns the confirmed boxes into the listener's map. The
 * popup is built from the data once and then kept. Each opening first resets the boxes to the last
 * applied choice and clears the confirmed flag. Tapping a box unchecks the others in its group, so
 * at most one value per group is checked. The sure button sets confirmed and dismisses, and the
 * dismiss handler then either reports a cancel or rebuilds the applied choice from the boxes and
 * reports it.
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
import com.lantavo.mvp.model.result.FilterResult;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.helper.DensityUtils;

/**
 * Filter bar of the shop list: one "筛选" tab that drops down the server's filter groups (one
 * choice per group). Confirming hands the choice to the listener as {"filter": {groupKey: value}};
 * with nothing chosen the map is empty, which means the plain list.
 */
public class SortTabShop extends FrameLayout implements View.OnClickListener {

    /**
     * Every dismissal of the popup calls onDismiss last: after onSure for a confirmed choice, or
     * after onCancel for any other close.
     */
    public interface OnSureClickListener {
        void onSure(HashMap<String, Object> map);

        void onCancel();

        void onDismiss();
    }

    /**
     * Text colors of the tab and the boxes: the first for an active or chosen state, the second
     * otherwise.
     */
    private static final int COLOR_SELECTED = 0xFFFA4A3D;
    private static final int COLOR_NORMAL = 0xFF0A2333;

    private TextView filterTab;
    private FilterResult filterResult;
    private FullHeightPopup filterPopup;
    /**
     * Passed together with this view to the popup's showDropDown.
     */
    private View parentView;
    private OnSureClickListener listener;
    /**
     * Maps a group key to the flow row holding that group's boxes. It is filled when the popup is
     * built and cleared with new data. If two groups share a key, only the later row is kept here,
     * so only that row is reset, synced and read on confirm.
     */
    private final Map<String, FlowLayout> filterGroups = new HashMap<>();
    /**
     * The applied choice, mapping a group key to the value confirmed last. It changes only on a
     * confirmed dismiss or on new data.
     */
    private final Map<String, FilterResult.ListBean.ValueBean> selectedFilters = new HashMap<>();
    /**
     * Set by the sure button just before dismissing and cleared on each opening, so the dismiss
     * handler can tell a confirm from any other close.
     */
    private boolean confirmed;

    public SortTabShop(Context context) {
        super(context);
        initViews();
    }

    public SortTabShop(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        filterTab = new TextView(getContext());
        filterTab.setText("筛选");
        filterTab.setGravity(Gravity.CENTER);
        filterTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Red while the popup is open (activated) or while a choice is applied (selected); dark
        // otherwise.
        filterTab.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {android.R.attr.state_activated}, {}},
                new int[]{COLOR_SELECTED, COLOR_SELECTED, COLOR_NORMAL}));
        // 12 dp of padding on every side enlarges the tap area around the text.
        int padding = DensityUtils.dp2px(getContext(), 12);
        filterTab.setPadding(padding, padding, padding, padding);
        filterTab.setOnClickListener(this);
        addView(filterTab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public void setOnSureClickListener(OnSureClickListener listener) {
        this.listener = listener;
    }

    /**
     * New filter data drops the built popup and the choice, so the next open shows the new groups.
     */
    public void setFiltrateData(FilterResult result) {
        // Compared by reference, so passing the same object again keeps the built popup and the
        // applied choice.
        if (result != this.filterResult) {
            if (filterPopup != null && filterPopup.isShowing()) {
                filterPopup.dismiss();
            }
            // A null popup makes the next tap on the tab rebuild it from the new groups.
            filterPopup = null;
            filterGroups.clear();
            selectedFilters.clear();
            // Nothing is applied any more, so the tab loses its chosen color.
            filterTab.setSelected(false);
        }
        this.filterResult = result;
    }

    @Override
    public void onClick(View v) {
        // One listener serves the tab, the sure and reset buttons, every check box and the panel
        // itself. A tap on the panel matches no branch and does nothing.
        if (v == filterTab) {
            showFilterPopup();
        } else if (v.getId() == R.id.tv_sure) {
            // Must be set before dismiss, because dismissing runs onPopupDismiss at once and that
            // method reads this flag.
            confirmed = true;
            filterPopup.dismiss();
        } else if (v.getId() == R.id.tv_reset) {
            // Reset only unchecks the boxes. Nothing is applied or reported until sure is tapped,
            // and closing without it brings the old choice back on the next opening.
            for (FlowLayout layout : filterGroups.values()) {
                for (int i = 0; i < layout.getChildCount(); i++) {
                    ((CheckBox) layout.getChildAt(i)).setChecked(false);
                }
            }
        } else if (v instanceof CheckBox) {
            // A CheckBox has already toggled itself when its click listener runs, so this only has
            // to clear the other boxes of the group.
            keepSingleChoice((CheckBox) v);
        }
    }

    private void showFilterPopup() {
        // Null or empty filter data shows a not-supported message and opens nothing.
        if (filterResult == null || filterResult.getList() == null || filterResult.getList().size() == 0) {
            ToastUtils.showToastResId(R.string.not_support);
            return;
        }
        if (filterPopup == null) {
            View content = View.inflate(getContext(), R.layout.layout_flitrate, null);
            // Taps on the panel stay there instead of reaching the dim area that closes the popup.
            content.setOnClickListener(this);
            buildFilterItems((ViewGroup) content.findViewById(R.id.layout_filter));
            content.findViewById(R.id.tv_reset).setOnClickListener(this);
            content.findViewById(R.id.tv_sure).setOnClickListener(this);

            // A full-screen dim layer holds the panel at its top; a tap on the dim part below the
            // panel closes the popup.
            LinearLayout backView = new LinearLayout(getContext());
            backView.setBackgroundColor(Color.parseColor("#90000000"));
            backView.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            filterPopup = new FullHeightPopup(backView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable, together with focusable and outside touchable, lets touches
            // outside the popup and the back key close it.
            filterPopup.setOutsideTouchable(true);
            filterPopup.setFocusable(true);
            filterPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            backView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterPopup.dismiss();
                }
            });
            // Every way of closing ends up here: the sure button, the dim area, an outside touch
            // or the back key.
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onPopupDismiss();
                }
            });
        }
        // Restores the boxes to the applied choice before showing, which undoes changes left from
        // an earlier unconfirmed opening.
        syncCheckBoxes();
        // Cleared on each opening so that a later close without sure is reported as a cancel.
        confirmed = false;
        filterTab.setActivated(true);
        filterPopup.showDropDown(this, parentView);
    }

    private void buildFilterItems(ViewGroup container) {
        // Cleared first so that a rebuild tracks only the rows of the new popup.
        filterGroups.clear();
        // One dp in pixels. The box sizes below are multiples of it: 92 dp wide, with 14 dp gaps
        // on the right and at the bottom.
        int dp = DensityUtils.dp2px(getContext(), 1);
        ColorStateList textColors = new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {-android.R.attr.state_checked}},
                new int[]{COLOR_SELECTED, COLOR_NORMAL});
        // One inflated row per group, in the order of the list. A group with a null value list
        // gets a labelled row with no boxes.
        for (FilterResult.ListBean group : filterResult.getList()) {
            View item = View.inflate(getContext(), R.layout.item_filtrate, null);
            ((TextView) item.findViewById(R.id.tv_tag)).setText(group.getLabel());
            FlowLayout flowLayout = (FlowLayout) item.findViewById(R.id.flowLayout);
            filterGroups.put(group.getKey(), flowLayout);
            List<FilterResult.ListBean.ValueBean> values = group.getValue();
            if (values != null) {
                for (FilterResult.ListBean.ValueBean value : values) {
                    // The group key on the value lets a click find the other boxes of its group.
                    value.setParam(group.getKey());
                    CheckBox checkBox = new CheckBox(getContext());
                    // A transparent button drawable hides the tick box, so the checked state shows
                    // only through the background selector and the red text.
                    checkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                    checkBox.setGravity(Gravity.CENTER);
                    checkBox.setSingleLine(true);
                    checkBox.setEllipsize(TextUtils.TruncateAt.END);
                    checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    checkBox.setTextColor(textColors);
                    checkBox.setBackgroundResource(R.drawable.selector_tag_item);
                    checkBox.setText(value.getLabel());
                    // The tag is the value bean itself; syncCheckBoxes and onPopupDismiss compare
                    // and collect it by reference.
                    checkBox.setTag(value);
                    checkBox.setOnClickListener(this);
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(92 * dp, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = 14 * dp;
                    params.bottomMargin = 14 * dp;
                    flowLayout.addView(checkBox, params);
                }
            }
            container.addView(item);
        }
    }

    /**
     * Example: a group holds A, B and C with A checked. Tapping B checks it, and this loop
     * unchecks A and C. Tapping B again while it is checked unchecks it and leaves the group
     * empty.
     */
    private void keepSingleChoice(CheckBox clicked) {
        FilterResult.ListBean.ValueBean value = (FilterResult.ListBean.ValueBean) clicked.getTag();
        FlowLayout group = filterGroups.get(value.getParam());
        // A value whose group key has no row here keeps its toggled state and nothing else
        // changes.
        if (group == null) {
            return;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            CheckBox box = (CheckBox) group.getChildAt(i);
            if (box != clicked) {
                box.setChecked(false);
            }
        }
    }

    /**
     * Shows the applied choice again, so boxes changed and then dismissed without confirming do
     * not stay checked.
     */
    private void syncCheckBoxes() {
        for (Map.Entry<String, FlowLayout> entry : filterGroups.entrySet()) {
            FilterResult.ListBean.ValueBean chosen = selectedFilters.get(entry.getKey());
            FlowLayout layout = entry.getValue();
            for (int i = 0; i < layout.getChildCount(); i++) {
                CheckBox box = (CheckBox) layout.getChildAt(i);
                // Matches by reference against the applied bean; in a group with no applied value
                // every box ends up unchecked.
                box.setChecked(box.getTag() == chosen);
            }
        }
    }

    private void onPopupDismiss() {
        // The tab stays red only while a choice is applied, through the selected state set below.
        filterTab.setActivated(false);
        // A close without sure leaves the applied choice unchanged and reports only cancel and
        // dismiss.
        if (!confirmed) {
            if (listener != null) {
                listener.onCancel();
                listener.onDismiss();
            }
            return;
        }
        // Rebuilt from the boxes, with one entry per group that has a checked box. If several were
        // checked, the last one in the row wins.
        selectedFilters.clear();
        for (Map.Entry<String, FlowLayout> entry : filterGroups.entrySet()) {
            FlowLayout layout = entry.getValue();
            for (int i = 0; i < layout.getChildCount(); i++) {
                CheckBox box = (CheckBox) layout.getChildAt(i);
                if (box.isChecked()) {
                    selectedFilters.put(entry.getKey(), (FilterResult.ListBean.ValueBean) box.getTag());
                }
            }
        }
        filterTab.setSelected(!selectedFilters.isEmpty());
        // With nothing checked the map stays empty. Otherwise it is {"filter": copy of the
        // choice}, holding the ValueBean objects under their group keys. The copy keeps the
        // reported map from changing when selectedFilters is cleared on a later confirm or on new
        // data.
        HashMap<String, Object> params = new HashMap<>();
        if (!selectedFilters.isEmpty()) {
            params.put("filter", new HashMap<>(selectedFilters));
        }
        if (listener != null) {
            listener.onSure(params);
            listener.onDismiss();
        }
    }
}
