/*
 * Callbacks a fragment forwards to its delegate, plus isAttached, which asks whether the delegated
 * fragment is still added.
 */
package app.lifecycle2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface FragmentLifecycle {

    boolean isAttached();

    void onAttach(Context context);

    void onActivityCreated(Bundle savedInstanceState);

    void onViewCreated(View view, Bundle savedInstanceState);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onSaveInstanceState(Bundle outState);

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();

    void onDetach();

}
