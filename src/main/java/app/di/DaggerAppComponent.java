/*
 * Implements AppComponent by wiring Dagger providers once, in the constructor, from the module and
 * Application the builder collected. Every provider except applicationProvider is wrapped in
 * DoubleCheck. Such a provider makes its object on the first get() and returns that same object
 * for the life of this component. inject passes the objects from networkManagerProvider and
 * sessionProvider to the target through v0.d_2.
 */
package app.di;

import android.app.Application;

import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
    private Provider<Application> applicationProvider;
    private Provider<q1.d_2> appStateProvider;
    private Provider<File> cacheDirProvider;
    private Provider<r1.a_2.a_3> cacheBuilderProvider;
    private Provider<r1.a_2<String, Object>> cacheProvider;
    private Provider<ExecutorService> executorProvider;
    private Provider<q1.g_2> gsonProvider;
    private Provider<q1.a_2> networkManagerProvider;
    private Provider<List<FragmentManager.l_2>> lifecycleCallbacksProvider;
    private Provider<s1.a_2> sessionProvider;
    private Provider<s1.e_2> pageStoreProvider;
    private Application application;

    private DaggerAppComponent(AppComponentBuilder appComponentBuilder) {
        initialize(appComponentBuilder);
    }

    /**
     * Each call starts a new, empty builder; setModule and setApplication must both be called
     * before build.
     */
    public static AppComponent.Builder builder() {
        return new AppComponentBuilder();
    }

    /**
     * Providers are created in dependency order. cacheProvider needs cacheBuilderProvider,
     * networkManagerProvider needs five earlier providers, and sessionProvider needs
     * pageStoreProvider. Moving a line above its inputs would pass a null provider.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initialize(final AppComponentBuilder appComponentBuilder) {
        this.application = appComponentBuilder.application;
        // InstanceFactory hands back the given Application itself on every get(), so it is not
        // wrapped in DoubleCheck.
        this.applicationProvider = InstanceFactory.create(appComponentBuilder.application);
        this.appStateProvider =
                DoubleCheck.provider(x0.b_2.a(applicationProvider));
        this.cacheDirProvider =
                DoubleCheck.provider(x0.j_2.a(appComponentBuilder.module, applicationProvider));
        this.cacheBuilderProvider =
                DoubleCheck.provider(x0.i_2.a(appComponentBuilder.module, applicationProvider));

        this.cacheProvider =
                DoubleCheck.provider(
                        x0.c_2.a(cacheBuilderProvider));
        this.executorProvider =
                DoubleCheck.provider(x0.k_2.a(appComponentBuilder.module));
        this.gsonProvider =
                DoubleCheck.provider(q1.h_2.a());
        this.lifecycleCallbacksProvider =
                DoubleCheck.provider(x0.d_2.a());
        this.networkManagerProvider =
                DoubleCheck.provider(q1.b_2.a(appStateProvider, applicationProvider, cacheProvider, (Provider) gsonProvider, lifecycleCallbacksProvider));
        this.pageStoreProvider =
                DoubleCheck.provider(s1.f_2.a());
        this.sessionProvider =
                DoubleCheck.provider(s1.b_2.a(pageStoreProvider));

    }

    /**
     * The get() calls create each dependency on the first injection and reuse it for later
     * targets.
     */
    private v0.c_2 injectFields(v0.c_2 instance) {
        v0.d_2.a(instance, networkManagerProvider.get());
        v0.d_2.b(instance, sessionProvider.get());
        return instance;
    }

    @Override
    public void inject(v0.c_2 injectionTarget) {
        //noinspection ResultOfMethodCallIgnored
        injectFields(injectionTarget);
    }

    @Override
    public r1.a_2<String, Object> getCache() {
        // Returns the same object on every call, built on the first call from
        // cacheBuilderProvider's object.
        return cacheProvider.get();
    }

    @Override
    public r1.a_2.a_3 getCacheBuilder() {
        return cacheBuilderProvider.get();
    }

    private static final class AppComponentBuilder implements AppComponent.Builder {
        private x0.h_2 module;
        private Application application;

        @Override
        public AppComponentBuilder setApplication(Application application) {
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        @Override
        public AppComponent build() {
            // Fails with IllegalStateException when either setter was never called; the setters
            // themselves reject null through Preconditions.checkNotNull.
            if (module == null) {
                throw new IllegalStateException(x0.h_2.class.getCanonicalName() + " must be set");
            }
            if (application == null) {
                throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        @Override
        public AppComponentBuilder setModule(x0.h_2 appModule) {
            this.module = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
