package com.lantavo.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import com.lantavo.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.StandIn;
import app.dialog2.PrivacyDialog;
import app.util.PrivacyPrefs;

/**
 * The program's start and the README's start command: from the launcher through privacy consent and the first-run
 * guide video to the home screen, printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void pointAtStandIn() {
        StandIn.server();
    }

    @Test
    public void consentLeadsThroughTheGuideToHomeWithTheAirportsLounges() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // With no consent saved, the launcher's setup leaves the privacy dialog as the latest
        // dialog; the cast fails if any other dialog came after it.
        PrivacyDialog privacy = (PrivacyDialog) ShadowDialog.getLatestDialog();
        StandIn.print("隐私政策 (PrivacyDialog)", StandIn.texts(privacy.getWindow().getDecorView()));
        privacy.getBtnOk().performClick();

        Activity guide = next(loading, GuideVideoActivity.class, "启动页 (LoadingActivity)");
        guide.findViewById(R.id.ll_tomain).performClick();

        Activity main = next(guide, MainActivity.class, "引导视频 (GuideVideoActivity)");
        StandIn.waitFor(() -> StandIn.texts(main).contains("白云机场第一贵宾厅"));
        List<String> home = StandIn.texts(main);
        StandIn.print("首页 (MainActivity)", home);
        assertTrue(home.contains("广州白云"));
        assertTrue(home.contains("白云机场餐食贵宾厅"));

        main.findViewById(R.id.tab_discovery).performClick();
        StandIn.waitFor(() -> StandIn.texts(main).contains("机场新开贵宾厅"));
        StandIn.print("发现 (DiscoveryFragment)", StandIn.texts(main));

        main.findViewById(R.id.tab_user).performClick();
        // Resolved from the screen's own resources outside the lambda, so the wait matches
        // whatever the string resource holds.
        String loginPrompt = main.getString(R.string.user_nologin);
        StandIn.waitFor(() -> StandIn.texts(main).contains(loginPrompt));
        StandIn.print("我的 (UserFragment)", StandIn.texts(main));
    }

    @Test
    public void aReturningUsersEntrancesOpenTheirServiceOrSayThereIsNone() {
        Context app = RuntimeEnvironment.getApplication();
        // Saved consent plus a cleared first-run flag make the launcher skip the dialog and the
        // guide; commit writes synchronously, so both values are in place before setup.
        PrivacyPrefs.setPrivacyAccepted(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("firstrun8.0", false).commit();
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Activity main = next(loading, MainActivity.class, "启动页 (LoadingActivity)");
        GridView entrances = main.findViewById(R.id.gv_product);
        // Index 2 is an entrance with no service at this airport, which fills tv_noService in
        // place; index 0 starts the lounge list with the airport code.
        StandIn.waitFor(() -> entrances.getChildCount() == 6);

        entrances.getChildAt(2).performClick();
        assertEquals("该机场暂未开通购物服务", ((TextView) main.findViewById(R.id.tv_noService)).getText().toString());

        entrances.getChildAt(0).performClick();
        Intent lounges = shadowOf(main).getNextStartedActivity();
        assertEquals(LoungeListActivity.class.getName(), lounges.getComponent().getClassName());
        assertEquals("A10072", lounges.getStringExtra("airportCode"));
    }

    @Test
    public void decliningClosesTheApp() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ((PrivacyDialog) ShadowDialog.getLatestDialog()).getBtnCancel().performClick();
        assertTrue(loading.isFinishing());
        // Nothing was started, so the refusal only finishes the launcher.
        assertEquals(null, shadowOf(loading).getNextStartedActivity());
    }

    /** Waits for the screen to open the next one, prints the screen, and starts the next. */
    private static Activity next(Activity from, Class<? extends Activity> expected, String title) {
        // peek leaves the intent queued so the wait can poll; the get below consumes it, so a
        // later call sees only a later start.
        StandIn.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        StandIn.print(title, StandIn.texts(from));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
