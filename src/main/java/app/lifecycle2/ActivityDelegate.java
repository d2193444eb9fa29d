/*
 * Performs per-activity setup and teardown for an activity that implements ActivityHost. onCreate
 * registers the activity with the event bus when the host asks for it, and passes the
 * application's AppComponent to the host for injection. onDestroy undoes the registration and
 * drops both references.
 */
package app.lifecycle2;

import android.app.Activity;
import android.os.Bundle;

import app.di.AppComponent;
import app.helper.DensityUtils;
import integration.EventBusHelper;

public class ActivityDelegate implements ActivityLifecycle {
    private Activity activity;
    private ActivityHost host;

    public ActivityDelegate(Activity activity) {
        this.activity = activity;
        // The activity must implement ActivityHost; otherwise this cast throws ClassCastException.
        this.host = (ActivityHost) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (this.host.isEventBusEnabled()) {
            EventBusHelper.getInstance().register(this.activity);
        }

        AppComponent appComponent = DensityUtils.obtainAppComponent(this.activity);
        this.host.setupActivityComponent(appComponent);

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        if (this.host != null && this.host.isEventBusEnabled()) {
            EventBusHelper.getInstance().unregister(this.activity);
        }

        // Clearing the references releases the activity. After this, a second onDestroy does
        // nothing, and onCreate would throw NullPointerException.
        this.host = null;
        this.activity = null;
    }

}
