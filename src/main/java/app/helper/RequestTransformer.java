/*
 * bind returns a transformer that first sets the threads and then chooses a lifecycle source from
 * the view's type, in order: fragment provider, activity provider, then a BaseView's activity.
 * When none of these applies, the stream gets only its schedulers and runs until it ends on its
 * own.
 */
package app.helper;

import android.app.Activity;

import com.lantavo.arms.mvp.BaseView;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import app.rxlifecycle.ActivityLifecycleProvider;
import app.rxlifecycle.FragmentLifecycleProvider;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Prepares a screen's request: runs it on the io scheduler, delivers on the main thread, and ends
 * it when the screen goes away — a fragment's view is destroyed, or an activity is destroyed (for
 * a view that is neither, its activity). Used as {@code .compose(RequestTransformer.bind(view))};
 * the other names are the forms callers use for the same.
 */
public final class RequestTransformer {

    /**
     * Only static helpers; no instances.
     */
    private RequestTransformer() {
    }

    public static <T> ObservableTransformer<T, T> bind(final Object view) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn puts the work on io; observeOn moves all later steps, including the
                // lifecycle cut and the subscriber, to the main thread.
                Observable<T> scheduled = upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                Object owner = view;
                // Only a BaseView that is not itself a provider is swapped for its activity; a
                // provider keeps its own lifecycle.
                if (!(owner instanceof FragmentLifecycleProvider) && !(owner instanceof ActivityLifecycleProvider)
                        && owner instanceof BaseView) {
                    // If this activity is null or not an ActivityLifecycleProvider, neither check
                    // below matches and only the schedulers apply.
                    owner = ((BaseView) owner).getActivity();
                }
                // Fragments stop at DESTROY_VIEW, so a reply cannot reach views that are gone
                // while the fragment itself lives on.
                if (owner instanceof FragmentLifecycleProvider) {
                    // bindUntilEvent completes the stream as soon as the subject emits that event.
                    return scheduled.compose(RxLifecycle.<T, FragmentEvent>bindUntilEvent(
                            ((FragmentLifecycleProvider) owner).getLifecycleSubject(), FragmentEvent.DESTROY_VIEW));
                }
                if (owner instanceof ActivityLifecycleProvider) {
                    return scheduled.compose(RxLifecycle.<T, ActivityEvent>bindUntilEvent(
                            ((ActivityLifecycleProvider) owner).getLifecycleSubject(), ActivityEvent.DESTROY));
                }
                return scheduled;
            }
        };
    }

    /**
     * bindTo, bindToView, bindView, create, transform and forView all forward to bind unchanged.
     */
    public static <T> ObservableTransformer<T, T> bindTo(BaseView view) {
        return bind(view);
    }

    public static <T> ObservableTransformer<T, T> bindToView(BaseView view) {
        return bind(view);
    }

    public static <T> ObservableTransformer<T, T> bindView(BaseView view) {
        return bind(view);
    }

    public static <T> ObservableTransformer<T, T> create(BaseView view) {
        return bind(view);
    }

    public static <T> ObservableTransformer<T, T> transform(BaseView view) {
        return bind(view);
    }

    public static <T> ObservableTransformer<T, T> forView(BaseView view) {
        return bind(view);
    }

    /**
     * The activity passes straight to bind and is tied to its lifecycle only when it is an
     * ActivityLifecycleProvider.
     */
    public static <T> ObservableTransformer<T, T> forActivity(Activity activity) {
        return bind(activity);
    }
}
