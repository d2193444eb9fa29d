package com.lantavo.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lantavo.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.StandIn;

/**
 * The travel jobs: VIP car, VVIP, CIP, car park and flights, from the program's start against the
 * API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelJobsTest {

    /**
     * Zero-based positions in home's grid; openEntrance waits for all six entries before tapping
     * one.
     */
    private static final int ENTRANCE_CAR = 3;
    private static final int ENTRANCE_CIP = 4;
    private static final int ENTRANCE_PARKING = 5;

    @Before
    public void clearTravelStore() {
        Map<String, Object> store = StandIn.server().store;
        store.keySet().removeIf(key -> key.startsWith("travel."));
        // Without this, orders saved by earlier tests would stay in the map and onlyOrder's size
        // check would fail.
        store.remove("orders"); // the one order store, which travel's bookings share with the payment chain
    }

    /** Home's parking entrance → booking form → terminal, date, plate, an extra service → the success dialog → the order. */
    @Test
    public void parkingIsBookedFromHomeAndTheSuccessDialogOpensTheOrder() {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        CarParkActivity park = openEntrance(main, ENTRANCE_PARKING, CarParkActivity.class);
        StandIn.waitFor(() -> StandIn.texts(park).contains("代客泊车"));
        assertTrue(StandIn.texts(park).contains("首日 80元"));

        park.findViewById(R.id.btn_submit).performClick();
        CarParkInfoActivity form = StandIn.next(park, CarParkInfoActivity.class);
        ((EditText) form.findViewById(R.id.et_park_username)).setText("张三");
        ((EditText) form.findViewById(R.id.et_park_carno)).setText("粤A88888");
        // Name and plate alone are not enough: submit stays disabled until a terminal and a date
        // are both chosen.
        assertTrue("no terminal and no date yet", !form.findViewById(R.id.btn_park_submit).isEnabled());
        form.findViewById(R.id.tv_park_airport).performClick();
        // Row 1 of the terminal dialog's list yields the T2 text asserted on the next line.
        pickListItem(ShadowDialog.getLatestDialog(), R.id.lv_termina, 1);
        assertEquals("T2航站楼", ((TextView) form.findViewById(R.id.tv_park_airport)).getText().toString());
        form.findViewById(R.id.tv_park_date).performClick();
        // One day past the wheel's starting value; this date becomes the order's park date.
        pickDay(1);
        ((EditText) form.findViewById(R.id.et_park_flight)).setText("CZ3102");
        GridView services = form.findViewById(R.id.gv_additional);
        // The extra services arrive asynchronously; the test expects two rows, and the first row's
        // button adds the 50元 wash line.
        StandIn.waitFor(() -> services.getChildCount() == 2);
        services.getChildAt(0).findViewById(R.id.btn_service).performClick();
        assertTrue(StandIn.texts(form).contains("洗车 50元"));
        assertTrue(form.findViewById(R.id.btn_park_submit).isEnabled());
        form.findViewById(R.id.btn_park_submit).performClick();

        // The wait needs the dialog to be showing and to hold the detail button, so an earlier
        // dialog that is still the latest one does not satisfy it.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_detail) != null);
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.texts(success.getWindow().getDecorView()).contains("预约成功"));
        // Exactly one saved order is required; @Before emptied the map, so this order is the one
        // the submit made.
        Map<String, Object> order = onlyOrder();
        assertEquals("粤A88888", order.get("licensePlateNumber"));
        assertEquals("T2航站楼", order.get("terminalName"));
        // Read through its string form, so the check passes however the service codes are joined.
        assertTrue(String.valueOf(order.get("itemcodes")).contains("WASH"));
        success.findViewById(R.id.btn_to_detail).performClick();
        // The detail screen is started by the form, so its intent is read from the form and not
        // from the dialog.
        OrderDetailActivity detail = StandIn.next(form, OrderDetailActivity.class);
        StandIn.waitFor(() -> StandIn.texts(detail).contains("粤A88888"));
    }


    /** A booked parking order: change its date and flight (CarParkModifyActivity via the order's action), then cancel it. */
    @Test
    public void aParkingOrderIsChangedThenCancelled() throws Exception {
        StandIn.home();
        StandIn.login("13800138000");
        String orderNo = bookParking();
        OrderDetailActivity detail = openOrder(orderNo);
        // A fresh parking order shows this state; the test then uses both its change action and
        // its cancel action.
        assertTrue(StandIn.texts(detail).contains("等待泊车"));

        detail.findViewById(R.id.tv_update).performClick();
        CarParkModifyActivity modify = StandIn.next(detail, CarParkModifyActivity.class);
        // The modify screen is filled from the stored order, so the flight given in bookParking
        // shows up here.
        assertEquals("CZ3102", ((TextView) modify.findViewById(R.id.et_park_flight)).getText().toString());
        modify.findViewById(R.id.tv_park_date).performClick();
        // Two days on, unlike the booking's one, so the saved date changes; newDate is read back
        // from the field, so no date arithmetic is needed.
        pickDay(2);
        String newDate = ((TextView) modify.findViewById(R.id.tv_park_date)).getText().toString();
        ((EditText) modify.findViewById(R.id.et_park_flight)).setText("MU5301");
        modify.findViewById(R.id.btn_park_submit).performClick();
        StandIn.waitFor(modify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        assertEquals(newDate, order(orderNo).get("parkCarDate"));
        assertEquals("MU5301", order(orderNo).get("startFlight"));

        // Robolectric delivers no result on its own; passing the modify screen's intent as the
        // request makes the detail reload and show the new flight.
        shadowOf(detail).receiveResult(modify.getIntent(), Activity.RESULT_OK, null);
        StandIn.waitFor(() -> StandIn.texts(detail).contains("MU5301"));

        // The cancel action asks for confirmation through ConfirmDialog before anything is sent.
        detail.findViewById(R.id.tv_cancle_nopay).performClick();
        ((app.dialog.ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        StandIn.waitFor(() -> StandIn.texts(detail).contains("订单已取消"));
        assertEquals("3", order(orderNo).get("state"));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_update).getVisibility());
    }

    /**
     * The order's "take car" action → CarGetActivity → the confirm screen (order type 11) with the take-car
     * quote → a take time three days on, priced by the day → the flight → payment at that price.
     */
    @Test
    public void collectingTheCarHandsTheOrderToTheConfirmScreen() throws Exception {
        StandIn.home();
        StandIn.login("13800138000");
        String orderNo = bookParking();
        OrderDetailActivity detail = openOrder(orderNo);
        // On a parked order, tv_pay is the take-car action.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_pay).getVisibility());

        detail.findViewById(R.id.tv_pay).performClick();
        CarGetActivity get = StandIn.next(detail, CarGetActivity.class);
        // CarGetActivity starts the confirm screen by itself, so the intent is already queued with
        // order type 11 and the order number inside the parking params.
        Intent confirm = shadowOf(get).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("11", confirm.getStringExtra("orderType"));
        assertEquals(orderNo, ((com.lantavo.mvp.model.params.CarParkOrderParams) confirm.getSerializableExtra("data")).getOrderNo());

        OrderConfirmActivity quote = start(OrderConfirmActivity.class, confirm);
        StandIn.waitFor(() -> StandIn.texts(quote).contains("代客泊车 取车"));
        quote.findViewById(R.id.tv_date).performClick();
        pickDay(4, 0, 0); // parked tomorrow, taken at midnight three days after: three days, 80 + 50 + 50
        // Hour 0 and minute 0 make the time field end in 00:00.
        assertTrue(((TextView) quote.findViewById(R.id.tv_date)).getText().toString().endsWith("00:00"));
        // The quote is recomputed after the date changes, so the wait is on the new total; the
        // payment screen shows the same amount with two decimals, and the stored amount matches
        // it.
        StandIn.waitFor(() -> StandIn.texts(quote).contains("¥180.0"));
        ((EditText) quote.findViewById(R.id.et_flight)).setText("CZ3101");
        quote.findViewById(R.id.btn_submit).performClick();
        PayActivity pay = StandIn.next(quote, PayActivity.class);
        StandIn.waitFor(() -> StandIn.texts(pay).contains("¥180.00"));
        assertEquals(180.0, (Double) order(orderNo).get("amount"), 0.001);
        // The flight typed on the confirm screen is saved as the return flight, while the
        // booking's flight stays as startFlight.
        assertEquals("CZ3101", order(orderNo).get("backFlight"));
    }


    /**
     * My flights → search by number → the result → its detail: follow with a remark, edit the remark,
     * back to my flights, which list it; then unfollow from the detail.
     */
    @Test
    public void aFlightIsFoundFollowedWithARemarkAndUnfollowed() {
        StandIn.home();
        StandIn.login("13800138000");
        FlightActivity mine = start(FlightActivity.class, new Intent());
        // Waits for the followed-flight list request before the add button is used.
        StandIn.waitFor(() -> StandIn.server().calls.contains("/VirtualCard-v7/flight/myList"));

        mine.findViewById(R.id.iv_add).performClick();
        FlightSearchActivity search = StandIn.next(mine, FlightSearchActivity.class);
        // The second tab turns back to the first: the by-flight form shows, the by-airport form is hidden.
        ((ViewGroup) search.findViewById(R.id.tab)).getChildAt(1).performClick();
        // isShown checks the view's ancestors as well, so a form that is hidden as a whole counts
        // as not shown.
        assertTrue(search.findViewById(R.id.et_flight).isShown() && !search.findViewById(R.id.tv_deptAirport).isShown());
        // Submit stays disabled while the flight number is empty.
        assertTrue(!search.findViewById(R.id.btn_submit).isEnabled());
        ((EditText) search.findViewById(R.id.et_flight)).setText("cz3101");
        // The number was typed in lower case, yet the result row asserted below shows it in upper
        // case.
        search.findViewById(R.id.btn_submit).performClick();
        FlightListActivity results = StandIn.next(search, FlightListActivity.class);
        androidx.recyclerview.widget.RecyclerView rows = results.findViewById(R.id.recyclerView);
        StandIn.waitFor(() -> StandIn.texts(results).contains("南方航空CZ3101"));
        rows.getChildAt(0).performClick();

        FlightDetailActivity detail = StandIn.next(results, FlightDetailActivity.class);
        // The follow label and the lounge text must both be on screen before follow is tapped.
        StandIn.waitFor(() -> StandIn.texts(detail).contains("关注"));
        StandIn.waitFor(() -> StandIn.texts(detail).contains("首都机场T3贵宾厅"));
        detail.findViewById(R.id.tv_attend).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.et_content)).setText("接爸爸");
        remark.findViewById(R.id.btn_dialog_ok).performClick();
        StandIn.waitFor(() -> detail.findViewById(R.id.layout_remark).getVisibility() == View.VISIBLE);
        assertEquals("接爸爸", followed().get(0).get("remarks"));

        // Tapping the remark opens an edit dialog whose save button is tv_save, not the first
        // dialog's OK.
        detail.findViewById(R.id.layout_remark).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_content)).setText("接爸妈");
        edit.findViewById(R.id.tv_save).performClick();
        StandIn.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_remark)).getText().toString().contains("接爸妈"));
        assertEquals("接爸妈", followed().get(0).get("remarks"));
        // The detail marks RESULT_OK after the edit; my flights reacts to that result by
        // reloading.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // An OK result delivered as if from the search screen makes my flights reload and list the
        // edited remark.
        shadowOf(mine).receiveResult(new Intent(mine, FlightSearchActivity.class), Activity.RESULT_OK, null);
        StandIn.waitFor(() -> StandIn.texts(mine).contains("接爸妈"));

        detail.findViewById(R.id.tv_attend).performClick();
        ((app.dialog.ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        StandIn.waitFor(() -> followed().isEmpty());
        StandIn.waitFor(() -> detail.findViewById(R.id.layout_remark).getVisibility() == View.GONE);
    }

    /** A flight number the stand-in does not know lists nothing; one day's flight needs a follow before a remark. */
    @Test
    public void anUnknownFlightListsNothingAndARemarkNeedsAFollow() throws Exception {
        StandIn.home();
        StandIn.login("13800138000");
        Intent intent = new Intent();
        intent.putExtra("flightNo", "ZZ0000");
        intent.putExtra("departDate", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date()));
        FlightListActivity results = start(FlightListActivity.class, intent);
        StandIn.waitFor(() -> StandIn.texts(results).contains("暂无航班信息"));

        org.json.JSONObject refused = new org.json.JSONObject(StandIn.post("/VirtualCard-v7/flight/addRemarks",
                "flightInfoId", "CZ310120990101", "remarks", "x"));
        assertEquals("请先关注该航班", refused.getString("msg"));
    }


    /** Home's CIP entrance → the airport's services → another service → quantity 2 → the confirm screen (type 7) → paid at the service's price. */
    @Test
    public void aCipServiceIsBoughtAndPaid() throws Exception {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        CIPActivity cip = openEntrance(main, ENTRANCE_CIP, CIPActivity.class);
        StandIn.waitFor(() -> StandIn.texts(cip).contains("快速安检通道"));
        assertTrue(StandIn.texts(cip).contains("专属安检通道，快速过检"));

        // The service picker lists the airport's services; row 1 switches the screen to the second
        // service.
        cip.findViewById(R.id.tv_set_out_type).performClick();
        ListView dbg = ShadowDialog.getLatestDialog().findViewById(R.id.lv_cip);
        pickListItem(ShadowDialog.getLatestDialog(), R.id.lv_cip, 1);
        assertTrue(StandIn.texts(cip).contains("优先登机"));

        cip.findViewById(R.id.btn_buy).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        // The quantity starts at 1, as one tap yields the asserted count of 2; the dialog total of
        // 360.0 is the order price carried in the params.
        buy.findViewById(R.id.btn_add).performClick();
        assertTrue(StandIn.texts(buy.getWindow().getDecorView()).contains("¥360.0"));
        buy.findViewById(R.id.btn_submit).performClick();
        // The buy dialog starts the confirm screen from the CIP screen, with order type 7 and the
        // CIP params holding the id, the count and the total.
        Intent confirm = nextIntent(cip);
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("7", confirm.getStringExtra("orderType"));
        com.lantavo.mvp.model.params.CIPOrderParams params =
                (com.lantavo.mvp.model.params.CIPOrderParams) confirm.getSerializableExtra("data");
        assertEquals("CIP2", params.getCipId());
        assertEquals("2", params.getNumber());
        assertEquals(360.0, params.getPrice(), 0.001);

        OrderConfirmActivity confirmScreen = start(OrderConfirmActivity.class, confirm);
        confirmScreen.findViewById(R.id.btn_submit).performClick();
        // OrdersJobsTest.pay completes payment at the shown amount and returns the stored order;
        // the saved name is the second service's name.
        Map<String, Object> order = OrdersJobsTest.pay(StandIn.next(confirmScreen, PayActivity.class), "¥360.00");
        assertEquals("快速登机通道", order.get("cipName"));
    }

    /**
     * Fast reception → my coupons valid at the airport → a coupon's QR code (kept out of screenshots) →
     * the airports it serves → one of them shown read-only; the expired link lists the expired coupon.
     */
    @Test
    public void aCipCouponShowsItsQrCodeAndItsAirports() {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        CIPActivity cip = openEntrance(main, ENTRANCE_CIP, CIPActivity.class);
        StandIn.waitFor(() -> StandIn.texts(cip).contains("快速安检通道"));
        // The fast button lists the user's coupons for this airport; the boarding coupon is absent
        // here and appears only under the expired link.
        cip.findViewById(R.id.btn_fast).performClick();
        CIPTicketListActivity coupons = StandIn.next(cip, CIPTicketListActivity.class);
        StandIn.waitFor(() -> StandIn.texts(coupons).contains("快速安检券"));
        assertTrue(!StandIn.texts(coupons).contains("快速登机券"));

        androidx.recyclerview.widget.RecyclerView rows = coupons.findViewById(R.id.recyclerView);
        rows.getChildAt(0).performClick();
        CIPTicketDetailActivity ticket = StandIn.next(coupons, CIPTicketDetailActivity.class);
        StandIn.waitFor(() -> StandIn.texts(ticket).contains("CC88 0012 3401"));
        assertTrue(((android.widget.ImageView) ticket.findViewById(R.id.iv_qr)).getDrawable() != null);
        // FLAG_SECURE keeps the window out of screenshots; the mask tests only that bit.
        assertTrue((ticket.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_SECURE) != 0);

        // The stand-in's calls hold earlier tests' calls too: wait for this screen's airports themselves.
        StandIn.waitFor(() -> field(ticket, "airportList") != null);
        // airportList is filled only by this screen's reply, so the dialog opened here already has
        // rows.
        ticket.findViewById(R.id.tv_airport).performClick();
        Dialog airports = ShadowDialog.getLatestDialog();
        StandIn.waitFor(() -> StandIn.texts(airports.getWindow().getDecorView()).contains("北京首都国际机场"));
        androidx.recyclerview.widget.RecyclerView airportRows = airports.findViewById(R.id.recyclerView);
        // Row 1 opens the CIP screen for that airport without its bottom bar, so nothing can be
        // bought there.
        airportRows.getChildAt(1).performClick();
        CIPActivity shown = StandIn.next(ticket, CIPActivity.class);
        StandIn.waitFor(() -> StandIn.texts(shown).contains("北京首都国际机场"));
        assertEquals(View.GONE, shown.findViewById(R.id.layout_bottom).getVisibility());

        // The coupon list screen from earlier is still held; its expired link starts another list
        // screen.
        coupons.findViewById(R.id.tv_disable).performClick();
        CIPTicketListActivity expired = StandIn.next(coupons, CIPTicketListActivity.class);
        StandIn.waitFor(() -> StandIn.texts(expired).contains("快速登机券"));
    }


    /** After login Home's itinerary strip shows the VIP car trip; it opens the trip: call the driver, rate 4 stars. */
    @Test
    public void theItineraryStripOpensTheTripWhereTheDriverIsCalledAndRated() {
        // Removing the user key signs out even when earlier tests logged in, so the strip must
        // start hidden.
        StandIn.server().store.remove("user"); // signed out: no trip to show
        Activity main = StandIn.home();
        StandIn.waitFor(() -> main.findViewById(R.id.layout_itinerary).getVisibility() == View.GONE);
        StandIn.login("13800138000");
        // Leaving home and coming back reloads it, which is when the strip appears for the now
        // logged-in user.
        main.findViewById(R.id.tab_user).performClick();
        main.findViewById(R.id.tab_home).performClick();
        StandIn.waitFor(() -> main.findViewById(R.id.layout_itinerary).getVisibility() == View.VISIBLE);
        assertTrue(StandIn.texts(main).contains("您有一个礼宾车行程：接机 · 舒适型"));

        main.findViewById(R.id.layout_itinerary).performClick();
        ItineraryStateActivity trip = StandIn.next(main, ItineraryStateActivity.class);
        StandIn.waitFor(() -> StandIn.texts(trip).contains("王师傅"));
        assertTrue(StandIn.texts(trip).contains("广州塔"));

        List<View> phones = new ArrayList<>();
        collect(trip.getWindow().getDecorView(), View.class, phones);
        // Only visible views with this id count, and exactly one must remain.
        phones.removeIf(v -> v.getId() != R.id.iv_phone || v.getVisibility() != View.VISIBLE);
        assertEquals(1, phones.size());
        phones.get(0).performClick();
        Intent dial = nextIntent(trip);
        // A dial intent with a tel: URI opens the dialler rather than placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900001111", dial.getData().toString());

        com.lantavo.widget.StarBar stars = trip.findViewById(R.id.starBar);
        // The bar has no width until it is laid out, and the touch position is derived from that
        // width.
        StandIn.waitFor(() -> stars.getWidth() > 0);
        float x = stars.getWidth() * 0.7f; // within the fourth of five stars
        // With five equal stars, each covers a fifth of the width, so 0.7 lies between 0.6 and
        // 0.8, inside the fourth star; y is 5, near the top.
        stars.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, 5, 0));
        StandIn.waitFor(() -> "4".equals(((Map<?, ?>) StandIn.server().store.getOrDefault("travel.driverScores", new java.util.HashMap<>()))
                .get("LM20260001")));
        StandIn.waitFor(() -> !canDraw(stars)); // the rating's reply has reached the screen
        // Once canDraw is false the bar refuses a further touch, and dispatchTouchEvent reports it
        // as unhandled.
        assertTrue(!stars.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, 5, 0)));
    }


    /**
     * Home's VIP car entrance → pickup: the flight (search → result), the drop-off address, another car →
     * the price → passengers → the confirm screen (order type 3) with the booking → payment at the price quoted;
     * the order list's row shows the ride from the airport to the address.
     */
    @Test
    public void aVipCarIsBookedForAFlightUpToPayment() {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        // Clears the call log so the car-type count below starts from this form's own loads: the
        // first open, then the reload after the flight is picked, two in all.
        StandIn.server().calls.clear();
        VipcarActivity car = openEntrance(main, ENTRANCE_CAR, VipcarActivity.class);
        StandIn.waitFor(() -> StandIn.texts(car).contains("广州白云国际机场"));
        assertTrue(StandIn.texts(car).contains("舒适型"));
        car.findViewById(R.id.tv_notice_car).performClick();
        assertTrue(StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("用车须知：请提前15分钟到达上车地点。"));
        // Dismissed so that a later latest-dialog lookup does not return the notice.
        ShadowDialog.getLatestDialog().dismiss();

        pickFlight(car, "CZ3101");
        assertEquals("CZ3101", ((EditText) car.findViewById(R.id.et_flight)).getText().toString());
        // The flight's airport is set again once the reload's reply has reached the screen.
        StandIn.waitFor(() -> calls("/VirtualCard-v6/limousine/carTypeList") == 2 && field(car, "airport") != null);

        pickCantonTower(car, R.id.tv_address_down);
        assertEquals("广州塔", ((TextView) car.findViewById(R.id.tv_address_down)).getText().toString());
        // The default car to this address is quoted at 377元; tapping the second car raises the
        // quote to 541元.
        StandIn.waitFor(() -> "377元".equals(((TextView) car.findViewById(R.id.tv_price)).getText().toString()));

        ((ViewGroup) car.findViewById(R.id.layout_cars)).getChildAt(1).performClick();
        StandIn.waitFor(() -> "541元".equals(((TextView) car.findViewById(R.id.tv_price)).getText().toString()));
        VipcarPassengerActivity passengers = submitPassengerLiSi(car);

        Intent confirm = nextIntent(passengers);
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("3", confirm.getStringExtra("orderType"));
        com.lantavo.mvp.model.params.VipcarOrderParams booking =
                (com.lantavo.mvp.model.params.VipcarOrderParams) confirm.getSerializableExtra("data");
        assertEquals("CZ3101", booking.getFlightNum());
        assertEquals("商务型", booking.getCarTypeDisp());
        assertEquals("广州塔", booking.getAddressName());
        assertEquals("李四", booking.getName());
        assertEquals("13800138000", booking.getPhone());
        assertEquals(541.0, booking.getPrice(), 0.001);
        assertEquals("LP02", ((Map<?, ?>) StandIn.server().store.get("travel.vipcarQuote")).get("lpCode"));

        OrderConfirmActivity confirmScreen = start(OrderConfirmActivity.class, confirm);
        // The supplier text must be on screen before submit; the saved order then records supplier
        // choice "0".
        StandIn.waitFor(() -> StandIn.texts(confirmScreen).contains("平台优选"));
        confirmScreen.findViewById(R.id.btn_submit).performClick();
        PayActivity pay = StandIn.next(confirmScreen, PayActivity.class);
        StandIn.waitFor(() -> StandIn.texts(pay).contains("¥541.00"));
        Map<String, Object> order = onlyOrder();
        assertEquals(541.0, (Double) order.get("amount"), 0.001);
        assertEquals("0", order.get("suppilerChoose"));
        OrderListActivity orders = start(OrderListActivity.class, new Intent());
        StandIn.waitFor(() -> OrdersJobsTest.tabTexts(orders, 0).contains("广州塔"));
        List<String> row = OrdersJobsTest.tabTexts(orders, 0);
        // The airport must come before the address in the row, a ride from the airport; the row's
        // texts appear in the failure message.
        assertTrue(row.toString(), row.indexOf("广州白云国际机场") >= 0 && row.indexOf("广州白云国际机场") < row.indexOf("广州塔"));
    }

    /**
     * A flight picked on the pickup tab, then the drop-off tab with no flight chosen: the address, a
     * time → passengers → the confirm screen → the saved order carries no flight number.
     */
    @Test
    public void aDropOffBookedAfterLeavingPickupCarriesNoFlight() {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        StandIn.server().calls.clear();
        VipcarActivity car = openEntrance(main, ENTRANCE_CAR, VipcarActivity.class);
        StandIn.waitFor(() -> StandIn.texts(car).contains("舒适型"));

        pickFlight(car, "CZ3101");
        // Same as the pickup test: two car-type loads and the airport field set mean the flight's
        // reload has landed.
        StandIn.waitFor(() -> calls("/VirtualCard-v6/limousine/carTypeList") == 2 && field(car, "airport") != null);

        ((ViewGroup) car.findViewById(R.id.tab)).getChildAt(1).performClick();
        // Switching to drop-off clears the picked flight and moves the airport into the drop-off
        // field, so the address goes into the pick-up field.
        assertEquals("", ((EditText) car.findViewById(R.id.et_flight)).getText().toString());
        assertEquals("广州白云国际机场", ((TextView) car.findViewById(R.id.tv_address_down)).getText().toString());
        pickCantonTower(car, R.id.tv_address_up);
        car.findViewById(R.id.tv_date).performClick();
        // One day on at 10:00; with no flight, the drop-off takes its time from here.
        pickDay(1, 10, 0);
        StandIn.waitFor(() -> "327元".equals(((TextView) car.findViewById(R.id.tv_price)).getText().toString()));
        VipcarPassengerActivity passengers = submitPassengerLiSi(car);

        OrderConfirmActivity confirmScreen = start(OrderConfirmActivity.class, nextIntent(passengers));
        StandIn.waitFor(() -> StandIn.texts(confirmScreen).contains("平台优选"));
        confirmScreen.findViewById(R.id.btn_submit).performClick();
        PayActivity pay = StandIn.next(confirmScreen, PayActivity.class);
        StandIn.waitFor(() -> StandIn.texts(pay).contains("¥327.00"));
        Map<String, Object> order = onlyOrder();
        // The saved order has type "1", the address as pick-up and an empty flight number, not the
        // one picked on the pickup tab.
        assertEquals("1", order.get("type"));
        assertEquals("广州塔", order.get("upAddress"));
        assertEquals("", order.get("flightNumber"));
    }

    /** Picks a China Southern flight on a booking form's flight field through the flight search and its results. */
    private static void pickFlight(Activity form, String flight) {
        // The two returnResult calls run in this order because each waits for its own screen to
        // finish: the result row closes the list, and the list's result closes the search.
        form.findViewById(R.id.et_flight).performClick();
        FlightSearchActivity search = StandIn.next(form, FlightSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_flight)).setText(flight);
        search.findViewById(R.id.btn_submit).performClick();
        FlightListActivity results = StandIn.next(search, FlightListActivity.class);
        StandIn.waitFor(() -> StandIn.texts(results).contains("南方航空" + flight));
        ((androidx.recyclerview.widget.RecyclerView) results.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        returnResult(results, search);
        returnResult(search, form);
    }

    /** Picks 广州塔 for the VIP car form's address field with this id, through the address search. */
    private static void pickCantonTower(VipcarActivity car, int field) {
        car.findViewById(field).performClick();
        VipcarAddressActivity address = StandIn.next(car, VipcarAddressActivity.class);
        ((EditText) address.findViewById(R.id.et_search)).setText("广州塔");
        // The search runs as text is typed; the wait is on the match's address line before the
        // first row is taken.
        StandIn.waitFor(() -> StandIn.texts(address).contains("海珠区阅江西路222号"));
        ((androidx.recyclerview.widget.RecyclerView) address.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        returnResult(address, car);
    }

    /** Submits the VIP car form, then the passenger form for 李四 with the notice accepted. */
    private static VipcarPassengerActivity submitPassengerLiSi(VipcarActivity car) {
        car.findViewById(R.id.btn_submit).performClick();
        // The form passes its booking on to the passenger screen; the test later reads it back
        // from the confirm intent.
        VipcarPassengerActivity passengers = StandIn.next(car, VipcarPassengerActivity.class);
        ((EditText) passengers.findViewById(R.id.et_name)).setText("李四");
        ((android.widget.CheckBox) passengers.findViewById(R.id.cb_vipcar_note1)).setChecked(true);
        passengers.findViewById(R.id.btn_submit).performClick();
        // The passenger submit starts the confirm screen; callers read that intent with
        // nextIntent.
        return passengers;
    }

    /** The VIP car form's checks: a pickup needs its flight; the passenger form needs a name and a phone. */
    @Test
    public void aPickupNeedsAFlightAndPassengersNeedANameAndPhone() {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        VipcarActivity car = openEntrance(main, ENTRANCE_CAR, VipcarActivity.class);
        StandIn.waitFor(() -> StandIn.texts(car).contains("舒适型"));
        // A pickup without a flight only shows the flight hint toast and starts nothing.
        car.findViewById(R.id.btn_submit).performClick();
        assertEquals(car.getString(R.string.vipcar_hint_flight0), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(car).peekNextStartedActivity());

        com.lantavo.mvp.model.params.VipcarOrderParams booking = new com.lantavo.mvp.model.params.VipcarOrderParams();
        // The passenger screen is started with bare params, given only this value before it reads
        // them.
        booking.setLitmit(3);
        Intent intent = new Intent();
        intent.putExtra("data", booking);
        VipcarPassengerActivity passengers = start(VipcarPassengerActivity.class, intent);
        passengers.findViewById(R.id.btn_submit).performClick();
        assertEquals(passengers.getString(R.string.toast_name_edittext), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) passengers.findViewById(R.id.et_name)).setText("李四");
        ((com.lantavo.widget.PhoneCodeView) passengers.findViewById(R.id.phoneCodeView)).setPhone("");
        passengers.findViewById(R.id.btn_submit).performClick();
        assertEquals(passengers.getString(R.string.toast_phone_edittext), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(passengers).peekNextStartedActivity());
    }


    /**
     * The VVIP guide (opened by a server action) → drop-off service mode → the service → contact and an extra
     * service → the departing flight → the price → the confirm screen (order type 4, no car) → paid at
     * that price, extra service included.
     */
    @Test
    public void aVvipServiceIsBookedAndPaid() throws Exception {
        StandIn.home();
        StandIn.login("13800138000");
        Intent open = new Intent();
        open.putExtra("airportCode", "A10072");
        // Started directly with an airport code in its intent, as a server action would start it.
        VvipGuideActivity guide = start(VvipGuideActivity.class, open);
        StandIn.waitFor(() -> StandIn.texts(guide).contains("全程陪同接机"));

        guide.findViewById(R.id.tv_mode).performClick();
        // Row 1 switches the mode, after which only the drop-off service shows.
        pickListItem(ShadowDialog.getLatestDialog(), R.id.lv_select, 1);
        StandIn.waitFor(() -> StandIn.texts(guide).contains("全程陪同送机"));
        assertTrue(!StandIn.texts(guide).contains("全程陪同接机"));
        guide.findViewById(R.id.btn_submit).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.texts(choice.getWindow().getDecorView()).contains("尊享送机"));
        ((ViewGroup) choice.findViewById(R.id.layout_type)).getChildAt(0).performClick();
        choice.findViewById(R.id.btn_submit).performClick();

        VvipInfoActivity info = StandIn.next(guide, VvipInfoActivity.class);
        StandIn.waitFor(() -> StandIn.texts(info).contains("鲜花迎接"));
        assertTrue(StandIn.texts(info).contains("送机 · 国内"));
        // Ticking the first extra service adds its code to the booking, and the price includes it.
        ViewGroup extras = info.findViewById(R.id.layout_service);
        ((android.widget.CheckBox) extras.getChildAt(0).findViewById(R.id.cb_check)).setChecked(true);
        ((EditText) info.findViewById(R.id.et_name)).setText("王五");
        info.findViewById(R.id.btn_submit).performClick();

        VvipInfoTwoActivity form = StandIn.next(info, VvipInfoTwoActivity.class);
        pickFlight(form, "CZ3102");
        StandIn.waitFor(() -> StandIn.texts(form).contains("¥1080"));
        // No time is picked on this form, so the 19:00 ending comes with the flight choice.
        assertTrue(((TextView) form.findViewById(R.id.tv_date)).getText().toString().endsWith("19:00"));

        form.findViewById(R.id.btn_submit).performClick();
        Intent confirm = nextIntent(form);
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("4", confirm.getStringExtra("orderType"));
        com.lantavo.mvp.model.params.VvipOrderParams booking =
                (com.lantavo.mvp.model.params.VvipOrderParams) confirm.getSerializableExtra("data");
        assertEquals("VV02", booking.getVvipCode());
        assertEquals("CZ3102", booking.getFlightNum());
        assertEquals("王五", booking.getName());
        assertEquals("AD01", booking.getOtherServiceCodes());
        // 1080 is the price shown on the form, extra service included, and it becomes the payment
        // amount.
        assertEquals(1080.0, booking.getPrice(), 0.001);

        OrderConfirmActivity confirmScreen = start(OrderConfirmActivity.class, confirm);
        confirmScreen.findViewById(R.id.btn_submit).performClick();
        Map<String, Object> order = OrdersJobsTest.pay(StandIn.next(confirmScreen, PayActivity.class), "¥1080.00");
        assertEquals("AD01", order.get("serviceCodes"));
    }


    /** OrderDetail's VVIP part: an unpaid VVIP order shows its booking, hands payment to PayActivity and is cancelled. */
    @Test
    public void anUnpaidVvipOrderShowsItsBookingHandsOverPaymentAndIsCancelled() throws Exception {
        StandIn.home();
        StandIn.login("13800138000");
        // As the app books it: the VVIP form's price, the confirm screen's pricing, then its save.
        org.json.JSONObject cost = new org.json.JSONObject(StandIn.post("/VirtualCard-v5/vvip/cost", "vvipCode", "VV01",
                "serveDate", "2099-01-01 10:00", "num", "2"));
        StandIn.post("/VirtualCard-v6/pay/getDeduction", "orderType", "4",
                "orderAmount", String.valueOf(cost.getJSONObject("data").getDouble("price")));
        // The save posts num 2 and returns the new order number in its data, which opens the
        // detail.
        org.json.JSONObject saved = new org.json.JSONObject(StandIn.post("/VirtualCard-v5/vvip/save", "vvipCode", "VV01",
                "serveDate", "2099-01-01 10:00", "num", "2", "flightNumber", "CZ3101", "name", "王五", "phone", "13800138000"));
        String orderNo = saved.getJSONObject("data").getString("orderNo");
        Intent intent = new Intent();
        intent.putExtra("orderNo", orderNo);
        OrderDetailActivity detail = start(OrderDetailActivity.class, intent);
        StandIn.waitFor(() -> StandIn.texts(detail).contains("王五"));
        // The detail shows the amount of the order saved with num 2, with two decimals.
        assertTrue(StandIn.texts(detail).contains("¥1760.00"));
        assertTrue(StandIn.texts(detail).contains("CZ3101"));

        detail.findViewById(R.id.tv_vvip_pay).performClick();
        // The pay action only hands the order number to PayActivity; no payment is made here.
        Intent pay = nextIntent(detail);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(orderNo, pay.getStringExtra("orderNo"));

        detail.findViewById(R.id.tv_vvip_cancel).performClick();
        ((app.dialog.ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        StandIn.waitFor(() -> StandIn.texts(detail).contains("订单已取消"));
        assertEquals("3", order(orderNo).get("state"));
    }


    /** A VIP car airport without the service offers another airport; ChooseAirportActivity's choice reloads the cars. */
    @Test
    public void anAirportWithoutVipCarsLeadsToChoosingAnother() {
        StandIn.home();
        StandIn.login("13800138000");
        Intent open = new Intent();
        open.putExtra("airportCode", "A10001");
        VipcarActivity car = start(VipcarActivity.class, open);
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof app.dialog.ConfirmDialog);
        app.dialog.ConfirmDialog none = (app.dialog.ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("该机场暂未开通礼宾车服务", none.getContentView().getText().toString());
        none.getConfirmButton().performClick();

        ChooseAirportActivity choose = StandIn.next(car, ChooseAirportActivity.class);
        // The search filters the airports already loaded: wait for this screen's list, not for a call
        // (the stand-in's calls hold earlier tests' calls too).
        StandIn.waitFor(() -> field(choose, "Airports") != null && !((List<?>) field(choose, "Airports")).isEmpty());
        ((EditText) choose.findViewById(R.id.et_search)).setText("白云");
        androidx.recyclerview.widget.RecyclerView found = choose.findViewById(R.id.recyclerView_search);
        // One airport found (an empty list counts one row too: its empty view).
        StandIn.waitFor(() -> ((com.lantavo.mvp.view.adapter.VipcarAirportAdapter) found.getAdapter()).getData().size() == 1);
        // clickRow scrolls first, because the RecyclerView only binds rows that are in view.
        clickRow(found, 0);
        // Returning the choice makes the car screen reload its cars for the chosen airport.
        returnResult(choose, car);
        StandIn.waitFor(() -> StandIn.texts(car).contains("舒适型"));
        assertEquals("广州白云国际机场", ((TextView) car.findViewById(R.id.tv_address_up)).getText().toString());
    }

    /** Choosing from my followed flights for a VVIP departure: a flight that does not leave from the airport is refused. */
    @Test
    public void aFollowedFlightMustLeaveFromTheServiceAirport() throws Exception {
        StandIn.home();
        StandIn.login("13800138000");
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());
        StandIn.post("/VirtualCard-v7/flight/attent", "flightNo", "CZ3101", "departDate", today, "identity", "");
        // Two follows made directly for today, one with an empty identity; only the second leaves
        // from this airport, so row 0 is refused and row 1 accepted.
        StandIn.post("/VirtualCard-v7/flight/attent", "flightNo", "CZ3102", "departDate", today, "identity", "出差");
        Intent open = new Intent();
        open.putExtra("type", 1);
        open.putExtra("mode", 0);
        open.putExtra("from", 2);
        open.putExtra("airportCode", "A10072");
        open.putExtra("airportName", "广州白云");
        // The extras open my flights as a chooser for the given airport; the result goes back in
        // the finishing intent.
        MyFlightActivity mine = start(MyFlightActivity.class, open);
        androidx.recyclerview.widget.RecyclerView rows = mine.findViewById(R.id.recyclerView);
        StandIn.waitFor(() -> rows.getAdapter().getItemCount() == 2);

        clickRow(rows, 0);
        // A refusal is only a toast and the screen stays open; an accepted flight finishes the
        // screen with the flight as its result.
        assertEquals(mine.getString(R.string.flight_dialog_2), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!mine.isFinishing());
        clickRow(rows, 1);
        assertTrue(mine.isFinishing());
        com.lantavo.mvp.model.bean.FlightBean chosen =
                (com.lantavo.mvp.model.bean.FlightBean) shadowOf(mine).getResultIntent().getSerializableExtra("flight");
        assertEquals("CZ3102", chosen.getFlightNo());
    }


    /** My flights' calendar reminders: turned on once the calendar permission is granted, and turned off after confirming. */
    @Test
    public void flightCalendarRemindersAreTurnedOnWithPermissionAndOff() {
        StandIn.home();
        StandIn.login("13800138000");
        // Both calendar permissions are granted up front, so turning reminders on raises no
        // permission request.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_CALENDAR, android.Manifest.permission.READ_CALENDAR);
        FlightActivity mine = start(FlightActivity.class, new Intent());
        View icon = mine.findViewById(R.id.iv_calender);
        assertTrue(!icon.isSelected());

        icon.performClick();
        ((app.dialog.ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        StandIn.waitFor(icon::isSelected);
        assertEquals("您已同意添加关注航班信息到日历", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // A tap on the selected icon asks whether to turn reminders off; confirming deselects it
        // at once, with no wait.
        icon.performClick();
        app.dialog.ConfirmDialog off = (app.dialog.ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否关闭日历提醒功能？", off.getTitleView().getText().toString());
        off.getConfirmButton().performClick();
        assertTrue(!icon.isSelected());
    }

    // ------------------------------------------------------------------ helpers

    private static <T extends Activity> T openEntrance(Activity main, int index, Class<T> screen) {
        // The grid fills asynchronously, so all six entries must exist before one is tapped by
        // index.
        GridView entrances = main.findViewById(R.id.gv_product);
        StandIn.waitFor(() -> entrances.getChildCount() == 6);
        entrances.getChildAt(index).performClick();
        return StandIn.next(main, screen);
    }

    /** Taps a row of a RecyclerView, scrolling it into view first. */
    private static void clickRow(androidx.recyclerview.widget.RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        // findViewHolderForAdapterPosition is null until the scrolled-to row is laid out and
        // bound.
        StandIn.waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps a row of a list in a dialog. */
    private static void pickListItem(Dialog dialog, int listId, int position) {
        ListView list = dialog.findViewById(listId);
        // The row view is made fresh from the adapter rather than found on screen, and the
        // position is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** In the open TimeSelector, moves the day wheel on by the given days (and sets the hour and minute, if given) and confirms. */
    private static void pickDay(int daysOn, int... hourMinute) {
        // Must be called while the time selector is the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), NumberPicker.class, wheels);
        // Wheels come in traversal order: day, hour, minute. The day moves relative to its current
        // value, while hour and minute are set outright; pickDay(4, 0, 0) moves the day 4 on and
        // sets 00:00.
        wheels.get(0).setValue(wheels.get(0).getValue() + daysOn);
        for (int i = 0; i < hourMinute.length; i++) {
            wheels.get(i + 1).setValue(hourMinute[i]);
        }
        List<TextView> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), TextView.class, texts);
        for (TextView t : texts) {
            // The confirm button is found by its text; without it the helper fails rather than
            // leave the selector open.
            if ("确定".contentEquals(t.getText())) {
                t.performClick();
                return;
            }
        }
        throw new AssertionError("no 确定 in the time selector");
    }

    /** Whether the star bar still takes a rating (the screen turns it off once the rating's reply arrives). */
    private static boolean canDraw(com.lantavo.widget.StarBar stars) {
        // The field must be declared on StarBar's own class, and the cast unboxes it.
        return (Boolean) field(stars, "canDraw");
    }

    /** A private field of a screen or view, to wait for a reply's effect that shows nowhere else. */
    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the runtime class, so an inherited field is not found
            // and the test fails with an AssertionError.
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Collects view and every descendant of the given type, depth first. A NumberPicker is
     * collected but not entered, so its inner views never reach pickDay's lists.
     */
    private static <V extends View> void collect(View view, Class<V> type, List<V> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }


    /** Books a parking order for tomorrow through the stand-in, as the booking form does ({@link #parkingIsBookedFromHomeAndTheSuccessDialogOpensTheOrder} shows the form). */
    private static String bookParking() throws Exception {
        // One day from now, as yyyyMMddHHmm.
        String when = new java.text.SimpleDateFormat("yyyyMMddHHmm", java.util.Locale.CHINA)
                .format(new java.util.Date(System.currentTimeMillis() + 24L * 3600 * 1000));
        // The fields mirror what the booking form sends; the reply's data carries the new order
        // number.
        org.json.JSONObject reply = new org.json.JSONObject(StandIn.post("/VirtualCard-v5/orderParking/save",
                "orderType", "11", "self", "1", "telCode", "86", "userName", "张三", "userPhone", "13800138000",
                "licensePlateNumber", "粤A88888", "airportCode", "A10072", "startFlight", "CZ3102", "parkCarDate", when,
                "parkingId", "P1001", "parkingCode", "PK01", "itemcodes", "", "remark", "", "terminalName", "T2航站楼"));
        return reply.getJSONObject("data").getString("orderNo");
    }

    /** The order detail screen, which an order's action opens with its number. */
    private static OrderDetailActivity openOrder(String orderNo) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("orderNo", orderNo);
        OrderDetailActivity detail = org.robolectric.Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The plate booked in bookParking shows once the detail has loaded.
        StandIn.waitFor(() -> StandIn.texts(detail).contains("粤A88888"));
        return detail;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> order(String orderNo) {
        return ((Map<String, Map<String, Object>>) StandIn.server().store.get("orders")).get(orderNo);
    }


    /** A screen reached only through a server action, started from its intent. */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass replaces any component already set, so an intent captured from another screen
        // starts the given screen.
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), screen);
        return org.robolectric.Robolectric.buildActivity(screen, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> followed() {
        Map<String, List<Map<String, Object>>> all = (Map<String, List<Map<String, Object>>>) StandIn.server().store
                .get("travel.followedFlights");
        // Takes the list of the map's first entry, so it expects flights followed under a single
        // key.
        return all.values().iterator().next();
    }


    private static long calls(String path) {
        synchronized (StandIn.server().calls) {
            // Counts every recorded call to exactly this path since the log was last cleared,
            // under the log's own lock.
            return StandIn.server().calls.stream().filter(path::equals).count();
        }
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    private static void returnResult(Activity finished, Activity caller) {
        // Waits for the screen to finish, then delivers its result code and data; its own intent
        // serves as the request so Robolectric can match it.
        StandIn.waitFor(finished::isFinishing);
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> onlyOrder() {
        Map<String, Map<String, Object>> orders = (Map<String, Map<String, Object>>) StandIn.server().store.get("orders");
        // The test fails unless exactly one order is stored; the one order is then returned.
        assertEquals(1, orders.size());
        return orders.values().iterator().next();
    }

    static Intent nextIntent(Activity from) {
        // Consumes the queued intent, so the next call sees only a later start.
        return shadowOf(from).getNextStartedActivity();
    }
}
