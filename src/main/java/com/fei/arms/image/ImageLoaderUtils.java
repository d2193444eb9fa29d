/*
 * A static entry point that wraps a view and a URL into a new ImageLoaderOptions.Builder; the
 * class cannot be instantiated.
 */
package com.fei.arms.image;

import android.view.View;

import com.lantavo.arms.imageloader.baselibrary.ImageLoaderOptions;

/** Starts an image load into a view, as com.lantavo.arms.image.ImageLoader does. */
public final class ImageLoaderUtils {

    private ImageLoaderUtils() {
    }

    public static ImageLoaderOptions.Builder load(View view, String url) {
        return new ImageLoaderOptions.Builder(view, url);
    }
}
