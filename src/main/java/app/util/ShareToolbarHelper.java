/*
 * Ties a toolbar's background opacity and title to a NestedScrollView's scroll position. setup
 * prepares a private copy of the background and applies the current position once. A scroll
 * listener then calls apply on every change, with the same drawable, title view and fade range.
 * setupToolbar is an alias of setup.
 */
package app.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.lantavo.activity.R;

/**
 * A toolbar laid over a page's header picture: see-through at the top, it turns opaque and shows
 * the page title as the page scrolls up over the header.
 */
public class ShareToolbarHelper {

    /** How far (dp) the page scrolls until the toolbar is fully opaque. */
    private static final int FADE_DP = 150;

    public static void setup(final Toolbar toolbar, NestedScrollView scrollView, final String title) {
        if (toolbar == null || scrollView == null) {
            return;
        }
        Drawable background = toolbar.getBackground();
        // Without a background there is nothing to fade, so a white one is installed.
        if (background == null) {
            background = new ColorDrawable(Color.WHITE);
            toolbar.setBackground(background);
        }
        // mutate gives this toolbar its own drawable state, so the alpha change does not spread to
        // other views that share the drawable.
        final Drawable toolbarBackground = background.mutate();
        final View titleView = toolbar.findViewById(R.id.toolbar_title);
        // The fade range in pixels: 150 dp at density 3 is 450 px.
        final int range = DensityUtil.dp2px(toolbar.getContext(), FADE_DP);
        // Applying the current offset right away makes an already scrolled page start with the
        // right opacity.
        apply(toolbarBackground, titleView, title, scrollView.getScrollY(), range);
        // NestedScrollView keeps one such listener, so this replaces any scroll listener set
        // earlier.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                apply(toolbarBackground, titleView, title, scrollY, range);
            }
        });
    }

    public static void setupToolbar(Toolbar toolbar, NestedScrollView scrollView, String title) {
        setup(toolbar, scrollView, title);
    }

    private static void apply(Drawable background, View titleView, String title, int scrollY, int range) {
        // Scales scroll linearly to 0–255 and clamps it: with range 450, scrollY 225 gives 127,
        // and 450 or more gives 255. A non-positive range makes the toolbar fully opaque.
        int alpha = range <= 0 ? 255 : Math.max(0, Math.min(255, scrollY * 255 / range));
        background.setAlpha(alpha);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(alpha >= 255 ? title : "");
        }
    }
}
