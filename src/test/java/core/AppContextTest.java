/*
 * Drives two Robolectric activities through their lifecycle and checks the stack kept by the
 * AppContext singleton. The activity opened last is on top, a destroyed one leaves the stack, and
 * finishAllExcept finishes every activity of another class.
 */
package core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The activity stack that the application keeps from lifecycle callbacks follows screens opening and closing. */
@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    public static class First extends Activity {
    }

    public static class Second extends Activity {
    }

    @Test
    public void theStackFollowsScreensOpeningAndClosing() {
        AppContext stack = AppContext.getInstance();
        Activity first = Robolectric.buildActivity(First.class).setup().get();
        ActivityController<Second> second = Robolectric.buildActivity(Second.class).setup();
        assertSame(second.get(), stack.getTopActivity());

        second.pause().stop().destroy();
        assertSame(first, stack.getTopActivity());
        assertFalse(stack.getActivities().contains(second.get()));

        // A fresh Second is opened so the stack holds first plus one Second, and
        // finishAllExcept(Second.class) must then finish first.
        Robolectric.buildActivity(Second.class).setup();
        stack.finishAllExcept(Second.class);
        assertTrue(first.isFinishing());
    }
}
