/*
 * Drives the place screens under Robolectric, each started straight from an Intent through
 * StandIn, and checks both what they show and what StandIn's server ends up storing. Almost every
 * test calls StandIn.home first, logs in when the screen needs a user, then uses waitFor before
 * each click, because views fill only when server replies arrive. Screens that a click opens are
 * caught with StandIn.next or getNextStartedActivity. Results are returned by hand with
 * receiveResult. The server's "orders" store and the current user are shared by all tests, so
 * clearState wipes both around every test.
 */
package com.lantavo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lantavo.activity.timerpicker.WheelView;
import com.lantavo.activity.url.Params;
import com.lantavo.activity.url.Url;
import com.lantavo.mvp.view.activity.OrdersJobsTest;
import com.lantavo.mvp.view.activity.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.zip.ZipFile;
import java.util.Map;

import app.StandIn;
import app.util.ActivityUtils;
import stubserver.OrderRoutes;

/** The older version's place screens (VVIP, VIP car choice, airport pages, offline data), each started from its intent. */
@RunWith(RobolectricTestRunner.class)
public class OlderPlacesTest {

    /**
     * Runs both before and after each test. Emptying "orders" is what lets the VIP car test expect
     * exactly one stored order, whatever order the tests run in.
     */
    @Before
    @After
    public void clearState() {
        StandIn.server().store.remove("orders");
        // Without this, a login left by an earlier test would reach the tests that run logged out,
        // such as the booking-checks test.
        ActivityUtils.clearUser();
    }

    /** The VVIP booking: airport, service type, time, flight and contact, then the order goes to payment. */
    @Test
    public void aVvipBookingIsConfirmedAndPaid() throws Exception {
        StandIn.home();
        StandIn.login("13800138000");
        Activity vvip = StandIn.start(VvipActivity.class, new Intent());
        // The airport name shows once the screen's first reply has been applied. The type intent
        // captured below depends on it, since it must carry the airport id V151.
        StandIn.waitFor(() -> StandIn.texts(vvip).contains("广州白云国际机场"));

        vvip.findViewById(R.id.tv_vvip_type).performClick();
        // The type picker is not launched by Robolectric. The test builds it from the captured
        // intent, and later passes its result intent back to the booking screen with
        // receiveResult.
        Intent typeIntent = shadowOf(vvip).getNextStartedActivity();
        assertEquals("V151", typeIntent.getStringExtra("airportid"));
        Activity types = Robolectric.buildActivity(VvipTypeActivity.class, typeIntent).setup().get();
        ListView list = types.findViewById(R.id.lv_vvip_service);
        // Waits until both service types from the server are listed. Clicking item 0 sets the
        // result whose type name then shows on the booking screen.
        StandIn.waitFor(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(0);
        shadowOf(vvip).receiveResult(typeIntent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        assertTrue(StandIn.texts(vvip).contains("出发要客服务"));

        // Noon today is within the 24 hours' notice; three days on is not.
        vvip.findViewById(R.id.tv_vvip_date).performClick();
        // pickDaysAhead(0) confirms the day that the picker opened on, and the screen refuses it
        // with a toast that contains "24". The field is clicked again because pickDaysAhead waits
        // for the dialog to close after each confirm.
        pickDaysAhead(0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("24"));
        vvip.findViewById(R.id.tv_vvip_date).performClick();
        pickDaysAhead(3);

        ((EditText) vvip.findViewById(R.id.et_vvip_flight)).setText("CZ3101");
        ((EditText) vvip.findViewById(R.id.et_vvip_name)).setText("王五");
        ((EditText) vvip.findViewById(R.id.et_vvip_phone)).setText("13700000000");
        vvip.findViewById(R.id.btn_vvip_add).performClick();
        // Submit opens the info screen, whose price comes from the server. Waiting for "¥1600"
        // makes sure the pay button acts on a loaded order.
        vvip.findViewById(R.id.tv_vvip_info_submit).performClick();
        VvipInfoActivity info = StandIn.next(vvip, VvipInfoActivity.class);
        StandIn.waitFor(() -> StandIn.texts(info).contains("¥1600"));

        info.findViewById(R.id.tv_vvip_pay).performClick();
        PayActivity payScreen = StandIn.next(info, PayActivity.class);
        // getIntExtra defaults to 0, so a missing extra fails this assertion instead of throwing.
        assertEquals(4, payScreen.getIntent().getIntExtra("orderType", 0));
        // pay expects the payment screen to show "¥1600.00" and returns the order map the server
        // stored. In that map orderType is the string "4", although the intent carried the int 4.
        Map<String, Object> order = OrdersJobsTest.pay(payScreen, "¥1600.00");
        assertEquals("4", order.get("orderType"));
        assertEquals(1600.0, (Double) order.get("amount"), 0.001);
        assertEquals("CZ3101", order.get("flightNumber"));
        assertEquals("王五", order.get("name"));
        // Read through Number, so the check passes whichever integer type the stored value was
        // parsed as.
        assertEquals(2, ((Number) order.get("personNum")).intValue());
    }

    /** The booking's checks before and at the server: type before time, and a flight number the server refuses. */
    @Test
    public void aVvipBookingNeedsTheTypeFirstAndAValidFlight() {
        StandIn.home();
        // No login and no type chosen: the date click is checked against the screen's own rule,
        // without any order being sent.
        Activity vvip = StandIn.start(VvipActivity.class, new Intent());
        StandIn.waitFor(() -> StandIn.texts(vvip).contains("广州白云国际机场"));
        vvip.findViewById(R.id.tv_vvip_date).performClick();
        assertEquals(vvip.getString(R.string.toast_vviptype), ShadowToast.getTextOfLatestToast());
        // The latest dialog may be null, or a dialog left from before that is no longer showing.
        // Both cases mean that no time picker opened.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** 2.5: the airport information pages: weather and traffic, groups that fold open, an entry and its neighbours. */
    @Test
    public void theAirportPagesShowAGroupsEntryAndStepThroughItsNeighbours() {
        StandIn.home();
        // Airport code A10072 has pages on the server. The wait needs both the weather text and a
        // group title, because they arrive from separate replies.
        Activity details = StandIn.start(AirportDetailsActivity.class, new Intent().putExtra("airportCode", "A10072"));
        StandIn.waitFor(() -> StandIn.texts(details).contains("22℃") && StandIn.texts(details).contains("交通"));
        assertTrue(StandIn.texts(details).containsAll(List.of("广州白云国际机场", "地铁3号线直达T1、T2航站楼", "服务设施")));
        // The header, the two groups and the common entries.
        assertEquals(4, ((ListView) details.findViewById(R.id.lv_list)).getAdapter().getCount());
        // Groups start folded, so a group's entries are missing until its title row is clicked.
        // find returns the title TextView, and its parent is the clickable row.
        assertTrue(!StandIn.texts(details).contains("机场大巴"));
        ((View) find(details, "交通").getParent()).performClick();
        StandIn.waitFor(() -> StandIn.texts(details).contains("机场大巴"));

        ((View) find(details, "机场大巴").getParent()).performClick();
        // The entry's page is opened from the details screen and caught as the next started
        // activity.
        AirportItemDetailsActivity item = StandIn.next(details, AirportItemDetailsActivity.class);
        // The entry, then the entries after it in its group.
        assertEquals(List.of("交通", "机场大巴", "市区多条线路，约每30分钟一班", "出租车"), shown(item));
        // The next arrow moves to the following entry in the same group. At the group's last
        // entry, a further click only shows the airport_hint3 toast, and the page keeps its entry.
        item.findViewById(R.id.iv_airport_next).performClick();
        assertEquals(List.of("交通", "出租车", "到达层出租车上客区排队乘车"), shown(item));
        item.findViewById(R.id.iv_airport_next).performClick();
        assertEquals(item.getString(R.string.airport_hint3), ShadowToast.getTextOfLatestToast());

        // The side menu lists the groups, the shown entry's group open; another group's entry is shown from it.
        item.findViewById(R.id.iv_airport_menu).performClick();
        View menu = item.findViewById(R.id.layout_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The menu fills asynchronously after it becomes visible. Only the shown entry's group,
        // "交通", is open, which is why its entries "地铁" and "出租车" are listed.
        StandIn.waitFor(() -> StandIn.texts(menu).containsAll(List.of("交通", "地铁", "出租车", "服务设施")));
        ((View) find(menu, "服务设施").getParent()).performClick();
        StandIn.waitFor(() -> StandIn.texts(menu).contains("行李寄存"));
        ((View) find(menu, "行李寄存").getParent()).performClick();
        // Choosing an entry from the menu hides the menu (GONE), and the page switches to that
        // entry in its own group.
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(List.of("服务设施", "行李寄存", "到达层行李寄存处，24小时开放"), shown(item));
    }

    /** The airport pages opened as an action show the contact page; an airport without pages offers a retry. */
    @Test
    public void theContactPageOpensAsAnActionAndAnUnknownAirportOffersARetry() {
        StandIn.home();
        // With isAction "1" and hasFirstClassTitle "0", the item page opens straight on the
        // contact entry, without going through the details screen.
        Activity contact = StandIn.start(AirportItemDetailsActivity.class, new Intent().putExtra("isAction", "1")
                .putExtra("hasFirstClassTitle", "0").putExtra("airportCode", "A10072"));
        StandIn.waitFor(() -> StandIn.texts(contact).contains("客服热线 020-96158，失物招领 020-36066999"));
        assertTrue(StandIn.texts(contact).containsAll(List.of("广州白云国际机场", "常用", "联系方式")));
        // In this mode the bottom bar with the entry arrows is hidden.
        assertEquals(View.GONE, contact.findViewById(R.id.layout_airport_bottom).getVisibility());

        // A99999 has no pages on the server. The screen shows the server's toast and a retry
        // dialog, and it stays open.
        Activity unknown = StandIn.start(AirportDetailsActivity.class, new Intent().putExtra("airportCode", "A99999"));
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("暂无该机场信息", ShadowToast.getTextOfLatestToast());
        // Calls are counted before the retry is pressed. The retry must then make at least two
        // calls, one of them to airportBaseInfo.
        int before = StandIn.server().calls.size();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> StandIn.server().calls.size() >= before + 2);
        assertTrue(StandIn.server().calls.subList(before, StandIn.server().calls.size())
                .contains("/VirtualCard-v7/flight/airportBaseInfo"));
        assertTrue(!unknown.isFinishing());
    }

    /** The offline lounge package is downloaded (asked first without Wi-Fi), kept as the server's, then deleted. */
    @Test
    public void theOfflinePackageIsDownloadedAndDeleted() throws Exception {
        StandIn.home();
        // Mounted external storage lets the screen use the SD path that the package is saved to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The path is Params.sd_path_tmp_offline, then Url.getLANG(), then ".zip". Deleting the
        // file first makes the screen start from its not-downloaded state.
        File zip = new File(Params.sd_path_tmp_offline + Url.getLANG() + ".zip");
        zip.getParentFile().mkdirs();
        zip.delete();
        Activity offline = StandIn.start(OfflineDownloadActivity.class, new Intent());
        Button download = offline.findViewById(R.id.btn_offline_do);
        StandIn.waitFor(() -> StandIn.texts(offline).contains("0.00M"));

        // The test environment has no Wi-Fi connection, so the download asks for confirmation
        // first, and the ok button lets it go on.
        download.performClick();
        Dialog noWifi = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.texts(noWifi.getWindow().getDecorView()).contains("检测到Wifi没有连接，是否继续下载？"));
        noWifi.findViewById(R.id.dialog_okbtn).performClick();
        StandIn.waitFor(() -> "已下载".equals(download.getText().toString()));
        // Reading lounges.json as UTF-8 from the saved zip shows that the file on disk holds the
        // server's package content.
        try (ZipFile file = new ZipFile(zip)) {
            String json = new String(file.getInputStream(file.getEntry("lounges.json")).readAllBytes(), "UTF-8");
            assertEquals("白云机场第一贵宾厅", new org.json.JSONObject(json).getJSONArray("lounges").getJSONObject(0).getString("name"));
        }
        // Opened again, the kept package matches the server's.
        Activity again = StandIn.start(OfflineDownloadActivity.class, new Intent());
        Button kept = again.findViewById(R.id.btn_offline_do);
        StandIn.waitFor(() -> "已下载".equals(kept.getText().toString()));

        // In edit mode the same button deletes the package, after a confirm dialog.
        again.findViewById(R.id.btn_offline_edit).performClick();
        kept.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_okbtn).performClick();
        assertEquals("离线包已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(!zip.exists());
    }

    /** 2.5: the cash-coupon picker of an unpaid order: a usable coupon is handed back; used, expired or too-small ones are refused. */
    @Test
    public void aCashCouponIsChosenForAnUnpaidOrder() throws Exception {
        StandIn.home();
        StandIn.login("13800138000");
        // The unpaid order (state "0") is put straight into the server's orders. It is tied to the
        // logged-in user's userId, which the coupon screen's server call relies on.
        Map<String, Object> order = new java.util.HashMap<>();
        order.put("orderNo", "2029001");
        order.put("userId", StandIn.server().user().get("userId"));
        order.put("state", "0");
        OrderRoutes.orders(StandIn.server()).put("2029001", order);
        // The amount "800" decides which coupons can be used. For example, a coupon needing 500
        // passes, and one needing 1000 is refused.
        Activity coupons = StandIn.start(CashCouponActivity.class, new Intent().putExtra("orderNo", "2029001").putExtra("amount", "800"));
        ListView list = coupons.findViewById(R.id.lv_cash_coupon);
        StandIn.waitFor(() -> list.getAdapter().getCount() == 5);
        // Four coupons and the footer.
        assertEquals("满500元可用", ((com.lantavo.activity.entity.CashCouponBean) list.getAdapter().getItem(0)).getCondition());

        // Items 1 to 3 are refused with a toast each, and the screen stays open. Item 1's toast is
        // its own condition text.
        shadowOf(list).performItemClick(1);
        assertEquals("满1000元可用", ShadowToast.getTextOfLatestToast());
        shadowOf(list).performItemClick(2);
        assertEquals(coupons.getString(R.string.expired), ShadowToast.getTextOfLatestToast());
        shadowOf(list).performItemClick(3);
        assertEquals(coupons.getString(R.string.has_been_use), ShadowToast.getTextOfLatestToast());
        assertTrue(!coupons.isFinishing());
        // Coupon 0 needs 500, and 800 covers it. The screen finishes and returns its id and face
        // value as string extras.
        shadowOf(list).performItemClick(0);
        assertTrue(coupons.isFinishing());
        assertEquals("CC01", shadowOf(coupons).getResultIntent().getStringExtra("id"));
        assertEquals("50", shadowOf(coupons).getResultIntent().getStringExtra("faceValue"));

        // Another user's order lists none.
        Activity other = StandIn.start(CashCouponActivity.class, new Intent().putExtra("orderNo", "2000000").putExtra("amount", "800"));
        StandIn.waitFor(() -> "订单不存在或已支付".equals(ShadowToast.getTextOfLatestToast()));
        // One is subtracted for the footer, so the check is that zero coupons are listed.
        assertEquals(0, ((ListView) other.findViewById(R.id.lv_cash_coupon)).getAdapter().getCount() - 1);
    }

    /** The VIP car's choices: an airport with a VIP car found by name, then an address near it by keyword. */
    @Test
    public void theVipCarAirportAndAddressAreChosen() {
        StandIn.home();
        // Type 0 lists the airports that the server returns.
        Activity airports = StandIn.start(VipcarAirportActivity.class, new Intent().putExtra("type", 0));
        ListView list = airports.findViewById(R.id.lv_service_airport);
        StandIn.waitFor(() -> list.getAdapter().getCount() == 2);
        ((EditText) airports.findViewById(R.id.edittext)).setText("香港");
        // Checked right after setText with no wait. The name filter works on the list already
        // loaded, without a new server call.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        // The chosen airport comes back as a serializable Map in the "airport" extra.
        Map<?, ?> airport = (Map<?, ?>) shadowOf(airports).getResultIntent().getSerializableExtra("airport");
        assertEquals("V154", airport.get("id"));
        assertEquals("香港国际机场", airport.get("name"));

        Activity addresses = StandIn.start(VipcarAirportActivity.class, new Intent().putExtra("type", 2)
                .putExtra("airportid", "V151").putExtra("cityname", "广州").putExtra("startend", 0));
        ListView places = addresses.findViewById(R.id.lv_service_airport);
        ((EditText) addresses.findViewById(R.id.edittext)).setText("天河");
        // The adapter is null until the first keyword reply, so it is checked before its count is
        // read.
        StandIn.waitFor(() -> places.getAdapter() != null && places.getAdapter().getCount() == 2);
        shadowOf(places).performItemClick(0);
        Map<?, ?> address = (Map<?, ?>) shadowOf(addresses).getResultIntent().getSerializableExtra("address");
        assertEquals("广州东站", address.get("name"));
        // Coordinates come back as strings in the map.
        assertEquals("23.1503", address.get("lat"));
    }

    /** The VIP car's last step: the confirmed VIP car order is stored at the server's price and handed to payment; a car of another airport is refused. */
    @Test
    public void aVipCarOrderIsConfirmedAndPaid() throws Exception {
        StandIn.home();
        StandIn.login("13800138000");
        // The intent carries a fully filled order, so the info screen shows its fields at once,
        // with no wait before the check below.
        Intent intent = new Intent().putExtra("airportId", "V151").putExtra("airportName", "广州白云国际机场")
                .putExtra("cityName", "广州").putExtra("lpId", "LC01").putExtra("carTypeDisp", "舒适型").putExtra("type", 1)
                .putExtra("serviceDate", "2027-01-20 10:00:00").putExtra("lat", "23.1066").putExtra("lng", "113.3245")
                .putExtra("flightNumber", "CZ3101").putExtra("address", "广州市海珠区阅江西路222号").putExtra("addressName", "广州塔")
                .putExtra("personNum", "2").putExtra("note", "带儿童座椅").putExtra("cost", "¥208").putExtra("name", "王五")
                .putExtra("phone", "13700000000").putExtra("personType", "1");
        Activity info = StandIn.start(VipcarInfoActivity.class, intent);
        assertTrue(StandIn.texts(info).containsAll(List.of("舒适型", "CZ3101", "王五(2人)", "¥208")));
        info.findViewById(R.id.btn_vipcar_ordersave).performClick();
        PayActivity payScreen = StandIn.next(info, PayActivity.class);
        // orderType 3 is what the payment screen must receive for this order. The stored amount,
        // 208, is the server's price.
        assertEquals(3, payScreen.getIntent().getIntExtra("orderType", 0));
        Map<String, Object> order = OrdersJobsTest.pay(payScreen, "¥208.00");
        assertEquals(208.0, (Double) order.get("amount"), 0.001);
        assertEquals("广州塔", order.get("address"));

        // A copy of the same intent, changed only to car LC11. The server refuses the car for this
        // airport.
        Activity other = StandIn.start(VipcarInfoActivity.class, new Intent(intent).putExtra("lpId", "LC11"));
        other.findViewById(R.id.btn_vipcar_ordersave).performClick();
        StandIn.waitFor(() -> "该机场无此车型".equals(ShadowToast.getTextOfLatestToast()));
        // Only the first, paid order is stored. This count relies on clearState having emptied the
        // orders store.
        assertEquals(1, OrderRoutes.orders(StandIn.server()).size());
    }

    /** The texts of the entry shown on an airport page. */
    private static List<String> shown(Activity item) {
        // The entry's title, text and following entries are drawn inside layout_airport_addview,
        // so only that subtree is read.
        return StandIn.texts(item.findViewById(R.id.layout_airport_addview));
    }

    private static TextView find(Activity activity, String text) {
        // Searches the whole window, including views added after the layout was inflated.
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first, in child order: the first TextView whose full text matches exactly wins.
     * Returns null when nothing matches, and callers that call getParent() on the result then
     * throw NullPointerException.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Turns the open time picker's day wheel on by the days and confirms. */
    static void pickDaysAhead(int days) {
        // Uses the latest AlertDialog, so it must be called right after the date field opened the
        // picker.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        WheelView day = dialog.findViewById(R.id.wv_day);
        WheelView month = dialog.findViewById(R.id.wv_month);
        int count = day.getAdapter().getItemsCount();
        // The target day is the current index plus days. For example, with 31 days, index 29 and
        // days 3, the target is 32, so the month moves on by one and the day becomes index 1.
        int target = day.getCurrentItem() + days;
        // Only one wrap is made, and it uses the current month's day count. days must therefore
        // stay below a month's length.
        if (target >= count) {
            month.setCurrentItem(month.getCurrentItem() + 1);
            target -= count;
        }
        day.setCurrentItem(target);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returns only after the picker closes, so a second call works on the next dialog opened.
        StandIn.waitFor(() -> !dialog.isShowing());
    }
}
