/*
 * Creates the title, note, field and buttons in onCreate, which the constructor's show() triggers.
 * OK gets no listener here; the caller adds one and reads the entered text through getEditor.
 */
package com.lantavo.activity.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lantavo.activity.R;

/**
 * Input dialog (a name, a nickname): title, note, one text field and OK/cancel. Like DialogNormal
 * it shows itself on construction, so its views are there as soon as it is built; cancel only
 * closes it, and callers set the OK action.
 */
public class DialogEditor extends Dialog {
	private TextView title, content;
	private EditText editor;
	private Button btn_cancel, btn_ok;

	public DialogEditor(Context context) {
		super(context, R.style.MyDialog);
		try {
			show();
		} catch (Exception e) {

		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_editor);
		// The window fills the screen both ways, unlike DialogCIP, so the layout itself places the
		// visible box.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		title = (TextView) findViewById(R.id.tv_dialog_title);
		content = (TextView) findViewById(R.id.tv_dialog_content);
		editor = (EditText) findViewById(R.id.et_dialog_text);
		btn_cancel = (Button) findViewById(R.id.btn_dialog_cancel);
		btn_ok = (Button) findViewById(R.id.btn_dialog_ok);
		// Cancel closes the dialog without reading the field; a listener a caller sets on
		// getBtnCancel replaces this one.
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

	public EditText getEditor() {
		return editor;
	}

	public Button getBtnOk() {
		return btn_ok;
	}

	public Button getBtnCancel() {
		return btn_cancel;
	}
}
