package com.lantavo.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantavo.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.StandIn;
import app.util.AirportStore;

/**
 * The Me area's jobs (issue 12) from the Me tab's rows, against the API stand-in. The screen is tall
 * so that the lists show all their rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MeJobsTest {

    @Before
    public void clearStore() {
        Map<String, Object> store = StandIn.server().store;
        for (String key : new String[]{"meClearedMsgs", "meReadMsgs", "meAdvices", "meContacts", "meUpgradeLater"}) {
            store.remove(key);
        }
        AirportStore.pendingState = 0;
    }

    /** Home, signed in as the seed's user, with the Me tab shown. */
    static Activity me() {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        main.findViewById(R.id.tab_user).performClick();
        StandIn.waitFor(() -> StandIn.texts(main).contains("用户8000"));
        return main;
    }

    /** The visible text view showing exactly this text. */
    static TextView viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text's view, or the nearest clickable view around it. */
    static void tapText(Activity activity, String text) {
        View view = viewWithText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text + " in " + StandIn.texts(activity));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The intent of the screen the activity opened, waiting for it; the screen is not started. */
    static android.content.Intent opened(Activity activity) {
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until the screen shows the text; a timeout names what it shows instead. */
    static void waitShows(Activity activity, String text) {
        try {
            StandIn.waitFor(() -> shows(activity, text));
        } catch (AssertionError e) {
            throw new AssertionError("waited for " + text + " in " + StandIn.texts(activity) + " calls "
                    + StandIn.server().calls.subList(Math.max(0, StandIn.server().calls.size() - 8), StandIn.server().calls.size()));
        }
    }

    static boolean shows(Activity activity, String text) {
        for (String shown : StandIn.texts(activity)) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    // C61
    @Test
    public void footprintsListTheVisitsWithTheMonthsFiguresAndOpenARecordsDetail() {
        Activity main = me();
        main.findViewById(R.id.tv_footprint).performClick();
        UserHistoryActivity history = StandIn.next(main, UserHistoryActivity.class);
        waitShows(history, "首都机场T3贵宾厅 1 人");
        assertTrue(shows(history, "Hello,用户8000"));
        assertTrue(shows(history, "已到访 2 个机场"));
        assertTrue(shows(history, "岭南茶餐厅 ￥98.00"));
        // The reviewed visit shows its review, the others offer to write one.
        assertTrue(shows(history, "环境安静，早餐丰富"));
        assertTrue(shows(history, "写点评"));

        tapText(history, "岭南茶餐厅 ￥98.00");
        UserHistoryDetailActivity detail = StandIn.next(history, UserHistoryDetailActivity.class);
        waitShows(detail, "RO202611200002");
        assertTrue(shows(detail, "98.00"));
        assertTrue(shows(detail, "广州白云国际机场"));
        assertTrue(shows(detail, "两人套餐"));
    }

    // C62
    @Test
    public void itineraryGroupsTheComingTripsByDate() {
        Activity main = me();
        main.findViewById(R.id.tv_itinerary).performClick();
        UserMyItineraryActivity itinerary = StandIn.next(main, UserMyItineraryActivity.class);
        waitShows(itinerary, "贵宾车接送机");
        String inSixDays = java.time.LocalDate.now().plusDays(6).toString();
        List<String> texts = StandIn.texts(itinerary);
        assertTrue(texts.contains(inSixDays));
        assertTrue(texts.contains("白云机场第一贵宾厅"));
        assertTrue(texts.contains("天河路 385 号"));
        assertTrue(texts.contains("要客通道"));
        // The past trip is not among the coming ones.
        assertFalse(texts.contains("首都机场T3贵宾厅"));
    }

    // C63
    @Test
    public void messageCentreShowsTheLatestOfEachKindClearsOneKindAndMarksAllRead() {
        Activity main = me();
        StandIn.waitFor(() -> main.findViewById(R.id.view_message_number).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.layout_message).performClick();
        MessageListActivity messages = StandIn.next(main, MessageListActivity.class);
        waitShows(messages, "订单消息");
        List<String> texts = StandIn.texts(messages);
        assertTrue(texts.contains("欢迎使用会员服务"));
        assertTrue(texts.contains("2"));

        // Deleting the order row clears that kind on the server.
        View orderRow = (View) viewWithText(messages.getWindow().getDecorView(), "订单消息").getParent().getParent().getParent();
        orderRow.findViewById(R.id.ll_delete).performClick();
        StandIn.waitFor(() -> !shows(messages, "订单消息"));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

        // Marking all read leaves no unread badge.
        messages.findViewById(R.id.iv_clear).performClick();
        StandIn.waitFor(() -> StandIn.server().calls.contains("/VirtualCard-v6/userMsg/updateReadStatusAll"));
        StandIn.waitFor(() -> !StandIn.texts(messages).contains("2"));
        assertTrue(shows(messages, "会员日权益加倍"));

        // A row opens its server action.
        tapText(messages, "会员日权益加倍");
        assertEquals(EquityListActivity.class.getName(), opened(messages).getComponent().getClassName());
    }
}
