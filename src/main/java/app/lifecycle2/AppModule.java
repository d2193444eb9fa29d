/*
 * Hooks a module receives from InjectionTarget at base-context attach, creation and termination.
 */
package app.lifecycle2;

import android.app.Application;
import android.content.Context;

public interface AppModule {
    void attachBaseContext(Context base);
    void onAppCreate(Application application);
    void onAppTerminate(Application application);
}
