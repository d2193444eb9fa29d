package com.lantavo.mvp.view.fragment;

import android.support.annotation.NonNull;
import android.view.View;

import com.fei.arms.http.progress.LoadingDialog;
import com.fei.arms.mvp.BasePresenter;
import com.fei.arms.mvp.ProgressDialogProvider;
import com.fei.arms.utils.LogUtils;
import com.fei.arms.utils.UiUtils;

/**
 * fragment 基类
 */

public abstract class BaseFragment<P extends BasePresenter> extends com.fei.arms.base.BaseFragment<P> implements View.OnClickListener {

    /**
     * Lazily borrows the host activity's dialog; the cast fails if the activity does not implement
     * ProgressDialogProvider.
     */
    public LoadingDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ((ProgressDialogProvider) getActivity()).getProgressDialog();
        }

        return progressDialog;
    }

    LoadingDialog progressDialog;

    public <T extends View> T findView(int viewId) {
      // Returns null before the root view exists, so callers must not run this before initView.
      return rootView != null ? rootView.findViewById(viewId) : null;
    }

    public void showToast(@NonNull String text) {
        LogUtils.log(text);
        // Uses the application context so the toast does not hold the fragment's activity;
        // getActivity() must be non-null here.
        UiUtils.toast(getActivity().getApplication(), text);
    }

    public void showToastById(@NonNull int resId) {
        UiUtils.toastRes(getActivity().getApplication(), resId);
    }

    public <T extends View> T findViewWithClick(int viewId, boolean needClick) {
        View view = null;
        if (rootView != null) {
            view = rootView.findViewById(viewId);
            if (view != null && needClick)
                view.setOnClickListener(this);
        }

        // Unchecked cast: a wrong T at the call site fails with ClassCastException where the
        // result is used.
        return (T) view;
    }

    @Override
    public void onClick(View v) {
    }
}
