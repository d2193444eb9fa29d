/*
 * Shows a dialog with a title and two choice buttons, both handled by the one click listener
 * passed to the constructor, so the caller tells the choices apart by the clicked view's id.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lantavo.activity.R;

import app.base.BaseDialog;

public class PwSelectDialog extends BaseDialog {
    View.OnClickListener clickListener;
    Context context;
    private TextView titleView;
    private Button phoneButton;
    private Button passwordButton;

    public PwSelectDialog(Context context, View.OnClickListener listener){
        super(context);
        this.clickListener = listener;
        this.context = context;
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.pw_select;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        titleView = (TextView) findViewById(R.id.tv_title);

        phoneButton = (Button) findViewById(R.id.btn_by_phone);
        passwordButton = (Button) findViewById(R.id.btn_by_password);

        // Both buttons share this listener, so its handler has to branch on view id; a null
        // listener leaves both with no handler.
        phoneButton.setOnClickListener(clickListener);
        passwordButton.setOnClickListener(clickListener);
    }

    @Override
    public void setTitle (int id){
        // titleView is only assigned in onBindView, so this works only after the view is bound,
        // and id must name a string resource.
        titleView.setText(context.getResources().getString(id));
    }
}
