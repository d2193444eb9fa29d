/*
 * Bottom popup offering share targets. Each button looks up the share data stored under its TYPE_
 * constant in the caller's map and passes it to the matching ShareOneKey method. A target with no
 * entry shows a toast instead. While the popup is shown, the activity window is dimmed to 0.3
 * alpha. The dismiss listener restores full alpha, so every way of closing it undoes the dim: a
 * button, an outside touch, or a second call to show.
 */
package com.lantavo.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.OnekeyShareInfo;
import com.lantavo.activity.utils.ShareOneKey;

import java.util.HashMap;

public class PopWinowShare extends PopupWindow{
	private Activity activity;
	private View view;
	/**
	 * Keys are the TYPE_ constants below. The map is held by reference, so entries the caller
	 * changes later are seen at click time.
	 */
	private HashMap<Integer, OnekeyShareInfo> data_map;
	/**
	 * Map keys for the share targets; their values only have to match what the caller put into
	 * data_map.
	 */
	public static final int TYPE_MOMENTS=1;
	public static final int TYPE_WECHAT=2;
	public static final int TYPE_SINA=3;
	public static final int TYPE_WECHAT_FAV=4;
	public static final int TYPE_MESSAGE=5;
	private TextView tv_moments,tv_wechat,tv_sina,tv_wechat_fav,tv_message,tv_cancel;
	
	public PopWinowShare(Activity context,HashMap<Integer, OnekeyShareInfo> data_map){
		this.activity=context;
		this.data_map=data_map;
		LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view=inflater.inflate(R.layout.pw_older_share, null);
		
		tv_moments=(TextView) view.findViewById(R.id.tv_moments);
		tv_wechat=(TextView) view.findViewById(R.id.tv_wechat);
		tv_sina=(TextView) view.findViewById(R.id.tv_sina);
		tv_wechat_fav=(TextView) view.findViewById(R.id.tv_wechat_fav);
		tv_message=(TextView) view.findViewById(R.id.tv_message);
		tv_cancel=(TextView) view.findViewById(R.id.tv_cancel);
		
		// One listener serves all six buttons and branches on the clicked view's id.
		MyClickListener clickListener=new MyClickListener();
		tv_moments.setOnClickListener(clickListener);
		tv_wechat.setOnClickListener(clickListener);
		tv_sina.setOnClickListener(clickListener);
		tv_wechat_fav.setOnClickListener(clickListener);
		tv_message.setOnClickListener(clickListener);
		tv_cancel.setOnClickListener(clickListener);
		
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Full width but only as tall as the layout, anchored at the bottom by show.
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		 ColorDrawable dw = new ColorDrawable(0x00000000);
		 this.setBackgroundDrawable(dw);
		 this.setAnimationStyle(R.style.popwindow_bottom_anim);
		 this.setOnDismissListener(new OnDismissListener(){

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp=activity.getWindow().getAttributes();
				lp.alpha=1f;
				activity.getWindow().setAttributes(lp);
			}
			 
		 });
	}
	
	/**
	 * A second call while the popup is visible dismisses it, which also restores the window alpha
	 * through the dismiss listener.
	 */
	public void show(View parent){
		if (!this.isShowing()) {
			// Dims the activity behind the popup before showing it; alpha 0.3 draws the activity
			// window at 30% opacity.
			WindowManager.LayoutParams lp=activity.getWindow().getAttributes();
			lp.alpha=0.3f;
			activity.getWindow().setAttributes(lp);
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		
		} else {
			this.dismiss();
		}
	}
	
	class MyClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// A new ShareOneKey is built on each click, bound to the hosting activity.
			ShareOneKey shareOneKey=new ShareOneKey(activity);
			switch (v.getId()) {
			case R.id.tv_moments:
				// Each target shares only if the caller supplied data for its type, then closes
				// the popup either way.
				if(data_map.containsKey(TYPE_MOMENTS)){
				  shareOneKey.shareWechatMoments(data_map.get(TYPE_MOMENTS));
				}else{
					MyToast.makeText("暂不支持该分享！");
				}
				PopWinowShare.this.dismiss();
				break;
			case R.id.tv_wechat:
				if(data_map.containsKey(TYPE_WECHAT)){
					  shareOneKey.shareWeChat(data_map.get(TYPE_WECHAT));
				}else{
					MyToast.makeText("暂不支持该分享！");
				}
				PopWinowShare.this.dismiss();
				break;
			case R.id.tv_sina:
				if(data_map.containsKey(TYPE_SINA)){
					shareOneKey.shareSinaWeibo(data_map.get(TYPE_SINA));
				}else{
					MyToast.makeText("暂不支持该分享！");
				}
				PopWinowShare.this.dismiss();
				break;
			case R.id.tv_message:
				if(data_map.containsKey(TYPE_MESSAGE)){
					shareOneKey.shareMessage(data_map.get(TYPE_MESSAGE));
				}else{
					MyToast.makeText("暂不支持该分享！");
				}
				PopWinowShare.this.dismiss();
				break;
			case R.id.tv_wechat_fav:
				if(data_map.containsKey(TYPE_WECHAT_FAV)){
					shareOneKey.shareWechatFav(data_map.get(TYPE_WECHAT_FAV));
				}else{
					MyToast.makeText("暂不支持该分享！");
				}
				PopWinowShare.this.dismiss();
				break;
			// Cancel only closes the popup; the dismiss listener still restores the window alpha.
			case R.id.tv_cancel:
				PopWinowShare.this.dismiss();
				break;
			default:
				break;
			}
		}
		
	}

}
