/*
 * A static forwarder to ImageLoader2.load that passes its arguments and result straight through,
 * with no instances.
 */
package image;

import android.view.View;

import app.image.ImageLoader2;

/**
 * The picture loader under the name some screens use (see {@link ImageLoader2}).
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static ImageLoader2.Request load(View view, Object model) {
        return ImageLoader2.load(view, model);
    }
}
