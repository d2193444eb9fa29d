/*
 * A quantity stepper with minus and plus buttons around a number label. The buttons' click
 * handlers keep the number between minNumber and maxNumber. Each change rewrites the label, and a
 * watcher on the label then checks whether the minus button can be used, so number must be
 * assigned before the label text changes. The change listener hears of every change made by a
 * click or by setNumber. Pressing plus at the maximum shows a limit message instead.
 */
package com.lantavo.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lantavo.activity.R;

import app.helper.DensityUtils;

/**
 * 数字加减控件
 *
 */
public class NumberView extends FrameLayout {

    ImageButton addButton;
    ImageButton reduceButton;
    TextView numberText;

    String limitTips;
    /**
     * The defaults allow 1 to 99; the bound setters change the limits without adjusting the
     * current number.
     */
    int minNumber = 1;
    int maxNumber = 99;
    int number = 1;

    NumberChangeListener changeListener;

    public NumberView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    private void initView(final Context context) {

        // Inflated without a parent and then added, so the layout's root becomes a single child of
        // this frame.
        View view = inflate(context, R.layout.layout_number_view, null);
        reduceButton = (ImageButton) view.findViewById(R.id.btn_reduce);
        addButton = (ImageButton) view.findViewById(R.id.btn_add);
        numberText = (TextView) view.findViewById(R.id.tv_number);
        addView(view);

        reduceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements only above the minimum: with minNumber 1 and number 2, one tap gives
                // 1 and a further tap does nothing.
                if (number > minNumber) {
                    number--;
                    numberText.setText(number + "");
                    if (changeListener != null) {
                        changeListener.onNumberChanged(number);
                    }
                }

            }
        });

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (number < maxNumber) {
                    number++;
                    numberText.setText(number + "");
                    if (changeListener != null) {
                        changeListener.onNumberChanged(number);
                    }
                } else {
                    // At the maximum a message is shown instead, using limitTips or the built-in
                    // text when none was set; the listener is not called.
                    DensityUtils.showMessage(context.getApplicationContext(),
                            limitTips == null ? "超过最大数量" : limitTips);
                }


            }
        });

        numberText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every label change and reads the field, not the text: when number
                // equals minNumber, the minus button is disabled.
                if (NumberView.this.number > minNumber) {
                    reduceButton.setEnabled(true);
                    reduceButton.setImageResource(R.drawable.ico_reduce_active);
                } else {
                    reduceButton.setEnabled(false);
                    reduceButton.setImageResource(R.drawable.ico_reduce_active);
                }
            }
        });

        // Setting the label here fires the watcher, so a fresh view starts with minus disabled,
        // because 1 is not above 1.
        this.number = 1;
        numberText.setText(number + "");
    }

    public int getNumber() {
        return number;
    }

    @Override
    public void setEnabled(boolean enabled) {
        addButton.setEnabled(enabled);
        reduceButton.setEnabled(enabled);
        if (enabled) {
            reduceButton.setImageResource(R.drawable.ico_reduce_active);
            addButton.setImageResource(R.drawable.ico_add_active);
            numberText.setTextColor(-0XF5DCCD);
        } else {
            reduceButton.setImageResource(R.drawable.ico_reduce_active);
            addButton.setImageResource(R.drawable.ico_add_disable);
            numberText.setTextColor(-0X646465);
        }
    }

    public void setLimitTips(String limitTips) {
        this.limitTips = limitTips;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public void setMinNumber(int minNumber) {
        this.minNumber = minNumber;
    }

    public void setNumber(int number) {
        // The value is stored as given, even outside the bounds. Assigning it before setText lets
        // the watcher see the new number.
        this.number = number;
        numberText.setText(number + "");
        if (changeListener != null) {
            changeListener.onNumberChanged(number);
        }
    }

    public void setNumberChangeListener(NumberChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * 监听
     */
    public interface NumberChangeListener {
        void onNumberChanged(int number);
    }
}
