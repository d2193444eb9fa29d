/*
 * Static setters for InjectionTarget's protected activityCallbacks and routerCallbacks, reachable
 * because both classes share a package.
 */
package app.lifecycle2;

import android.app.Application;

public final class MembersInjector {

    public static void setActivityCallbacks(InjectionTarget instance, Application.ActivityLifecycleCallbacks callbacks) {
        instance.activityCallbacks = callbacks;
    }

    public static void setRouterCallbacks(InjectionTarget instance, Application.ActivityLifecycleCallbacks callbacks) {
        instance.routerCallbacks = callbacks;
    }
}
