/*
 * Full-screen popup built from a layout chosen by the caller and closed by its OK button or by a
 * touch outside. The layout must contain layout_main and btn_ok, and also layout_show when any
 * padding is positive. The root frame is padded at the top by the status bar height so that
 * content starts below the status bar. show toggles the popup at the bottom of a parent view.
 */
package com.lantavo.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lantavo.activity.R;
import com.lantavo.activity.utils.Formula;

public class PopWinowPoint extends PopupWindow{
	private Activity activity;
	private int layoutId;
	/**
	 * Extra padding for layout_show; zero on every side leaves that view's own padding untouched.
	 */
	private int top=0,left=0,right=0,bottom=0;

	public PopWinowPoint(Activity context,int layoutId){
		this.activity=context;
		this.layoutId=layoutId;
		initView();
	}
	
	public PopWinowPoint(Activity context,int layoutId,int left,int top,int right,int bottom){
		this.activity=context;
		this.layoutId=layoutId;
		this.top=top;
		this.right=right;
		this.left=left;
		this.bottom=bottom;
		initView();
	}
	
	private void initView() {
		LayoutInflater inflater=(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view=inflater.inflate(layoutId, null);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.layout_main);
        frameLayout.setPadding(0, Formula.getStatusHeight(activity), 0, 0);
        // Padding is replaced only when at least one side is positive, e.g. (0,20,0,0) sets all
        // four sides while (0,0,0,0) keeps the XML padding.
        if(top>0||left>0||right>0||bottom>0){
    		RelativeLayout layout=(RelativeLayout) view.findViewById(R.id.layout_show);
    		layout.setPadding(left, top, right, bottom);
        }
        ImageButton btn_ok=(ImageButton) view.findViewById(R.id.btn_ok);
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		 // A fully transparent background leaves the inflated layout as the only visible drawing.
		 ColorDrawable dw = new ColorDrawable(0x00000000);
		 this.setBackgroundDrawable(dw);
		 this.setAnimationStyle(R.style.popwindow_point_anim);
		 btn_ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dismiss();
			}
			 
		 });
		this.setOnDismissListener(new OnDismissListener(){
			@Override
			public void onDismiss() {

			}
			
		});
	}
	
	public void show(View parent){
		if (!this.isShowing()) {
			try {
				// Any exception from showAtLocation is swallowed, and the popup then stays hidden.
				this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			} catch (Exception e) {

			}
		} else {
			this.dismiss();
		}
	}
}
