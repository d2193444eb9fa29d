/*
 * Dialog that shows itself from its constructor at full width and content height, with a content
 * text, an input field and a close button; a touch outside cancels it. Dialog.show() runs onCreate
 * on first display, so the getters already return the bound views when the constructor returns.
 */
package app.dialog;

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

public class CipDialog extends Dialog {

	private ImageView iconView;
	private TextView contentText;
	private EditText inputText;
	private Button closeButton;

	public CipDialog(Context context) {
		super(context, R.style.MyDialog);
		setCanceledOnTouchOutside(true);
		show();
	}

	public Button getCloseButton() {
		return closeButton;
	}

	public EditText getInputText() {
		return inputText;
	}
	public TextView getContentText(){
		return contentText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cip);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		iconView = (ImageView) findViewById(R.id.iv_icon);
		contentText = (TextView) findViewById(R.id.tv_content);
		inputText = (EditText) findViewById(R.id.et_content);
		
		closeButton = (Button) findViewById(R.id.btn_close);
		// The default close action only dismisses; callers can give the button another listener
		// through getCloseButton.
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
