/*
 * Bundles the parameters of one image load, built from a Builder that carries the view, URL and
 * optional placeholder. show passes the finished object to the ImageLoaderManager singleton, which
 * may rewrite the placeholder before the configured engine reads everything through the getters.
 * The manager must be initialised first, or show throws IllegalStateException.
 */
package com.lantavo.arms.imageloader.baselibrary;

import android.view.View;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import app.image.listener.ImageCallback;
import app.imageloader.ImageProgressListener;

/**
 * One image load: into which view, from which URL (or other source), with which placeholder,
 * error image, cache use and shape. Made with {@link Builder}; {@link #show()} hands it to the
 * image loader manager.
 */
public class ImageLoaderOptions {

    /** How the loaded image is kept on disk. */
    public enum DiskCacheStrategy {
        DEFAULT, NONE, All, SOURCE, RESULT
    }

    private final View view;
    private final String url;
    private final Object resource;
    /**
     * Package-private, unlike the other fields, so ImageLoaderManager can fill in the configured
     * placeholder; -1 means none was chosen.
     */
    int placeholder = -1;
    private int errorRes = -1;
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.DEFAULT;
    private ImageProgressListener progressListener;
    private boolean skipMemoryCache;
    private boolean blur;
    private int blurRadius;
    private boolean roundCorner;
    private int radius;
    private boolean circle;
    private ImageCallback imageCallback;
    private int loopCount;
    private Animatable2Compat.AnimationCallback animationCallback;
    private boolean gif;

    private ImageLoaderOptions(Builder builder) {
        this.view = builder.view;
        this.url = builder.url;
        this.resource = builder.resource;
        this.placeholder = builder.placeholder;
    }

    /** Loads the image into its view. */
    public void show() {
        ImageLoaderManager.getInstance().load(this);
    }

    /**
     * Same effect as show, including the IllegalStateException when the manager was never
     * initialised.
     */
    public void display() {
        show();
    }

    public View getView() {
        return view;
    }

    public String getUrl() {
        return url;
    }

    public Object getResource() {
        return resource;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public int getErrorRes() {
        return errorRes;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public ImageProgressListener getProgressListener() {
        return progressListener;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    /** The target view's laid-out size, {width, height}. */
    public int[] getSize() {
        // Reads the view's current size, so both entries are 0 before the view is laid out; each
        // call returns a fresh array.
        return new int[]{view.getWidth(), view.getHeight()};
    }

    public boolean isBlur() {
        return blur;
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    public boolean isRoundCorner() {
        return roundCorner;
    }

    public int getRadius() {
        return radius;
    }

    public boolean isCircle() {
        return circle;
    }

    public ImageCallback getImageCallback() {
        return imageCallback;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public Animatable2Compat.AnimationCallback getAnimationCallback() {
        return animationCallback;
    }

    public boolean isGif() {
        return gif;
    }

    /** Makes the options of one load. */
    public static class Builder {
        private final View view;
        private final String url;
        private final Object resource;
        /**
         * Stays -1 until placeholder or setPlaceholder is called; build copies whatever is set at
         * that moment, so later builder calls leave options already built unchanged.
         */
        private int placeholder = -1;

        public Builder(View view, String url) {
            this.view = view;
            this.url = url;
            // resource is the URL itself, so getResource and getUrl return the same object for
            // options made by the builder.
            this.resource = url;
        }

        public Builder placeholder(int resId) {
            this.placeholder = resId;
            return this;
        }

        /**
         * Same as placeholder; returns this for chaining.
         */
        public Builder setPlaceholder(int resId) {
            return placeholder(resId);
        }

        /**
         * Each build makes a new options object from the builder's current values, so one builder
         * can produce several loads.
         */
        public ImageLoaderOptions build() {
            return new ImageLoaderOptions(this);
        }
    }
}
