/*
 * An edit text that regroups its content into blocks of four characters, separated by single
 * spaces, after every change, then places the cursor again. The watcher's own setText fires
 * onTextChanged a second time, and the formatting flag makes that nested call return at once.
 */
package com.lantavo.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.lantavo.widget.MyEditText;

public class DPEditText extends MyEditText {
    private boolean formatting = false;

    public DPEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addFormattingWatcher();
    }

    public DPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addFormattingWatcher();
    }

    public DPEditText(Context context) {
        super(context);
        addFormattingWatcher();
    }

    // 每四个字符插入一个空格
    private void addFormattingWatcher() {
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText calls the watcher synchronously; the flag set below makes that inner
                // call clear it and return, so formatting does not recurse.
                if (formatting) {
                    formatting = false;
                    return;
                }
                formatting = true;
                String origin = s.toString();
                origin = origin.replace(" ", "");
                String formatted = "";
                int pos;
                // The loop stops while four or fewer characters remain, so no trailing space is
                // added: "12345678" gives "1234 5678" and "123456789" gives "1234 5678 9".
                for (pos = 0; pos + 4 < origin.length(); pos += 4) {
                    formatted += origin.substring(pos, pos + 4) + " ";
                }
                String finalText = formatted + origin.substring(pos, origin.length());
                // Read before setText, so this is the cursor position as the user left it.
                int selectionStart = getSelectionStart();
                setText(finalText);
                try {
                    // After an insert, a cursor at a multiple of five would sit before the
                    // character just typed. For example, typing the fifth character of "12345"
                    // leaves the cursor at 5 in "1234 5", so it moves to 6.
                    if (selectionStart % 5 == 0 && before == 0) {
                        if (selectionStart + 1 <= finalText.length()) {
                            setSelection(selectionStart + 1);
                        } else {
                            setSelection(finalText.length());
                        }
                    } else if (before == 1 && selectionStart < finalText.length()) {
                        setSelection(selectionStart);
                    } else if (before == 0 && selectionStart < finalText.length()) {
                        setSelection(selectionStart);
                    } else {
                        setSelection(finalText.length());
                    }
                } catch (Exception e) {
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }
}
