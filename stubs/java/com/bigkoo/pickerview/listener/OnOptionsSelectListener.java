/* Stand-in for Android-PickerView (not served by Maven Central): only the members this app calls. */
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Told the chosen index of each column when the options picker is confirmed; columns that are not
 * shown report 0. v is the confirm button that was tapped.
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
