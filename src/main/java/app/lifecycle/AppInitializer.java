/*
 * Startup for the application process. After storing the application, it decides whether this
 * process should initialise, then installs a global RxJava error handler. It then applies the
 * saved locale, runs SdkInitializer, configures the Glide image loader, sets the default
 * pull-to-refresh header and footer, and pre-initialises Umeng with the manifest channel.
 * onTerminate closes the DatabaseManager.
 */
package app.lifecycle;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lantavo.activity.R;
import com.lantavo.arms.imageloader.baselibrary.ImageLoaderManager;
import com.lantavo.arms.imageloader.baselibrary.LoaderEnum;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.DefaultRefreshFooterCreator;
import com.lantavo.arms.widget.refresh.api.DefaultRefreshHeaderCreator;
import com.lantavo.arms.widget.refresh.api.RefreshFooter;
import com.lantavo.arms.widget.refresh.api.RefreshHeader;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.footer.ClassicsFooter;
import com.lantavo.arms.widget.refresh.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.util.Locale;

import app.util.AppHolder;
import app.util.PrivacyPrefs;
import app.util.CityCodeUtil;
import app.helper.DensityUtils;
import app.database.DatabaseManager;
import app.image.GlideImageLoader;
import app.imageloader.ImageLoaderConfig;
import app.integration.AppLifecycles;
import app.sdk.SdkInitializer;

public class AppInitializer implements AppLifecycles {

    /** Runs {@link #onCreate(Application)} for the running application (after privacy consent). */
    public static void init() {
        new AppInitializer().onCreate(core.AppContext.getInstance().getApplication());
    }

    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void onCreate(Application application) {
        AppHolder.init(application);
        // The process name is checked only once privacy is accepted. Then any process whose name
        // differs from the package name returns early, and a null name carries on. Before consent,
        // every process runs the full setup.
        if (PrivacyPrefs.isPrivacyAccepted(application)) {
            String processName = DensityUtils.getProcessName(application, android.os.Process.myPid());
            if (processName != null && !processName.equals(application.getPackageName())) {
                return;
            }
        }
        // Installed before the other steps, so RxJava errors raised while they run already go to
        // this handler.
        initRxErrorHandler(application);
        initLocale(application);
        SdkInitializer.init(application);
        initImageLoader(application);
        initRefreshLayout();
        initUmeng(application);
    }

    @Override
    public void onTerminate(Application application) {
        Log.w("application", "onTerminate");
        DatabaseManager.getInstance(application).close();
    }

    private void initImageLoader(Context ctx) {
        // 104857600 bytes is 100 × 1024 × 1024, a 100 MiB disk cache.
        ImageLoaderConfig config = new ImageLoaderConfig.Builder(LoaderEnum.GLIDE, new GlideImageLoader())
                .diskCacheSize(104857600L)
                .placeholder(R.color.color_placeholder)
                .build();

        ImageLoaderManager.getInstance().init(ctx, config);
    }

    private void initLocale(Context context) {
        String cityCode = CityCodeUtil.getSavedCode(context);
        Log.d("debug", cityCode);
        // "cn" stores language 0 and "tw" stores 1. Any other code leaves the saved language as it
        // was before getLocale reads it.
        if ("cn".equals(cityCode)) {
            CityCodeUtil.saveLanguage(context, 0);
        } else if ("tw".equals(cityCode)) {
            CityCodeUtil.saveLanguage(context, 1);
        }

        // The locale from CityCodeUtil goes to the default LocaleList, the JVM default Locale and
        // the application Resources, so later string and format lookups use it.
        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        Locale locale = CityCodeUtil.getLocale(context);
        configuration.locale = locale;
        LocaleList localeList = new LocaleList(locale);
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);
        context.getApplicationContext().createConfigurationContext(configuration);
        Locale.setDefault(locale);
        resources.updateConfiguration(configuration, dm);
    }

    private void initRefreshLayout() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Each header created sets the layout's primary colours from these two resources:
                // transparent and color_refresh.
                layout.setPrimaryColorsId
                        (com.lantavo.activity.R.color.transparent, R.color.color_refresh);
                return new ClassicsHeader(context);
            }
        });

        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableSize(16);
            }
        });
    }

    private void initRxErrorHandler(Application application) {
        // Installed only when no handler exists and plugins are not locked down. An earlier
        // handler is kept, and setErrorHandler, which throws IllegalStateException under lockdown,
        // is never reached then.
        if (RxJavaPlugins.getErrorHandler() == null && !RxJavaPlugins.isLockdown()) {
            RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    Log.w("RxJavaException", String.valueOf(throwable.getMessage()));
                    // The wrapper is unwrapped, and its cause is reported to Umeng. All checks
                    // below then test that cause.
                    if (throwable instanceof UndeliverableException) {
                        throwable = throwable.getCause();
                        MobclickAgent.reportError(application, throwable);
                    }
                    // Thread interruption is dropped here too, not only I/O errors.
                    if (throwable instanceof IOException || throwable instanceof InterruptedException) {
                        // 网络错误不作处理
                        return;
                    }
                    // NullPointerException, IllegalArgumentException and IllegalStateException go
                    // to the thread's uncaught handler, which on Android normally ends the
                    // process. Any other error is only logged.
                    if ((throwable instanceof NullPointerException) ||
                            (throwable instanceof IllegalArgumentException)) {
                        Thread.currentThread().getUncaughtExceptionHandler()
                                .uncaughtException(Thread.currentThread(), throwable);
                        return;
                    }
                    if (throwable instanceof IllegalStateException) {
                        Thread.currentThread().getUncaughtExceptionHandler()
                                .uncaughtException(Thread.currentThread(), throwable);
                    }
                }
            });
        }
    }

    private void initUmeng(Context context) {
        String channel = null;
        try {
            // Reads the manifest meta-data UMENG_CHANNEL. If the package lookup fails, channel
            // stays null and preInit still runs.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        UMConfigure.preInit(context, null, channel);
    }
}
