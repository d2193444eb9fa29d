/*
 * Static entry point that only creates an ImageLoaderOptions.Builder for the view and URL; nothing
 * loads until show or display is called.
 */
package com.lantavo.arms.image;

import android.view.View;

import com.lantavo.arms.imageloader.baselibrary.ImageLoaderOptions;

/** Starts an image load into a view: {@code ImageLoader.load(view, url).build().show()}. */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static ImageLoaderOptions.Builder load(View view, String url) {
        return new ImageLoaderOptions.Builder(view, url);
    }
}
