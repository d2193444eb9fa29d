/*
 * Payment-success dialog that the back key and outside touches cannot close. It closes through its
 * close button or an optional timer. Each sets RESULT_OK on the host activity, opens
 * OrderDetailActivity with the order number and finishes the host. The constructor shows the
 * dialog at once.
 */
package com.lantavo.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.lantavo.mvp.view.activity.OrderDetailActivity;
import com.lantavo.activity.R;

public class DialogPaySuccess extends Dialog {
	private Button btn_close;
	private TextView title, content;
	private Context context;
	private String orderNo, orderType;
	private long time = 0;

	public DialogPaySuccess(Context context, String orderNo, long time) {
		super(context, R.style.MyDialog);
		this.orderNo = orderNo;
		this.context = context;
		this.time = time;
		// Blocks dismissal by the back key, so only the button or the timer leads on.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		show();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pay_success);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		btn_close = (Button) findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The context must be an Activity; the casts below fail otherwise.
				dismiss();
				((Activity) context).setResult(Activity.RESULT_OK);
				Intent intent = new Intent(context , OrderDetailActivity.class);
				intent.putExtra("orderNo", orderNo);
				intent.putExtra("orderType", orderType);
				((Activity) context).startActivity(intent);
				((Activity) context).finish();
			}
		});
		// A delay above 100 ms closes the dialog automatically after that many milliseconds, doing
		// the same as the close button, unless the button has closed it first.
		if (time > 100) {
			// Handler() binds to the looper of the thread running onCreate.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// If the close button already dismissed the dialog, this skips a second
					// navigation.
					if (!isShowing()) {
						return;
					}
					// Exceptions during the automatic close are ignored.
					try {
						dismiss();
						((Activity) context).setResult(Activity.RESULT_OK);
						Intent intent = new Intent(context , OrderDetailActivity.class);
						intent.putExtra("orderNo", orderNo);
						intent.putExtra("orderType", orderType);
						((Activity) context).startActivity(intent);
						((Activity) context).finish();
					} catch (Exception e) {
					}
				}
			}, time);
		}
	}

}
