/*
 * Robolectric tests that drive VIP car booking with its passenger and summary screens, the web
 * screen and the contact list, each screen started straight from an intent with StandIn.start and
 * each picker's result fed back by hand through receiveResult. Most tests start the app to home
 * and sign in with olderLogin; clearState first wipes orders, saved addresses and contacts from
 * the server and signs every user out, so tests do not see each other's data. Prices, cars and
 * lists come from the server's data, and OrdersJobsTest finishes payment or reads the stored
 * order.
 */
package com.lantavo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lantavo.activity.ui.PopWinowShare;
import com.lantavo.activity.utils.LoginFailed;
import com.lantavo.mvp.view.activity.OrdersJobsTest;
import com.lantavo.mvp.view.activity.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.StandIn;
import app.util.ActivityUtils;

/** The older version's VIP car booking and its web screen, each started from its intent. */
@RunWith(RobolectricTestRunner.class)
public class OlderCarWebTest {

    @Before
    public void clearState() {
        // The server lives for the whole JVM, so these store keys are removed to start each test
        // with no orders, saved addresses or contacts.
        StandIn.server().store.remove("orders");
        StandIn.server().store.remove("olderVipcarAddresses");
        StandIn.server().store.remove("meContacts");
        // Both sign-in records are cleared, the one in ActivityUtils and the one LoginFailed
        // resets.
        ActivityUtils.clearUser();
        LoginFailed.logout();
    }

    /**
     * Pickup at the default airport: the address from the picker, the time, the second car, the flight;
     * then another passenger from the contact picker with one companion; the confirmed order is stored at the
     * quoted price and handed to payment, the address and the passenger are saved for later bookings.
     */
    @Test
    public void aVipCarIsBookedThroughItsThreeScreens() throws Exception {
        StandIn.home();
        StandIn.olderLogin("13800138000");
        // Started with an empty intent, so the screen uses its default airport.
        Activity car = StandIn.start(VipcarActivity.class, new Intent());
        ListView cars = car.findViewById(R.id.lv_service_vipcar);
        // Two cars in the list show that the server's car data for that airport has arrived.
        StandIn.waitFor(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == 2);
        assertTrue(StandIn.texts(car).containsAll(List.of("广州白云国际机场", "舒适型", "别克GL8")));

        // Tapping the destination starts the picker; Robolectric does not run a started screen, so
        // the test builds the picker from the recorded intent and returns its result by hand.
        car.findViewById(R.id.tv_vipcar_end).performClick();
        Intent pick = shadowOf(car).getNextStartedActivity();
        Activity addresses = Robolectric.buildActivity(VipcarAirportActivity.class, pick).setup().get();
        ListView places = addresses.findViewById(R.id.lv_service_airport);
        ((EditText) addresses.findViewById(R.id.edittext)).setText("广州塔");
        StandIn.waitFor(() -> places.getAdapter() != null && places.getAdapter().getCount() == 1);
        shadowOf(places).performItemClick(0);
        // The picker's result intent is delivered as if the system returned it for that same
        // request.
        shadowOf(car).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals("广州塔", ((TextView) car.findViewById(R.id.tv_vipcar_end)).getText().toString());

        car.findViewById(R.id.tv_vipcar_date).performClick();
        // The date click opens a dialog, and pickDaysAhead picks a date in it.
        OlderPlacesTest.pickDaysAhead(3);
        TextView cost = car.findViewById(R.id.tv_vipcar_cost);
        // A price shows once address and date are set; picking the second car changes it, so the
        // price follows the chosen car.
        StandIn.waitFor(() -> "¥208".equals(cost.getText().toString()));
        shadowOf(cars).performItemClick(1);
        StandIn.waitFor(() -> "¥516".equals(cost.getText().toString()));
        ((EditText) car.findViewById(R.id.et_vipcar_flight_number)).setText("CZ3101");
        ((CheckBox) car.findViewById(R.id.cb_vipcar_save_end)).setChecked(true);
        car.findViewById(R.id.btn_service_vipcar_next).performClick();

        VipcarPassengerActivity passenger = StandIn.next(car, VipcarPassengerActivity.class);
        // The passenger phone is filled in with the signed-in number.
        assertEquals("13800138000", ((EditText) passenger.findViewById(R.id.et_service_phone)).getText().toString());
        passenger.findViewById(R.id.btn_vipcar_contact).performClick();
        Intent contacts = shadowOf(passenger).getNextStartedActivity();
        assertEquals(ContactListActivity.class.getName(), contacts.getComponent().getClassName());
        // The contact picker answers with a name and a phone in its extras.
        shadowOf(passenger).receiveResult(contacts, Activity.RESULT_OK,
                new Intent().putExtra("name", "王五").putExtra("phone", "13700000000"));
        // One tap on add raises the passenger count to 2, which the order later stores as
        // personNum.
        passenger.findViewById(R.id.btn_service_number_add).performClick();
        ((EditText) passenger.findViewById(R.id.et_service_note)).setText("带儿童座椅");
        ((CheckBox) passenger.findViewById(R.id.cb_vipcar_contact_upload)).setChecked(true);
        passenger.findViewById(R.id.btn_service_ordersave).performClick();

        VipcarInfoActivity info = StandIn.next(passenger, VipcarInfoActivity.class);
        // The summary shows airport, destination, car class, flight, passenger with count, and
        // price, all from the earlier steps.
        assertTrue(StandIn.texts(info).containsAll(List.of("广州白云国际机场", "广州塔", "豪华型", "CZ3101", "王五(2人)", "¥516")));
        info.findViewById(R.id.btn_vipcar_ordersave).performClick();
        PayActivity payScreen = StandIn.next(info, PayActivity.class);
        // PayActivity receives the amount as a double extra, equal to the quoted price.
        assertEquals(516.0, payScreen.getIntent().getDoubleExtra("amount", 0), 0);
        // pay completes payment with the shown amount and returns the order the server stored.
        Map<String, Object> order = OrdersJobsTest.pay(payScreen, "¥516.00");
        assertEquals(516.0, (Double) order.get("amount"), 0.001);
        // The order keeps the second car's product id and the type the screen sent.
        assertEquals("LC02", order.get("lpId"));
        assertEquals("0", order.get("type"));
        assertEquals("王五", order.get("name"));
        assertEquals(2, ((Number) order.get("personNum")).intValue());

        // The passenger is kept as a contact, and the next booking in this city offers the saved address.
        StandIn.waitFor(() -> String.valueOf(StandIn.server().store.get("meContacts")).contains("王五")
                && String.valueOf(StandIn.server().store.get("olderVipcarAddresses")).contains("广州塔"));
        // A fresh car screen loads the saved addresses from the server when its address button is
        // pressed.
        Activity again = StandIn.start(VipcarActivity.class, new Intent());
        again.findViewById(R.id.btn_vipcar_address_end).performClick();
        // The saved addresses show in a popup window, found as the application's latest popup.
        PopupWindow saved = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView usual = saved.getContentView().findViewById(R.id.lv_usual_address);
        // Exactly one saved address, because clearState emptied the list before this test.
        StandIn.waitFor(() -> usual.getAdapter().getCount() == 1);
        shadowOf(usual).performItemClick(0);
        assertEquals("广州塔", ((TextView) again.findViewById(R.id.tv_vipcar_end)).getText().toString());
    }

    /**
     * A VIP car at an airport served by area (香港): the area picked with its address brings the area's cars, and the
     * booking, which has no position, is priced and saved at the car's base price.
     */
    @Test
    public void aVipCarAtAnAreaAirportIsBookedForItsArea() {
        StandIn.home();
        StandIn.olderLogin("13800138000");
        Activity car = StandIn.start(VipcarActivity.class, new Intent());
        // The start field picks the airport, and the same picker screen serves both airports and
        // areas.
        car.findViewById(R.id.tv_vipcar_start).performClick();
        Intent pickAirport = shadowOf(car).getNextStartedActivity();
        Activity airports = Robolectric.buildActivity(VipcarAirportActivity.class, pickAirport).setup().get();
        ListView airportList = airports.findViewById(R.id.lv_service_airport);
        StandIn.waitFor(() -> StandIn.texts(airports).contains("香港国际机场"));
        // The row is found by the airport name's position among the list's visible texts, which
        // holds while each row shows one text.
        shadowOf(airportList).performItemClick(StandIn.texts(airportList).indexOf("香港国际机场"));
        shadowOf(car).receiveResult(pickAirport, Activity.RESULT_OK, shadowOf(airports).getResultIntent());

        car.findViewById(R.id.tv_vipcar_end).performClick();
        Intent pickArea = shadowOf(car).getNextStartedActivity();
        Activity areas = Robolectric.buildActivity(VipcarAirportActivity.class, pickArea).setup().get();
        ListView areaList = areas.findViewById(R.id.lv_service_airport);
        // For this airport the destination picker lists a single area.
        StandIn.waitFor(() -> areaList.getAdapter() != null && areaList.getAdapter().getCount() == 1);
        shadowOf(areaList).performItemClick(0);
        ((EditText) areas.findViewById(R.id.edittext)).setText("海港城");
        // Complete returns the chosen area with the typed address, shown joined by a dash.
        areas.findViewById(R.id.btn_complete).performClick();
        shadowOf(car).receiveResult(pickArea, Activity.RESULT_OK, shadowOf(areas).getResultIntent());
        assertEquals("尖沙咀码头-海港城", ((TextView) car.findViewById(R.id.tv_vipcar_end)).getText().toString());

        car.findViewById(R.id.tv_vipcar_date).performClick();
        OlderPlacesTest.pickDaysAhead(4);
        TextView cost = car.findViewById(R.id.tv_vipcar_cost);
        // Without a position the price is the car's base price, which the order then stores.
        StandIn.waitFor(() -> "¥600".equals(cost.getText().toString()));
        ((EditText) car.findViewById(R.id.et_vipcar_flight_number)).setText("CX101");
        car.findViewById(R.id.btn_service_vipcar_next).performClick();
        VipcarPassengerActivity passenger = StandIn.next(car, VipcarPassengerActivity.class);
        ((EditText) passenger.findViewById(R.id.et_service_passenger)).setText("陈大文");
        passenger.findViewById(R.id.btn_service_ordersave).performClick();
        VipcarInfoActivity info = StandIn.next(passenger, VipcarInfoActivity.class);
        info.findViewById(R.id.btn_vipcar_ordersave).performClick();
        // Payment is only checked as the next screen; the order itself is read from the server.
        StandIn.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        assertEquals(PayActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // The stored order is fetched through OrdersJobsTest.lastOrder with the argument "3".
        Map<String, Object> order = OrdersJobsTest.lastOrder("3");
        assertEquals("LC11", order.get("lpId"));
        assertEquals(600.0, (Double) order.get("amount"), 0.001);
    }

    /** The booking's checks: the address before the time, all fields before the next step, and a flight number the server refuses. */
    @Test
    public void aVipCarBookingNeedsItsFieldsAndAValidFlight() {
        StandIn.home();
        StandIn.olderLogin("13800138000");
        Activity car = StandIn.start(VipcarActivity.class, new Intent());
        ListView cars = car.findViewById(R.id.lv_service_vipcar);
        StandIn.waitFor(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == 2);
        // Choosing a date before any address only shows a toast, and no dialog opens.
        car.findViewById(R.id.tv_vipcar_date).performClick();
        assertEquals(car.getString(R.string.toast_address_edittext), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The next button enforces the same order of steps.
        car.findViewById(R.id.btn_service_vipcar_next).performClick();
        assertEquals(car.getString(R.string.toast_address_edittext), ShadowToast.getTextOfLatestToast());

        car.findViewById(R.id.tv_vipcar_end).performClick();
        Intent pick = shadowOf(car).getNextStartedActivity();
        Activity addresses = Robolectric.buildActivity(VipcarAirportActivity.class, pick).setup().get();
        ListView places = addresses.findViewById(R.id.lv_service_airport);
        ((EditText) addresses.findViewById(R.id.edittext)).setText("东站");
        StandIn.waitFor(() -> places.getAdapter() != null && places.getAdapter().getCount() == 1);
        shadowOf(places).performItemClick(0);
        shadowOf(car).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        car.findViewById(R.id.tv_vipcar_date).performClick();
        OlderPlacesTest.pickDaysAhead(3);
        // With address and date but no flight number, the flight-number toast shows.
        car.findViewById(R.id.btn_service_vipcar_next).performClick();
        assertEquals(car.getString(R.string.toast_flightnumber_edittext), ShadowToast.getTextOfLatestToast());

        ((EditText) car.findViewById(R.id.et_vipcar_flight_number)).setText("3101");
        // A number the server refuses: the toast text comes from its reply, and no screen starts.
        car.findViewById(R.id.btn_service_vipcar_next).performClick();
        // The wait covers the server round trip for the flight check.
        StandIn.waitFor(() -> "航班号有误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(car).getNextStartedActivity());
    }

    /** The passenger step: no more passengers than the car seats, and a name before confirming; signed out, it asks to log in. */
    @Test
    public void theVipCarPassengersAreCheckedAgainstTheCar() {
        StandIn.home();
        StandIn.olderLogin("13800138000");
        // The extras describe a car directly: limit 2 caps the passengers, with the cost and type
        // a car screen would send.
        Intent intent = new Intent().putExtra("airportId", "V151").putExtra("lpId", "LC01").putExtra("limit", 2)
                .putExtra("cost", "¥200").putExtra("type", 0);
        Activity passenger = StandIn.start(VipcarPassengerActivity.class, intent);
        EditText count = passenger.findViewById(R.id.et_service_passenger_number);
        // The count starts at 1, so the first add reaches the limit of 2 and the second is refused
        // with a toast.
        passenger.findViewById(R.id.btn_service_number_add).performClick();
        passenger.findViewById(R.id.btn_service_number_add).performClick();
        assertEquals(passenger.getString(R.string.toast_car_limit), ShadowToast.getTextOfLatestToast());
        assertEquals("2", count.getText().toString());
        ((EditText) passenger.findViewById(R.id.et_service_passenger)).setText("");
        // An emptied name blocks confirming, and no screen starts.
        passenger.findViewById(R.id.btn_service_ordersave).performClick();
        assertEquals(passenger.getString(R.string.toast_name_edittext), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(passenger).getNextStartedActivity());

        // Signed out, the screen finishes at once and starts LoginActivity instead.
        LoginFailed.logout();
        // A copy of the intent is given to the second screen.
        Activity signedOut = StandIn.start(VipcarPassengerActivity.class, new Intent(intent));
        assertTrue(signedOut.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
    }

    /** The older web screen: the page loads and can be shared, a pay link opens payment with its order, and a closeWin link closes the screen. */
    @Test
    public void theWebScreenLoadsItsPageAndFollowsPayAndCloseLinks() {
        StandIn.home();
        // abs builds an absolute URL on the server for the path.
        String page = StandIn.server().abs("/info/aboutUs");
        Activity web = StandIn.start(WebActivityShare.class, new Intent().putExtra("url", page).putExtra("title", "关于我们"));
        WebView view = web.findViewById(R.id.webView);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        // The title extra shows as text on the screen.
        assertTrue(StandIn.texts(web).contains("关于我们"));
        web.findViewById(R.id.btn_share).performClick();
        // Share opens a PopWinowShare popup that is showing.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof PopWinowShare);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        WebViewClient client = shadowOf(view).getWebViewClient();
        // A pay URL is caught by the client and opens PayActivity with the orderNo value from the
        // query.
        client.shouldOverrideUrlLoading(view, StandIn.server().abs("/pay/index?orderNo=30001&from=banner"));
        Intent pay = shadowOf(web).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("30001", pay.getStringExtra("orderNo"));

        String close = StandIn.server().abs("/info/closeWin");
        // A closeWin URL is loaded normally rather than intercepted; the screen closes only when
        // that page starts loading, and it answers RESULT_OK.
        client.shouldOverrideUrlLoading(view, close);
        assertEquals(close, shadowOf(view).getLastLoadedUrl());
        assertFalse(web.isFinishing());
        client.onPageStarted(view, close, null);
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
    }

    /**
     * The contact list shows the user's contacts, the same as the current version's; a row picked goes
     * back to the caller; in edit mode a row is deleted once the dialog is confirmed; "add" opens the editor.
     */
    @Test
    public void theContactListPicksDeletesAndAddsContacts() throws Exception {
        StandIn.home();
        StandIn.olderLogin("13800138000");
        // Adds a second contact through the server, beside the one the server's data already holds
        // for this user.
        StandIn.post("/VirtualCard-v7/userFriend/save", "name", "王五", "phone", "13700000000");
        Activity list = StandIn.start(ContactListActivity.class, new Intent());
        ListView rows = list.findViewById(R.id.lv_contact);
        StandIn.waitFor(() -> rows.getAdapter().getCount() == 2);
        // Both contacts show with their names and phones.
        assertTrue(StandIn.texts(list).containsAll(List.of("李雷", "13900139000", "王五", "13700000000")));

        // Edit mode shows a delete icon on each row.
        list.findViewById(R.id.btn_donate_edit).performClick();
        // populateItems makes the ListView create its row views, so getChildAt works without a
        // layout pass.
        shadowOf(rows).populateItems();
        rows.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // The delete waits for confirmation in a dialog; pressing ok removes the contact on the
        // server too.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_okbtn).performClick();
        StandIn.waitFor(() -> rows.getAdapter().getCount() == 1);
        assertFalse(String.valueOf(StandIn.server().store.get("meContacts")).contains("李雷"));

        // The row left after the delete is picked; the tap returns its name and phone and finishes
        // the list.
        shadowOf(rows).performItemClick(0);
        assertTrue(list.isFinishing());
        assertEquals("王五", shadowOf(list).getResultIntent().getStringExtra("name"));
        assertEquals("13700000000", shadowOf(list).getResultIntent().getStringExtra("phone"));

        Activity again = StandIn.start(ContactListActivity.class, new Intent());
        // Add starts the contact editor.
        again.findViewById(R.id.btn_donate_add).performClick();
        assertEquals(com.lantavo.mvp.view.activity.ContactEditActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
