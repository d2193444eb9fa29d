/*
 * Provides a prompt with a title, two message lines and a text field. Its OK button is enabled
 * only while the field holds non-blank text. The class supplies its layout id and view binding to
 * BaseDialog2 and calls show() from the constructor. Callers then set the texts and attach the OK
 * action through the getters. Cancel only dismisses.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lantavo.activity.R;

import app.base.BaseDialog2;

// 编辑器
public class EditorDialog extends BaseDialog2 {

    private Button okButton;
    private Button cancelButton;
    private TextView titleView;
    private TextView contentView;
    private TextView subContentView;
    private EditText editText;

    public EditorDialog(Context context) {
        super(context);
        show();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_editor;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        cancelButton = findViewById(R.id.btn_dialog_cancel);
        okButton = findViewById(R.id.btn_dialog_ok);
        titleView = findViewById(R.id.tv_dialog_title);
        contentView = findViewById(R.id.tv_dialog_content);
        editText = findViewById(R.id.et_dialog_text);
        subContentView = findViewById(R.id.tv_dialog_content2);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Blank means empty after trimming, so "  " keeps OK disabled while " a " enables
                // it.
                if (!editText.getText().toString().trim().isEmpty()) {
                    okButton.setEnabled(true);
                } else {
                    okButton.setEnabled(false);
                }
            }
        });

        // Setting empty text fires afterTextChanged once, so the OK button starts disabled
        // whatever its state in the layout.
        editText.setText("");
    }

    /**
     * Each getter returns a view bound in onBindView, so it is null until that has run. The caller
     * attaches the OK listener through this getter because the dialog sets none itself.
     */
    public Button getOkButton() {
        return okButton;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getSubContentView() {
        return subContentView;
    }

    public EditText getEditText() {
        return editText;
    }


}
