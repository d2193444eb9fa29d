package dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lantavo.activity.R;

import app.base.BaseDialog2;

/**
 * Reminds a logged-in user who has no card yet to bind one. The caller shows it and wires the
 * three buttons: bind, never remind again, close.
 */
public class BindTipDialog extends BaseDialog2 {
    private View neverButton;
    private View bindButton;
    private View closeButton;

    public BindTipDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_bind_tip;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        neverButton = findViewById(R.id.btn_bind_never);
        bindButton = findViewById(R.id.btn_bind);
        closeButton = findViewById(R.id.iv_close);
    }

    public View neverButton() {
        return neverButton;
    }

    public View bindButton() {
        return bindButton;
    }

    public View closeButton() {
        return closeButton;
    }
}
