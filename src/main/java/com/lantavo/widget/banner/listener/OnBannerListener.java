/*
 * The index runs from 0 to the image count minus one, including for taps on the wraparound copy
 * pages.
 */
package com.lantavo.widget.banner.listener;

/**
 * Told which banner item was tapped, by its index in the list given to Banner.setImages.
 */
public interface OnBannerListener {
    void onBannerClick(int position);
}
