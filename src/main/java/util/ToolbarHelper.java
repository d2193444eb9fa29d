/*
 * Passes a toolbar, the scroll view whose scrolling it reacts to, and its title to
 * ShareToolbarHelper unchanged.
 */
package util;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import app.util.ShareToolbarHelper;

/**
 * The fading toolbar under the name some screens use (see {@link ShareToolbarHelper}).
 */
public final class ToolbarHelper {

    private ToolbarHelper() {
    }

    public static void setup(Toolbar toolbar, NestedScrollView scrollView, String title) {
        ShareToolbarHelper.setup(toolbar, scrollView, title);
    }
}
