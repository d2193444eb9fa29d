/*
 * Base screen for the app's activities. It wraps the base context for locale and hides the soft
 * keyboard when a tap lands outside the focused EditText. It mirrors titles into a toolbar
 * TextView when the layout has one and builds one loading dialog per screen on first use.
 * Subclasses override onClick and call the many lookup and toast aliases, which all lead into
 * findViewAndBindClick and showMessage. On MainActivity, when it is the last open activity, the
 * back key needs two presses to exit.
 */
package com.lantavo.mvp.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lantavo.activity.R;
import com.lantavo.arms.mvp.IPresenter;
import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.bean.UserInfo;

import core.AppContext;

import app.dialog.LoadingDialogController;

import app.helper.DensityUtils;

import app.jsbridge.ActionRouter;

import app.progress.DialogHolder;

import app.util.ActivityUtils;
import util.LocaleContextWrapper;

import base.BaseActivityContext;

import static helper.Checks.requireNonNull;

public abstract class BaseActivity<P extends IPresenter> extends BaseActivityContext<P> implements View.OnClickListener, BaseView {

    /**
     * Time of the back press that last showed the exit toast. It is zero until then, so the first
     * press always falls outside the two-second window.
     */
    private long lastBackPressTime;

    /**
     * This screen, under the names the screens use for it (package access: the screens' listeners
     * and pickers in this package use them too).
     */
    protected final AppCompatActivity activity = this;
    protected final AppCompatActivity context = this;
    protected final AppCompatActivity mContext = this;

    /** The tag the screens log under: the screen's class name. */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Overwritten from ActivityUtils every time getUserInfo is called.
     */
    UserInfo userInfo;

    /**
     * Created on the first getProgressDialog call and reused by every later call, including
     * showLoading.
     */
    LoadingDialogController progressDialog;

    @Override
    public void showMessage(String message) {
        requireNonNull(message);
        DensityUtils.toast(getApplication(), message);
    }

    @Override
    public void showMessage(int i) {
        DensityUtils.toast(getApplication(), i);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // All of the screen's resources come through LocaleContextWrapper, so the wrap has to
        // happen here, before the base context is attached.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down checks the keyboard, and that event then continues through the normal
        // activity dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    // v is non-null here because isTouchOutsideEditText returns false for a null
                    // or non-EditText focus.
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Every other action goes straight to the window and falls back to onTouchEvent when
        // nothing in the window consumes it.
        if (getWindow().superDispatchTouchEvent(ev))
            return true;
        return onTouchEvent(ev);
    }

    @Override
    public DialogHolder getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialogController(this);
        }
        return progressDialog;
    }

    /**
     * Empty by default, so views bound with bindClick do nothing until a subclass overrides this
     * and switches on the view id.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The two-press exit applies only to a back key-down on MainActivity when it is the only
        // activity left; every other key falls through to the default handling.
        if (AppContext.getInstance().getActivities().size() == 1 && this.getClass() == MainActivity.class && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A second press within 2000 ms exits. Presses at T and T+1500 exit, while presses at
            // T and T+2500 only show the toast again and restart the window at T+2500.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), getString(R.string.toast_exit), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                onBackPressed();
                AppContext.getInstance().exit();
            }
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The toolbar title view is absent on some layouts, so it is set only when found; the
        // framework title is always updated as well.
        final TextView textView = findViewById(R.id.toolbar_title);
        if (textView != null) textView.setText(title);
        super.setTitle(title);
    }

    @Override
    public void setTitle(int resId) {
        final TextView textView = findViewById(R.id.toolbar_title);
        if (textView != null) textView.setText(resId);
        super.setTitle(resId);
    }

    /**
     * Returns the view cast to the caller's type T, or null when the id is not in the layout. The
     * listener is bound only to a non-null view and only when bindClick is set.
     */
    public <T extends View> T findViewAndBindClick(int id, boolean bindClick) {
        T view = findViewById(id);
        if (view != null && bindClick) {
            view.setOnClickListener(this);
        }
        return view;
    }

    /** Same as {@link #findViewAndBindClick(int, boolean)}, under the name most screens call. */
    public <T extends View> T findView(int id, boolean bindClick) {
        return findViewAndBindClick(id, bindClick);
    }

    /** Same as {@link #findViewAndBindClick(int, boolean)}. */
    public <T extends View> T findViewById(int id, boolean bindClick) {
        return findViewAndBindClick(id, bindClick);
    }

    /** Same as {@link #findViewAndBindClick(int, boolean)}. */
    public <T extends View> T findViewAndSetClick(int id, boolean bindClick) {
        return findViewAndBindClick(id, bindClick);
    }

    /** Binds the clicks of a view of the layout to {@link #onClick(View)} when bindClick is set. */
    public void setClickListener(int id, boolean bindClick) {
        findViewAndBindClick(id, bindClick);
    }

    /** Shows a short message, as {@link #showMessage(String)} does. */
    public void showToast(String message) {
        showMessage(message);
    }

    /** Shows a short message from a string resource. */
    public void showToast(int resId) {
        showMessage(resId);
    }

    /** Shows a short message from a string resource. */
    public void showMessageRes(int resId) {
        showMessage(resId);
    }

    /**
     * Shows the loading dialog while the screen waits on a call of its own (the dialog's layout
     * carries no text, so the message is not shown).
     */
    public void showLoading(String message) {
        Dialog dialog = getProgressDialog().getDialog();
        // Does nothing when the controller has no dialog, the screen is finishing, or the dialog
        // is already up, so repeated calls show it only once.
        if (dialog != null && !isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /** 获取账号信息 */
    public UserInfo getUserInfo() {
        // Fetches from ActivityUtils on every call and keeps the result in the userInfo field.
        userInfo = ActivityUtils.getUserInfo();
        return userInfo;
    }

    /** 是否已登录 */
    public boolean isLoggedIn() {
        return ActivityUtils.isLoggedIn();
    }

    /**
     * 判断触摸点是否落在当前获得焦点的 EditText 区域之外
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            // The location is taken relative to the window, which is the frame the activity-level
            // touch coordinates are measured in.
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The edges count as outside. An EditText at left 100 with width 200 spans 100 to 300,
            // so a touch at x=100 or x=300 is outside and one at x=150 is inside, given y is
            // within top and bottom.
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    public void shareContent(Object data) {
        // Hands the data to ActionRouter with no handler name.
        ActionRouter.route(this, data, null);
    }

}
