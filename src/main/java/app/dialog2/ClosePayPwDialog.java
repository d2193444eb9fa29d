/*
 * Password-entry dialog that checks the payment password before it is turned off. It wires a
 * GridPasswordView to the caller's change listener, focuses input when bound and closes on the
 * close icon. Callers reach the view through getPasswordView to work with the entered password.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lantavo.activity.R;
import com.lantavo.widget.gridpasswordview.GridPasswordView;

import app.base.BaseDialog;

/**
 * 关闭支付密码结果校验弹窗
 */
public class ClosePayPwDialog extends BaseDialog {
    
    Context context;
    GridPasswordView passwordView;
    ImageView closeView;
    GridPasswordView.PasswordChangeListener listener;
    
    public ClosePayPwDialog(Context context, GridPasswordView.PasswordChangeListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }
    
    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.pw_close_pay_pw;
    }
    
    @Override
    public void onBindView(Bundle savedInstanceState) {
        passwordView = findViewById(R.id.et_dialog_text);
        closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClosePayPwDialog.this.dismiss();
            }
        });
        passwordView.setOnPasswordChangedListener(listener);
        // Focus is requested at bind time so typing can start as soon as the dialog opens.
        passwordView.requestInputFocus();
    }
    
    /**
     * Returns null until onBindView has run.
     */
    public GridPasswordView getPasswordView() {
        return passwordView;
    }
}
