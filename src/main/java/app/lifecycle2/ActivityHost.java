/*
 * The contract an activity implements so ActivityDelegate can check event-bus use and hand over
 * the AppComponent. setupActivityComponent does nothing by default.
 */
package app.lifecycle2;

import android.os.Bundle;

import cache.Cache;
import app.di.AppComponent;

public interface ActivityHost {

    void restoreState(Bundle savedInstanceState);

    boolean isEventBusEnabled();

    int getLayoutId(Bundle savedInstanceState);

    default void setupActivityComponent(AppComponent appComponent) {
    }

    boolean hasSwipeBack();

    Cache<String, Object> getCache();

}
