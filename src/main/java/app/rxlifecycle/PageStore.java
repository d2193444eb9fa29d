/*
 * Forwards a FragmentManager's fragment lifecycle callbacks as RxLifecycle FragmentEvent values
 * into that fragment's own subject. Only fragments implementing FragmentLifecycleProvider are
 * touched; others pass through with no effect. SessionStore registers an instance on each provider
 * FragmentActivity's fragment manager, recursively, when that activity is created.
 */
package app.rxlifecycle;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.subjects.Subject;

/**
 * Holds no state; each event is routed by the fragment argument alone, so one instance can serve
 * any number of fragment managers.
 */
public class PageStore extends FragmentManager.FragmentLifecycleCallbacks {

    @Override
    public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {

        // The instanceof check guards the cast in fragmentSubjectOf; without it a plain Fragment
        // would throw ClassCastException.
        if (f instanceof FragmentLifecycleProvider) {
            this.fragmentSubjectOf(f).onNext(FragmentEvent.ATTACH);
        }
    }

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        if (f instanceof FragmentLifecycleProvider) {
            this.fragmentSubjectOf(f).onNext(FragmentEvent.CREATE);
        }
    }

    @Override
    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {

        if (f instanceof FragmentLifecycleProvider) {
            this.fragmentSubjectOf(f).onNext(FragmentEvent.CREATE_VIEW);
        }
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment f) {

        if (f instanceof FragmentLifecycleProvider) {
            this.fragmentSubjectOf(f).onNext(FragmentEvent.START);
        }
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {

        if (f instanceof FragmentLifecycleProvider) {
            this.fragmentSubjectOf(f).onNext(FragmentEvent.RESUME);
        }
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {

        if (f instanceof FragmentLifecycleProvider) {
            this.fragmentSubjectOf(f).onNext(FragmentEvent.PAUSE);
        }
    }

    @Override
    public void onFragmentStopped(FragmentManager fm, Fragment f) {

        if (f instanceof FragmentLifecycleProvider) {
            this.fragmentSubjectOf(f).onNext(FragmentEvent.STOP);
        }
    }

    @Override
    public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {

        // DESTROY_VIEW can come without DESTROY when only the view is torn down; the same fragment
        // may later emit CREATE_VIEW again.
        if (f instanceof FragmentLifecycleProvider) {
            this.fragmentSubjectOf(f).onNext(FragmentEvent.DESTROY_VIEW);
        }
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {

        if (f instanceof FragmentLifecycleProvider) {
            this.fragmentSubjectOf(f).onNext(FragmentEvent.DESTROY);
        }
    }

    @Override
    public void onFragmentDetached(FragmentManager fm, Fragment f) {

        if (f instanceof FragmentLifecycleProvider) {
            this.fragmentSubjectOf(f).onNext(FragmentEvent.DETACH);
        }
    }

    /**
     * Each fragment supplies its own subject, so events from different fragments never mix.
     */
    private Subject<FragmentEvent> fragmentSubjectOf(Fragment fragment) {
        return ((FragmentLifecycleProvider) fragment).getLifecycleSubject();
    }
}
