/*
 * Builds a price breakdown panel from a list of groups, each with a heading and rows of label and
 * description, and shows it in a BottomPopup sized to a root view. buildPriceView creates the
 * views in code: a vertical outer layout holds a rounded card at its bottom, and the card holds,
 * for each group, a title with a leading icon followed by one horizontal row per entry.
 * showPricePopup wraps that panel, shows it under a given view and dismisses it on a tap.
 */
package com.lantavo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.PriceListBean;

import java.util.List;

import app.helper.DensityUtils;
import app.popup.BottomPopup;

public class PricePopupBuilder {
    private static View buildPriceView(Context context, List<PriceListBean> priceList) {
        View ret = null;


        // One dp in pixels, used as a unit: if it comes to 3 px, 18 * margin10 is 54 px.
        int margin10 = DensityUtils.dpToPx(context, 1);

        int wrapContent = LinearLayout.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams wrapWidth = new LinearLayout.LayoutParams(wrapContent, wrapContent);//包裹
        LinearLayout.LayoutParams matchParentWidth = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, wrapContent);//宽度填满
        // Weight 1 lets the label take the width the description leaves, pushing the description
        // to the row's right end.
        LinearLayout.LayoutParams wrapHeightAverageWidth = new LinearLayout.LayoutParams(wrapContent, wrapContent, 1);//包裹,平分宽

        LinearLayout layout_parent = new LinearLayout(context);
        layout_parent.setOrientation(LinearLayout.VERTICAL);
        // Bottom gravity keeps the card at the bottom when the outer layout is taller than it.
        layout_parent.setGravity(Gravity.BOTTOM);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(matchParentWidth);
        layout.setPadding(18 * margin10, 0, 18 * margin10, 30 * margin10);
        layout.setBackgroundResource(R.drawable.rectangle_radiys);
        layout_parent.addView(layout);
        // One drawable instance serves as the leading icon of every group title.
        Drawable dFirst = context.getResources().getDrawable(R.drawable.bang_d1d1d1);
        for (int i = 0; i < priceList.size(); i++) {

            // Failures are caught per group: if getList() returns null, the NullPointerException
            // comes after the title was added, so that group shows only its heading and later
            // groups still render.
            try {
                PriceListBean data = priceList.get(i);
                MyTextView txt_title = new MyTextView(context);
                txt_title.setTypeface(MyTypeFace.MEDIUM);
                txt_title.setTextColor(0xff0a2333);
                // Titles, labels and descriptions are parsed as HTML, so markup in the data is
                // rendered rather than shown literally.
                txt_title.setText(Html.fromHtml(data.getTitle()));
                txt_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                txt_title.setPadding(0, 18 * margin10, 0, 0);
                txt_title.setTypeface(MyTypeFace.MEDIUM);

                txt_title.setCompoundDrawablesWithIntrinsicBounds(dFirst, null, null, null);
                txt_title.setCompoundDrawablePadding(5 * margin10);
                layout.addView(txt_title);


                List<PriceListBean.ListBean> list = data.getList();

                for (int j = 0; j < list.size(); j++) {

                    PriceListBean.ListBean d = list.get(j);

                    LinearLayout layout_row = new LinearLayout(context);
                    layout_row.setOrientation(LinearLayout.HORIZONTAL);
                    layout_row.setLayoutParams(matchParentWidth);

                    MyTextView tv_label = new MyTextView(context);
                    tv_label.setTextColor(0xff9b9b9b);
                    tv_label.setText(Html.fromHtml(d.getLabel()));
                    tv_label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    tv_label.setLayoutParams(wrapHeightAverageWidth);
                    layout_row.addView(tv_label);

                    MyTextView tv_desc = new MyTextView(context);
                    tv_desc.setTypeface(MyTypeFace.MEDIUM);
                    tv_desc.setTextColor(0xff0a2333);
                    tv_desc.setText(Html.fromHtml(d.getDesc()));
                    tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    tv_desc.setLayoutParams(wrapWidth);
                    layout_row.addView(tv_desc);

                    layout_row.setPadding(0, 14 * margin10, 0, 0);
                    layout.addView(layout_row);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ret = layout_parent;

        return ret;
    }

    public static PopupWindow showPricePopup(View from, View root, List<PriceListBean> priceList) {
        View content = buildPriceView(root.getContext(), priceList);
        final BottomPopup popupWindow = new BottomPopup(content, -1, -1);
        // Not focusable, so the window beneath keeps key input.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popwindow_bottom_anim);
        popupWindow.setAnimStyle(-1);
        popupWindow.setMaskColor(Color.parseColor("#80000000"));
        popupWindow.clearAnchors();
        popupWindow.setFullAnchor(root);
        // The height is the root's measured height, which is 0 until root has been measured.
        popupWindow.setHeight(root.getMeasuredHeight());

        // With no anchor view, the popup is configured and returned but not shown.
        if (from != null) {
            popupWindow.showAsDropDown(from, 0, 0);
        }

        // A tap on the content view dismisses the popup; the returned window also lets callers
        // dismiss it.
        content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        return popupWindow;
    }
}
