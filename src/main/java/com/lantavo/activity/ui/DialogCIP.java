/*
 * Builds its views in onCreate and sizes the window to the full screen width. The close button
 * dismisses the dialog by default, and a listener a caller sets on it replaces that.
 */
package com.lantavo.activity.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavo.activity.R;

/**
 * Note dialog with an icon, a text, an input field and one button, shown on construction.
 * The button closes it unless a caller sets its own action; callers hide the parts they don't use
 * (the input for a coupon note, the icon for the password prompt).
 */
public class DialogCIP extends Dialog {
	private ImageView icon;
	private TextView textView;
	private EditText editText;
	private Button button;

	public DialogCIP(Context context) {
		super(context, R.style.MyDialog);
		// Tapping outside closes the dialog too, besides the button and the back key.
		setCanceledOnTouchOutside(true);
		// Shown right away, so that the views below exist when the caller fills them.
		show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cip);
		// The width fills the screen and the height wraps the content.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		icon = (ImageView) findViewById(R.id.iv_icon);
		textView = (TextView) findViewById(R.id.tv_content);
		editText = (EditText) findViewById(R.id.et_content);
		button = (Button) findViewById(R.id.btn_close);
		// Any listener a caller sets later replaces this one, so the button then closes the dialog
		// only if the caller dismisses it.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public ImageView getIcon() {
		return icon;
	}

	public TextView getTextView() {
		return textView;
	}

	public EditText getEditText() {
		return editText;
	}

	public Button getButton() {
		return button;
	}
}
