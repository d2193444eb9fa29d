/*
 * Immutable settings made through the Builder: the loader instance and a placeholder resource id
 * that the image loader manager reads. The Builder collects values with chainable setters, and
 * build copies the loader and placeholder into the config.
 */
package app.imageloader;

import com.lantavo.arms.imageloader.baselibrary.LoaderEnum;

/**
 * How the image loader manager is set up: which loader loads and which placeholder a load shows
 * when it names none.
 */
public class ImageLoaderConfig {

    private final ImageLoader2 loader;
    /**
     * -1 when the builder was given no placeholder.
     */
    private final int placeholder;

    private ImageLoaderConfig(Builder builder) {
        this.loader = builder.loader;
        this.placeholder = builder.placeholder;
    }

    public ImageLoader2 getLoader() {
        return loader;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public static class Builder {
        private final LoaderEnum loaderEnum;
        private final ImageLoader2 loader;
        private long diskCacheSize;
        private int placeholder = -1;

        public Builder(LoaderEnum loaderEnum, ImageLoader2 loader) {
            this.loaderEnum = loaderEnum;
            this.loader = loader;
        }

        public Builder diskCacheSize(long bytes) {
            this.diskCacheSize = bytes;
            return this;
        }

        public Builder placeholder(int resId) {
            this.placeholder = resId;
            return this;
        }

        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(this);
        }
    }
}
