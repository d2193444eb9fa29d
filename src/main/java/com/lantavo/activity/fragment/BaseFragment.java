/*
 * Gives fragments view lookup over their own layout, with optional click wiring to one shared
 * handler that subclasses override.
 */
package com.lantavo.activity.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the older screens' fragments. A subclass returns its inflated layout from getRootView;
 * findViewById looks views up in it, and views looked up with findViewById(id, true) send their
 * clicks to onClick.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	/**
	 * The fragment's inflated layout, in which its views are looked up.
	 */
	public abstract View getRootView();

	/**
	 * Looks up a view of the fragment's layout.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T findViewById(int id) {
		// Before the layout exists getRootView may return null, and the lookup then gives null
		// instead of failing.
		View root = getRootView();
		// The cast is unchecked: asking for the wrong view type fails with a ClassCastException at
		// the caller's assignment, not here.
		return root == null ? null : (T) root.findViewById(id);
	}

	/**
	 * Looks up a view of the fragment's layout; with click set, its clicks go to onClick.
	 */
	public <T extends View> T findViewById(int id, boolean click) {
		T view = findViewById(id);
		if (view != null && click) {
			view.setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
	}
}
