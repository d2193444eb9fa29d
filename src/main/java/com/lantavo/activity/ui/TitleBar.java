/*
 * Title bar that inflates layout_title into itself and sets its text and background from XML
 * attributes in the app's own namespace. Only the two-argument constructor reads those attributes;
 * the other constructors leave the layout's defaults.
 */
package com.lantavo.activity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavo.activity.R;

public class TitleBar extends RelativeLayout {

	private TextView tv_title;
	private int title_resId;
	private RelativeLayout layout_title;
	private int title_bg;
	private String title;

	public TitleBar(Context context) {
		super(context);
		initView(context);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		// The title is tried first as a resource reference, with -1 marking no reference. Example:
		// title="Settings" returns -1 here, and the raw string Settings is then read and shown.
		title_resId = attrs.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/com.lantavo.activity",
				"title", -1);
		title_bg = attrs.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/com.lantavo.activity",
				"background", -1);
		if(title_resId!=-1){
			tv_title.setText(title_resId);
		}else{
			title=attrs.getAttributeValue(
					"http://schemas.android.com/apk/res/com.lantavo.activity",
					"title");
			tv_title.setText(title);
		}
		if(title_bg!=-1){
			// The background value is a resource id and is applied as a background resource.
			layout_title.setBackgroundResource(title_bg);
		}
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// Passing this as root attaches the inflated layout as children of the title bar, so the
		// lookups below find its parts.
		View view = inflate(context, R.layout.layout_title, this);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		layout_title = (RelativeLayout) view.findViewById(R.id.layout_title);

	}

}
