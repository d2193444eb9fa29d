/*
 * Dialog with four buttons and a text view from dialog_update, exposed through setters and getters
 * so callers can attach actions. Only the two-argument constructor shows the dialog, which runs
 * onCreate and binds the views. With the one-argument constructor the views stay null until show()
 * is called.
 */
package com.lantavo.activity.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lantavo.activity.R;

public class DialogUpdate extends Dialog {
	private Context context;
	private Button btn0, btn1, btn2, btn3;
	private TextView tv_title;

	public DialogUpdate(Context context) {
		super(context);
	}

	public DialogUpdate(Context context, int theme) {
		super(context, theme);
		this.context = context;
		show();
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update);
		btn0 = (Button) findViewById(R.id.dialog_btn0);
		btn1 = (Button) findViewById(R.id.dialog_btn1);
		btn2 = (Button) findViewById(R.id.dialog_btn2);
		btn3 = (Button) findViewById(R.id.dialog_btn3);
		tv_title = (TextView) findViewById(R.id.dialog_textview);
	}

	/**
	 * Requires onCreate to have run, that is, the dialog to have been shown; before that btn0 is
	 * null.
	 */
	public void setbtn0Listener(View.OnClickListener onClickListener) {
		btn0.setOnClickListener(onClickListener);
	}

	public void setbtn1Listener(View.OnClickListener onClickListener) {
		btn1.setOnClickListener(onClickListener);
	}

	public void setbtn2Listener(View.OnClickListener onClickListener) {
		btn2.setOnClickListener(onClickListener);
	}

	public void setbtn3Listener(View.OnClickListener onClickListener) {
		btn3.setOnClickListener(onClickListener);
	}

	public Button getbtn0() {
		return btn0;
	}

	public Button getbtn1() {
		return btn1;
	}

	public Button getbtn2() {
		return btn2;
	}

	public Button getbtn3() {
		return btn3;
	}

	public TextView gettv_title() {
		return tv_title;
	}
}
