/*
 * The contract an image-loading engine meets: it is set up once with a context and a config, then
 * loads each request's options.
 */
package app.imageloader;

import android.content.Context;

import com.lantavo.arms.imageloader.baselibrary.ImageLoaderOptions;

/**
 * An image-loading engine that the image loader manager hands each load to.
 */
public interface ImageLoader2 {

    void init(Context context, ImageLoaderConfig config);

    void load(ImageLoaderOptions options);
}
