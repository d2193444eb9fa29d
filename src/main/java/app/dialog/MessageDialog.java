/*
 * Shows a title and an optional message with one close button. It gives BaseDialog2 its layout and
 * binds the views, calls show() in its constructor, and then blocks outside touches. The message
 * view hides itself whenever its text is empty, so a caller can set only a title without leaving a
 * blank gap.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lantavo.activity.R;

import app.base.BaseDialog2;

public class MessageDialog extends BaseDialog2 {

    private Button cancelButton;
    private TextView titleView;
    private TextView contentView;

    public MessageDialog(Context context) {
        super(context);
        show();
        // Set after show(), yet it applies to every later touch, so outside taps do not close the
        // dialog.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_close;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        cancelButton = findViewById(R.id.btn_dialog_cancel);
        titleView = findViewById(R.id.tv_dialog_title);
        contentView = findViewById(R.id.tv_dialog_content);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptiness is tested without trimming, so a message of only spaces stays visible.
                if (contentView.getText().toString().isEmpty()) {
                    contentView.setVisibility(View.GONE);
                } else {
                    contentView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Fires the watcher once, so the message starts hidden until a caller sets text through
        // getContentView.
        contentView.setText("");

    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }


}
