package com.lantavo.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lantavo.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.StandIn;
import app.dialog2.PrivacyDialog;

/**
 * C01, and the README's start command: from the launcher through privacy consent and the first-run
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
        String loginPrompt = main.getString(R.string.user_nologin);
        StandIn.waitFor(() -> StandIn.texts(main).contains(loginPrompt));
        StandIn.print("我的 (UserFragment)", StandIn.texts(main));
    }

    @Test
    public void decliningClosesTheApp() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ((PrivacyDialog) ShadowDialog.getLatestDialog()).getBtnCancel().performClick();
        assertTrue(loading.isFinishing());
        assertEquals(null, shadowOf(loading).getNextStartedActivity());
    }

    /** Waits for the screen to open the next one, prints the screen, and starts the next. */
    private static Activity next(Activity from, Class<? extends Activity> expected, String title) {
        StandIn.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        StandIn.print(title, StandIn.texts(from));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
