package com.lantavo.widget.banner.listener;

/**
 * The click listener under the name some callers use; it is an OnBannerListener, so both kinds
 * go to the same Banner setters.
 */
public interface OnBannerClickListener extends OnBannerListener {
}
