/*
 * Keeps one ImageProgressListener per URL and feeds it download progress from an OkHttp client.
 * getClient builds the client lazily, with an interceptor that wraps each response body in a
 * ProgressResponseBody keyed by the request URL. Its callback looks up the listener for that URL,
 * forwards the progress value and drops the entry when done. register must run before the
 * download, or progress does not reach the listener.
 */
package app.image;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import app.imageloader.ImageProgressListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片下载进度管理
 */
public class ProgressManager {

    // 进度监听者集合
    private static ConcurrentMap<String, ImageProgressListener> listeners = new ConcurrentHashMap<>();
    /**
     * The listener is removed only on done, so a load that never finishes relies on unregister.
     */
    private static final ProgressResponseBody.ProgressCallback progressListener = new ProgressResponseBody.ProgressCallback() {
        @Override
        public void onProgress(String url, int progress, boolean done) {
            ImageProgressListener listener = getListener(url);
            if(listener!=null){
                listener.onProgress(progress);
                if(done){
                    listeners.remove(url);
                }
            }
        }
    };


    /**
     * A later register for the same URL replaces the earlier listener. The new listener is told 0
     * at once.
     */
    public static void register(String url,ImageProgressListener listener){
        if(!TextUtils.isEmpty(url) && listener != null){
            listeners.put(url,listener);
            listener.onProgress(0);
        }
    }

    /**
     * Releases the URL's listener once its load has ended, for loads that never report done (a
     * failure, or a load served from a cache).
     */
    public static void unregister(String url){
        if(!TextUtils.isEmpty(url)){
            listeners.remove(url);
        }
    }

    public static OkHttpClient getClient(){
        if(client==null){
            client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // The map key is the string form of request.url(), so progress reaches
                            // only a listener registered under exactly that string.
                            Response response = chain.proceed(request);
                            okhttp3.Response.Builder builder = response.newBuilder();
                            ProgressResponseBody responseBody = new ProgressResponseBody(request.url().toString(),progressListener,response.body());
                            return builder.body(responseBody).build();
                        }
                    })
                    .build();
        }
        return client;
    }
    private static OkHttpClient client ;


    /**
     * Returns null for an empty URL or when no listener is registered for it.
     */
    private static  ImageProgressListener getListener(String url){
        if(!TextUtils.isEmpty(url) && listeners!=null && listeners.size()!=0){
            ImageProgressListener imageProgressListener = listeners.get(url);
            if(imageProgressListener!=null){
                return imageProgressListener;
            }
        }
        return null;
    }
}
