/*
 * Shows a full-screen tip with the message given at construction and a close icon that dismisses
 * it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavo.activity.R;

public class LoungerBuyTipDialog extends Dialog {
    private Activity activity;
    private String message;

    public LoungerBuyTipDialog(Activity context, String message) {
        super(context, R.style.MyDialogTrans);
        this.activity = context;
        // Stored here and written into tv_buytips only in onCreate. A null message leaves the view
        // empty.
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loungerbuy_tip);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        TextView tv_buytips = (TextView) findViewById(R.id.tv_buytips);
        tv_buytips.setText(message);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
