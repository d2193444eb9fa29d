/*
 * Supplies a fixed array of fragments, with optional titles, to a view pager by position.
 */
package com.lantavo.activity.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private Context mContext;
	private Fragment[] fragments = null;
	private String[] pageTitle = null;

	public MyFragmentPagerAdapter(Context context, Fragment[] fragments,String[] pageTitle) {
		// The context must be a FragmentActivity, whose support fragment manager goes to the
		// superclass; any other context throws ClassCastException.
		super(((FragmentActivity) context).getSupportFragmentManager());
		this.mContext = context;
		this.fragments = fragments;
		this.pageTitle = pageTitle;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// With no title array, every page title is null.
		return pageTitle == null ? null : pageTitle[position];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}
}
