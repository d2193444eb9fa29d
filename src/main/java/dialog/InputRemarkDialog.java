/*
 * Shows a text field with Cancel and OK buttons. OK trims the entered text, closes the dialog and
 * then passes the text to the listener set through setRemarkSubmitListener. Cancel only closes it.
 */
package dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lantavo.activity.R;

import app.base.BaseDialog2;

/**
 * Asks for a remark (e.g. whose flight it is) and hands it to the listener on OK; the remark may
 * be empty.
 */
public class InputRemarkDialog extends BaseDialog2 {
    private EditText remarkInput;
    private RemarkSubmitListener listener;

    public InputRemarkDialog(Context context) {
        super(context);
    }

    public void setRemarkSubmitListener(RemarkSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_input_remark;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        remarkInput = findViewById(R.id.et_content);
        // Both button ids are handled in onClick below, and any other id that reaches it is
        // ignored.
        findView(R.id.btn_dialog_cancel, true);
        findView(R.id.btn_dialog_ok, true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_dialog_ok) {
            // trim() turns whitespace-only input into an empty string, which is still submitted.
            String remark = remarkInput.getText().toString().trim();
            // The dialog closes before the listener runs, and with no listener set the text is
            // simply dropped.
            dismiss();
            if (listener != null) {
                listener.onRemarkSubmitted(remark);
            }
        } else if (id == R.id.btn_dialog_cancel) {
            dismiss();
        }
    }

    public interface RemarkSubmitListener {
        void onRemarkSubmitted(String remark);
    }
}
