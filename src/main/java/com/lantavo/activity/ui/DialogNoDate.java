/*
 * Full-screen dialog saying there is no data, shown only when its context is the last activity in
 * BaseActivity.activityList. It copies the host activity's tv_title text and shows note. The back
 * button and the back key dismiss it, and they finish the host when more than one activity is
 * listed.
 */
package com.lantavo.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lantavo.activity.BaseActivity;
import com.lantavo.activity.R;

public class DialogNoDate extends Dialog {
	private ImageButton btn_back;
	private final Context context;
	private String note;

	public DialogNoDate(Context context, String note) {
		super(context, R.style.MyDialog2);
		this.context = context;
		this.note = note;
		setCanceledOnTouchOutside(false);
		try {
			// The context is compared by reference; any exception leaves the dialog unshown.
			if (BaseActivity.activityList.get(BaseActivity.activityList.size() - 1) == this.context) {
				show();
			}
		} catch (Exception e) {

		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_nodate);
		// The host activity must contain a tv_title view, as there is no fallback title.
		// TextUtils.isEmpty treats a null and an empty note alike, showing the default string.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		((TextView) findViewById(R.id.tv_title)).setText(((TextView) ((Activity) context).findViewById(R.id.tv_title)).getText());
		((TextView) findViewById(R.id.dialog_textview)).setText(TextUtils.isEmpty(note) ? context.getString(R.string.dialog_nodate) : note);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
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
		// With one or no listed activities, only the dialog closes.
		super.onBackPressed();
		if (BaseActivity.activityList.size() > 1) {
			((Activity) context).finish();
		}
	}
}
