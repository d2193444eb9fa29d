/*
 * Extends PopupWindow so that, before showing, its height is set to a given view's measured height
 * or, when no view is given, to the full display height. The two show methods differ only in
 * placement: one drops down from the anchor, the other pins the popup with top gravity at the
 * bottom edge of the anchor's visible area.
 */
package com.lantavo.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class FullHeightPopup extends PopupWindow {

    /**
     * 创建一个带大小的PopupWindow
     *
     * @param width  PopupWindow 的宽
     * @param height PopupWindow 的高
     */
    public FullHeightPopup(View contentView, int width, int height) {
        this(contentView, width, height, false);
    }

    public FullHeightPopup(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * Returns 0 for a view that has not been measured yet.
     */
    private int computeHeight(Activity activity, View view) {
        if (view == null) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenHeight = dm.heightPixels;
            return screenHeight;
        } else {
            return view.getMeasuredHeight();
        }
    }

    public void showDropDown(View anchor, View d_view) {
        Rect location = new Rect();
        anchor.getGlobalVisibleRect(location);
        // Throws ClassCastException unless the anchor's context is an Activity.
        int height = computeHeight((Activity) anchor.getContext(), d_view);

        setHeight(height);
        super.showAsDropDown(anchor);
    }

    public void showAtLocation(View anchor, View d_view) {
        Rect location = new Rect();
        anchor.getGlobalVisibleRect(location);
        int height = computeHeight((Activity) anchor.getContext(), d_view);
        setHeight(height);
        // location.bottom is in screen coordinates, so the popup's top sits just under the
        // anchor's visible bottom.
        super.showAtLocation(anchor, Gravity.TOP, 0, location.bottom);
    }
}
