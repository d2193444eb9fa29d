/*
 * The contract a fragment implements so FragmentDelegate can restore state, check event-bus use
 * and hand over the AppComponent. setupFragmentComponent does nothing by default.
 */
package app.lifecycle2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cache.Cache;
import app.di.AppComponent;

public interface FragmentHost {

    void restoreState(Bundle savedInstanceState);

    boolean isEventBusEnabled();

    View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    default void setupFragmentComponent(AppComponent appComponent) {
    }

    Cache<String, Object> getCache();

}
