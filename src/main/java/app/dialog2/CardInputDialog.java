/*
 * Builds an input dialog whose confirm button is enabled only while the edit field holds non-blank
 * text, and whose content label hides itself whenever its text is blank. The constructor shows the
 * dialog at once. The view fields stay null until onBindView binds them, which is why the
 * reveal-on-fetch getters check for null. Callers attach their own handler to the confirm button.
 * Cancel and Back both just dismiss unless a caller replaces the cancel listener.
 */
package app.dialog2;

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

/**
 * 卡片弹框
 */

public class CardInputDialog extends BaseDialog2 {
    public Button btnCancel, btnOk;
    private TextView tvTitle, tvContent, tvDes1, tvDes2;
    EditText etContent;

    public CardInputDialog(Context context) {
        super(context);
        // Any exception thrown while showing is swallowed, so construction still completes and the
        // caller gets an object back.
        try {
            show();
        } catch (Exception e) {
        }
    }

    public Button getBtnOk() {
        return btnOk;
    }

    public TextView getTvContent() {
        return tvContent;
    }

    public TextView getTvTitle() {
        // Fetching the title also turns it visible, so asking for it is how a caller switches it
        // on; a title that is never fetched keeps the visibility the layout gives it.
        if (tvTitle != null) tvTitle.setVisibility(View.VISIBLE);
        return tvTitle;
    }

    public TextView getTvDes1() {
        if (tvDes1 != null) tvDes1.setVisibility(View.VISIBLE);
        return tvDes1;
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_dragoncard;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        btnCancel = findViewById(R.id.btn_dialog_cancel);
        btnOk = findViewById(R.id.btn_dialog_ok);
        tvTitle = findViewById(R.id.tv_dialog_title);
        tvContent = findViewById(R.id.tv_dialog_content);
        tvDes1 = findViewById(R.id.tv_des1);
        tvDes2 = findViewById(R.id.tv_des2);
        etContent = findViewById(R.id.et_content);

        // Cancel only dismisses. onBackPressed routes through this listener, so replacing it via
        // getBtnCancel also changes what Back does.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check is trimmed, so a field of only spaces counts as empty: "  " keeps OK
                // disabled, while " 7 " enables it. Before the first edit, OK keeps whatever
                // enabled state the layout sets.
                if (etContent.getText().toString().trim().isEmpty()) {
                    btnOk.setEnabled(false);
                } else {
                    btnOk.setEnabled(true);
                }
            }
        });
        tvContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The content label collapses to GONE whenever its trimmed text is blank, so
                // callers that set empty content need not hide it themselves.
                if (tvContent.getText().toString().trim().isEmpty()) {
                    tvContent.setVisibility(View.GONE);
                } else {
                    tvContent.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void hideCancelButton() {
        btnCancel.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back simulates a tap on cancel instead of calling super, so whatever listener sits on
        // the cancel button decides what Back does.
        btnCancel.callOnClick();
    }

    public TextView getTvDes2() {
        if (tvDes2 != null) tvDes2.setVisibility(View.VISIBLE);
        return tvDes2;
    }

    public EditText getEtContent() {
        if (etContent != null) etContent.setVisibility(View.VISIBLE);
        return etContent;
    }

    public Button getBtnCancel() {
        return btnCancel;
    }
}
