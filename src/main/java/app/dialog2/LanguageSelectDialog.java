/*
 * Lets the user pick one of two message languages, reports a language key and its display label to
 * the listener, then closes. Both radio buttons send their clicks to this dialog's onClick.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.lantavo.activity.R;

import app.base.BaseDialog;

public class LanguageSelectDialog extends BaseDialog implements View.OnClickListener {
    OnLanguageSelectListener listener;
    RadioGroup languageGroup;

    public LanguageSelectDialog(@NonNull Context context, OnLanguageSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_message_language;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        languageGroup = findViewById(R.id.radioGroup);
        findViewById(R.id.rb_cn).setOnClickListener(this);
        findViewById(R.id.rb_en).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Defaults to the Chinese label with an empty key, so a click from any other view still
        // reports something and closes.
        String lang = activity.getString(R.string.message_cn);
        String key = "";
        switch (v.getId()) {
            case R.id.rb_cn:
                lang = activity.getString(R.string.message_cn);
                // The pairs are "zh-cn" with the Chinese label and "en" with the English label;
                // the listener receives the key first and the label second.
                key = "zh-cn";
                break;
            case R.id.rb_en:
                lang = activity.getString(R.string.message_en);
                key = "en";
                break;
        }
        if (listener != null)
            listener.onLanguageSelected(key, lang);
        dismiss();
    }

    public interface OnLanguageSelectListener {
        void onLanguageSelected(String key, String lang);
    }
}
