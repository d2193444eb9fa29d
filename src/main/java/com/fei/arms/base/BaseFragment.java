/*
 * Mirrors the fragment lifecycle, from ATTACH through DETACH, into a BehaviorSubject of fragment
 * events. onCreateView creates the presenter before the view, so view-building code can already
 * use the presenter. onViewCreated then emits CREATE_VIEW and runs the setup hooks in a fixed
 * order. The presenter is released in onDestroy, not in onDestroyView.
 */
package com.fei.arms.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lantavo.arms.mvp.IPresenter;
import com.trello.rxlifecycle2.android.FragmentEvent;

import app.rxlifecycle.FragmentLifecycleProvider;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

/**
 * Base of the fragments: creates the presenter (createPresenter, or obtainPresenter — the names
 * the fragments use), builds the view (createView, or initView with the inflater), then lets the
 * fragment set itself up (onViewCreated(Bundle), initView, initViews, initData), and releases the
 * presenter when destroyed. Its lifecycle events feed the subject RequestTransformer binds
 * requests to, so a fragment's requests end with its view.
 */
public abstract class BaseFragment<P extends IPresenter> extends Fragment implements FragmentLifecycleProvider {

    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    protected P presenter;
    /**
     * Same object as presenter; both are assigned in onCreateView.
     */
    protected P mPresenter;
    protected View rootView;
    /**
     * Both context fields hold the Context passed to onAttach. They are never cleared, not even
     * after onDetach.
     */
    protected Context context;
    protected Context mContext;

    /**
     * By default this defers to obtainPresenter, so a fragment overrides either one. An override
     * of createPresenter bypasses obtainPresenter entirely.
     */
    public P createPresenter() {
        return obtainPresenter();
    }

    public P obtainPresenter() {
        return null;
    }

    /**
     * By default this defers to the inflater overload of initView. A null result leaves the
     * fragment without a view, and then the framework does not call onViewCreated.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container, savedInstanceState);
    }

    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(Bundle savedInstanceState) {
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void initViews(Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    /** Shows a short message, as the views' showMessage does. */
    public void showMessage(String message) {
        // Nothing is shown while the fragment has no activity or the message is null.
        if (getActivity() != null && message != null) {
            Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Subject<FragmentEvent> getLifecycleSubject() {
        return lifecycleSubject;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = context;
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every onCreateView, so a fragment whose view is built again gets a new
        // presenter, which replaces the previous one in both fields.
        presenter = createPresenter();
        mPresenter = presenter;
        rootView = createView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills rootView when the view came from somewhere other than createView, for example an
        // onCreateView override that does not call super.
        if (rootView == null) {
            rootView = view;
        }
        // Emitted before the hooks, so a stream bound inside them has CREATE_VIEW as its latest
        // event.
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        // This is the Bundle-only overload, not the framework callback, and it runs first of the
        // hooks.
        onViewCreated(savedInstanceState);
        initView(savedInstanceState);
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        // The closing events go out before the super call, while the fragment is still in its
        // earlier state.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        // Only the presenter from the latest onCreateView is released here.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }
}
