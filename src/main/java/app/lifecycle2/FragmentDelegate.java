/*
 * Performs per-fragment setup and teardown for a fragment that implements FragmentHost. onCreate
 * registers the fragment with the event bus if wanted and hands the AppComponent to the host.
 * onViewCreated binds views with ButterKnife and keeps the Unbinder. onDestroyView releases those
 * bindings, and onDestroy unregisters and drops every reference.
 */
package app.lifecycle2;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import app.di.AppComponent;
import app.helper.DensityUtils;
import integration.EventBusHelper;

public class FragmentDelegate implements FragmentLifecycle {
    private FragmentManager fragmentManager;
    private Fragment fragment;
    private FragmentHost host;

    private Unbinder unbinder;

    public FragmentDelegate(FragmentManager fragmentManager, Fragment fragment) {
        this.fragmentManager = fragmentManager;
        this.fragment = fragment;
        // The fragment must implement FragmentHost; otherwise this cast throws ClassCastException.
        this.host = (FragmentHost) fragment;
    }

    @Override
    public boolean isAttached() {
        // Becomes false after onDestroy, because fragment is then null.
        return this.fragment != null && this.fragment.isAdded();
    }

    @Override
    public void onAttach(Context context) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        this.host.restoreState(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view != null) {
            // The Unbinder is kept so onDestroyView can release these bindings.
            unbinder = ButterKnife.bind(this.fragment, view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (this.host.isEventBusEnabled()) {
            EventBusHelper.getInstance().register(this.fragment);
        }

        // The fragment must be attached here, since getActivity() returns null otherwise.
        AppComponent appComponent = DensityUtils.obtainAppComponent(this.fragment.getActivity());
        this.host.setupFragmentComponent(appComponent);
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
    public void onDestroyView() {
        // Unbinder.EMPTY is skipped. An IllegalStateException from unbinding an already cleared
        // binding is logged instead of thrown.
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            try {
                this.unbinder.unbind();
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
                Log.w("onDestroyView:", e1.getMessage());
            }
        }
    }

    @Override
    public void onDestroy() {
        if (this.host != null && this.host.isEventBusEnabled()) {
            EventBusHelper.getInstance().unregister(this.fragment);
        }

        unbinder = null;
        fragmentManager = null;
        fragment = null;
        host = null;
    }

    @Override
    public void onDetach() {
    }
}
