/*
 * A password field whose right compound drawable is an eye icon. Tapping the icon switches between
 * masked and visible input, and while text is present the left half of the icon area clears the
 * text instead. The state (1 masked, 2 visible) and whether the field is empty pick which of four
 * icons is shown. Gaining focus shows the icon and losing focus removes it, and text changes
 * refresh it only while focused. eyeIcon holds the last loaded icon, and its width drives the tap
 * hit test.
 */
package com.lantavo.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lantavo.activity.R;
import com.lantavo.widget.MyEditText;

public class PasswordEditText extends MyEditText implements TextWatcher, View.OnFocusChangeListener {
    private Drawable eyeIcon;
    private int state = 1;// 1关闭状态  2打开状态
    private boolean focused;

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        // 这里构造方法也很重要，不加这个很多属性不能再XML里面定义
        this(context, attrs, android.R.attr.editTextStyle);
    }

    private void init() {
        focused = false;
        // Loaded up front so eyeIcon is non-null for the hit test; it is not attached until the
        // field gains focus.
        if (eyeIcon == null) {
            eyeIcon = getResources().getDrawable(R.mipmap.icon_eye_close);
        }
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        // Starts masked, which matches the initial state of 1.
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * 当我们按下的位置 在  EditText的宽度 - 图标到控件右边的间距 - 图标的宽度  和
     * EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，
     * （因为有可能没有图标所以判断一下图标是否存在，不存在就是没有）竖直方向没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a right drawable, for example while the field is unfocused, taps are ignored.
        // The event always goes on to super, so normal cursor handling still works.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                boolean eyeTouched;
                boolean clearTouched = false;
                // Example: with width 300, right padding 20 and icon width 40, and with text
                // present, x between 240 and 260 clears and x between 260 and 280 toggles. With no
                // text, all of 240 to 280 toggles. Both bounds are exclusive, and y is not
                // checked.
                if (getText().toString().length() > 0) {
                    clearTouched = event.getX() > (getWidth() - getPaddingRight() - eyeIcon
                            .getIntrinsicWidth()) && (event.getX() < ((getWidth() - getPaddingRight()
                            - eyeIcon.getIntrinsicWidth() / 2)));
                    eyeTouched = event.getX() > (getWidth() - getPaddingRight() - eyeIcon
                            .getIntrinsicWidth() / 2) && (event.getX() < ((getWidth() - getPaddingRight())));

                } else {
                    eyeTouched = event.getX() > (getWidth() - getPaddingRight() - eyeIcon
                            .getIntrinsicWidth()) && (event.getX() < ((getWidth() - getPaddingRight())));
                }
                if (eyeTouched) {
                    // Only this exact masked type counts as masked; any other input type is
                    // switched to masked.
                    if(getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)){
                        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        setState(2);
                    }else{
                        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        setState(1);
                    }
                } else if (clearTouched) {
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Regaining focus re-applies the remembered state so the matching icon reappears.
            setState(state);
            focused = true;
        } else {
            // -1 removes the right drawable, which also disables the tap handling in onTouchEvent.
            setIcon(-1);
            focused = false;
        }
    }

    /**
     * 设置图标边界，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        if(eyeIcon!=null) {
            if (visible) {
                Log.w("ddddv", "" + eyeIcon.getIntrinsicWidth());
                eyeIcon.setBounds(0, 0, eyeIcon.getIntrinsicWidth(), eyeIcon.getIntrinsicHeight());
            } else {
                Log.w("ddddz", "" + eyeIcon.getIntrinsicWidth());
                eyeIcon.setBounds(0, 0, eyeIcon.getIntrinsicWidth(), eyeIcon.getIntrinsicHeight());
            }
            // setCompoundDrawables needs the bounds set beforehand. The left, top and bottom
            // drawables are passed back unchanged.
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], eyeIcon, getCompoundDrawables()[3]);
        }
    }

    protected void setState(int state) {
        this.state = state;
        // Values other than 1 and 2 store the state but leave the icon as it is. Each state has
        // two icon variants, chosen by whether the field is empty.
        switch (this.state) {
            case 1:
                if (getText().toString().length() > 0) {
                    setIcon(R.mipmap.icon_eye_close);
                } else {
                    setIcon(R.mipmap.icon_eye_close2);
                }
                break;
            case 2:
                if (getText().toString().length() > 0) {
                    setIcon(R.mipmap.icon_eye_open);
                } else {
                    setIcon(R.mipmap.icon_eye_open2);
                }
                break;
        }
    }

    protected void setIcon(int type) {
        if (type == -1) {
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
        } else {
            // type is a drawable resource id. Replacing eyeIcon here also changes the width used
            // by onTouchEvent.
            eyeIcon = getResources().getDrawable(type);
            eyeIcon.setBounds(0, 0, eyeIcon.getIntrinsicWidth(), eyeIcon.getIntrinsicHeight());
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], eyeIcon, getCompoundDrawables()[3]);
        }
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Skipped while unfocused, so text set then does not bring the removed icon back.
        if (focused) {
            setState(state);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
