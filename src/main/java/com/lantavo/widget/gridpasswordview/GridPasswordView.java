package com.lantavo.widget.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.helper.DensityUtils;

/**
 * Six-cell entry for a numeric payment password. The digits go into a hidden edit text under
 * the cells; each cell shows a dot for a typed digit. The listener hears every change and, once
 * all six digits are in, the finished password.
 */
public class GridPasswordView extends FrameLayout {

    public interface PasswordChangeListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    /**
     * The listener under the name most callers use.
     */
    public interface OnPasswordChangedListener extends PasswordChangeListener {
    }

    private static final int PASSWORD_LENGTH = 6;
    private static final int LINE_COLOR = 0xFFDDDDDD;

    private EditText inputView;
    private TextView[] cells;
    private PasswordChangeListener listener;

    public GridPasswordView(Context context) {
        super(context);
        init(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inputView = new EditText(context);
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        inputView.setTextColor(Color.TRANSPARENT);
        inputView.setCursorVisible(false);
        inputView.setBackgroundColor(Color.TRANSPARENT);
        inputView.setLongClickable(false);
        addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The cells are not clickable, so taps fall through to the edit text below them.
        LinearLayout cellRow = new LinearLayout(context);
        cellRow.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        int line = Math.max(1, DensityUtils.dp2px(context, 0.5f));
        frame.setStroke(line, LINE_COLOR);
        cellRow.setBackground(frame);
        cellRow.setPadding(line, line, line, line);
        cells = new TextView[PASSWORD_LENGTH];
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(LINE_COLOR);
                cellRow.addView(divider, new LinearLayout.LayoutParams(line, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(0xFF333333);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, DensityUtils.dp2px(context, 46));
            cellParams.weight = 1;
            cellRow.addView(cell, cellParams);
            cells[i] = cell;
        }
        addView(cellRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String psw = s.toString();
                for (int i = 0; i < PASSWORD_LENGTH; i++) {
                    cells[i].setText(i < psw.length() ? "●" : "");
                }
                if (listener != null) {
                    listener.onTextChanged(psw);
                    if (psw.length() == PASSWORD_LENGTH) {
                        listener.onInputFinish(psw);
                    }
                }
            }
        });
    }

    public void setOnPasswordChangedListener(PasswordChangeListener listener) {
        this.listener = listener;
    }

    public String getPassWord() {
        return inputView.getText().toString();
    }

    /**
     * Fills the cells with the given digits (cut to six); "" clears them.
     */
    public void setPassword(String password) {
        inputView.setText(password == null ? "" : password);
        inputView.setSelection(inputView.length());
    }

    public void requestInputFocus() {
        inputView.requestFocus();
    }

    /**
     * Focuses the entry and opens the soft keyboard for it. Posted, so that it also works when
     * called before the view is attached (e.g. right after a dialog's show()).
     */
    public void showKeyboard() {
        inputView.requestFocus();
        inputView.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }
}
