/*
 * Shows a vertical list of meal combos for the code passed in the launching intent, building each
 * item's contents in code rather than from a layout. initView wires the RecyclerView and adapter
 * and asks the presenter to load. The presenter answers through showMealCombo, which hands the
 * list to the adapter. For each bound item, convert passes the item's container to renderCombo.
 * renderCombo clears the container and adds a name banner and a service time line. For each detail
 * entry it then adds a label/availability row, followed by one text line per value.
 */
package com.lantavo.mvp.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.MealComboView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.CombosetBean;
import com.lantavo.mvp.model.result.MealComboListResult;
import com.lantavo.mvp.presenter.MealComboListPresenter;
import com.lantavo.widget.MyTextView;

import java.util.ArrayList;
import java.util.List;

import app.helper.DensityUtils;
import app.util.StringUtils;

public class MealComboListActivity extends BaseActivity<MealComboListPresenter> implements MealComboView {

    RecyclerView recyclerView;
    MealComboAdapter adapter;


    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.network_restroom_meal_combo);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MealComboAdapter();
        recyclerView.setAdapter(adapter);
        // getStringExtra returns null when the intent has no "code" extra, and that null is passed
        // to the presenter unchanged.
        String code = getIntent().getStringExtra("code");
        presenter.loadMealCombos(code);
    }

    /**
     * Non-static inner class so convert can call the activity's renderCombo and use the activity
     * as the Context for the views it creates.
     */
    class MealComboAdapter extends BaseQuickAdapter<CombosetBean, BaseViewHolder> {

        public MealComboAdapter() {
            // The item layout must contain a LinearLayout with id layout_content, since convert
            // looks it up on every bind.
            super(R.layout.item_meal_combo);
        }

        @Override
        protected void convert(BaseViewHolder helper, CombosetBean combo) {
            LinearLayout layout = helper.getView(R.id.layout_content);
            renderCombo(layout, combo);
        }
    }

    /**
     * Fills one item's container from a combo, adding each view in display order: banner, service
     * time, then a frame holding all detail rows and their value lines.
     */
    private void renderCombo(LinearLayout layout, CombosetBean combo) {
        // RecyclerView reuses item views, so the container may still hold views built for another
        // combo. Without this clear, rows from earlier binds would pile up.
        layout.removeAllViews();
        try {
            // Multiplier for every margin and padding below: the value DensityUtils.dp gives for
            // 1. For example, if it returns 3, the banner's 60 side padding becomes 180 px and its
            // 5 bottom margin becomes 15 px.
            int densityDpi = DensityUtils.dp(this, 1);

            MyTextView nameTextView = new MyTextView(this);
            String name = combo.getName();
            // When the name is empty, no banner view is added at all, so the service time becomes
            // the first child.
            if (StringUtils.isNotEmpty(name)) {
                nameTextView.setText(name);
                nameTextView.setBackgroundColor(Color.parseColor("#f35d5f"));
                nameTextView.setTextColor(Color.parseColor("#ffffff"));
                nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                nameTextView.setPadding(60 * densityDpi, 5 * densityDpi, 60 * densityDpi, 5 * densityDpi);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                lp.setMargins(0, 0, 0, 5 * densityDpi);
                nameTextView.setLayoutParams(lp);
                layout.addView(nameTextView);
            }

            MyTextView serviceTimeTextView = new MyTextView(this);
            String serviceTime = combo.getServiceTime();
            // Same rule as the name: an empty service time adds no view, rather than an empty
            // line.
            if (StringUtils.isNotEmpty(serviceTime)) {
                serviceTimeTextView.setText(serviceTime);
                serviceTimeTextView.setTextColor(Color.parseColor("#0A2333"));
                serviceTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp1.gravity = Gravity.CENTER_HORIZONTAL;
                serviceTimeTextView.setLayoutParams(lp1);
                layout.addView(serviceTimeTextView);
            }

            List<CombosetBean.ComboDetailBean> details;
            // A null detail list is treated as empty, so the loop below runs zero times while the
            // frame and padded content layout are still added.
            if (combo.getComboDetail() != null) {
                details = combo.getComboDetail();
            } else {
                details = new ArrayList<>();
            }
            // The frame and its vertical content layout are added whether or not there are
            // details. With none, they contribute only the 20-unit bottom padding.
            FrameLayout frmaelayout = new FrameLayout(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            frmaelayout.setLayoutParams(lp);
            layout.addView(frmaelayout);

            LinearLayout contentLayout = new LinearLayout(this);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            contentLayout.setLayoutParams(llp);
            contentLayout.setPadding(0, 0, 0, 20 * densityDpi);
            frmaelayout.addView(contentLayout);

            // For each detail, a horizontal row is appended to contentLayout, followed directly by
            // that detail's value lines. Details and values therefore interleave in one vertical
            // column.
            for (int i = 0; i < details.size(); i++) {
                CombosetBean.ComboDetailBean detail = details.get(i);
                LinearLayout btlayout = new LinearLayout(this);
                btlayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The first row gets a larger top margin (17 units) than the following rows (13),
                // separating the block from the service time above.
                if (i == 0) {
                    blp.setMargins(15 * densityDpi, 17 * densityDpi, 8 * densityDpi, 0);
                } else {
                    blp.setMargins(15 * densityDpi, 13 * densityDpi, 8 * densityDpi, 0);
                }
                btlayout.setLayoutParams(blp);

                MyTextView labelTextView = new MyTextView(this);
                labelTextView.setText(detail.getLabel());
                labelTextView.setTextColor(Color.parseColor("#9b9b9b"));
                // Weight 1 makes the label take all leftover row width, which pushes the
                // availability text to the row's right end.
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1.0f);
                labelTextView.setLayoutParams(lp2);
                labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

                MyTextView availableTextView = new MyTextView(this);
                availableTextView.setText(detail.getAvailable());
                availableTextView.setTextColor(Color.parseColor("#9b9b9b"));
                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                availableTextView.setLayoutParams(lp3);
                availableTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

                btlayout.addView(labelTextView);
                btlayout.addView(availableTextView);
                contentLayout.addView(btlayout);

                // Values are added to contentLayout, not to the row, so they appear as full lines
                // under the row, indented 15 units by padding.
                List<CombosetBean.ComboDetailBean.ValueBean> values = detail.getValue();
                for (int j = 0; j < values.size(); j++) {
                    CombosetBean.ComboDetailBean.ValueBean value = values.get(j);

                    MyTextView valueTextView = new MyTextView(this);
                    valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    valueTextView.setText(value.getName());
                    valueTextView.setTextColor(Color.parseColor("#0A2333"));
                    valueTextView.setPadding(15 * densityDpi, 5 * densityDpi, 8 * densityDpi, 0);
                    contentLayout.addView(valueTextView);
                }
            }
        } catch (Exception e) {
            // Any exception while building, such as one from a null value list, is printed and
            // ends this item's build. The views added before it stay in the container.
            e.printStackTrace();
        }
    }


    @Override
    public void showMealCombo(MealComboListResult result) {
        // Replaces the adapter's data with the result's list, which rebinds every visible item
        // through convert.
        adapter.setNewData(result.getList());
    }

    @Override
    public MealComboListPresenter createPresenter() {
        return new MealComboListPresenter(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_meal_combo_list;
    }
}
