/*
 * Turns an ImageLoaderOptions object into a Glide request and starts it into the options' view.
 * load builds RequestOptions from the placeholder, fallback, cache and transformation settings. It
 * registers any progress listener with ProgressManager under the URL. It then attaches a
 * RequestListener that unregisters that URL and reports success or failure to the image callback.
 * buildRequest picks GIF or bitmap decoding and chooses the source, with the URL taking precedence
 * over the resource id.
 */
package app.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lantavo.arms.imageloader.baselibrary.ImageLoaderOptions;

import java.util.ArrayList;
import java.util.List;

import app.imageloader.ImageLoader2;
import app.imageloader.ImageLoaderConfig;

/**
 * 图片加载实现类
 */
public class GlideImageLoader implements ImageLoader2 {

    private Handler handler = new Handler();
    @Override
    public void init(Context context, ImageLoaderConfig config) {
    }

    @Override
    @SuppressLint("CheckResult")
    public void load(final ImageLoaderOptions options) {
        // A value of -1 in the placeholder and error fields means unset, so Glide's defaults stay
        // in place.
        RequestOptions requestOptions = new RequestOptions();
        //占位图
        if(options.getPlaceholder()!=-1){
            requestOptions.placeholder(options.getPlaceholder());
        }
        //默认图
        if(options.getErrorRes()!=-1)
            requestOptions.fallback(options.getErrorRes());
        //缓存
        if(options.getDiskCacheStrategy()!= ImageLoaderOptions.DiskCacheStrategy.DEFAULT){
            // The options' enum maps onto Glide's: SOURCE becomes RESOURCE and RESULT becomes
            // DATA. DEFAULT leaves Glide's own strategy.
            if(ImageLoaderOptions.DiskCacheStrategy.NONE== options.getDiskCacheStrategy()){
                requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            } else if (ImageLoaderOptions.DiskCacheStrategy.All== options.getDiskCacheStrategy()) {
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            } else if (ImageLoaderOptions.DiskCacheStrategy.SOURCE== options.getDiskCacheStrategy()) {
                requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            } else if (ImageLoaderOptions.DiskCacheStrategy.RESULT== options.getDiskCacheStrategy()) {
                requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
            }
        }

        //进度监听
        if(options.getProgressListener()!=null){
            // Progress is keyed by URL, so a load from a resource id gets no progress listener.
            if(!TextUtils.isEmpty(options.getUrl())) {
                ProgressManager.register(options.getUrl(), options.getProgressListener());
            }
        }

        if(options.isSkipMemoryCache()){//跳过内存缓存
            requestOptions.skipMemoryCache(true);
        }

        options.getSize();

        //各种变换
        List<Transformation> list = new ArrayList<>();
        if(options.isBlur()){
            list.add(new BlurTransformation(options.getBlurRadius()));
        }
        if(options.isRoundCorner()){
            list.add(new RoundedCorners(options.getRadius()));
        }
        if(options.isCircle()){
            list.add(new CircleCropTransformation());
        }
        // Transformations run in list order: blur, then rounded corners, then circle crop. When
        // none is chosen, the request keeps Glide's defaults.
        if(list.size()>0){
            requestOptions.transforms(list.toArray(new Transformation[list.size()]));
        }


        RequestBuilder requestBuilder = buildRequest(options);
        // Both callbacks return false, so Glide still sets the loaded image or the error drawable
        // on the target itself.
        requestBuilder.listener(new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                ProgressManager.unregister(options.getUrl());
                if(options.getImageCallback()!=null){
                    options.getImageCallback().onError();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                ProgressManager.unregister(options.getUrl());
                //gif设置循环次数
                if(resource instanceof GifDrawable && options.getLoopCount()>0){
                    GifDrawable drawable =(GifDrawable) resource;
                    drawable.setLoopCount(options.getLoopCount());
                    if(options.getAnimationCallback()!=null){
                        drawable.registerAnimationCallback(options.getAnimationCallback());
                    }
                }
                if(options.getImageCallback()!=null){
                    options.getImageCallback().onSuccess();
                }
                return false;
            }
        });
        // The view must be an ImageView, or this cast throws ClassCastException.
        requestBuilder.apply(requestOptions).into((ImageView) options.getView());
    }


    /**
     * Glide.with(view) ties the request to the lifecycle of the Activity or Fragment that holds
     * the view.
     */
    private RequestManager getRequestManager(View view){
        return Glide.with(view);
    }
    /**
     * The decode type must be chosen before load. A non-empty URL wins; otherwise the resource id
     * is loaded.
     */
    private RequestBuilder buildRequest(ImageLoaderOptions options){
        RequestBuilder requestBuilder = null;
        //判断 gif 或者bitmap
        if(options.isGif()){
           requestBuilder = getRequestManager(options.getView()).asGif();
        }else{
            requestBuilder = getRequestManager(options.getView()).asBitmap();
        }
        if(!TextUtils.isEmpty(options.getUrl())) {
            requestBuilder.load(options.getUrl());
        }else{
            requestBuilder.load(options.getResource());
        }
        return requestBuilder;
    }
}
