/*
 * Sets up the shared EasyHttp client once and later adds device headers to it. initHttp must run
 * before any other EasyHttp.getInstance() use, such as ApiClient's header logging. It fixes the
 * base URL, timeouts, retry and cache settings, and a common channel parameter. It also adds two
 * interceptors, CommonParamsProcessor before SignRequestProcessor. applyCommonHeaders runs
 * afterwards to fill the common headers.
 */
package app.network2;

import android.app.Application;
import android.content.pm.PackageManager;

import com.lantavo.activity.R;
import com.lantavo.arms.http.cache.model.CacheMode;
import com.lantavo.arms.http.model.HttpHeaders;
import com.lantavo.arms.http.model.HttpParams;

import java.net.Proxy;

import app.network.CommonParamsProcessor;
import app.network.SignRequestProcessor;
import app.util.DeviceUtils;
import core.AppContext;
import http.EasyHttp;
import serial.JavaSerializer;

public class HttpConfig {

    public static void initHttp(Application application) {
        EasyHttp.init(application);
        HttpHeaders headers = new HttpHeaders();
        HttpParams params = new HttpParams();
        String channel = null;
        try {
            // The channel comes from this manifest meta-data key; if the package lookup fails it
            // stays null and is still put as the channel parameter.
            channel = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("channel", channel);

        EasyHttp.getInstance()
                .setProxy(Proxy.NO_PROXY)
                .setBaseUrl(BASE_URL)
                .setErrorMessage(application.getString(R.string.neterror))//没网时的提示
                .setLogger("MyHttp", false)
                .setReadTimeout(60 * 1000)
                .setWriteTimeout(6 * 1000)
                .setConnectTimeout(6 * 1000)
                .setRetryCount(0)
                .setRetryDelay(500)
                .setRetryIncrement(500)
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1)
                .setCacheConverter(new JavaSerializer())
                .setCacheMaxSize(50 * 1024 * 1024)
                .setCacheVersion(1)
                .build()
                .addHeaders(headers)
                .addParams(params)
                .addInterceptor(new CommonParamsProcessor())
                .addInterceptor(new SignRequestProcessor());
    }

    /**
     * Writes four device values into the headers object returned by getCommonHeaders, the same one
     * ApiClient logs; it goes through EasyHttp.getInstance(), so call it after initHttp.
     */
    public static void applyCommonHeaders(){
        HttpHeaders headers = EasyHttp.getInstance().getCommonHeaders();
        headers.put("tokenId", DeviceUtils.getUniqueId());
        headers.put("serializeId", DeviceUtils.resolveDeviceId(AppContext.getInstance().getContext()));
        headers.put("imei", DeviceUtils.getDeviceId(AppContext.getInstance().getContext()));
        headers.put("deviceType", DeviceUtils.getModel());
    }

    private static final String BASE_URL = "https://m.service.example";

}
