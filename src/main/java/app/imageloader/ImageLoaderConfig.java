package app.imageloader;

import com.lantavo.arms.imageloader.baselibrary.LoaderEnum;

/**
 * How the image loader manager is set up: which engine loads, how large its disk cache may grow
 * and which placeholder a load shows when it names none.
 */
public class ImageLoaderConfig {

    private final LoaderEnum loaderEnum;
    private final ImageLoader2 loader;
    private final long diskCacheSize;
    private final int placeholder;

    private ImageLoaderConfig(Builder builder) {
        this.loaderEnum = builder.loaderEnum;
        this.loader = builder.loader;
        this.diskCacheSize = builder.diskCacheSize;
        this.placeholder = builder.placeholder;
    }

    public LoaderEnum getLoaderEnum() {
        return loaderEnum;
    }

    public ImageLoader2 getLoader() {
        return loader;
    }

    public long getDiskCacheSize() {
        return diskCacheSize;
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
