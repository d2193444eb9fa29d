/*
 * Builds, shows and locks a dialog with a message and two buttons that the caller fills and wires
 * through the getters.
 */
package dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lantavo.activity.R;

import app.base.BaseDialog2;

/**
 * A message with two buttons that the caller labels and wires. It shows itself when built, so the
 * getters can be used right after the constructor.
 */
public class TipDialog extends BaseDialog2 {
    private TextView messageView;
    private Button otherButton;
    private Button confirmButton;

    public TipDialog(Context context) {
        super(context);
        // Neither the back key nor an outside touch closes it, so the caller's button handlers
        // must dismiss it.
        setCancelable(false);
        show();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_tip;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        messageView = findViewById(R.id.tv_dialog_content);
        // A second button besides confirm, whose label and action are left entirely to the caller.
        otherButton = findViewById(R.id.btn_dialog_other);
        confirmButton = findViewById(R.id.btn_dialog_ok);
    }

    public TextView getMessageView() {
        return messageView;
    }

    public Button getOtherButton() {
        return otherButton;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }
}
