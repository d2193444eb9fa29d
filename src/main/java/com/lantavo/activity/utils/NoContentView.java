/*
 * Builds an empty-state view in code inside a given LinearLayout and remembers that layout in a
 * static field. noData then toggles that remembered layout. Call order therefore matters: noData
 * acts on whichever screen called initNoContentView last, not necessarily the screen that calls
 * it.
 */
package com.lantavo.activity.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Fills a screen's empty-state area (layout_no_content) with an icon, a title, an optional
 * content line and an optional button. A flag of 1 hides the content line or the button;
 * otherwise the resource after it is shown. noData shows the last filled area while a list is
 * empty and hides it once the list has rows.
 */
public class NoContentView {
	/**
	 * Shared by every screen. Each initNoContentView call replaces it.
	 */
	private static View lastLayout;

	public static void initNoContentView(Context context, LinearLayout layout, int iconRes,
			int titleRes, int hideContent, int contentRes, int hideButton, int buttonRes,
			OnClickListener listener) {
		if (layout == null) {
			return;
		}
		if (context == null) {
			// A null context falls back to the layout's own context so the child views can still
			// be created.
			context = layout.getContext();
		}
		// Clearing first means a second call rebuilds the area instead of adding a second icon and
		// title.
		layout.removeAllViews();
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView icon = new ImageView(context);
		icon.setImageResource(iconRes);
		layout.addView(icon);

		TextView title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		title.setText(titleRes);
		layout.addView(title);

		// Only the value 1 hides the line. Any other flag, 0 included, shows it, so contentRes
		// must then be a valid string resource.
		if (hideContent != 1) {
			TextView content = new TextView(context);
			content.setGravity(Gravity.CENTER);
			content.setText(contentRes);
			layout.addView(content);
		}
		if (hideButton != 1) {
			Button button = new Button(context);
			button.setText(buttonRes);
			if (listener != null) {
				button.setOnClickListener(listener);
			}
			layout.addView(button);
		}
		// Stored even when the area shows no content line or button, so noData works with any
		// combination of flags.
		lastLayout = layout;
	}

	/**
	 * Shows the last empty-state area when the list is empty, hides it otherwise.
	 */
	public static void noData(List<?> list) {
		if (lastLayout == null) {
			return;
		}
		// A null list counts as empty, so the empty-state area is shown.
		lastLayout.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
