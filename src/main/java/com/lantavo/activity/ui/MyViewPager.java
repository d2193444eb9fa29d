/*
 * ViewPager whose height follows the current page instead of the height the parent offers.
 */
package com.lantavo.activity.ui;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Finds the child whose view id equals the current page index; if none matches, the pager
		// measures with the spec it was given.
		View child = findViewById(getCurrentItem()); 
		Log.i("item", getCurrentItem()+"");
		if (child != null) {
			Log.i("item2", getCurrentItem()+" "+child.getId());
			// size the pager to the height of the current page
			child.measure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// The UNSPECIFIED pass gives the child's natural height, which is then forced as an
			// EXACTLY spec, e.g. a 420px page makes the pager 420px tall.
			int h = child.getMeasuredHeight();
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
