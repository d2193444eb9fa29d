/*
 * Glide bitmap transformation that crops images to a circle. Its equality and cache keys hold no
 * per-instance state.
 */
package app.image;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 圆形裁剪
 */
public class CircleCropTransformation extends BitmapTransformation {
    private static final String ID="p1.b";
    private static final byte[] ID_BYTES = CircleCropTransformation.class.getName().getBytes(Key.CHARSET);

    @Override
    public boolean equals(Object o) {
        // The class has no settings, so every instance equals every other and caches can share
        // their results.
        if(o instanceof CircleCropTransformation){
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Glide's helper crops to a circle fitted to the requested output size and takes its
        // bitmap from the pool.
        Bitmap crop = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        return crop;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
