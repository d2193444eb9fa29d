/*
 * Names the dot style for Banner.setStyle, using the same code as BannerIndicatorMode.DEFAULT.
 */
package com.lantavo.widget.banner;

/**
 * Banner styles for Banner.setStyle; they are the indicator modes of BannerIndicatorMode.
 */
public final class BannerStyle {
    /** The dot indicator. */
    public static final int DEFAULT = BannerIndicatorMode.DEFAULT;

    private BannerStyle() {
    }
}
