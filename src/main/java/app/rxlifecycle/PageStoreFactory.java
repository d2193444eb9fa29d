/*
 * Factory that hands out a new PageStore on every get(), through the static createObserver;
 * getInstance returns the single shared factory.
 */
package app.rxlifecycle;

import binding.Factory;

public final class PageStoreFactory implements Factory<PageStore> {
    private static final PageStoreFactory instance = new PageStoreFactory();

    public static PageStoreFactory getInstance(){
        return instance;
    }

    public static PageStore createObserver(){
        return new PageStore();
    }

    @Override
    public PageStore get() {
        return createObserver();
    }
}
