/*
 * Shows a two-button confirmation dialog as soon as it is constructed, with a title and an
 * optional message that collapses when empty. Callers reach the title, message and buttons through
 * the getters and setters. Only the cancel button gets a default action here, which is to dismiss,
 * so the confirm action must be attached through getConfirmButton. The back key is routed to the
 * cancel button's click, so replacing that listener also changes what back does.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.lantavo.activity.R;
import com.lantavo.widget.MyTextView;

import app.base.BaseDialog2;

public class ConfirmDialog extends BaseDialog2 {

    public Button cancelButton, confirmButton;
    private MyTextView titleView, contentView;

    public ConfirmDialog(Context context) {
        super(context);
        // Showing from the constructor means callers receive an already visible dialog and
        // configure it afterwards.
        show();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_normal;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        cancelButton = (Button) findViewById(R.id.btn_dialog_cancel);
        confirmButton = (Button) findViewById(R.id.btn_dialog_ok);
        titleView = (MyTextView) findViewById(R.id.tv_dialog_title);
        contentView = (MyTextView) findViewById(R.id.tv_dialog_content);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hide the content view while it has no text
                if (!contentView.getText().toString().isEmpty()) {
                    contentView.setVisibility(View.VISIBLE);
                } else {
                    contentView.setVisibility(View.GONE);
                }
            }
        });
        // Setting blank text after the watcher is attached fires it once, so the message starts
        // hidden until setContentText supplies non-empty text.
        contentView.setText("");
    }

    public MyTextView getTitleView() {
        return titleView;
    }

    public MyTextView getContentView() {
        return contentView;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public void setContentText(String content) {
        this.contentView.setText(content);
    }

    public void setCancelText(String content) {
        this.cancelButton.setText(content);
    }

    public void setConfirmText(String content) {
        this.confirmButton.setText(content);
    }

    @Override
    public void onBackPressed() {
        // Delegates to whatever click listener the cancel button currently has; with the default
        // one this just dismisses.
        cancelButton.callOnClick();
    }
}
