/*
 * Lifecycle callbacks an activity forwards to its delegate, one per Activity callback.
 */
package app.lifecycle2;

import android.os.Bundle;

public interface ActivityLifecycle {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onSaveInstanceState(Bundle outState);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

}
