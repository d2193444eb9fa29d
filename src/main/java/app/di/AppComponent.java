/*
 * Declares the entry points: inject for a c_2 target, getCache, getCacheBuilder, and a Builder
 * that takes a module and an Application.
 */
package app.di;

import android.app.Application;

import v0.c_2;

import x0.h_2;

public interface AppComponent {

    void inject(c_2 injectionTarget);

    r1.a_2<String, Object> getCache();

    r1.a_2.a_3 getCacheBuilder();

    interface Builder {

        Builder setModule(h_2 appModule);

        Builder setApplication(Application application);

        AppComponent build();

    }


}
