/*
 * Supplies a plain ImageView as the image view; subclasses still implement displayImage.
 */
package com.lantavo.widget.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
