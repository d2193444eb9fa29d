/*
 * Factory for SessionStore. Each get() builds a fresh store and injects a ScopedProvider.of
 * wrapper around the PageStore provider given at construction. The store later uses that wrapper
 * to obtain the fragment callbacks it registers.
 */
package app.rxlifecycle;

import binding.Factory;
import binding.ScopedProvider;
import javax.inject.Provider;

public final class SessionFactory implements Factory<SessionStore> {

    private final Provider<PageStore> provider;

    public SessionFactory(Provider<PageStore> provider) {
        this.provider = provider;
    }

    public static SessionFactory create(Provider<PageStore> fragmentLifecycleFactory){
        return new SessionFactory(fragmentLifecycleFactory);
    }

    public static SessionStore newInstance(Provider<PageStore> fragmentLifecycleFactory){
        SessionStore sessionStore = new SessionStore();
        ActivityLifecycleObserverInjector.injectFragmentFactory(sessionStore, ScopedProvider.of(fragmentLifecycleFactory));
        return sessionStore;
    }

    @Override
    public SessionStore get() {
        return newInstance(provider);
    }
}
