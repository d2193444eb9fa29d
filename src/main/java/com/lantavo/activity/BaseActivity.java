/*
 * Tracks live screens in a static list and routes view clicks to a single onClick. onCreate
 * appends the screen and onDestroy removes it, so the last element is the newest screen not yet
 * destroyed. setContentView wires the back button right after inflation, and createParams seeds
 * request parameters from ActionRouter, keyed by this class's simple name and the URL.
 */
package com.lantavo.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Map;

import com.lantavo.arms.http.model.HttpParams;
import com.lantavo.deprecated.http.RequestParams;

import app.jsbridge.ActionRouter;

/**
 * Base of the older screens. Every created screen is kept in activityList, oldest first, so that
 * dialogs and requests can reach the screen on top and a language switch can close the others.
 * Views looked up with findViewById(id, true) send their clicks to onClick, and so does the
 * title bar's back button (btn_back), which closes the screen unless a subclass handles it.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Static and shared by all screens; an entry stays in the list until its screen's onDestroy
	 * runs.
	 */
	public static ArrayList<BaseActivity> activityList = new ArrayList<BaseActivity>();

	/** This screen, for the code that needs a Context. */
	protected final Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityList.add(this);
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy; each screen is added once, so remove drops its only
		// entry.
		activityList.remove(this);
		super.onDestroy();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The back button of the title bar, where the layout has one, closes the screen.
		View back = findViewById(R.id.btn_back);
		// A layout without btn_back gives null here and gets no wiring.
		if (back != null) {
			back.setOnClickListener(this);
		}
	}

	/**
	 * Looks up a view of the layout; with click set, its clicks go to onClick.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T findViewById(int id, boolean click) {
		View view = findViewById(id);
		// A missing id gives null without error. Because the cast is unchecked, a wrong T shows up
		// only as a ClassCastException where the caller assigns the result.
		if (view != null && click) {
			view.setOnClickListener(this);
		}
		return (T) view;
	}

	/**
	 * Same as findViewById(id, click).
	 */
	public <T extends View> T findView(int id, boolean click) {
		return findViewById(id, click);
	}

	/**
	 * Same as findViewById(id, click).
	 */
	public <T extends View> T bindView(int id, boolean click) {
		return findViewById(id, click);
	}

	/**
	 * Form parameters for a request of this screen to the address, starting with those that the
	 * server action which opened the screen handed on for it (its reqData).
	 */
	public RequestParams createParams(String url) {
		RequestParams params = new RequestParams();
		// Keyed by the simple class name, so two screen classes with the same simple name in
		// different packages share entries.
		HttpParams given = ActionRouter.getParamsFor(getClass().getSimpleName(), url);
		if (given != null) {
			for (Map.Entry<String, String> entry : given.entrySet()) {
				params.put(entry.getKey(), entry.getValue());
			}
		}
		return params;
	}

	/**
	 * Runs a server action (JSON {type, param}) from this screen.
	 */
	public void handleAction(String action) {
		ActionRouter.handleAction(this, action, null);
	}

	@Override
	public void onClick(View v) {
		// A subclass that overrides onClick must call super to keep the back button working, as
		// ShareAddAlbumActivity does.
		if (v.getId() == R.id.btn_back) {
			onBackPressed();
		}
	}
}
