/*
 * Shows and hides the icon by swapping only the right compound drawable, which keeps the left, top
 * and bottom drawables. The hasFocus field, set by the focus listener, gates the text watcher, so
 * text set while the field lacks focus does not show the icon. onTouchEvent detects a tap on the
 * icon from the ACTION_UP position and empties the field, and the watcher then hides the icon.
 */
package com.lantavo.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.lantavo.activity.R;

/**
 * Edit text with a clear icon at its right end. The icon shows only while the field has focus
 * and text; tapping it empties the field.
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    private Drawable clearDrawable;
    private boolean hasFocus;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A drawableRight from XML wins over the default close icon.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ico_close);
        }
        // setCompoundDrawables needs bounds, so the intrinsic size is used. If the resource is
        // missing, clearDrawable stays null and the icon never appears.
        if (clearDrawable != null) {
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        // Starts hidden whatever the initial text, because the view has no focus yet.
        setClearIconVisible(false);
        // The view is its own focus listener; setting another OnFocusChangeListener replaces it,
        // and the icon stops following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (hasFocus) {
                    setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checked only on ACTION_UP, and only while the icon is showing (the right drawable is
        // non-null).
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The touch counts as a tap on the icon when it lands in the right padding area.
            boolean onIcon = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            // Example: with width 300, total right padding 60 and plain right padding 12, an up
            // event at x between 240 and 288 clears the text.
            if (onIcon) {
                setText("");
                // The up event is consumed here, so super never sees it.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Kept for the text watcher's check.
        this.hasFocus = hasFocus;
        setClearIconVisible(hasFocus && length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Index 2 is the right-hand slot; the other three are passed back unchanged.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }
}
