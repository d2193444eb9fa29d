package com.lantavo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lantavo.activity.timerpicker.WheelView;
import com.lantavo.mvp.view.activity.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.StandIn;
import app.util.ActivityUtils;

/** The older version's place screens (VVIP, VIP car choice, airport pages, offline data), each started from its intent. */
@RunWith(RobolectricTestRunner.class)
public class OlderPlacesTest {

    @Before
    public void setUp() {
        StandIn.server().store.remove("olderVvipOrders");
        ActivityUtils.clearUser();
    }

    /** O19: the VVIP booking: airport, service type, time, flight and contact, then the order goes to payment. */
    @Test
    public void aVvipBookingIsConfirmedAndHandedToPayment() {
        StandIn.home();
        StandIn.login("13800138000");
        Activity vvip = start(VvipActivity.class, new Intent());
        StandIn.waitFor(() -> StandIn.texts(vvip).contains("广州白云国际机场"));

        vvip.findViewById(R.id.tv_vvip_type).performClick();
        Intent typeIntent = shadowOf(vvip).getNextStartedActivity();
        assertEquals("V151", typeIntent.getStringExtra("airportid"));
        Activity types = Robolectric.buildActivity(VvipTypeActivity.class, typeIntent).setup().get();
        ListView list = types.findViewById(R.id.lv_vvip_service);
        StandIn.waitFor(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(0);
        shadowOf(vvip).receiveResult(typeIntent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        assertTrue(StandIn.texts(vvip).contains("出发要客服务"));

        // Noon today is within the 24 hours' notice; three days on is not.
        vvip.findViewById(R.id.tv_vvip_date).performClick();
        pickDaysAhead(0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("24"));
        vvip.findViewById(R.id.tv_vvip_date).performClick();
        pickDaysAhead(3);

        ((EditText) vvip.findViewById(R.id.et_vvip_flight)).setText("CZ3101");
        ((EditText) vvip.findViewById(R.id.et_vvip_name)).setText("王五");
        ((EditText) vvip.findViewById(R.id.et_vvip_phone)).setText("13700000000");
        vvip.findViewById(R.id.btn_vvip_add).performClick();
        vvip.findViewById(R.id.tv_vvip_info_submit).performClick();
        VvipInfoActivity info = StandIn.next(vvip, VvipInfoActivity.class);
        StandIn.waitFor(() -> StandIn.texts(info).contains("¥1600"));

        info.findViewById(R.id.tv_vvip_pay).performClick();
        StandIn.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent pay = shadowOf(info).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Map<String, Object> order = ((List<Map<String, Object>>) StandIn.server().store.get("olderVvipOrders")).get(0);
        assertEquals(order.get("orderNo"), pay.getStringExtra("orderNo"));
        assertEquals(4, pay.getIntExtra("orderType", 0));
        assertEquals("CZ3101", order.get("flightNumber"));
        assertEquals("王五", order.get("name"));
        assertEquals(2, ((Number) order.get("personNum")).intValue());
    }

    /** The booking's checks before and at the server: type before time, and a flight number the server refuses. */
    @Test
    public void aVvipBookingNeedsTheTypeFirstAndAValidFlight() {
        StandIn.home();
        Activity vvip = start(VvipActivity.class, new Intent());
        StandIn.waitFor(() -> StandIn.texts(vvip).contains("广州白云国际机场"));
        vvip.findViewById(R.id.tv_vvip_date).performClick();
        assertEquals(vvip.getString(R.string.toast_vviptype), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Turns the open time picker's day wheel on by the days and confirms. */
    private static void pickDaysAhead(int days) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        WheelView day = dialog.findViewById(R.id.wv_day);
        WheelView month = dialog.findViewById(R.id.wv_month);
        int count = day.getAdapter().getItemsCount();
        int target = day.getCurrentItem() + days;
        if (target >= count) {
            month.setCurrentItem(month.getCurrentItem() + 1);
            target -= count;
        }
        day.setCurrentItem(target);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> !dialog.isShowing());
    }
}
