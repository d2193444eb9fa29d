/* Stand-in for Android-PickerView (not served by Maven Central): only the members this app calls. */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Told the chosen moment when the time picker is confirmed. v is the confirm button that was
 * tapped.
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
