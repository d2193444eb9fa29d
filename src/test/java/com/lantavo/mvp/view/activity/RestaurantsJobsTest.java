/*
 * Drives the app's restaurant and shop screens end to end under Robolectric, from Home through
 * lists, detail screens, discounts, coupons and payment, and checks both what each screen shows
 * and what reaches StandIn's server store. Each test starts its screens in order, and each screen
 * is taken from the one before it with StandIn.next. The static helpers build that chain: homeAt
 * or StandIn.home gives Home, entrance taps its grid, restaurant and discount walk further, and
 * await, clickText, find and openFilter search and tap the live view tree. The @Before method
 * empties the shared store keys these tests write, so that counts and null checks start from
 * nothing.
 */
package com.lantavo.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.StandIn;
import app.dialog.CipDialog;
import com.lantavo.mvp.view.adapter.RestaurantListAdapter;

/**
 * The restaurant jobs from Home: restaurants from the entrance grid, a restaurant's detail, its card discount,
 * buying meal tickets, my meal coupons with their codes, shops and a flash-sale bill, my cash coupons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall screen, so that the lists lay out all their rows
public class RestaurantsJobsTest {

    @Before
    public void clearStore() {
        // The signed-in user and the server store's user, favourites, ticket uses, orders and
        // cards are all cleared before each test. Tests such as the no-card one assert that a key
        // is null, and the favourite test expects exactly one entry, so leftovers from an earlier
        // test would break them.
        app.util.ActivityUtils.clearUser();
        Map<String, Object> store = StandIn.server().store;
        store.remove("user");
        store.remove("collects");
        store.remove("resTicketUses");
        store.remove("orders");
        store.remove("cards");
    }

    @Test
    public void findARestaurantByCuisineAndViewIt() {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        RestaurantListActivity list = entrance(main, 1, RestaurantListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        await(list, "港式烧腊");
        // Both names must be on screen for this to hold; a name that is missing has index -1,
        // which would sort first.
        assertTrue(StandIn.texts(list).indexOf("岭南茶餐厅") < StandIn.texts(list).indexOf("港式烧腊"));

        android.widget.PopupWindow cuisines = openFilter(list.findViewById(R.id.tv_food)); // the cuisine filter
        find(cuisines.getContentView(), "粤菜").performClick();
        // The wait covers the adapter's data, the shown texts and the row count together, so the
        // click below cannot land on a row that is about to be replaced.
        StandIn.waitFor(() -> ((RestaurantListAdapter) rows.getAdapter()).getData().size() == 1
                && !StandIn.texts(list).contains("港式烧腊") && rows.getChildCount() == 1);
        assertTrue(StandIn.texts(list).contains("岭南茶餐厅"));
        rows.getChildAt(0).performClick();
        RestaurantDetailActivity detail = StandIn.next(list, RestaurantDetailActivity.class);
        await(detail, "广州白云国际机场");
        List<String> shown = StandIn.texts(detail);
        assertTrue(shown.contains("岭南茶餐厅"));
        assertTrue(shown.contains("06:00-22:00"));
        assertTrue(shown.contains("持卡消费9折"));

        detail.findViewById(R.id.iv_favour).performClick();
        // The favourites list only appears in the store after the first tap. Checking for null
        // first keeps the cast and the size call from failing while the request is still in
        // flight.
        StandIn.waitFor(() -> StandIn.server().store.get("collects") != null
                && ((List<?>) StandIn.server().store.get("collects")).size() == 1);
        Map<?, ?> collect = (Map<?, ?>) ((List<?>) StandIn.server().store.get("collects")).get(0);
        assertEquals("R0001", collect.get("code"));
        assertEquals("2", collect.get("type"));
        android.widget.ImageView favour = detail.findViewById(R.id.iv_favour);
        // The icon is compared by the drawable resource it was built from, which Robolectric's
        // drawable shadow records.
        StandIn.waitFor(() -> org.robolectric.Shadows.shadowOf(favour.getDrawable()).getCreatedFromResId()
                == R.drawable.nav_ico_collect_black_active);
        favour.performClick(); // and out again
        // A second tap on the same icon removes the entry, so the list becomes empty rather than
        // being deleted from the store.
        StandIn.waitFor(() -> ((List<?>) StandIn.server().store.get("collects")).isEmpty());
    }

    @Test
    public void homesFineFoodRowOpensTheRestaurant() {
        Activity main = StandIn.home();
        // the "Fine food" tab: what its title's click does (MyTabLayout draws the titles itself)
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        await(main, "岭南茶餐厅");
        clickText(main, "岭南茶餐厅");
        RestaurantDetailActivity detail = StandIn.next(main, RestaurantDetailActivity.class);
        await(detail, "T2 国内出发 A区");
        assertTrue(StandIn.texts(detail).contains("06:00-22:00"));
        assertTrue(StandIn.texts(detail).contains("广州白云国际机场"));
    }

    @Test
    public void useACardDiscountAtARestaurant() {
        RestaurantDiscountActivity discount = discount("13800138000");
        // The card number, card name and expiry date of the signed-in user's card must all be
        // shown before the card is used.
        assertTrue(StandIn.texts(discount).containsAll(List.of("6200123456789012", "龙腾尊享卡", "2027-12-31")));

        discount.findViewById(R.id.layout_use).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CipDialog);
        CipDialog note = (CipDialog) ShadowDialog.getLatestDialog();
        assertEquals("已核销，请向店员出示本页面享受9折优惠", note.getContentText().getText().toString());
        // A single use adds one entry to resTicketUses, which @Before had removed.
        assertEquals(1, ((List<?>) StandIn.server().store.get("resTicketUses")).size());
        note.getCloseButton().performClick();
        // Closing the confirmation dialog finishes the discount screen.
        assertTrue(discount.isFinishing());
    }

    @Test
    public void aUserWithoutACardIsShownNoneAndCannotUseTheDiscount() {
        RestaurantDiscountActivity discount = discount("13911112222");
        assertEquals(View.GONE, discount.findViewById(R.id.layout_card).getVisibility());
        discount.findViewById(R.id.layout_use).performClick();
        // A user with no card gets a toast instead of a dialog, and no ticket use is stored; the
        // key stays null after @Before.
        StandIn.waitFor(() -> "您暂无可用的会员卡".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(StandIn.server().store.get("resTicketUses"));
    }


    @Test
    public void buyMealTickets() throws Exception {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        RestaurantDetailActivity detail = restaurant(main, "R0001");
        detail.findViewById(R.id.layout_meal_buy).performClick();
        MealTicketsActivity tickets = StandIn.next(detail, MealTicketsActivity.class);
        await(tickets, "¥100");
        assertTrue(StandIn.texts(tickets).contains("餐券可在合作餐厅抵扣现金"));
        RecyclerView rows = tickets.findViewById(R.id.ticket_list);
        // Two ticket rows are shown, and the second row's pay button is tapped. The order that
        // follows has par 100 and amount 88, which matches the ¥100 text seen above.
        StandIn.waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).findViewById(R.id.tv_pay).performClick();

        PayActivity payScreen = StandIn.next(tickets, PayActivity.class);
        Map<String, Object> order = OrdersJobsTest.pay(payScreen, "¥88.00");
        // The ticket purchase is stored as order type "12", with the ticket's face value as par
        // and the price paid as amount.
        assertEquals("12", order.get("orderType"));
        assertEquals("100", order.get("par"));
        assertEquals(88.0, (Double) order.get("amount"), 0.001);
    }

    @Test
    public void useMyMealCouponsWithTheirCodes() {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        RestaurantDetailActivity detail = restaurant(main, "R0001");
        clickText(detail, "使用我的餐券");
        CouponRestaurantActivity coupons = StandIn.next(detail, CouponRestaurantActivity.class);
        await(coupons, "有效期至 2099-12-31");
        RecyclerView rows = coupons.findViewById(R.id.recyclerView);
        StandIn.waitFor(() -> rows.getChildCount() == 1); // MC1001 is the one usable here
        rows.getChildAt(0).performClick();

        CouponRestaurantDetailActivity coupon = StandIn.next(coupons, CouponRestaurantDetailActivity.class);
        await(coupon, "券号 MC1001");
        assertNotNull(((android.widget.ImageView) coupon.findViewById(R.id.iv_qr)).getDrawable());
        assertEquals(View.VISIBLE, coupon.findViewById(R.id.iv_bar_code).getVisibility());
        assertNotNull(((android.widget.ImageView) coupon.findViewById(R.id.iv_bar_code)).getDrawable());

        coupon.findViewById(R.id.tv_applicable_airport).performClick();
        UserCouponChooseAirportActivity airports = StandIn.next(coupon, UserCouponChooseAirportActivity.class);
        await(airports, "北京首都国际机场");
        android.widget.ListView airportList = airports.findViewById(R.id.lv_airport);
        // Index 1 is passed both as the position and as the row id.
        airportList.performItemClick(airportList.getChildAt(1), 1, 1); // 北京首都 (id 152)
        UserCouponChooseRestaurantActivity restaurants = StandIn.next(airports, UserCouponChooseRestaurantActivity.class);
        await(restaurants, "京味小馆");
        assertFalse(StandIn.texts(restaurants).contains("岭南茶餐厅"));

        // The chosen restaurant goes back, and the coupon opens for it.
        android.widget.ListView restaurantList = restaurants.findViewById(R.id.lv_restaurant);
        // Picking a restaurant finishes the chooser with a result. Robolectric does not deliver
        // that result on its own, so the next line passes the chooser's result intent to the
        // airport screen by hand.
        shadowOf(restaurantList).performItemClick(0);
        assertTrue(restaurants.isFinishing());
        shadowOf(airports).receiveResult(restaurants.getIntent(), Activity.RESULT_OK, shadowOf(restaurants).getResultIntent());
        // The airport screen reacts to the result by opening the coupon detail again, this time
        // for the chosen restaurant, whose code comes through as resCode R0101.
        CouponRestaurantDetailActivity chosen = StandIn.next(airports, CouponRestaurantDetailActivity.class);
        await(chosen, "券号 MC1001");
        assertEquals("R0101", chosen.getIntent().getStringExtra("resCode"));
    }

    @Test
    public void browseShopsAndViewOne() {
        // Home is started with airport A10001 already chosen, so the shop entrance lists that
        // airport's shops.
        ShoppingListActivity shops = entrance(homeAt("A10001"), 2, ShoppingListActivity.class);
        await(shops, "老北京茶叶");
        List<String> shown = StandIn.texts(shops);
        // Each category label comes before the shops under it.
        assertTrue(shown.indexOf("免税店") < shown.indexOf("首都机场免税店"));
        assertTrue(shown.indexOf("特产") < shown.indexOf("京城礼品"));

        // The first child of the sort tab bar is the filter tab. The filter takes effect only
        // after its confirm button is tapped.
        android.widget.PopupWindow filter = openFilter(((ViewGroup) shops.findViewById(R.id.sortTabShop)).getChildAt(0)); // 筛选
        find(filter.getContentView(), "特产").performClick();
        filter.getContentView().findViewById(R.id.tv_sure).performClick();
        StandIn.waitFor(() -> !StandIn.texts(shops).contains("首都机场免税店") && StandIn.texts(shops).contains("老北京茶叶"));

        clickText(shops, "京城礼品");
        ShoppingDetailActivity shop = StandIn.next(shops, ShoppingDetailActivity.class);
        await(shop, "北京首都国际机场");
        assertTrue(StandIn.texts(shop).contains("T3 国内出发 C区"));
        assertTrue(StandIn.texts(shop).contains("全单95折"));
    }

    @Test
    public void payABillWithAFlashSaleDiscount() throws Exception {
        Activity main = homeAt("A10001");
        StandIn.login("13800138000");
        ShoppingListActivity shops = entrance(main, 2, ShoppingListActivity.class);
        await(shops, "首都机场免税店");
        clickText(shops, "首都机场免税店");
        ShoppingDetailActivity shop = StandIn.next(shops, ShoppingDetailActivity.class);
        await(shop, "满100减20");
        shop.findViewById(R.id.layout_flash).performClick();

        FlashSaleActivity bill = StandIn.next(shop, FlashSaleActivity.class);
        await(bill, "满100减20");
        ((TextView) bill.findViewById(R.id.et_flashsale_amount_total)).setText("120");
        await(bill, "¥100.0");
        bill.findViewById(R.id.layout_flashsale_discount).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof app.dialog2.FlashSaleDiscountDialog);
        android.app.Dialog discounts = ShadowDialog.getLatestDialog();
        ViewGroup rows = discounts.findViewById(R.id.layout_discounts);
        // Choosing the second discount row and confirming gives 120 × 0.9 = 108, shown as ¥108.0
        // and charged as the order amount.
        rows.getChildAt(1).performClick(); // 全单9折
        discounts.findViewById(R.id.tv_sure).performClick();
        await(bill, "¥108.0");

        bill.findViewById(R.id.btn_flashsale_pay).performClick();
        PayActivity payScreen = StandIn.next(bill, PayActivity.class);
        // A flash-sale bill goes to payment as order type "9", and the stored order keeps the
        // flash sale id F002 and the typed total "120".
        assertEquals("9", payScreen.getIntent().getStringExtra("orderType"));
        Map<String, Object> order = OrdersJobsTest.pay(payScreen, "¥108.00");
        assertEquals("F002", order.get("flashId"));
        assertEquals("120", order.get("totalMoney"));
        assertEquals(108.0, (Double) order.get("amount"), 0.001);
        // After payment, the newest row of the order list reached from Home names the bill kind,
        // the shop and the airport; the row is printed if the check fails.
        List<String> row = OrdersJobsTest.newestRow(main);
        assertTrue(row.toString(), row.containsAll(java.util.Arrays.asList("闪惠买单", "首都机场免税店", "北京首都国际机场")));
    }

    @Test
    public void seeMyCashCouponsAndTheExpiredOnes() {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        RestaurantDetailActivity detail = restaurant(main, "R0001");
        clickText(detail, "查看我的代金券");
        CouponCashActivity coupons = StandIn.next(detail, CouponCashActivity.class);
        await(coupons, "白云机场代金券");
        List<String> shown = StandIn.texts(coupons);
        assertTrue(shown.contains("机场通用代金券"));
        // The usable list leaves out the coupons that are only on the expired tab, and the coupon
        // for another airport.
        assertFalse(shown.contains("首都机场代金券"));
        assertFalse(shown.contains("新年代金券"));

        coupons.findViewById(R.id.tv_disable).performClick();
        // The expired tab is a second CouponCashActivity started from the first one, and it shows
        // the opposite set.
        CouponCashActivity disabled = StandIn.next(coupons, CouponCashActivity.class);
        await(disabled, "新年代金券");
        assertTrue(StandIn.texts(disabled).contains("开业代金券"));
        assertFalse(StandIn.texts(disabled).contains("机场通用代金券"));
    }

    @Test
    public void aLoungesMealCombosList() {
        StandIn.home();
        Intent intent = new Intent().putExtra("code", "L0003");
        // The combo list is built directly from an intent that carries the lounge code.
        MealComboListActivity combos = Robolectric.buildActivity(MealComboListActivity.class, intent).setup().get();
        await(combos, "午市简餐");
        List<String> shown = StandIn.texts(combos);
        assertTrue(shown.contains("粤式早茶套餐"));
        assertTrue(shown.contains("06:30-10:30"));
        assertTrue(shown.contains("烧卖"));
    }

    /** A returning user's start with another airport chosen before: Home shows that airport's places. */
    static Activity homeAt(String airportCode) {
        // StandIn.server() is called first, so the server and its seed exist before the
        // preferences are written and the airport list is read.
        StandIn.server();
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        app.util.PrivacyPrefs.setPrivacyAccepted(context);
        // commit writes the preferences synchronously, so the values are in place before
        // LoadingActivity starts and reads them.
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("firstrun8.0", false).commit();
        Map<?, ?> airport = null;
        // The loop looks up the airport by code in the server's seed data. If no airport has that
        // code, airport stays null and the id lookup below throws.
        for (Object a : (List<?>) StandIn.server().seed.get("airports")) {
            if (airportCode.equals(((Map<?, ?>) a).get("code"))) {
                airport = (Map<?, ?>) a;
            }
        }
        context.getSharedPreferences("airport", 0).edit().putString("airportId", (String) airport.get("id"))
                .putString("airportCode", airportCode).putString("airportName", (String) airport.get("name"))
                .putString("shortName", (String) airport.get("cityName")).commit();
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Activity main = StandIn.next(loading, MainActivity.class);
        GridView entrances = main.findViewById(R.id.gv_product);
        // Home is returned only once its entrance grid has all six items, so callers can tap any
        // of them straight away.
        StandIn.waitFor(() -> entrances.getChildCount() == 6);
        return main;
    }

    /** Waits for the screen to show the text; on a time-out says what it shows and what was asked. */
    static void await(Activity activity, String text) {
        try {
            StandIn.waitFor(() -> StandIn.texts(activity).contains(text));
        } catch (AssertionError e) {
            // On a time-out the error lists the texts on screen, the last server calls, the latest
            // toast, whether the activity is finishing, and the view tree, so a failing wait shows
            // what was on screen at that point.
            throw new AssertionError("no \"" + text + "\" in " + StandIn.texts(activity) + " after " + last(StandIn.server().calls)
                    + " toast " + ShadowToast.getTextOfLatestToast() + " finishing " + activity.isFinishing() + "\n" + dump(activity.getWindow().getDecorView(), ""));
        }
    }

    /**
     * Returns one line per view: indent, class, visibility and, if the view has an id, its
     * resource entry name. Views with no id have getId() of -1 and are printed without a name.
     */
    private static String dump(View v, String indent) {
        StringBuilder b = new StringBuilder(indent + v.getClass().getSimpleName() + " " + v.getVisibility()
                + (v.getId() > 0 ? " " + v.getResources().getResourceEntryName(v.getId()) : "") + "\n");
        // Indentation grows by two spaces at each level, and children are not visited once the
        // indent reaches 12. Seven levels are printed, with indents 0 to 12, which keeps the
        // message short on deep layouts.
        if (v instanceof ViewGroup && indent.length() < 12) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(dump(((ViewGroup) v).getChildAt(i), indent + "  "));
            }
        }
        return b.toString();
    }

    private static List<String> last(List<String> calls) {
        // Keeps at most the last eight calls. With three calls, the start is max(0, 3 − 8) = 0, so
        // all three are kept.
        return calls.subList(Math.max(0, calls.size() - 8), calls.size());
    }

    /** Taps Home's entrance grid item and starts the screen it opens. */
    static <T extends Activity> T entrance(Activity main, int index, Class<T> expected) {
        GridView entrances = main.findViewById(R.id.gv_product);
        // The grid fills in after its data arrives. Tapping before all six items are laid out
        // would make getChildAt(index) return null. Index 1 opens the restaurant list and index 2
        // opens the shop list.
        StandIn.waitFor(() -> entrances.getChildCount() == 6);
        entrances.getChildAt(index).performClick();
        return StandIn.next(main, expected);
    }

    /** Signed in with the phone, from Home: the first restaurant's card discount screen, once it is shown. */
    static RestaurantDiscountActivity discount(String phone) {
        Activity main = StandIn.home();
        StandIn.login(phone);
        RestaurantDetailActivity detail = restaurant(main, "R0001");
        clickText(detail, "持卡消费9折");
        RestaurantDiscountActivity discount = StandIn.next(detail, RestaurantDiscountActivity.class);
        await(discount, "10% off with your card");
        return discount;
    }

    /** From Home: the entrance grid's restaurants, then the row of the given restaurant. */
    static RestaurantDetailActivity restaurant(Activity main, String code) {
        RestaurantListActivity list = entrance(main, 1, RestaurantListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        StandIn.waitFor(() -> rows.getChildCount() > 0);
        // Only two names are known: "R0001" maps to its restaurant, and any other code maps to the
        // second restaurant in the list.
        String name = "R0001".equals(code) ? "岭南茶餐厅" : "港式烧腊";
        clickText(list, name);
        RestaurantDetailActivity detail = StandIn.next(list, RestaurantDetailActivity.class);
        await(detail, "广州白云国际机场");
        return detail;
    }

    /** Clicks the nearest clickable view holding the text. */
    static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        // Text views are often not clickable themselves, so the search climbs parents until it
        // reaches a visible, clickable view that owns the click.
        while (!view.isClickable() || view.getVisibility() != View.VISIBLE) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Taps a filter tab until it opens its popup: the options come in their own request, and until
     * they have come a tap only shows a toast.
     */
    static android.widget.PopupWindow openFilter(View tab) {
        // The tab is tapped again on each poll until a popup window exists, because a tap made
        // before the options arrive only shows a toast.
        StandIn.waitFor(() -> {
            tab.performClick();
            return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View find(View view, String text) {
        // A view that is GONE or INVISIBLE is skipped along with its whole subtree, so hidden
        // copies of a text are never matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The text must match exactly after trimming. The search is depth-first in child order and
        // returns the first match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
