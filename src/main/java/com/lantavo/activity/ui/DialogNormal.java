/*
 * Full-screen confirm dialog with a title, content, and OK and cancel buttons. The constructor
 * shows it, which runs onCreate and binds the views before the caller gets the object. Cancel
 * dismisses the dialog; OK gets no listener here, so callers attach one through getBtnOk or the
 * public field.
 */
package com.lantavo.activity.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.lantavo.activity.R;

public class DialogNormal extends Dialog {
	private TextView title, content;
	public Button btn_cancel, btn_ok;

	public DialogNormal(Context context) {
		super(context, R.style.MyDialog);
		// If show() throws, onCreate may not have run, and the getters and public fields stay
		// null.
		try {
			show();
		} catch (Exception e) {

		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_normal);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		btn_cancel = (Button) findViewById(R.id.dialog_cancelbtn);
		btn_ok = (Button) findViewById(R.id.dialog_okbtn);
		title = (TextView) findViewById(R.id.tv_dialog_title);
		content = (TextView) findViewById(R.id.tv_dialog_content);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	public TextView getTitle() {
		return title;
	}

	public TextView getContent() {
		return content;
	}

	public Button getBtnOk() {
		return btn_ok;
	}

	public Button getBtnCancel() {
		return btn_cancel;
	}
}
