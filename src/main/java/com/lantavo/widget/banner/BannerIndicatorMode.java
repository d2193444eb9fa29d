/*
 * Holds the int codes for a Banner's position indicator: none, dots or page number; setBannerStyle
 * turns 3 and above into dots.
 */
package com.lantavo.widget.banner;

/**
 * What a Banner shows over its pages to tell the position.
 */
public final class BannerIndicatorMode {
    /** No indicator. */
    public static final int NONE = 0;
    /** A row of dots, the current page's dot highlighted. */
    public static final int DEFAULT = 1;
    /** A "2/5" page number. */
    public static final int NUMBER = 2;

    private BannerIndicatorMode() {
    }
}
