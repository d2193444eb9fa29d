/*
 * Full-screen dialog with a title, content text and one cancel button that dismisses it; callers
 * fill in the text through the getters. The constructor calls show(), which runs onCreate
 * synchronously, so the views are bound by the time construction returns.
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

public class DialogClose extends Dialog {
	private Button btn_cancel;
	private TextView title, content;

	public DialogClose(Context context) {
		super(context, R.style.MyDialog);
		show();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_close);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		btn_cancel = (Button) findViewById(R.id.dialog_cancelbtn);
		title = (TextView) findViewById(R.id.tv_dialog_title);
		content = (TextView) findViewById(R.id.tv_dialog_content);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	/**
	 * The view is bound in onCreate; callers set its text after construction.
	 */
	public TextView getTitle() {
		return title;
	}

	public TextView getContent() {
		return content;
	}

	public Button getBtnCancel() {
		return btn_cancel;
	}

}
