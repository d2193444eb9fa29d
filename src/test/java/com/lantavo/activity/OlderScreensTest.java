/*
 * Starts the travel institute screen directly for one airport and id, then checks its list and the
 * screen a row opens. The test waits until the RecyclerView holds four rows and the expected texts
 * show. It then clicks the row holding a lounge name and reads the next started intent's target
 * class and "code" extra. row climbs from the matching TextView to the item view that the
 * RecyclerView holds, because that view is the one that handles the click. find does the
 * depth-first text search that row starts from.
 */
package com.lantavo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.mvp.view.activity.LoungeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.StandIn;

/** The older version's own screens, which the current program has no way into: each started from its intent. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @Test
    public void theTravelInstituteShowsItsBarsAndRowsAndARowOpensItsAction() {
        StandIn.home();
        // An explicit component intent is built for Robolectric.buildActivity, so
        // getNextStartedActivity on this activity captures the detail launch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelInstituteActivity.class)
                .putExtra("airportCode", "A10072").putExtra("id", "1");
        Activity institute = Robolectric.buildActivity(TravelInstituteActivity.class, intent).setup().get();
        RecyclerView rows = institute.findViewById(R.id.recyclerView);
        // The bars' header, the product, the banner and the favourite.
        StandIn.waitFor(() -> rows.getAdapter().getItemCount() == 4);
        assertTrue(StandIn.texts(institute).containsAll(List.of("机场指南", "白云机场第一贵宾厅")));
        StandIn.print("出行研究所 (TravelInstituteActivity)", StandIn.texts(institute));

        // The row's item view takes the click, not the TextView inside it.
        row(institute, "白云机场第一贵宾厅").performClick();
        Intent detail = shadowOf(institute).getNextStartedActivity();
        assertEquals(LoungeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("L0001", detail.getStringExtra("code"));
    }

    /** The list row that shows the text. */
    private static View row(Activity activity, String text) {
        // Asserting non-null gives a readable failure message before the parent walk.
        View found = find(activity.getWindow().getDecorView(), text);
        assertTrue("no view shows " + text, found != null);
        View view = found;
        // Climbs until the next parent is the RecyclerView, leaving view as the adapter's item
        // view. The text must lie inside a RecyclerView row, or the walk runs out of parents.
        for (ViewParent parent = view.getParent(); !(parent instanceof RecyclerView); parent = parent.getParent()) {
            view = (View) parent;
        }
        return view;
    }

    /**
     * Returns the first exact text match, searching depth-first in child order, or null when none
     * matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View inner = find(group.getChildAt(i), text);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
