/*
 * Shared base for the app's fragments, built on the arms BaseFragment. It adds lookup in rootView,
 * optional registration of the fragment as a view's click listener, toasts through DensityUtils,
 * and a progress dialog taken from the host activity. Views registered with findViewWithClick
 * report to onClick, which does nothing here and is meant to be overridden.
 */
package com.lantavo.mvp.view.fragment;

import androidx.annotation.NonNull;
import android.view.View;

import app.progress.DialogHolder;
import com.lantavo.arms.mvp.IPresenter;
import com.lantavo.arms.mvp.BaseView;
import app.log.Logger;
import app.helper.DensityUtils;

/**
 * fragment 基类
 */

public abstract class BaseFragment<P extends IPresenter> extends com.fei.arms.base.BaseFragment<P> implements View.OnClickListener {

    /**
     * Lazily borrows the host activity's dialog; the cast fails if the activity does not implement
     * BaseView.
     */
    public DialogHolder getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ((BaseView) getActivity()).getProgressDialog();
        }

        return progressDialog;
    }

    /**
     * Holds the dialog after the first getProgressDialog call. It is package-private, so classes
     * in this package can read it directly.
     */
    DialogHolder progressDialog;

    public <T extends View> T findView(int viewId) {
      // Returns null while rootView is unset, that is, before the view is created; the view type
      // is inferred from the caller's assignment.
      return rootView != null ? rootView.findViewById(viewId) : null;
    }

    public void showToast(@NonNull String text) {
        // Text toasts are also logged; resource toasts from showToastById are not.
        Logger.log(text);
        // getActivity() supplies the application here, so the fragment must be attached when this
        // is called.
        DensityUtils.toast(getActivity().getApplication(), text);
    }

    public void showToastById(@NonNull int resId) {
        DensityUtils.toast(getActivity().getApplication(), resId);
    }

    public <T extends View> T findViewWithClick(int viewId, boolean needClick) {
        View view = null;
        if (rootView != null) {
            view = rootView.findViewById(viewId);
            // Only a view that was found and asked for with needClick true gets this fragment as
            // its listener; the return is an unchecked cast to the caller's type.
            if (view != null && needClick)
                view.setOnClickListener(this);
        }

        return (T) view;
    }

    /** Same as {@link #findViewWithClick(int, boolean)}. */
    public <T extends View> T findClickableView(int viewId, boolean needClick) {
        return findViewWithClick(viewId, needClick);
    }

    /** Shows a short message from a string resource. */
    public void showMessageRes(int resId) {
        showToastById(resId);
    }

    @Override
    public void onClick(View v) {
    }
}
