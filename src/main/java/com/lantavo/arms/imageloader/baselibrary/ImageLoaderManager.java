/*
 * Process-wide singleton that keeps the config given to init; each load checks that init happened,
 * fills a missing placeholder from the config, then passes the options to the config's loader.
 */
package com.lantavo.arms.imageloader.baselibrary;

import android.content.Context;

import app.imageloader.ImageLoader2;
import app.imageloader.ImageLoaderConfig;

/**
 * Hands every image load to the engine set up at start (AppInitializer): a load that names no
 * placeholder gets the configured one.
 */
public final class ImageLoaderManager {

    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    private ImageLoaderConfig config;

    private ImageLoaderManager() {
    }

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, ImageLoaderConfig config) {
        this.config = config;
        // The engine receives the application context rather than the caller's context, such as an
        // activity.
        config.getLoader().init(context.getApplicationContext(), config);
    }

    public void load(ImageLoaderOptions options) {
        if (config == null) {
            throw new IllegalStateException("ImageLoaderManager.init was not called");
        }
        // -1 means no placeholder on both sides: options set to 0 keep 0, and options at -1 take
        // the config's value unless that is also -1.
        if (options.getPlaceholder() == -1 && config.getPlaceholder() != -1) {
            options.placeholder = config.getPlaceholder();
        }
        ImageLoader2 loader = config.getLoader();
        loader.load(options);
    }
}
