/*
 * Ties a clear button's visibility to whether its input field is empty.
 */
package com.lantavo.activity.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Text watcher of an input with a clear button beside it: the button shows while the input holds
 * text and hides when it is empty.
 */
public class TextChangerListener implements TextWatcher {
	private View clearView;

	public TextChangerListener(View clearView) {
		this.clearView = clearView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (clearView != null) {
			// GONE rather than INVISIBLE, so the hidden button takes no space; a setText from code
			// also reaches this watcher, so clearing the field in code hides the button too.
			clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
