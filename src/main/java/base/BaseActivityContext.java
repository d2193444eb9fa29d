/*
 * Mirrors the activity lifecycle into a BehaviorSubject of activity events, so streams bound to it
 * can end at a matching event. The subject replays its latest event to late subscribers, so a
 * request bound after onResume still sees RESUME. The presenter is created after the layout is set
 * and before the hooks, so every hook can use both the views and the presenter.
 */
package base;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lantavo.arms.mvp.IPresenter;
import com.trello.rxlifecycle2.android.ActivityEvent;

import app.rxlifecycle.ActivityLifecycleProvider;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

/**
 * Base of the screens: sets the layout the screen names, creates its presenter, then lets the
 * screen set itself up (initView, initViews, init, initData — the names the screens use), and
 * releases the presenter when destroyed. Its lifecycle events feed the subject RequestTransformer
 * binds requests to, so a screen's requests end with it.
 */
public abstract class BaseActivityContext<P extends IPresenter> extends AppCompatActivity
        implements ActivityLifecycleProvider {

    /**
     * Created with the activity and never replaced; it receives CREATE through DESTROY and is
     * handed out by getLifecycleSubject.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    /** Public: helpers of a screen in its package (listeners, pickers) call its presenter too. */
    public P presenter;
    /**
     * Holds the same object as presenter. Both are set together in onCreate, and only presenter is
     * read in onDestroy.
     */
    protected P mPresenter;

    /** The layout of this screen, or 0 to set none. */
    protected abstract int getLayoutId(Bundle savedInstanceState);

    /** The presenter of this screen; null for a screen without one. */
    protected P createPresenter() {
        return null;
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void init(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public Subject<ActivityEvent> getLifecycleSubject() {
        return lifecycleSubject;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Emitted before the layout and the hooks run, so a request started inside a hook already
        // has an event to bind against.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        int layoutId = getLayoutId(savedInstanceState);
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        presenter = createPresenter();
        mPresenter = presenter;
        initView(savedInstanceState);
        initViews(savedInstanceState);
        init(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // The closing events go out before the super call, so bound streams end while the activity
        // is still in its earlier state.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        // Skipped for screens whose createPresenter returned null.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
