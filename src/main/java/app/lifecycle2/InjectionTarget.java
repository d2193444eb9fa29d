/*
 * Drives application-level setup around a Dagger AppComponent. The constructor loads
 * ComponentProviders, which add AppModules and activity lifecycle callbacks to this object's
 * lists. attachBaseContext and onAppCreate then forward to those modules. onAppCreate builds the
 * component from the providers' options, asks it to inject this object, registers all callbacks
 * with the Application and finally starts the modules. onAppTerminate unregisters everything and
 * clears the fields, so the calls must come in that order, with onAppCreate called only once.
 */
package app.lifecycle2;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

import base.AppLifecycleRegistrar;
import cache.Keys;
import config.AppConfig;
import app.di.AppComponent;
import app.di.DaggerAppComponent;
import app.helper.Preconditions;
import integration.ComponentProvider;
import integration.ModuleLoader;

public class InjectionTarget implements AppLifecycleRegistrar, AppModule {

    private List<AppModule> modules = new ArrayList<>();
    private List<ComponentProvider> moduleLoaders;

    private AppComponent component;
    private Application application;

    private List<Application.ActivityLifecycleCallbacks> lifecycleCallbacks = new ArrayList<>();
    /**
     * This class never sets these two fields. onAppCreate requests component.inject(this) before
     * registering them, and MembersInjector can write them.
     */
    protected Application.ActivityLifecycleCallbacks activityCallbacks;
    protected Application.ActivityLifecycleCallbacks routerCallbacks;
    private ComponentCallbacks2 componentCallbacks;

    public InjectionTarget(Context context) {
        ModuleLoader appModuleLoader = new ModuleLoader(context);
        moduleLoaders = appModuleLoader.load();

        for (ComponentProvider moduleLoader : moduleLoaders) {
            // Every provider appends to the same lists, so list order follows the providers' load
            // order.
            moduleLoader.injectAppModules(context, modules);
            moduleLoader.injectLifecycleCallbacks(context, lifecycleCallbacks);
        }
    }

    private AppConfig buildComponent(Context context, List<ComponentProvider> moduleLoaders) {
        AppConfig.Builder appComponentBuilder = AppConfig.builder();
        // Providers edit the same builder in turn, so a later provider sees, and can override,
        // earlier settings.
        for (ComponentProvider loader : moduleLoaders) {
            loader.applyOptions(context, appComponentBuilder);
        }
        return appComponentBuilder.build();
    }

    //AppModule
    @Override
    public void attachBaseContext(Context context) {
        for (AppModule module : modules) {
            module.attachBaseContext(context);
        }
    }

    @Override
    public AppComponent getComponent() {
        // component is null before onAppCreate and again after onAppTerminate. The message names
        // the onCreate call needed first.
        Preconditions.checkNotNullWithArgs(component,
                "%s == null, first call %s#onCreate(Application) in %s#onCreate()",
                AppComponent.class.getName(), getClass().getName(), (application == null ? Application.class : application.getClass()).getName());
        return component;
    }

    @Override
    public void onAppCreate(Application application) {

        this.application = application;
        component = DaggerAppComponent.builder()
                .application(application)
                .appConfig(buildComponent(application, moduleLoaders))
                .build();

        component.inject(this);

        // The provider list is kept in the component's cache under the provider class name. Once
        // the field is cleared, a second onAppCreate would throw NullPointerException inside
        // buildComponent.
        component.getCache().put(Keys.of(ComponentProvider.class.getName()), moduleLoaders);
        moduleLoaders = null;

        // Registration order is the two injected callbacks first, then the provider-supplied ones.
        this.application.registerActivityLifecycleCallbacks(activityCallbacks);
        this.application.registerActivityLifecycleCallbacks(routerCallbacks);

        for (Application.ActivityLifecycleCallbacks lifecycleCallback : lifecycleCallbacks) {
            this.application.registerActivityLifecycleCallbacks(lifecycleCallback);
        }

        componentCallbacks = new AppComponentCallbacks(application, component);
        this.application.registerComponentCallbacks(componentCallbacks);

        // Modules start last, after the component and every callback exist.
        for (AppModule module : modules) {
            module.onAppCreate(application);
        }
    }

    //AppModule
    @Override
    public void onAppTerminate(Application application) {
        // Uses the stored application, not the parameter. Because every field is cleared below,
        // these null checks make a second call do nothing.
        if (activityCallbacks != null) this.application.unregisterActivityLifecycleCallbacks(activityCallbacks);
        if (routerCallbacks != null) this.application.unregisterActivityLifecycleCallbacks(routerCallbacks);
        if (componentCallbacks != null) this.application.unregisterComponentCallbacks(componentCallbacks);
        if (lifecycleCallbacks != null && lifecycleCallbacks.size() > 0) {
            for (Application.ActivityLifecycleCallbacks lifecycleCallback : lifecycleCallbacks) {
                this.application.unregisterActivityLifecycleCallbacks(lifecycleCallback);
            }
        }
        if (modules != null && modules.size() > 0) {
            for (AppModule module : modules) {
                module.onAppTerminate(this.application);
            }
        }

        component = null;
        activityCallbacks = null;
        routerCallbacks = null;
        lifecycleCallbacks = null;
        componentCallbacks = null;
        modules = null;
        this.application = null;
    }


    /**
     * Registered with the Application in onAppCreate and removed in onAppTerminate. It holds the
     * application and the component.
     */
    private static class AppComponentCallbacks implements ComponentCallbacks2 {
        private Application application;
        private AppComponent component;

        AppComponentCallbacks(Application application, AppComponent component) {
            this.application = application;
            this.component = component;
        }

        @Override
        public void onTrimMemory(int level) {
        }

        @Override
        public void onConfigurationChanged(Configuration config) {

        }

        @Override
        public void onLowMemory() {

        }

    }

}
