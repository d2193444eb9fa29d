/*
 * Passes the application object to the shared AppContext instance; the private constructor
 * prevents instances.
 */
package app.util;

import android.app.Application;

import core.AppContext;

/**
 * Hands the application to {@link AppContext}, which keeps it and its activity stack.
 */
public final class AppHolder {

    private AppHolder() {
    }

    public static void init(Application application) {
        AppContext.getInstance().init(application);
    }
}
