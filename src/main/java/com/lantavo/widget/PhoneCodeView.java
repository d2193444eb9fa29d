/*
 * A phone-number entry made of a country-code label and a text field, with optional clear and show
 * icons, configured from styled attributes. The code defaults to +86. Tapping the label opens
 * CountryCodeDialog, and the chosen code goes through setCode, which updates both the label and
 * the stored code. A watcher on the label puts +86 back whenever its text becomes blank. Once
 * clearing is enabled by attribute, another watcher shows the clear icon only while the field has
 * text.
 */
package com.lantavo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavo.activity.R;

import app.dialog.CountryCodeDialog;

/**
 * 手机号
 *
 */
public class PhoneCodeView extends FrameLayout {
    private MyEditText phoneEdit;
    private MyTextView codeView;
    private ImageView clearView;
    private ImageView showView;
    /**
     * Read by the field's watcher on every edit; 1 enables clearing, and any other value leaves
     * the clear icon alone.
     */
    private int clearEnabled;

    /**
     * Returned by getCode; it stays in step with the label only through setCode.
     */
    private String code = "+86";

    public PhoneCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The child views must exist before the attribute loop writes into them.
        initView();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PhoneCodeView);
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int type = a.getIndex(i);
            switch (type) {
                case 1:
                    int inputType = a.getInt(type, 0);
                    // Value 1 switches the field to plain text input; other values keep the
                    // layout's input type.
                    if (inputType == 1) {
                        phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                    break;
                case 2:
                    clearEnabled = a.getInt(type, 0);
                    // The click handler is attached only when clearing is enabled. It empties the
                    // field, and the watcher then hides the icon.
                    if (clearEnabled == 1) {
                        clearView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                phoneEdit.setText("");
                            }
                        });
                    }
                    break;
                case 0:
                    phoneEdit.setHint(a.getString(type));
                    break;
                case 3:
                    // One color attribute sets both views; the differing defaults apply only when
                    // the value cannot be resolved.
                    phoneEdit.setTextColor(a.getColor(type, -0XF5DCCD));
                    codeView.setTextColor(a.getColor(type, -0X646465));
                    break;
                case 4:
                    phoneEdit.setHintTextColor(a.getColor(type, getResources().getColor(R.color.color_hint)));
                    break;
                case 5:
                    // -1 marks a missing size, so the text sizes change only for a real pixel
                    // dimension.
                    int size = a.getDimensionPixelSize(type, -1);
                    if (size != -1) {
                        phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                        codeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    }
                    break;
                case 6:
                    // The int goes through TypefaceUtils.typeFaceFromIndex, the same mapping
                    // MyTextView uses; only the field's font changes.
                    int typeface = a.getInt(type, 1);
                    phoneEdit.setTypeface(TypefaceUtils.typeFaceFromIndex(typeface));
                    break;
            }
        }
        a.recycle();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_phonecode, this);
        phoneEdit = (MyEditText) findViewById(R.id.edit_phone);
        codeView = (MyTextView) findViewById(R.id.tv_code);
        clearView = (ImageView) findViewById(R.id.iv_clear);
        showView = (ImageView) findViewById(R.id.iv_show);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (clearEnabled == 1) {
                    if (s.length() > 0) {
                        clearView.setVisibility(VISIBLE);
                    } else {
                        clearView.setVisibility(GONE);
                    }
                }

            }
        });

        codeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // If the label is cleared, +86 is put back; setCode writes non-empty text, so this
                // branch does not fire again.
                if (TextUtils.isEmpty(codeView.getText().toString().trim())) {
                    setCode("+86");
                }
            }
        });

        codeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CountryCodeDialog dialog = new CountryCodeDialog(getContext(), new CountryCodeDialog.OnCountrySelectListener() {
                    @Override
                    public void onCountrySelected(String countryCode) {
                        setCode(countryCode);
                    }
                });
                dialog.show();

            }
        });


    }

    public String getCode() {
        return code;
    }

    public EditText getEdit() {
        return phoneEdit;
    }

    public ImageView getImageShow() {
        // Fetching the icon also makes it visible.
        showView.setVisibility(View.VISIBLE);
        return showView;
    }

    public String getPhone() {
        // Returns the field's text with surrounding whitespace trimmed, without the country code.
        return phoneEdit.getText().toString().trim();
    }

    public TextView getTextView() {
        return codeView;
    }

    public void setCode(String codeStr) {
        // Null or empty codes are ignored, which keeps the previous code and label.
        if (codeView != null && !TextUtils.isEmpty(codeStr)) {
            codeView.setText(codeStr);
            code = codeStr;
        }

    }

    public void setCodeVisiable(int visibility) {
        if (codeView != null) {
            codeView.setVisibility(visibility);
        }

    }

    public void setImageShowVisiable(int visibility) {
        if (showView != null) {
            showView.setVisibility(visibility);
        }

    }

    public void setPhone(String phoneStr) {
        if (phoneEdit != null) {
            phoneEdit.setText(phoneStr);
        }

    }
}
