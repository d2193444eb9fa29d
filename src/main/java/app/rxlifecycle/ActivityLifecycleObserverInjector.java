/*
 * Sets a SessionStore's lazy PageStore source; this must happen before the store handles
 * onActivityCreated for a FragmentActivity.
 */
package app.rxlifecycle;

import inject.Lazy;

public final class ActivityLifecycleObserverInjector {

    public static void injectFragmentFactory(SessionStore ActivityLifecycleObserver, Lazy<PageStore> fragmentLifecycleFactory) {
        ActivityLifecycleObserver.fragmentLifecycleFactory = fragmentLifecycleFactory;
    }
}
