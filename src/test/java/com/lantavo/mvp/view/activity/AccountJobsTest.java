package com.lantavo.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantavo.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import app.StandIn;
import app.ui.fragment.UserFragment;
import app.util.ActivityUtils;

/** The account jobs (issue 5), each from the program's start against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void clearAccounts() {
        StandIn.server().store.remove("users");
        StandIn.server().store.remove("smsCodes");
        StandIn.server().store.remove("user");
    }

    /** C02: Me's name opens the login screen; a phone and its SMS code sign the user up and in. */
    @Test
    public void smsCodeLoginFromTheMeTabShowsTheUserThere() {
        Activity main = StandIn.home();
        View me = meTab(main);
        me.findViewById(R.id.tv_name).performClick();
        LoginActivity login = StandIn.next(main, LoginActivity.class);

        ((EditText) login.findViewById(R.id.ed_phone)).setText("13800138000");
        login.findViewById(R.id.cb_clause).performClick();
        login.findViewById(R.id.btn_get_code).performClick();
        StandIn.waitFor(() -> login.findViewById(R.id.ed_code) != null && login.findViewById(R.id.ed_code).isShown());

        ((EditText) login.findViewById(R.id.ed_code)).setText(codeSentTo("13800138000"));
        login.findViewById(R.id.btn_login).performClick();
        StandIn.waitFor(login::isFinishing);
        assertTrue(ActivityUtils.isLogin());

        resume(main);
        assertEquals("用户8000", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
    }

    /** Opens the Me tab and answers its view. */
    static View meTab(Activity main) {
        main.findViewById(R.id.tab_user).performClick();
        StandIn.waitFor(() -> ((MainActivity) main).getCurrentFragment() instanceof UserFragment
                && ((MainActivity) main).getCurrentFragment().getView() != null);
        return ((MainActivity) main).getCurrentFragment().getView();
    }

    static String codeSentTo(String phone) {
        return String.valueOf(((Map<?, ?>) StandIn.server().store.get("smsCodes")).get(phone));
    }

    /** Brings a screen back to the front, as when the screen above it closes. */
    static void resume(Activity activity) {
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(String.class, "back"));
        StandIn.waitFor(() -> true);
    }
}
