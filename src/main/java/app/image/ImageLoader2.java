/*
 * Collects a load's options in a chainable Request and turns them into one Glide call when show
 * (or display, into, start) runs. Nothing touches Glide before that, so options can be set in any
 * order; build and its aliases only return the same Request. show checks the target view and its
 * activity, then builds RequestOptions from the placeholder, error and shape flags. It picks a GIF
 * or a plain load and reports the outcome to an optional ImageCallback while Glide still fills the
 * view.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lantavo.activity.R;

import java.util.ArrayList;
import java.util.List;

import app.image.listener.ImageCallback;

/**
 * Loads a picture (a URL, a file path …) into an image view with Glide:
 * {@code ImageLoader2.load(view, url).placeholder(id).circle().show()}.
 */
public class ImageLoader2 {

    /** Shown while loading when the caller names no placeholder (as the loader config does). */
    private static final int DEFAULT_PLACEHOLDER = R.color.color_placeholder;

    /**
     * model is handed to Glide's load unchanged, so it takes whatever Glide can load.
     */
    public static Request load(View view, Object model) {
        return new Request(view, model);
    }

    /**
     * One load: its options, then {@link #show()} starts it.
     */
    public static class Request {
        private final View view;
        private final Object model;
        /**
         * -1 means unset: show then uses DEFAULT_PLACEHOLDER for the placeholder and sets no error
         * drawable at all.
         */
        private int placeholder = -1;
        private int error = -1;
        private boolean circle;
        private boolean centerCrop;
        private boolean fitCenter;
        private boolean crossFade;
        private boolean gif;
        /**
         * Only a value above 0 is applied, in onResourceReady.
         */
        private int gifLoops;
        private ImageCallback callback;

        Request(View view, Object model) {
            this.view = view;
            this.model = model;
        }

        public Request placeholder(int resId) {
            this.placeholder = resId;
            return this;
        }

        /** The app's default placeholder. */
        public Request placeholder() {
            return placeholder(DEFAULT_PLACEHOLDER);
        }

        public Request setPlaceholder(int resId) {
            return placeholder(resId);
        }

        public Request error(int resId) {
            this.error = resId;
            return this;
        }

        public Request circle() {
            this.circle = true;
            return this;
        }

        public Request circleCrop() {
            return circle();
        }

        public Request asCircle() {
            return circle();
        }

        public Request centerCrop() {
            this.centerCrop = true;
            return this;
        }

        public Request crop() {
            return centerCrop();
        }

        public Request fit() {
            this.fitCenter = true;
            return this;
        }

        public Request crossFade() {
            this.crossFade = true;
            return this;
        }

        public Request setGif(boolean gif) {
            this.gif = gif;
            return this;
        }

        /** How often a GIF plays (0: endlessly). */
        public Request setMode(int loops) {
            this.gifLoops = loops;
            return this;
        }

        public Request setCallback(ImageCallback callback) {
            this.callback = callback;
            return this;
        }

        /** Ends the options; unset ones take the app's defaults when the load starts. */
        public Request build() {
            return this;
        }

        public Request prepare() {
            return build();
        }

        public Request setup() {
            return build();
        }

        public Request preload() {
            return build();
        }

        public Request applyDefaults() {
            return build();
        }

        public Request withDefaults() {
            return build();
        }

        /** Starts the load into the view; nothing happens for a view that is no ImageView. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void show() {
            // The view's context is unwrapped to its activity first, so a load is never handed to
            // Glide for a finishing or destroyed screen.
            if (!(view instanceof ImageView) || isDestroyed(view.getContext())) {
                return;
            }
            ImageView imageView = (ImageView) view;
            RequestOptions options = new RequestOptions()
                    .placeholder(placeholder != -1 ? placeholder : DEFAULT_PLACEHOLDER);
            if (error != -1) {
                // The same drawable serves as the fallback, which Glide shows when the model is
                // null, so a null URL looks like a failed load.
                options = options.error(error).fallback(error);
            }
            List<Transformation> transformations = new ArrayList<>();
            // centerCrop wins over fit when both are set. The circle is added after either, so
            // centerCrop plus circle gives [CenterCrop, circle] and the picture is cropped to the
            // view before it is cut round.
            if (centerCrop) {
                transformations.add(new CenterCrop());
            } else if (fitCenter) {
                transformations.add(new FitCenter());
            }
            if (circle) {
                transformations.add(new CircleCropTransformation());
            }
            // With no transformations the options keep Glide's own default scaling.
            if (!transformations.isEmpty()) {
                options = options.transform(transformations.toArray(new Transformation[0]));
            }
            // asGif yields GIF drawables only, which the loop count set in onResourceReady relies
            // on.
            RequestBuilder builder = gif
                    ? Glide.with(imageView).asGif().load(model)
                    : Glide.with(imageView).load(model);
            // The cross-fade is only added to non-GIF loads.
            if (crossFade && !gif) {
                builder = builder.transition(DrawableTransitionOptions.withCrossFade());
            }
            builder.apply(options).listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onError();
                    }
                    // Returning false lets Glide go on and show the error drawable itself.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    if (resource instanceof GifDrawable && gifLoops > 0) {
                        ((GifDrawable) resource).setLoopCount(gifLoops);
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    // Returning false lets Glide set the resource into the view as usual.
                    return false;
                }
            }).into(imageView);
        }

        public void display() {
            show();
        }

        public void into() {
            show();
        }

        public void start() {
            show();
        }

        private static boolean isDestroyed(Context context) {
            // Walks through wrappers such as a themed context down to the activity they wrap; a
            // context that ends at no activity, such as the application, counts as alive.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            return context instanceof Activity
                    && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
        }
    }
}
