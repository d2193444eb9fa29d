/*
 * Checks, on a fresh application, that consent starts false, that setPrivacyAccepted turns it on,
 * and that the flag is stored in the privacy8.0 preferences under the key show.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program's start rests on this: the privacy dialog shows until the user agrees, and never again after. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPrefsTest {

    @Test
    public void consentIsAskedUntilAcceptedThenRemembered() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a fresh application with empty preferences, so no earlier
        // consent carries over.
        assertFalse(PrivacyPrefs.isPrivacyAccepted(context));
        PrivacyPrefs.setPrivacyAccepted(context);
        assertTrue(PrivacyPrefs.isPrivacyAccepted(context));
        // Reads the preference file directly, so renaming the file or the key breaks this test.
        assertTrue(context.getSharedPreferences("privacy8.0", Context.MODE_PRIVATE).getBoolean("show", false));
    }
}
