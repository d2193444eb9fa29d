/*
 * A contract that lets code run from an Application's attachBaseContext, onCreate and onTerminate
 * calls.
 */
package app.integration;

import android.app.Application;
import android.content.Context;

/**
 * A part of the app that joins the Application's own lifecycle: its base context, creation and
 * termination.
 */
public interface AppLifecycles {

    void attachBaseContext(Context base);

    void onCreate(Application application);

    void onTerminate(Application application);
}
