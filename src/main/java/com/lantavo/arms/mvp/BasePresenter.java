/*
 * Binds a view to its model at construction: the view is stored under three fields, its activity
 * is found by its type, and the model is made through createModel. onDestroy forwards to the model
 * if one was made.
 */
package com.lantavo.arms.mvp;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Presenter over a model and a view: the model is created once, when the presenter is built for
 * its view (a BaseView, as a rule). Subclasses reach them under several names (model/mModel, view/mView/rootView),
 * and the screen's activity as context/mContext.
 */
public abstract class BasePresenter<M extends DataModel, V> implements IPresenter {

    protected M model;
    protected M mModel;
    protected V view;
    protected V mView;
    protected V rootView;
    protected Activity context;
    protected Activity mContext;

    public BasePresenter(V view) {
        this.view = view;
        this.mView = view;
        this.rootView = view;
        // Null when the view is not an Activity, a BaseView or a Fragment, or has no activity yet;
        // context and mContext then stay null.
        this.context = contextOf(view);
        this.mContext = this.context;
        // createModel runs inside this constructor, before the subclass's field initialisers and
        // constructor body, so it must not depend on them; onDestroy tolerates a null result.
        this.model = createModel();
        this.mModel = this.model;
    }

    /** The activity the view runs in (the view itself when it is one); null when it has none yet. */
    private static Activity contextOf(Object view) {
        if (view instanceof Activity) {
            return (Activity) view;
        }
        if (view instanceof BaseView) {
            return ((BaseView) view).getActivity();
        }
        if (view instanceof Fragment) {
            return ((Fragment) view).getActivity();
        }
        return null;
    }

    /** Builds the model this presenter requests its data from. */
    protected abstract M createModel();

    @Override
    public void onDestroy() {
        if (model != null) {
            model.onDestroy();
        }
    }
}
