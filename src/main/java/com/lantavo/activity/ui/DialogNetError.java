/*
 * Full-screen network-error dialog that shows itself only when its context is the last entry in
 * BaseActivity.activityList. Its title copies the host activity's tv_title text, or falls back to
 * a notice string if there is none. The back key, a tap on the layout and the back button all
 * dismiss it. When more than one activity is listed, they also finish the host activity.
 */
package com.lantavo.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.activity.BaseActivity;
import com.lantavo.activity.R;

public class DialogNetError extends Dialog {
	private LinearLayout layout;
	private ImageButton btn_back;
	private final Context context;

	public DialogNetError(Context context) {
		super(context, R.style.MyDialog2);
		this.context = context;
		setCanceledOnTouchOutside(false);
		try {
			// The context is compared by reference. Any exception, such as an empty list making
			// index -1, leaves the dialog unshown.
			if(BaseActivity.activityList.get(BaseActivity.activityList.size()-1) == this.context){
				show();
			}
		} catch (Exception e) {

		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_neterror);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The context must be an Activity; the lookup searches the host's view hierarchy, not the
		// dialog's.
		TextView tv_title = (TextView) ((Activity) context).findViewById(R.id.tv_title);
		if (tv_title != null) {
			((TextView) findViewById(R.id.tv_title)).setText(tv_title.getText());
		} else {
			((TextView) findViewById(R.id.tv_title)).setText(R.string.dialog_notice);
		}
		layout = (LinearLayout) findViewById(R.id.dialog_layout);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Routes through onBackPressed so a tap follows the same finish rule as the back
				// key.
				onBackPressed();
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
				if (BaseActivity.activityList.size() > 1) {
					((Activity) context).finish();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// With one or no listed activities, only the dialog closes.
		if (BaseActivity.activityList.size() > 1) {
			((Activity) context).finish();
		}
	}
}
