package app.image;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import app.imageloader.BitmapFilters;

/**
 * 图片模糊处理
 */
public class BlurTransformation extends BitmapTransformation {
    /**
     * The hash is taken from this ID, while the disk key uses the class name. So equal objects
     * hash alike, but the two keys differ.
     */
    private static final String ID = "p1.a";
    private static final byte[] ID_BYTES = BlurTransformation.class.getName().getBytes(Key.CHARSET);
    private int radius;

    public BlurTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    public boolean equals(Object o) {
        // Instances compare equal only when their radii match. Caches therefore treat different
        // radii as different transformations.
        if (o instanceof BlurTransformation) {
            return ((BlurTransformation) o).radius == radius;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap blur = BitmapFilters.blur(toTransform, radius);
        return blur;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The radius is part of the disk cache key, so a cached result from another radius is not
        // reused.
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
