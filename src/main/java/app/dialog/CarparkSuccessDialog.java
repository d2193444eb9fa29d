/*
 * Confirms a finished car park order by showing a title, a message and the order number, and
 * offers three ways out. The constructor stores the arguments and calls show() itself, so callers
 * only construct it. The fields are assigned before show() because onCreate reads them. The
 * main-screen button clears activities down to MainActivity, and the detail button replaces the
 * host activity with OrderDetailActivity. Any dismissal ends the host activity with RESULT_OK.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.mvp.view.activity.MainActivity;
import com.lantavo.mvp.view.activity.OrderDetailActivity;
import com.lantavo.widget.MyTextView;
import com.lantavo.widget.MyTypeFace;

import app.util.TextFormatUtils;
import core.AppContext;

public class CarparkSuccessDialog extends Dialog {
    private Activity activity;
    private String orderNo;
    private String title;
    private String content;

    public CarparkSuccessDialog(Activity context, String orderNo, String title, String content) {
        super(context, R.style.MyDialog);
        this.orderNo = orderNo;
        this.title = title;
        this.content = content;
        this.activity = context;
        // Outside touches are ignored, so the dialog ends through its buttons or the back key.
        setCanceledOnTouchOutside(false);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_carpark_success);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Button btn_to_main = (Button) findViewById(R.id.btn_to_main);
        Button btn_to_detail = (Button) findViewById(R.id.btn_to_detail);
        ImageButton btn_close = (ImageButton) findViewById(R.id.btn_close);
        MyTextView tv_orderNo = (MyTextView) findViewById(R.id.tv_orderNo);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);

        tv_title.setText(title);
        tv_content.setText(content);
        tv_orderNo.setTypeface(MyTypeFace.NUMBER_BOLD);
        // The order number uses the bold number typeface and is passed through
        // TextFormatUtils.formatWithSpaces before display.
        tv_orderNo.setText(TextFormatUtils.formatWithSpaces(orderNo));

        btn_to_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks AppContext to finish activities other than MainActivity. If the current
                // activity afterwards is MainActivity, it is switched to tab 0.
                AppContext.getInstance().finishActivitiesExcept(MainActivity.class);
                Activity currAct = AppContext.getInstance().currentActivity();
                if (currAct.getClass().equals(MainActivity.class)) {
                    ((MainActivity) currAct).showTab(0);
                }
            }
        });

        btn_to_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activity, OrderDetailActivity.class);
                intent.putExtra("orderNo", orderNo);
                // Starts the detail screen for this order number from the host activity and then
                // finishes the host, so going back from the detail does not return here.
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //Dialog dismiss就直接销毁
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Sets RESULT_OK before finishing the host. A caller that started the host for a
                // result therefore sees success whether the user closed the dialog or pressed
                // back.
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        });

    }

    private Activity getActivity() {
        return activity;
    }
}
