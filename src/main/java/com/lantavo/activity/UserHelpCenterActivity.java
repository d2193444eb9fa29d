/*
 * Runs the help-center screen: a single onClick switch, keyed on view id, opens web pages, other
 * screens, a hotline popup or a share popup. Three branches open WebActivity, each with its own
 * title and url. The hotline popup is built on first use and kept in pw_hotline. Its buttons send
 * clicks back to the same onClick, which either dials a number or dismisses the popup. While the
 * popup is visible the activity window is dimmed, and its dismiss listener restores full opacity.
 * Sharing fills a map of five share entries keyed 1 to 5 and hands it to a new PopWinowShare.
 */
package com.lantavo.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.lantavo.activity.entity.GuestInfo;
import com.lantavo.mvp.model.bean.OnekeyShareInfo;
import com.lantavo.activity.ui.PopWinowShare;
import com.lantavo.activity.url.Url;

import java.util.HashMap;

/**
 * 帮助中心
 */
public class UserHelpCenterActivity extends BaseActivity {
	
	private int lang_id = 0;	//语言
	private TextView tv_versionName;	//版本
	/**
	 * Null until the hotline button is first pressed; after that showHotPhone reuses the same
	 * popup instead of inflating a new one.
	 */
	private PopupWindow pw_hotline;	//客服热线
	private GuestInfo guestInfo;	//嘉宾信息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_help_center);
		
		/* 获取组件 */
		findViewById(R.id.btn_user_direction, true);
		findViewById(R.id.btn_user_feedback, true);
		findViewById(R.id.btn_user_aboutus, true);
		findViewById(R.id.btn_user_provision, true);
		findViewById(R.id.btn_user_hotline, true);
		findViewById(R.id.btn_user_question, true);
		findViewById(R.id.btn_user_appshare, true);
		// The version label is the app_visionName string followed directly by the version name,
		// with no separator added here.
		tv_versionName = (TextView) findViewById(R.id.tv_user_versionName);
		
		/* 显示版本号 */
		tv_versionName.setText(getString(R.string.app_visionName)+MyApplication.getAppVersionName());
	}
	
	@Override
	public void onClick(View v) {
		// The base class gets every click before this switch picks a branch by view id.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_user_direction:	//入口路线
			// WebActivity receives the page title and address as the "title" and "url" extras; the
			// provision and about-us branches below use the same two keys.
			Intent intent_direction = new Intent(this,WebActivity.class);
			intent_direction.putExtra("title", getResources().getString(R.string.user_help_direction));
			intent_direction.putExtra("url", Url.contentInfourl);
			startActivity(intent_direction);
			break;
		case R.id.btn_user_feedback:	//意见反馈
			Intent intent_feedback = new Intent(this,UserFeedbackActivity.class);
			startActivity(intent_feedback);
			break;
			
		case R.id.btn_user_provision:
			Intent intent_provision = new Intent(this,WebActivity.class);
			intent_provision.putExtra("title", getResources().getString(R.string.user_setting_provision));
			intent_provision.putExtra("url", Url.reginfourl);
			startActivity(intent_provision);
			break;
			
		case R.id.btn_user_aboutus:
			Intent intent_aboutus = new Intent(this,WebActivity.class);
			intent_aboutus.putExtra("title", getResources().getString(R.string.user_setting_aboutus));
			intent_aboutus.putExtra("url", Url.aboutusurl);
			startActivity(intent_aboutus);
			break;
			
		case R.id.btn_user_appshare:	//App分享
			shareApp();
			break;
			
		case R.id.btn_user_hotline:	//客服热线
			showHotPhone();
			break;
			
		case R.id.btn_user_question:	//常见问题
			Intent intent_question = new Intent(this,UserQuestionActivity.class);
			startActivity(intent_question);
			break;
		// These three phone ids and the cancel id live in the hotline popup's layout. Clicks on
		// them arrive here only because showHotPhone registers this activity as their listener.
		// ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
		case R.id.btn_hotline_phone1:	//客服热线
			Intent intent_phone1 = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+getString(R.string.user_help_phone1)));
			startActivity(intent_phone1);
			break;
		case R.id.btn_hotline_phone2:	//客服热线
			Intent intent_phone2 = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+getString(R.string.user_help_phone2)));
			startActivity(intent_phone2);
			break;
		case R.id.btn_hotline_phone3:	//客服热线
			Intent intent_phone3 = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+getString(R.string.user_help_phone3)));
			startActivity(intent_phone3);
			break;
		case R.id.btn_hotline_cancel:
			// The cancel button exists only once the popup has been built, and the isShowing check
			// keeps a stray click from dismissing a hidden popup.
			if (pw_hotline!=null&&pw_hotline.isShowing()) {
				pw_hotline.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	/**客服热线*/
	private void showHotPhone() {
		// First press: inflate the layout and create the popup. Later presses take the else branch
		// and only re-show it.
		if (pw_hotline==null) {
			FrameLayout m_layout = (FrameLayout) getLayoutInflater().inflate(R.layout.layout_hotline, null);
			pw_hotline = new PopupWindow(m_layout,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			pw_hotline.setAnimationStyle(R.style.popwindow_bottom_anim);
			// Color value 0 is fully transparent, so the popup gets a background drawable without
			// covering the layout's own look.
			ColorDrawable cd = new ColorDrawable(0);
			pw_hotline.setBackgroundDrawable(cd);
			
			// Dims the whole activity window to 30% opacity while the popup is up; the dismiss
			// listener sets it back to 1.
			LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.3f;
			getWindow().setAttributes(lp);
			
			pw_hotline.showAtLocation(findViewById(R.id.layout_main), Gravity.BOTTOM, 0, 0);
			// These flags are set after showAtLocation, so update() is needed to apply them to the
			// popup already on screen.
			pw_hotline.setFocusable(true);
			pw_hotline.setTouchable(true);
			pw_hotline.setOutsideTouchable(true);
			pw_hotline.update();
			
			//获取控件
			Button btn_phone1 = (Button) m_layout.findViewById(R.id.btn_hotline_phone1);
			Button btn_phone2 = (Button) m_layout.findViewById(R.id.btn_hotline_phone2);
			Button btn_phone3 = (Button) m_layout.findViewById(R.id.btn_hotline_phone3);
			Button btn_cancel = (Button) m_layout.findViewById(R.id.btn_hotline_cancel);
			
			//注册监听
			btn_phone1.setOnClickListener(this);
			btn_phone2.setOnClickListener(this);
			btn_phone3.setOnClickListener(this);
			btn_cancel.setOnClickListener(this);
			
		} else{
			// If the popup is already visible, a repeat press leaves it and the dimming unchanged.
			if (!pw_hotline.isShowing()) {
				LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 0.3f;
				getWindow().setAttributes(lp);
				pw_hotline.showAtLocation(findViewById(R.id.layout_main), Gravity.BOTTOM, 0, 0);
			}
		}
		// Set on every call, replacing the earlier listener. Alpha is restored however the popup
		// closes, whether by the cancel button or by an outside touch.
		pw_hotline.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				
			}
		});
	}
	
	/**App分享*/
	private void shareApp(){
		// PopWinowShare reads the entries by integer key. All five point at Url.appurl and carry
		// no bitmap.
		HashMap<Integer, OnekeyShareInfo> hashMap = new HashMap<Integer, OnekeyShareInfo>();
		
		OnekeyShareInfo info1 = new OnekeyShareInfo();
		info1.setTitle(getString(R.string.othershare_app_moments_title));
		info1.setUrl(Url.appurl);
		info1.setContent(getString(R.string.othershare_app_moments_title));
		info1.setBitmap(null);
		hashMap.put(1, info1);
		
		OnekeyShareInfo info2 = new OnekeyShareInfo();
		info2.setTitle(getString(R.string.othershare_app_wechat_title));
		info2.setUrl(Url.appurl);
		info2.setContent(getString(R.string.othershare_app_wechat_content));
		info2.setBitmap(null);
		hashMap.put(2, info2);
		
		OnekeyShareInfo info3 = new OnekeyShareInfo();
		info3.setTitle(getString(R.string.othershare_app_sina_content));
		info3.setUrl(Url.appurl);
		info3.setContent(getString(R.string.othershare_app_sina_content));
		info3.setBitmap(null);
		hashMap.put(3, info3);
		
		OnekeyShareInfo info5= new OnekeyShareInfo();
		info5.setTitle(getString(R.string.othershare_app_sina_content));
		info5.setUrl(Url.appurl);
		info5.setContent(getString(R.string.othershare_app_sina_content));
		info5.setBitmap(null);
		hashMap.put(5, info5);
		
		OnekeyShareInfo info4= new OnekeyShareInfo();
		info4.setTitle(getString(R.string.othershare_app_sina_content));
		info4.setUrl(Url.appurl);
		info4.setContent(getString(R.string.othershare_app_sina_content));
		info4.setBitmap(null);
		hashMap.put(4, info4);
		
		// A new share popup is built on each press, anchored to layout_main.
		PopWinowShare pw_share = new PopWinowShare(this, hashMap);
		pw_share.show(findViewById(R.id.layout_main));
	}
}
