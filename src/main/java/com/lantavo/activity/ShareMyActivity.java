/*
 * Shows the signed-in user's shares, comments and replies as three swipeable pages under a tab
 * strip, and has an add button that opens the share editor. A user who is not logged in is sent to
 * the login flow and this screen closes before any view is set up.
 */
package com.lantavo.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.lantavo.activity.adapter.MyFragmentPagerAdapter;
import com.lantavo.activity.fragment.FragmentMyComment;
import com.lantavo.activity.fragment.FragmentMyReply;
import com.lantavo.activity.fragment.FragmentMyShare;
import com.lantavo.activity.ui.LineTab;
import com.lantavo.activity.utils.LoginFailed;

public class ShareMyActivity extends BaseActivity {

	private LineTab tab;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_my);

		// Only the logged-in branch finds the views and registers the add button, so onClick can
		// fire only after this setup.
		if (!MyApplication.isLogin()) {
			LoginFailed.login();
			finish();
		} else {

			tab = (LineTab) findViewById(R.id.tab_myshare);
			viewPager = (ViewPager) findViewById(R.id.viewpager_myshare);

			// 添加分享版块fragment
			Fragment[] fragmentList = new Fragment[] { new FragmentMyShare(),
					new FragmentMyComment(), new FragmentMyReply() };
			// Fragments and titles are matched by array position: share, comment, reply.
			MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(
					this, fragmentList, new String[] {
							getString(R.string.share_myshare_tab_s),
							getString(R.string.share_myshare_tab_c),
							getString(R.string.share_myshare_tab_r) });
			viewPager.setAdapter(pagerAdapter);
			tab.setViewPager(viewPager);
			// With three pages, a limit of 3 keeps every page alive while the user swipes, so none
			// of them is rebuilt.
			viewPager.setOffscreenPageLimit(3);
			viewPager.setCurrentItem(0);

			findViewById(R.id.btn_share_add,true);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_share_add:
			// Opens the editor with isMyShare false and request code 1.
			Intent intent = new Intent(this, ShareAddActivity.class);
			intent.putExtra("isMyShare", false);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
}
