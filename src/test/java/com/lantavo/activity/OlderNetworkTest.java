/*
 * Tests the older lounge, restaurant and spa screens under Robolectric. Each test starts a screen
 * from an intent and waits for StandIn's server data to load. It then drives list clicks, filter
 * popups, favouring and coupon use. Helpers read the store's "collects" and "older.resTickets"
 * lists to check what a click saved. A new popup is detected by comparing the application's latest
 * popup with the one seen before a tap. @Before and @After leave every test signed out and with no
 * tickets.
 */
package com.lantavo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lantavo.activity.entity.Restaurant;
import com.lantavo.mvp.view.activity.LoungeBuyActivity;
import com.lantavo.mvp.view.activity.UserCardUseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.StandIn;
import app.util.ActivityUtils;

/** The older version's lounge, restaurant and spa screens, each started from its intent. */
@RunWith(RobolectricTestRunner.class)
public class OlderNetworkTest {

    @Before
    public void reset() {
        StandIn.olderLogout();
        // Dropping the ticket list makes tickets().get(0) always the coupon used in the current
        // test.
        StandIn.server().store.remove("older.resTickets");
    }

    @After
    public void logOut() {
        // The login flag is written through MyApplication.db, so the next test's screens also see
        // a logged-out guest, not only this process's user object.
        MyApplication.getGuestInfo().setIslogin(MyApplication.db, false);
        ActivityUtils.clearUser();
    }

    /** The lounges of my airport, filtered by terminal, then found by a gate; a row opens its lounge. */
    @Test
    public void theLoungesOfMyAirportAreFilteredByTerminalAndFoundByGate() {
        StandIn.home();
        Activity lounges = StandIn.start(NetworkRestroomListActivity.class, new Intent());
        ListView list = lounges.findViewById(R.id.lv_restroom);
        // Three lounges are expected for the home airport before any filter is applied.
        StandIn.waitFor(() -> names(list).size() == 3);
        assertEquals(List.of("白云机场第一贵宾厅", "白云机场国际贵宾厅", "白云机场餐食贵宾厅"), names(list));
        assertTrue(StandIn.texts(lounges).contains("广州白云国际机场"));
        // The terminal tab opens a ListView popup holding an "all" entry plus two terminals.
        // Picking item 2 (T1) leaves one lounge, and the tab then shows that terminal.
        ListView terminals = (ListView) openPopup(lounges.findViewById(R.id.tv_tab1)).getContentView();
        assertEquals(3, terminals.getAdapter().getCount()); // 全部, T2, T1
        shadowOf(terminals).performItemClick(2);
        StandIn.waitFor(() -> names(list).equals(List.of("白云机场餐食贵宾厅")));
        assertTrue(StandIn.texts(lounges).contains("T1"));

        View gates = openPopup(lounges.findViewById(R.id.tv_tab3)).getContentView();
        ((EditText) gates.findViewById(R.id.et_gate)).setText("a1");
        ListView found = gates.findViewById(R.id.lv_gate);
        StandIn.waitFor(() -> found.getAdapter().getCount() == 2);
        shadowOf(found).performItemClick(0); // A101
        StandIn.waitFor(() -> names(list).equals(List.of("白云机场第一贵宾厅")));

        // Position 1, not 0, because position 0 is the list's header row, the same row names()
        // skips. The started intent carries the lounge's code and name.
        shadowOf(list).performItemClick(1);
        Intent lounge = shadowOf(lounges).getNextStartedActivity();
        assertEquals(NetworkRestroomActivity.class.getName(), lounge.getComponent().getClassName());
        assertEquals("L0001", lounge.getStringExtra("code"));
        assertEquals("白云机场第一贵宾厅", lounge.getStringExtra("name"));
    }

    /** A lounge's details, price and latest review; it is favoured and unfavoured; "get code" and "buy" open the current screens. */
    @Test
    public void aLoungeShowsItsDetailsIsFavouredAndOpensTheCurrentBuyScreen() throws Exception {
        StandIn.home();
        StandIn.olderLogin("13800138000");
        Activity lounge = StandIn.start(NetworkRestroomActivity.class, new Intent().putExtra("id", "L0001")
                .putExtra("code", "L0001").putExtra("name", "白云机场第一贵宾厅"));
        Button buy = lounge.findViewById(R.id.btn_restroom_buy);
        // The price and the latest review arrive from separate loads, so the wait covers both
        // texts before the details are checked.
        StandIn.waitFor(() -> StandIn.texts(lounge).contains("立即购买(¥128)")
                && StandIn.texts(lounge).contains("第一贵宾厅很安静，早餐种类多"));
        assertTrue(StandIn.texts(lounge).containsAll(List.of("白云机场第一贵宾厅", "T2", "国内", "头等舱休息室",
                "A101-A118", "06:00-23:00", "凭登机牌入厅，限当日航班", "1条评论", "旅客张三", "2")));

        View favour = lounge.findViewById(R.id.tv_restroom_favour);
        assertFalse(favour.isSelected());
        // Each click toggles the favourite. The first adds one collect for this user with type
        // "1", where a restaurant's favourite below has "2", and the second click removes it.
        favour.performClick();
        StandIn.waitFor(favour::isSelected);
        assertEquals(1, collects("L0001").size());
        assertEquals("1", collects("L0001").get(0).get("type"));
        favour.performClick();
        StandIn.waitFor(() -> !favour.isSelected());
        assertEquals(0, collects("L0001").size());

        // The reviews' latest pictures; all of them, and all reviews, on the review screens.
        assertEquals(2, ((android.view.ViewGroup) lounge.findViewById(R.id.layout_restroom_pic)).getChildCount());
        lounge.findViewById(R.id.layout_more_sharepic).performClick();
        Intent pictures = shadowOf(lounge).getNextStartedActivity();
        assertEquals(NetworkShareImageActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals("lounge", pictures.getStringExtra("type"));
        assertEquals("L0001", pictures.getStringExtra("code"));
        lounge.findViewById(R.id.layout_comments).performClick();
        Intent reviews = shadowOf(lounge).getNextStartedActivity();
        assertEquals(NetworkShareActivity.class.getName(), reviews.getComponent().getClassName());
        assertEquals("1", reviews.getStringExtra("codeType"));

        lounge.findViewById(R.id.btn_restroom_getcode).performClick();
        assertEquals(UserCardUseActivity.class.getName(), shadowOf(lounge).getNextStartedActivity().getComponent().getClassName());
        buy.performClick();
        // peek leaves the intent queued, so StandIn.next can still start the buy screen from it.
        Intent buying = shadowOf(lounge).peekNextStartedActivity();
        assertEquals("L0001", buying.getStringExtra("code"));
        Activity current = StandIn.next(lounge, LoungeBuyActivity.class);
        StandIn.waitFor(() -> StandIn.texts(current).contains("白云机场第一贵宾厅"));
    }

    /** The restaurants of my airport with the coupon mark, filtered by type; the spas list, and a spa opens. */
    @Test
    public void restaurantsAreFilteredByTypeAndASpaOpens() {
        StandIn.home();
        Activity restaurants = StandIn.start(NetworkRestaurantListActivity.class, new Intent().putExtra("type", "restaurant"));
        ListView list = restaurants.findViewById(R.id.lv_restaurant);
        StandIn.waitFor(() -> names(list).size() == 2);
        assertEquals(List.of("岭南茶餐厅", "港式烧腊"), names(list));
        // row skips the header, so index 0 is the first restaurant.
        assertEquals("2", row(list, 0).getGroup());
        assertEquals("粤菜", row(list, 0).getDiscount());
        // The type tab lists "all" plus two types, and item 2 leaves only the second restaurant.
        ListView types = (ListView) openPopup(restaurants.findViewById(R.id.tv_tab2)).getContentView();
        assertEquals(3, types.getAdapter().getCount()); // 全部, 中餐, 快餐
        shadowOf(types).performItemClick(2);
        StandIn.waitFor(() -> names(list).equals(List.of("港式烧腊")));

        Activity spas = StandIn.start(NetworkRestaurantListActivity.class, new Intent().putExtra("type", "spa"));
        ListView spaList = spas.findViewById(R.id.lv_restaurant);
        StandIn.waitFor(() -> names(spaList).equals(List.of("云端水疗")));
        // Index 1 again skips the header row. The intent passes the spa's code and keeps the "spa"
        // type.
        shadowOf(spaList).performItemClick(1);
        Intent spa = shadowOf(spas).getNextStartedActivity();
        assertEquals(NetworkRestaurantActivity.class.getName(), spa.getComponent().getClassName());
        assertEquals("P0001", spa.getStringExtra("code"));
        assertEquals("spa", spa.getStringExtra("type"));
    }

    /** A restaurant's details and discount; it is favoured; its coupon is taken and used, the note shown. */
    @Test
    public void aRestaurantsCouponIsTakenAndUsed() throws Exception {
        StandIn.home();
        StandIn.olderLogin("13800138000");
        Activity restaurant = startRestaurant("R0001", "岭南茶餐厅", "restaurant");
        assertTrue(StandIn.texts(restaurant).containsAll(List.of("持卡消费9折，每日 06:00-22:00 可用", "领取优惠券", "中餐",
                "凭会员卡享受折扣，不与其他优惠同享", "高峰时段请提前到店", "06:00-22:00")));

        View favour = restaurant.findViewById(R.id.tv_restroom_favour);
        favour.performClick();
        StandIn.waitFor(favour::isSelected);
        assertEquals("2", collects("R0001").get(0).get("type"));

        // Using the coupon must mark a ticket as used and record the restaurant's code and the
        // signed-in user's id.
        View coupon = couponPopup(restaurant).getContentView();
        assertTrue(StandIn.texts(coupon).containsAll(List.of("岭南茶餐厅", "9", "折", "0001000001")));
        coupon.findViewById(R.id.btn_coupon_use).performClick();
        // The wait requires a showing dialog that has btn_close, so it ends on the note dialog and
        // not on any earlier dialog that is still the latest.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_close) != null);
        Dialog note = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.texts(note.getWindow().getDecorView()).contains("已核销，请向店员出示本页面享受9折优惠"));
        Map<String, Object> ticket = tickets().get(0);
        assertEquals(true, ticket.get("used"));
        assertEquals("R0001", ticket.get("code"));
        assertEquals(StandIn.server().user().get("userId"), ticket.get("userId"));
        note.findViewById(R.id.btn_close).performClick();
        // Closing the note also dismisses the coupon popup behind it.
        assertFalse(latestPopup().isShowing());
    }

    /** The coupon's rules: a used coupon is refused; a place without coupons offers none; a spa's coupon has its own note. */
    @Test
    public void aUsedCouponIsRefusedAndOnlyPlacesWithCouponsOfferThem() throws Exception {
        StandIn.home();
        StandIn.olderLogin("13800138000");
        Activity restaurant = startRestaurant("R0001", "岭南茶餐厅", "restaurant");
        View use = couponPopup(restaurant).getContentView().findViewById(R.id.btn_coupon_use);
        use.performClick();
        StandIn.waitFor(() -> Boolean.TRUE.equals(tickets().get(0).get("used")));
        // A second use of the same coupon is refused with a toast once the store shows it as used.
        use.performClick();
        StandIn.waitFor(() -> "该优惠券已使用".equals(ShadowToast.getTextOfLatestToast()));

        Activity plain = startRestaurant("R0002", "港式烧腊", "restaurant");
        // R0002 offers no coupon, so its "get coupon" button is not shown.
        assertFalse(plain.findViewById(R.id.btn_restaurant_getcoupon).isShown());

        Activity spa = startRestaurant("P0001", "云端水疗", "spa");
        assertTrue(StandIn.texts(spa).contains(spa.getString(R.string.network_spa_remark)));
        couponPopup(spa);
        assertTrue(StandIn.texts(latestPopup().getContentView()).contains("0001000002"));
        latestPopup().getContentView().findViewById(R.id.btn_coupon_use).performClick();
        // For the spa, the use result arrives as a toast instead of the note dialog, with its own
        // discount.
        StandIn.waitFor(() -> "已核销，请向店员出示本页面享受8折优惠".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Favouring needs a login: without one the stand-in asks for it and the older login opens. */
    @Test
    public void aFavouriteNeedsALogin() throws Exception {
        StandIn.home();
        Activity lounge = StandIn.start(NetworkRestroomActivity.class, new Intent().putExtra("id", "L0002")
                .putExtra("code", "L0002").putExtra("name", "白云机场国际贵宾厅"));
        StandIn.waitFor(() -> StandIn.texts(lounge).contains("公务舱休息室"));
        lounge.findViewById(R.id.tv_restroom_favour).performClick();
        // Without a login, the tap starts the login screen, and the favour view stays unselected.
        StandIn.waitFor(() -> shadowOf(lounge).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(lounge).getNextStartedActivity().getComponent().getClassName());
        assertFalse(lounge.findViewById(R.id.tv_restroom_favour).isSelected());
    }

    /**
     * Returns only once the name text has arrived and is visible, so callers can read the details
     * at once.
     */
    private static Activity startRestaurant(String code, String name, String type) {
        Activity screen = StandIn.start(NetworkRestaurantActivity.class, new Intent().putExtra("id", code)
                .putExtra("code", code).putExtra("name", name).putExtra("type", type));
        TextView shown = screen.findViewById(R.id.tv_restaurant_name);
        StandIn.waitFor(() -> name.equals(shown.getText().toString()) && shown.isShown());
        return screen;
    }

    /** The signed-in user's favourites of a place, as the stand-in keeps them. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> collects(String code) throws Exception {
        List<Map<String, Object>> found = new ArrayList<>();
        // Expects a signed-in user and an existing "collects" list; otherwise the userId lookup or
        // the loop throws.
        Object userId = StandIn.server().user().get("userId");
        for (Map<String, Object> collect : (List<Map<String, Object>>) StandIn.server().store.get("collects")) {
            // Matches both code and user id, so favourites kept for other users never count.
            if (code.equals(collect.get("code")) && userId.equals(collect.get("userId"))) {
                found.add(collect);
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> tickets() {
        // Null when no coupon has been used since reset removed the entry.
        return (List<Map<String, Object>>) StandIn.server().store.get("older.resTickets");
    }

    /** The names of the places a list shows (its header row left out). */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        if (list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // The instanceof test skips header and other non-Restaurant items, and a list with
                // no adapter yet gives an empty list.
                if (list.getAdapter().getItem(i) instanceof Restaurant) {
                    names.add(((Restaurant) list.getAdapter().getItem(i)).getName());
                }
            }
        }
        return names;
    }

    private static Restaurant row(ListView list, int index) {
        // Offsets by the header count so that index 0 is the first place.
        return (Restaurant) list.getAdapter().getItem(index + list.getHeaderViewsCount());
    }

    /** Taps "get coupon" and waits for the coupon's page. */
    private static PopupWindow couponPopup(Activity screen) {
        // The popup seen before the tap is kept, so the wait ends only when a different popup is
        // showing.
        PopupWindow before = latestPopup();
        screen.findViewById(R.id.btn_restaurant_getcoupon).performClick();
        StandIn.waitFor(() -> latestPopup() != before && latestPopup().isShowing());
        return latestPopup();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the view until it opens a new popup (a tab does nothing until its choices have arrived). */
    private static PopupWindow openPopup(View view) {
        PopupWindow before = latestPopup();
        // Clicks again on each poll while no new popup exists. Once one appears it stops clicking,
        // so a repeated tap cannot open a further popup.
        StandIn.waitFor(() -> {
            if (latestPopup() == before) {
                view.performClick();
            }
            return latestPopup() != before && latestPopup().isShowing();
        });
        return latestPopup();
    }
}
