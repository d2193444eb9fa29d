/*
 * Robolectric tests of the lounge flows, run against the in-process server that StandIn reaches:
 * picking an airport from the list, from search or from a location fix, the search screen and its
 * history, the lounge list's filter and sort, the detail screen with its map, meals and favourite
 * star, and buying access with payment handed to PayActivity. Tests read results both from the
 * screens, by their shown text through StandIn.texts and the find and row helpers, and from the
 * server's store maps. @Before and @After remove the store keys and preferences these tests write
 * and log the app out, so each test starts as a guest with no chosen or located airport.
 */
package com.lantavo.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.LocationManager;
import android.provider.Settings;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.lantavo.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.StandIn;
import com.lantavo.mvp.model.bean.LoungeBean;
import com.lantavo.mvp.model.bean.SearchBean;
import app.dialog.ConfirmDialog;
import com.lantavo.widget.PhoneCodeView;
import com.lantavo.widget.SortTabLounge;
import dialog.LocationDialog;

/** The lounge jobs: choose the airport, search, browse and filter lounges, view one, buy access. */
@RunWith(RobolectricTestRunner.class)
public class LoungesJobsTest {

    /** Words that a row's layout showed in place of what the code fills. */
    private static final List<String> PLACEHOLDER_WORDS = Arrays.asList("标题", "机场", "城市", "位置", "评分", "说明", "评论");

    @Before
    public void freshState() {
        // Only the keys these tests read or write are removed (search history, favourites, orders,
        // user, SMS codes), rather than clearing the whole store.
        StandIn.server().store.remove("loungeSearchHistory");
        StandIn.server().store.remove("collects");
        StandIn.server().store.remove("orders");
        StandIn.server().store.remove("user");
        StandIn.server().store.remove("verifyCodes");
        // The app is logged out as well as the server user removed, so the client does not keep a
        // session for a user the server no longer has.
        app.util.ActivityUtils.logout();
        Context app = RuntimeEnvironment.getApplication();
        // "airport" holds the chosen airportCode and "location" the located one. Both are cleared
        // so that no earlier choice or fix picks Home's airport.
        app.getSharedPreferences("airport", 0).edit().clear().commit();
        app.getSharedPreferences("location", 0).edit().clear().commit();
    }

    /** Later test classes share this JVM: no fix, no signed-in user left behind. */
    @After
    public void leaveNoFixOrUser() {
        // A null test location clears the fix set by the location tests, so no later class gets a
        // location offer.
        AMapLocationClient.setTestLocation(null);
        app.util.ActivityUtils.logout();
        StandIn.server().store.remove("user");
    }

    /** Home's airport name opens the airport list; choosing one saves it and Home reloads for it. */
    @Test
    public void choosingAnAirportReloadsHome() {
        Activity main = StandIn.home();
        main.findViewById(R.id.tv_airport).performClick();
        NetworkActivity network = StandIn.next(main, NetworkActivity.class);
        ListView hot = network.findViewById(R.id.viewpager_network).findViewById(R.id.lv_network_airport);
        // The test waits for more than one row, not just for an adapter, because the list can show
        // a lone row before the airports arrive.
        StandIn.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 1);
        StandIn.print("选择机场 (NetworkActivity)", StandIn.texts(network));
        // position matches the row's item text or the text its view shows, so a row is found
        // however the adapter holds its airport.
        int row = position(hot, "北京首都国际机场");
        hot.performItemClick(hot.getAdapter().getView(row, null, hot), row, hot.getAdapter().getItemId(row));
        assertTrue(network.isFinishing());
        // Robolectric does not hand a finished activity's result back to its caller, so the result
        // is delivered to Home by hand. Home then reloads for the saved airport: its lounges
        // replace the first airport's.
        shadowOf(main).receiveResult(network.getIntent(), Activity.RESULT_OK, null);
        StandIn.waitFor(() -> StandIn.texts(main).contains("首都机场T3贵宾厅"));
        assertTrue(StandIn.texts(main).contains("北京首都"));
        assertFalse(StandIn.texts(main).contains("白云机场第一贵宾厅"));
    }

    /** A location fix near another airport makes Home offer it; accepting switches Home to it. */
    @Test
    public void aLocatedAirportIsOfferedAndSwitchedTo() {
        Activity main = StandIn.home();
        AMapLocation fix = new AMapLocation("gps");
        fix.setLongitude(121.79);
        fix.setLatitude(31.15);
        fix.setCityCode("021");
        // The fix is set only after Home exists. Its location listener is expected to offer the
        // nearest airport in a LocationDialog, and confirming saves airportCode A10021.
        AMapLocationClient.setTestLocation(fix);
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LocationDialog);
        LocationDialog dialog = (LocationDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.contentView().getText().toString().contains("上海浦东国际机场"));
        dialog.confirmButton().performClick();
        StandIn.waitFor(() -> StandIn.texts(main).contains("上海浦东"));
        assertEquals("A10021", RuntimeEnvironment.getApplication().getSharedPreferences("airport", 0).getString("airportCode", ""));
    }

    /** The airport search finds a site by name; the chosen one goes to the history, which can be cleared. */
    @Test
    public void theAirportSearchFindsASiteAndTheHistoryClears() {
        Activity main = StandIn.home();
        main.findViewById(R.id.tv_airport).performClick();
        NetworkActivity network = StandIn.next(main, NetworkActivity.class);
        ListView results = network.findViewById(R.id.lv_network_search);
        ((EditText) network.findViewById(R.id.et_airport_search)).setText("香港");
        StandIn.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, results.getAdapter().getItemId(0));
        assertTrue(network.isFinishing());
        assertEquals("A20008", RuntimeEnvironment.getApplication().getSharedPreferences("airport", 0).getString("airportCode", ""));

        main.findViewById(R.id.tv_airport).performClick();
        NetworkActivity again = StandIn.next(main, NetworkActivity.class);
        // Tapping the search box shows the history area, which must now hold the chosen site.
        again.findViewById(R.id.et_airport_search).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_history).getVisibility());
        assertTrue(StandIn.texts(again.findViewById(R.id.layout_history_tags)).contains("香港"));
        again.findViewById(R.id.btn_network_history_clear).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.layout_history).getVisibility());
        // Clearing hides the history area and empties the "airport_history8" preferences that hold
        // it.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("airport_history8", 0).getAll().isEmpty());
    }

    /** A lounge on the indoor map opens the map with the airport's places; a meal combo opens its dialog. */
    @Test
    public void aLoungesLocationAndMealCombos() {
        Activity main = StandIn.home();
        LoungeDetailActivity first = openLounge(main, "白云机场第一贵宾厅");
        first.findViewById(R.id.layout_location).performClick();
        MapActivity map = StandIn.next(first, MapActivity.class);
        ListView places = map.findViewById(R.id.lv_map);
        // The map's list is expected to hold three places, one of them the lounge with its two
        // location lines.
        StandIn.waitFor(() -> places.getAdapter().getCount() == 3);
        StandIn.print("地图 (MapActivity)", StandIn.texts(map));
        assertTrue(StandIn.texts(map).contains("白云机场第一贵宾厅\n位置：T2 国内出发 安检后 A区\nLocation：T2 Domestic Departures 安检后 A区"));

        LoungeDetailActivity meals = openLounge(main, "白云机场餐食贵宾厅");
        StandIn.waitFor(() -> find(meals.getWindow().getDecorView(), "粤式早茶套餐") != null);
        // Meal rows are built by code, not in a RecyclerView, so row climbs from the combo's title
        // to the first ancestor that holds a layout_detail view and clicks that.
        row(find(meals.getWindow().getDecorView(), "粤式早茶套餐"), R.id.layout_detail).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof app.dialog.MealComboDialog);
        assertTrue(StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("虾饺"));
    }

    /** A guest's favourite is refused by the server with its message, and nothing is stored. */
    @Test
    public void aGuestCannotFavour() {
        Activity main = StandIn.home();
        LoungeDetailActivity detail = openLounge(main, "白云机场第一贵宾厅");
        detail.findViewById(R.id.iv_favour).performClick();
        // No user is signed in, so the server's refusal text arrives as a toast, and the server's
        // favourite list stays empty.
        StandIn.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(favourites().isEmpty());
    }

    /** The airport list's "use my location": with the location allowed, the located airport is offered on the list and chosen from it. */
    @Test
    public void theLocatedAirportIsChosenFromTheList() {
        Application app = RuntimeEnvironment.getApplication();
        // Both the permission grant and an enabled GPS provider are needed for the list to show
        // the located airport instead of the settings row.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity main = StandIn.home();
        AMapLocation fix = new AMapLocation("gps");
        fix.setLongitude(113.95);
        fix.setLatitude(22.30);
        fix.setCityCode("852");
        AMapLocationClient.setTestLocation(fix);
        // The located airport is saved under "location" before the list is opened, so the list can
        // offer A20008 at once.
        StandIn.waitFor(() -> "A20008".equals(app.getSharedPreferences("location", 0).getString("airportCode", "")));
        main.findViewById(R.id.tv_airport).performClick();
        NetworkActivity network = StandIn.next(main, NetworkActivity.class);
        ListView hot = network.findViewById(R.id.viewpager_network).findViewById(R.id.lv_network_airport);
        StandIn.waitFor(() -> StandIn.texts(hot).contains("香港国际机场"));
        ((View) find(hot, "香港国际机场").getParent()).performClick();
        assertTrue(network.isFinishing());
        assertEquals("A20008", app.getSharedPreferences("airport", 0).getString("airportCode", ""));
    }

    /** Without the location allowed, the location row opens the system's location settings. */
    @Test
    public void withoutLocationTheRowOpensTheSettings() {
        Activity main = StandIn.home();
        main.findViewById(R.id.tv_airport).performClick();
        NetworkActivity network = StandIn.next(main, NetworkActivity.class);
        ListView hot = network.findViewById(R.id.viewpager_network).findViewById(R.id.lv_network_airport);
        // Without the permission, the row shows the tips_location text, and a click on it starts
        // the system's location settings.
        String tip = network.getString(R.string.tips_location);
        StandIn.waitFor(() -> StandIn.texts(hot).contains(tip));
        ((View) find(hot, tip).getParent()).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(network).getNextStartedActivity().getAction());
    }

    /** Location turned down at the prompt is not asked for again within two days, and its caller hears it was denied. */
    @Test
    public void locationTurnedDownIsNotAskedAgainAndCountsAsDenied() {
        Activity main = StandIn.home();
        main.findViewById(R.id.tv_airport).performClick();
        NetworkActivity network = StandIn.next(main, NetworkActivity.class);
        // Opening the airport list asks for location through a ConfirmDialog; the cancel button
        // turns it down.
        ConfirmDialog prompt = CardJobsTest.latest(ConfirmDialog.class);
        prompt.getCancelButton().performClick();
        List<String> heard = new ArrayList<>();
        // A fresh request for the same permission straight after shows no dialog and calls
        // onDenied exactly once, and never onGranted.
        app.util.PermissionHelper.getInstance().requestPermissions(network, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new app.util.PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        heard.add("granted");
                    }

                    @Override
                    public void onDenied() {
                        heard.add("denied");
                    }
                });
        assertTrue(CardJobsTest.latest(ConfirmDialog.class) == null);
        assertEquals(Arrays.asList("denied"), heard);
    }

    /**
     * Home's search bar opens the search; a word finds the airport's lounges and restaurants, each on its tab, and
     * goes to the history, which can be cleared; a found restaurant opens.
     */
    @Test
    public void searchFindsLoungesAndTheHistoryCanBeCleared() {
        Activity main = StandIn.home();
        // Signing in matters here: the server keeps search history per phone number, and history()
        // reads the list under this number.
        StandIn.login("13800138000");
        main.findViewById(R.id.et_search).performClick();
        SearchActivity search = StandIn.next(main, SearchActivity.class);
        // "淋浴" appears once the search screen's first content has loaded, so the typed search does
        // not race that load.
        StandIn.waitFor(() -> StandIn.texts(search).contains("淋浴"));
        EditText box = search.findViewById(R.id.et_search);
        box.setText("国内出发");
        // The search runs on the IME search action, not on typing.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.waitFor(() -> found(search).size() == 2);
        StandIn.print("搜索 (SearchActivity)", StandIn.texts(search));
        assertEquals(Arrays.asList("白云机场第一贵宾厅", "白云机场餐食贵宾厅"), found(search));
        assertEquals(Arrays.asList("国内出发"), history());
        RecyclerView rows = search.findViewById(R.id.recyclerView);
        StandIn.waitFor(() -> find(rows, "餐厅") != null);
        find(rows, "餐厅").performClick();
        StandIn.waitFor(() -> found(search).equals(Arrays.asList("岭南茶餐厅")) && find(rows, "岭南茶餐厅") != null);
        // Neither the restaurant rows nor the lounge rows may show a layout placeholder word.
        assertTrue(java.util.Collections.disjoint(StandIn.texts(rows), PLACEHOLDER_WORDS));
        View restaurant = row(find(rows, "岭南茶餐厅"));
        // A nonzero height shows the restaurant row was measured and laid out, not only bound.
        assertTrue(restaurant.getHeight() > 0);
        restaurant.performClick();
        RestaurantDetailActivity detail = StandIn.next(search, RestaurantDetailActivity.class);
        StandIn.waitFor(() -> StandIn.texts(detail).contains("岭南茶餐厅"));

        // Emptying the box brings the history area back.
        box.setText("");
        StandIn.waitFor(() -> search.findViewById(R.id.layout_history).getVisibility() == View.VISIBLE);
        search.findViewById(R.id.iv_delete).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        StandIn.waitFor(() -> search.findViewById(R.id.layout_history).getVisibility() == View.GONE);
        assertTrue(history().isEmpty());
    }

    /** A blank search sends nothing. */
    @Test
    public void aBlankSearchIsNotSent() {
        Activity main = StandIn.home();
        main.findViewById(R.id.et_search).performClick();
        SearchActivity search = StandIn.next(main, SearchActivity.class);
        EditText box = search.findViewById(R.id.et_search);
        box.setText("   ");
        // The call count is taken before the submit. The next waitFor lets pending work run, then
        // only calls made after that point are checked for the search path.
        int calls = StandIn.server().calls.size();
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.waitFor(() -> true);
        assertFalse(StandIn.server().calls.subList(calls, StandIn.server().calls.size()).contains("/VirtualCard-v8/search/search"));
    }

    /** Home's lounge entrance opens the list; filtering by area and sorting by reviews reload it, and a row opens the lounge. */
    @Test
    public void theLoungeListFiltersSortsAndOpensALounge() throws Exception {
        Activity main = StandIn.home();
        GridView entrances = main.findViewById(R.id.gv_product);
        // Home's product grid is expected to hold six entrances; the first opens the lounge list.
        StandIn.waitFor(() -> entrances.getChildCount() == 6);
        entrances.getChildAt(0).performClick();
        LoungeListActivity list = StandIn.next(main, LoungeListActivity.class);
        StandIn.waitFor(() -> names(list).size() == 2);
        StandIn.print("贵宾厅列表 (LoungeListActivity)", StandIn.texts(list));
        SortTabLounge sortTab = list.findViewById(R.id.sortTabLounge);

        sortTab.findViewById(R.id.tv_filter).performClick();
        // SortTabLounge keeps its filter popup in a private "popup" field, so reflection reads it
        // to reach the panel's views.
        Field field = SortTabLounge.class.getDeclaredField("popup");
        field.setAccessible(true);
        View panel = ((PopupWindow) field.get(sortTab)).getContentView();
        find(panel, "国际").performClick();
        panel.findViewById(R.id.tv_sure).performClick();
        StandIn.waitFor(() -> names(list).equals(Arrays.asList("白云机场国际贵宾厅")));

        // Reopening the filter shows the same popup, so the panel read earlier still holds the
        // reset and confirm buttons.
        sortTab.findViewById(R.id.tv_filter).performClick();
        panel.findViewById(R.id.tv_reset).performClick();
        panel.findViewById(R.id.tv_sure).performClick();
        StandIn.waitFor(() -> names(list).size() == 2);
        int calls = StandIn.server().calls.size();
        sortTab.findViewById(R.id.tv_comment).performClick();
        // A review sort must send a new filterList call, and the list must then come back in the
        // server's order for that sort.
        StandIn.waitFor(() -> StandIn.server().calls.subList(calls, StandIn.server().calls.size()).contains("/VirtualCard-v8/lounge/filterList"));
        StandIn.waitFor(() -> names(list).equals(Arrays.asList("白云机场第一贵宾厅", "白云机场国际贵宾厅")));
        // The reloads bound the rows again: the open lounge still shows its state once.
        assertEquals(1, java.util.Collections.frequency(StandIn.texts(list), "营业中"));

        list.findViewById(R.id.iv_search).performClick();
        ProductSearchActivity scoped = StandIn.next(list, ProductSearchActivity.class);
        EditText box = scoped.findViewById(R.id.et_search);
        box.setText("国际");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The scoped search's adapter is read directly: one lounge matches the word.
        StandIn.waitFor(() -> scoped.adapter.getData().size() == 1);
        assertEquals("白云机场国际贵宾厅", scoped.adapter.getData().get(0).getName());

        row(find(list.getWindow().getDecorView(), "白云机场第一贵宾厅")).performClick();
        LoungeDetailActivity detail = StandIn.next(list, LoungeDetailActivity.class);
        StandIn.waitFor(() -> StandIn.texts(detail).contains("凭登机牌入厅，限当日航班"));
    }

    /** A Home lounge row opens the lounge; its star adds and removes the favourite. */
    @Test
    public void aLoungeIsFavouredAndUnfavoured() {
        Activity main = StandIn.home();
        assertTrue(java.util.Collections.disjoint(StandIn.texts(main), PLACEHOLDER_WORDS));
        StandIn.login("13800138000");
        LoungeDetailActivity detail = openLounge(main, "白云机场第一贵宾厅");
        StandIn.print("贵宾厅详情 (LoungeDetailActivity)", StandIn.texts(detail));
        StandIn.waitFor(() -> StandIn.server().calls.contains("/VirtualCard-v6/collect/judge"));
        detail.findViewById(R.id.iv_favour).performClick();
        StandIn.waitFor(() -> favourites().size() == 1);
        assertEquals("L0001", favourites().get(0).get("code"));
        android.widget.ImageView star = detail.findViewById(R.id.iv_favour);
        // Once added, the star must show either active icon; which one depends on the screen's
        // header state, so both are accepted.
        StandIn.waitFor(() -> java.util.Arrays.asList(R.drawable.nav_ico_collect_white_active, R.drawable.nav_ico_collect_black_active)
                .contains(org.robolectric.Shadows.shadowOf(star.getDrawable()).getCreatedFromResId()));
        star.performClick();
        StandIn.waitFor(() -> favourites().isEmpty());
    }

    /** A signed-in user buys access from the lounge's buy button; the order is priced by the server and paid. */
    @Test
    public void aUserBuysAccessAndPays() throws Exception {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        LoungeBuyActivity buy = openBuy(main);
        // The notice icon opens a dialog whose text lists the three buying rules in one line
        // block.
        buy.findViewById(R.id.iv_notice).performClick();
        assertTrue(StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("1. 请凭登机牌入厅\n2. 购买后30天内有效\n3. 未使用可申请退款"));
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) buy.findViewById(R.id.et_user_name)).setText("张三");
        // One tap on the add button takes the count from 1 to 2, so the order must hold num 2.
        buy.findViewById(R.id.numberView).findViewById(R.id.btn_add).performClick();
        buy.findViewById(R.id.btn_submit).performClick();
        Intent pay = handedToPayment(buy);
        Map<String, Object> order = orders().get(0);
        assertEquals(order.get("orderNo"), pay.getStringExtra("orderNo"));
        // Order type "8" is the type orders() filters on for lounge access.
        assertEquals("8", pay.getStringExtra("orderType"));
        assertEquals("张三", order.get("loungeUserName"));
        assertEquals(2L, ((Number) order.get("num")).longValue());
        assertEquals("13800138000", order.get("buyerPhone"));
        // The server prices the order: 2 people at ¥128 each give ¥256.00, which the payment
        // screen must show and the stored amount must equal after paying.
        OrdersJobsTest.pay(StandIn.start(PayActivity.class, pay), "¥256.00");
        assertEquals(256.0, (Double) order.get("amount"), 0.001);
        List<String> row = OrdersJobsTest.newestRow(main);
        // The orders list's newest row must show the service, the lounge, its airport and the
        // count "2人次".
        assertTrue(row.toString(), row.containsAll(Arrays.asList("贵宾厅服务", "白云机场第一贵宾厅", "广州白云国际机场", "2人次")));
    }

    /** A guest confirms the phone with an SMS code and buys for someone else; the order is handed to payment. */
    @Test
    public void aGuestBuysForSomeoneElseWithACode() {
        Activity main = StandIn.home();
        LoungeBuyActivity buy = openBuy(main);
        ((EditText) buy.findViewById(R.id.et_purchaser_name)).setText("李四");
        ((PhoneCodeView) buy.findViewById(R.id.phone_purchaser)).setPhone("13900139000");
        // The timer button asks the server to send a code; the test then waits until the server
        // has stored one for this phone.
        buy.findViewById(R.id.timer_purchaser).performClick();
        StandIn.waitFor(() -> LoungeRoutesCodes.code("13900139000") != null);
        ((EditText) buy.findViewById(R.id.et_purchaser_code)).setText(LoungeRoutesCodes.code("13900139000"));
        ((CheckBox) buy.findViewById(R.id.cb_other)).setChecked(true);
        ((EditText) buy.findViewById(R.id.et_other_name)).setText("王五");
        ((PhoneCodeView) buy.findViewById(R.id.phone_other)).setPhone("13700137000");
        ((CheckBox) buy.findViewById(R.id.cb_agreement)).setChecked(true);
        buy.findViewById(R.id.btn_submit).performClick();
        Intent pay = handedToPayment(buy);
        Map<String, Object> order = orders().get(0);
        assertEquals(order.get("orderNo"), pay.getStringExtra("orderNo"));
        assertEquals("王五", order.get("loungeUserName"));
        assertEquals("0", order.get("self"));
        assertEquals("13900139000", order.get("buyerPhone"));
        // One person at ¥128 makes the stored amount 128.
        assertEquals(128.0, (Double) order.get("amount"), 0.001);
    }

    /** A guest must accept the terms, and without the right code the server refuses and nothing is saved. */
    @Test
    public void aGuestNeedsTheTermsAndTheCode() {
        Activity main = StandIn.home();
        LoungeBuyActivity buy = openBuy(main);
        ((EditText) buy.findViewById(R.id.et_purchaser_name)).setText("李四");
        ((PhoneCodeView) buy.findViewById(R.id.phone_purchaser)).setPhone("13900139000");
        // With the terms unchecked, the refusal is a rules_check toast shown at once, with no
        // server call waited for.
        buy.findViewById(R.id.btn_submit).performClick();
        assertEquals(buy.getString(R.string.rules_check), ShadowToast.getTextOfLatestToast());

        ((CheckBox) buy.findViewById(R.id.cb_agreement)).setChecked(true);
        ((EditText) buy.findViewById(R.id.et_purchaser_code)).setText("000000");
        buy.findViewById(R.id.btn_submit).performClick();
        StandIn.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(orders().isEmpty());
    }

    static LoungeDetailActivity openLounge(Activity main, String name) {
        // The lounge's name is found anywhere on Home, and row climbs to the list row that holds
        // it, so the click lands on the whole row.
        row(find(main.getWindow().getDecorView(), name)).performClick();
        LoungeDetailActivity detail = StandIn.next(main, LoungeDetailActivity.class);
        StandIn.waitFor(() -> StandIn.texts(detail).contains(name));
        return detail;
    }

    private static LoungeBuyActivity openBuy(Activity main) {
        LoungeDetailActivity detail = openLounge(main, "白云机场第一贵宾厅");
        // The buy entrance becomes visible only after the detail loads, so the test waits before
        // clicking it.
        StandIn.waitFor(() -> detail.findViewById(R.id.layout_buy).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.layout_buy).performClick();
        LoungeBuyActivity buy = StandIn.next(detail, LoungeBuyActivity.class);
        // "¥128" showing means the buy screen has its price from the server.
        StandIn.waitFor(() -> StandIn.texts(buy).contains("¥128"));
        StandIn.print("购买贵宾厅 (LoungeBuyActivity)", StandIn.texts(buy));
        return buy;
    }

    /** The payment chain starts: PayActivity (the orders area's) is opened for the stored order. */
    private static Intent handedToPayment(Activity buy) {
        // It polls with peek, which leaves the intent in place, then takes it with get once it has
        // appeared.
        StandIn.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
        Intent pay = shadowOf(buy).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // Exactly one lounge order must exist: the submit stored one order and no more.
        assertEquals(1, orders().size());
        return pay;
    }

    /** The titles of the search's product rows. */
    private static List<String> found(SearchActivity search) {
        List<String> titles = new ArrayList<>();
        for (SearchBean bean : search.adapter.getData()) {
            // Only item types 1 and 2 are counted; rows of any other type are left out of the
            // titles.
            if (bean.getItemType() == 1 || bean.getItemType() == 2) {
                titles.add(bean.getTitle());
            }
        }
        return titles;
    }

    /** The names of the lounges on the list's first tab. */
    private static List<String> names(LoungeListActivity list) {
        List<String> names = new ArrayList<>();
        for (LoungeBean bean : list.firstAdapter.getData()) {
            names.add(bean.getName());
        }
        return names;
    }

    /** The text view showing exactly this text. */
    private static View find(View root, String text) {
        // Searches depth first in child order and returns the first exact match. String.valueOf
        // makes a null text compare as "null".
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The ancestor of a view that holds a view with the given id (a card of a list built by code). */
    private static View row(View view, int sibling) {
        // Climbs parents until the current view, or one of its descendants, holds a view with that
        // id.
        while (view.findViewById(sibling) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The list row holding a view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    private static List<String> history() {
        Map<String, List<String>> all = (Map<String, List<String>>) StandIn.server().store.get("loungeSearchHistory");
        // Returns an empty list when there is no history map or none for this phone, so callers
        // can compare or test for empty directly.
        return all == null || all.get("13800138000") == null ? new ArrayList<>() : all.get("13800138000");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> favourites() {
        Object all = StandIn.server().store.get("collects");
        // An empty list stands for no favourites stored at all.
        return all == null ? new ArrayList<>() : (List<Map<String, Object>>) all;
    }

    /** The stored lounge-access orders (order type 8). */
    private static List<Map<String, Object>> orders() {
        List<Map<String, Object>> found = new ArrayList<>();
        // The server's order map holds every order type, so only those with orderType "8" are
        // kept, in the map's value order.
        for (Map<String, Object> order : stubserver.OrderRoutes.orders(StandIn.server()).values()) {
            if ("8".equals(order.get("orderType"))) {
                found.add(order);
            }
        }
        return found;
    }

    /** The SMS codes the stand-in sent for lounge orders. */
    private static final class LoungeRoutesCodes {
        @SuppressWarnings("unchecked")
        static String code(String phone) {
            Object codes = StandIn.server().store.get("verifyCodes");
            // Codes are stored per purpose and phone; lounge-order codes use the
            // "orderLoungeServ:" prefix, and null means none was sent.
            return codes == null ? null : ((Map<String, String>) codes).get("orderLoungeServ:" + phone);
        }
    }

    private static int position(ListView list, String text) {
        // Each row is matched on its item's text first, then on the texts of a freshly built view
        // for it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null && item.toString().contains(text)) {
                return i;
            }
            // The texts are joined with "|" so words from separate views cannot run together into
            // a false match.
            if (String.join("|", StandIn.texts(list.getAdapter().getView(i, null, list))).contains(text)) {
                return i;
            }
        }
        // No matching row fails the test at once rather than returning an index.
        throw new AssertionError("no row " + text);
    }
}
