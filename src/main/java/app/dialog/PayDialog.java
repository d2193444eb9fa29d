/*
 * Full-screen payment dialog that shows itself on construction and collects a password in a
 * GridPasswordView, with optional lines for payment method and amount. Views are bound in
 * onCreate, which Android runs during the first show(), so the setters and getPasswordView work
 * once the constructor returns. Only the close icon has a handler here; callers read the entered
 * password through getPasswordView.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.widget.gridpasswordview.GridPasswordView;

public class PayDialog extends Dialog {

    ImageView closeView;
    private GridPasswordView passwordView;
    private TextView payWayView, payMoneyView;
    private Button okButton;
    private View moneyLayout;

    public PayDialog(Context context) {
        super(context, R.style.my_dialog);
        show();
    }

    public GridPasswordView getPasswordView() {
        return passwordView;
    }

    public void setPayWay(String way) {
        // The null check covers calls made before onCreate has bound the views.
        if (payWayView != null) {
            payWayView.setText(way);
        }
    }

    public void setPayMoney(String money) {
        if (payMoneyView != null) {
            payMoneyView.setText(money);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE so the layout closes the gap left by the amount.
     */
    public void setMoneyVisible(boolean isShow) {
        if (isShow) {
            moneyLayout.setVisibility(View.VISIBLE);
        } else {
            moneyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);


        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.popwindow_bottom_anim);

        closeView = (ImageView) findViewById(R.id.close);
        payWayView = (TextView) findViewById(R.id.pay_way);
        payMoneyView = (TextView) findViewById(R.id.pay_money);
        okButton = (Button) findViewById(R.id.dialog_okbtn);
        passwordView = (GridPasswordView) findViewById(R.id.et_dialog_text);
        moneyLayout = findViewById(R.id.layout_money);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Registered inside onCreate, which runs before the window appears, so the first show
        // already focuses the password field and opens the keyboard.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                passwordView.requestInputFocus();
                passwordView.showKeyboard();
            }
        });
    }
}
