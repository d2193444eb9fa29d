/*
 * Builds and at once shows a dialog with a message and two buttons, then exposes the three views
 * so the caller can fill in the text and attach click handlers after construction.
 */
package dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lantavo.activity.R;

import app.base.BaseDialog2;

/**
 * Asks whether to switch to the airport the user was located at. It shows itself when built; the
 * caller sets the text and wires both buttons.
 */
public class LocationDialog extends BaseDialog2 {
    private TextView contentView;
    private Button cancelButton;
    private Button confirmButton;

    public LocationDialog(Context context) {
        super(context);
        // Only outside touches are blocked, so the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
        show();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_airport_location;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        contentView = findViewById(R.id.tv_dialog_content);
        // The getters return these fields, which stay null until onBindView has run.
        cancelButton = findViewById(R.id.btn_dialog_cancel);
        confirmButton = findViewById(R.id.btn_dialog_ok);
    }

    public TextView contentView() {
        return contentView;
    }

    public Button cancelButton() {
        return cancelButton;
    }

    public Button confirmButton() {
        return confirmButton;
    }
}
