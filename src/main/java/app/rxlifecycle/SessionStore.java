/*
 * Activity lifecycle callbacks that push each activity's lifecycle as ActivityEvent values into
 * that activity's own subject, for activities implementing ActivityLifecycleProvider. On create it
 * also hooks a PageStore into a FragmentActivity's fragment manager, so fragment events flow the
 * same way. It receives events only once registered as the Application's activity callbacks, and
 * its lazy PageStore field must be set first.
 */
package app.rxlifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.trello.rxlifecycle2.android.ActivityEvent;

import inject.Lazy;
import io.reactivex.subjects.Subject;

public class SessionStore implements Application.ActivityLifecycleCallbacks {

    /**
     * Package-private so the injector can set it; it stays null until then, and onActivityCreated
     * calls get() on it for FragmentActivity providers.
     */
    Lazy<PageStore> fragmentLifecycleFactory;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof ActivityLifecycleProvider) {
            this.lifecycleSubjectOf(activity).onNext(ActivityEvent.CREATE);
            // Passing true also delivers events for nested child fragments. Registration happens
            // only for provider activities, so fragments in other activities get no events even if
            // they implement FragmentLifecycleProvider.
            if (activity instanceof FragmentActivity) {
                ((FragmentActivity) activity).getSupportFragmentManager()
                        .registerFragmentLifecycleCallbacks(fragmentLifecycleFactory.get(), true);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity instanceof ActivityLifecycleProvider) {
            this.lifecycleSubjectOf(activity).onNext(ActivityEvent.START);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof ActivityLifecycleProvider) {
            this.lifecycleSubjectOf(activity).onNext(ActivityEvent.RESUME);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity instanceof ActivityLifecycleProvider) {
            this.lifecycleSubjectOf(activity).onNext(ActivityEvent.PAUSE);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity instanceof ActivityLifecycleProvider) {
            this.lifecycleSubjectOf(activity).onNext(ActivityEvent.STOP);
        }
    }

    /**
     * No event is emitted here; ActivityEvent has no value for saving state.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof ActivityLifecycleProvider) {
            this.lifecycleSubjectOf(activity).onNext(ActivityEvent.DESTROY);
        }
    }

    private Subject<ActivityEvent> lifecycleSubjectOf(Activity activity) {
        ActivityLifecycleProvider provider = (ActivityLifecycleProvider) activity;
        return provider.getLifecycleSubject();
    }
}
