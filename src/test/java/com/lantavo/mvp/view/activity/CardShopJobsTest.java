/*
 * Follows the card purchases and benefits from the Me tab, the card screen and direct server
 * posts. Each purchase test fills in a screen, waits for OrderConfirmActivity's intent via
 * started, and checks the order params carried in its "data" extra. Some tests then start that
 * confirmation and pay through OrdersJobsTest.pay, or read the stored order with
 * OrdersJobsTest.lastOrder. The shared setup and lookups come from CardJobsTest: resetCards runs
 * before every test, and card points are read straight from the server store to check what a
 * payment took.
 */
package com.lantavo.mvp.view.activity;

import static com.lantavo.mvp.view.activity.CardJobsTest.CARD;
import static com.lantavo.mvp.view.activity.CardJobsTest.PHONE;
import static com.lantavo.mvp.view.activity.CardJobsTest.latest;
import static com.lantavo.mvp.view.activity.CardJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.ContactBean;
import com.lantavo.mvp.model.params.DonateOrderParams;
import com.lantavo.mvp.model.params.MembershipOrderParams;
import com.lantavo.mvp.model.params.PointRechargeOrderParams;
import com.lantavo.widget.PhoneCodeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.StandIn;
import app.util.ActivityUtils;
import app.dialog2.DonateCardListDialog;
import app.dialog2.MembershipBuyDialog;
import app.dialog2.RechargeCardDialog;

/**
 * Member cards: where a card is valid, buy, top up, donate,
 * redeem a code and benefits. The purchases end where OrderConfirmActivity (the orders
 * area) opens with the order the screen filled in.
 */
@RunWith(RobolectricTestRunner.class)
public class CardShopJobsTest {

    @Before
    public void freshCards() {
        // Shares CardJobsTest's reset, because these tests change points, orders, benefits and
        // card holders in the same store.
        CardJobsTest.resetCards();
    }

    /** The screen the activity started, which the test checks without starting it. */
    static Intent started(Activity from, Class<?> expected) {
        // Waits until an intent is queued, then pops it. The target activity is never launched,
        // and a second call waits for the next intent.
        StandIn.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The names of the airports in the chooser's list (the tab that is selected). */
    static List<String> shown(ChooseAirportActivity airports) {
        // Reads the adapter's data rather than its views, so items count even before they are laid
        // out. The airport test therefore also checks the drawn texts.
        List<String> names = new java.util.ArrayList<>();
        for (com.lantavo.mvp.model.bean.AirportInfoBean airport : airports.airportAdapter.getData()) {
            names.add(airport.getName());
        }
        return names;
    }

    /** The Me tab's benefits grid. */
    static RecyclerView equitiesGrid(Activity main) {
        // Waits until the Me tab's exchange row exists, because the tab's content is built after
        // the tab is selected.
        StandIn.waitFor(() -> main.findViewById(R.id.tv_exchange) != null);
        View row = main.findViewById(R.id.tv_exchange);
        // Climbs from the exchange row one ancestor at a time and searches each for a recyclerView
        // whose adapter class name ends in "EquitiesAdapter". The nearest match wins.
        while (row.getParent() instanceof ViewGroup) {
            row = (View) row.getParent();
            RecyclerView grid = row.findViewById(R.id.recyclerView);
            if (grid != null && grid.getAdapter() != null
                    && grid.getAdapter().getClass().getName().endsWith("EquitiesAdapter")) {
                return grid;
            }
        }
        // Reached only once the climb gets to a view whose parent is not a ViewGroup.
        throw new AssertionError("no benefits grid");
    }

    @Test
    public void theLoungesWhereACardIsValidStartFromItsAirports() {
        UserCardUseActivity card = CardJobsTest.cardScreen();
        // The lounge link on the card screen opens the airport chooser for the card shown.
        card.findViewById(R.id.tv_available_lounge).performClick();
        ChooseAirportActivity airports = StandIn.next(card, ChooseAirportActivity.class);
        RecyclerView all = airports.findViewById(R.id.recyclerView);
        // The first tab, 国内, lists the card's home airports once they are in (the header is an item before they are);
        // 香港 stands in the second, 国际. The list is short on this screen: its first row is the one shown.
        StandIn.waitFor(() -> shown(airports).equals(Arrays.asList("广州白云国际机场", "北京首都国际机场"))
                && StandIn.texts(all).contains("广州白云国际机场"));
        View tabs = airports.findViewById(R.id.tab);
        assertEquals(Arrays.asList("国内", "国际", "高铁站"), StandIn.texts(tabs));
        ((View) OrdersJobsTest.find(tabs, "国际").getParent()).performClick();
        // Selecting the second tab replaces the list with that tab's airports; the first tab's
        // airport is no longer drawn.
        StandIn.waitFor(() -> shown(airports).equals(Arrays.asList("香港国际机场")) && StandIn.texts(all).contains("香港国际机场"));
        assertFalse(StandIn.texts(all).contains("广州白云国际机场"));

        ((EditText) airports.findViewById(R.id.et_search)).setText("北京");
        RecyclerView found = airports.findViewById(R.id.recyclerView_search);
        StandIn.waitFor(() -> found.getChildCount() == 1 && shows(airports, "北京首都国际机场"));
        ((EditText) airports.findViewById(R.id.et_search)).setText("香港");
        StandIn.waitFor(() -> !shows(airports, "北京首都国际机场") && shows(airports, "香港国际机场"));

        ((EditText) airports.findViewById(R.id.et_search)).setText("广州");
        StandIn.waitFor(() -> found.getChildCount() == 1 && shows(airports, "广州白云国际机场"));
        // Picking a search result starts the lounge list for that airport. Note that the extra key
        // here is "dragonCode", with a capital C.
        found.getChildAt(0).performClick();
        Intent lounges = started(airports, LoungeListActivity.class);
        assertEquals("A10072", lounges.getStringExtra("airportCode"));
        assertEquals(CARD, lounges.getStringExtra("dragonCode"));
    }

    @Test
    public void buyingAMembershipCardIsPricedByTheServerAndPaid() throws Exception {
        Activity main = CardBindJobsTest.meRow(R.id.tv_buycard);
        MembershipBuyActivity buy = StandIn.next(main, MembershipBuyActivity.class);
        StandIn.waitFor(() -> buy.findViewById(R.id.btn_buy).isEnabled());
        List<String> texts = StandIn.texts(buy);
        StandIn.print("购买会员 (MembershipBuyActivity)", texts);
        assertTrue(texts.contains("全国 1000+ 贵宾厅"));
        assertTrue(texts.contains("1.购买后立即生效"));

        ((ViewPager) buy.findViewById(R.id.viewpager_card)).setCurrentItem(1);
        assertTrue(shows(buy, "3.仅限本人使用"));
        buy.findViewById(R.id.btn_buy).performClick();
        MembershipBuyDialog holder = latest(MembershipBuyDialog.class);
        // The holder dialog shows the price and fills in the logged-in user's phone.
        assertTrue(shows(holder, "¥3980"));
        assertEquals(PHONE, ((PhoneCodeView) holder.findViewById(R.id.phoneCodeView)).getPhone());
        // With no name entered the dialog refuses with an input error toast and starts nothing.
        holder.findViewById(R.id.btn_buy).performClick();
        assertEquals(buy.getString(R.string.toast_info_input_erro), ShadowToast.getTextOfLatestToast());
        ((EditText) holder.findViewById(R.id.et_name)).setText("李明");
        holder.findViewById(R.id.btn_buy).performClick();

        Intent confirm = started(buy, OrderConfirmActivity.class);
        // The membership order is sent to the confirmation as orderType "1".
        assertEquals("1", confirm.getStringExtra("orderType"));
        MembershipOrderParams order = (MembershipOrderParams) confirm.getSerializableExtra("data");
        assertEquals("2", order.getType());
        assertEquals("李明", order.getCardUserName());
        assertEquals(PHONE, order.getCardUserPhone());
        assertEquals("¥3980", order.getPriceDesc());

        OrderConfirmActivity confirmed = StandIn.start(OrderConfirmActivity.class, confirm);
        // The confirmation shows the price with two decimals, although the order param holds
        // "¥3980".
        StandIn.waitFor(() -> shows(confirmed, "¥3980.00") && confirmed.findViewById(R.id.btn_submit).isEnabled());
        confirmed.findViewById(R.id.btn_submit).performClick();
        Map<String, Object> paid = OrdersJobsTest.pay(StandIn.next(confirmed, PayActivity.class), "¥3980.00");
        assertEquals("1", paid.get("orderType"));
        assertEquals("李明", paid.get("name"));
        // The payment recorded for the order carries the order type, the holder name and the
        // amount in yuan, as a Double.
        assertEquals(3980.0, (Double) paid.get("amount"), 0.001);
    }

    @Test
    public void aGuestIsSentToLoginToBuy() {
        Activity main = StandIn.home();
        // The user is cleared after Home opens, so the Me tab is shown to a guest.
        ActivityUtils.clearUser();
        main.findViewById(R.id.tab_user).performClick();
        StandIn.waitFor(() -> main.findViewById(R.id.tv_buycard) != null && main.findViewById(R.id.tv_buycard).isShown());
        main.findViewById(R.id.tv_buycard).performClick();
        MembershipBuyActivity buy = StandIn.next(main, MembershipBuyActivity.class);
        StandIn.waitFor(() -> buy.findViewById(R.id.btn_buy).isEnabled());
        buy.findViewById(R.id.btn_buy).performClick();
        // A guest gets no holder dialog; the buy button goes straight to LoginActivity.
        assertNull(latest(MembershipBuyDialog.class));
        started(buy, LoginActivity.class);
    }

    @Test
    public void toppingUpACardEndsInTheOrderConfirmation() {
        Activity main = CardBindJobsTest.meRow(R.id.tv_recharge);
        PointRechargeActivity recharge = StandIn.next(main, PointRechargeActivity.class);
        StandIn.waitFor(() -> recharge.findViewById(R.id.btn_submit).isEnabled());
        assertTrue(shows(recharge, "充值点数立即到账"));
        recharge.findViewById(R.id.btn_submit).performClick();
        // Submitting with no card chosen only shows a toast.
        assertEquals(recharge.getString(R.string.toast_choose_dragoncard), ShadowToast.getTextOfLatestToast());

        recharge.findViewById(R.id.layout_dragoncode).performClick();
        RechargeCardDialog cards = latest(RechargeCardDialog.class);
        RecyclerView list = cards.findViewById(R.id.recyclerView);
        StandIn.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // Choosing a card from the dialog closes it and fills the card number on the screen. This
        // screen shows the number single-spaced.
        assertFalse(cards.isShowing());
        assertTrue(shows(recharge, "6200 1234 5678 9012"));

        // The screen starts at one point, so two taps on add give 3 points, priced "¥480.0".
        recharge.findViewById(R.id.btn_add).performClick();
        recharge.findViewById(R.id.btn_add).performClick();
        assertTrue(shows(recharge, "¥480.0"));
        recharge.findViewById(R.id.btn_submit).performClick();

        Intent confirm = started(recharge, OrderConfirmActivity.class);
        // A top-up is sent to the confirmation as orderType "2", carrying the card, the points and
        // the price text.
        assertEquals("2", confirm.getStringExtra("orderType"));
        PointRechargeOrderParams order = (PointRechargeOrderParams) confirm.getSerializableExtra("data");
        assertEquals(CARD, order.getDragoncode());
        assertEquals(3, order.getPoint());
        assertEquals("¥480.0", order.getPriceDesc());
    }

    @Test
    public void givingACardPaysByPointsOrMoney() throws Exception {
        Activity main = CardBindJobsTest.meRow(R.id.tv_donate);
        UserDonateActivity donate = StandIn.next(main, UserDonateActivity.class);
        // Waits for the giftable-card list request as well as the text, so the card dialog below
        // has data to show.
        StandIn.waitFor(() -> CardJobsTest.calls("/VirtualCard-v8/dragoncard/listToPresent") > 0
                && shows(donate, "从您的卡中扣除点数赠送给好友"));
        donate.findViewById(R.id.btn_submit).performClick();
        // The contact is checked first: with none chosen, the donate-info toast appears before any
        // card check.
        assertEquals(donate.getString(R.string.toast_donate_info), ShadowToast.getTextOfLatestToast());

        donate.findViewById(R.id.layout_contact).performClick();
        Intent pick = started(donate, ContactEditActivity.class);
        ContactBean friend = new ContactBean();
        friend.setName("王五");
        friend.setPhone("13600001111");
        friend.setTelCode("86");
        // Feeds back the result the contact editor would return, delivering the ContactBean under
        // "contactBean".
        shadowOf(donate).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("contactBean", friend));
        assertTrue(shows(donate, "王五"));
        donate.findViewById(R.id.btn_submit).performClick();
        assertEquals(donate.getString(R.string.toast_choose_dragoncard), ShadowToast.getTextOfLatestToast());

        donate.findViewById(R.id.layout_dragoncode).performClick();
        DonateCardListDialog cards = latest(DonateCardListDialog.class);
        RecyclerView list = cards.findViewById(R.id.recyclerView);
        StandIn.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // One tap on add moves the gift from one to two points.
        donate.findViewById(R.id.btn_add).performClick();
        donate.findViewById(R.id.btn_submit).performClick();
        Intent confirm = started(donate, OrderConfirmActivity.class);
        assertEquals("6", confirm.getStringExtra("orderType"));
        DonateOrderParams order = (DonateOrderParams) confirm.getSerializableExtra("data");
        assertEquals(CARD, order.getDragoncode());
        assertEquals(2, order.getPoint());
        // Paying by points gives a cash amount of "¥0.0". The confirmation then shows the points'
        // value as a "点数支付" deduction of ¥360.00.
        assertEquals("¥0.0", order.getPayMoney());
        assertEquals("王五", order.getName());

        // The card's points pay it all: no cash, and the order is paid at once.
        OrderConfirmActivity byPoints = StandIn.start(OrderConfirmActivity.class, confirm);
        StandIn.waitFor(() -> shows(byPoints, "点数支付-¥360.00") && byPoints.findViewById(R.id.btn_submit).isEnabled());
        byPoints.findViewById(R.id.btn_submit).performClick();
        // A points-only order skips PayActivity and goes straight to the order list.
        StandIn.next(byPoints, OrderListActivity.class);
        Map<String, Object> given = OrdersJobsTest.lastOrder("6");
        assertEquals("1", given.get("state"));
        assertEquals(0.0, (Double) given.get("payAmount"), 0.001);
        // The card held 12 points, so 12 minus the 2 given leaves "10". The order is stored as
        // paid (state "1") with a payAmount of 0.
        assertEquals("10", pointsOf(CARD));

        // The money tab sends no card (dragoncode is null) and prices the gift at "¥180.0".
        donate.findViewById(R.id.tv_tab_money).performClick();
        donate.findViewById(R.id.btn_submit).performClick();
        Intent cash = started(donate, OrderConfirmActivity.class);
        DonateOrderParams paid = (DonateOrderParams) cash.getSerializableExtra("data");
        assertNull(paid.getDragoncode());
        assertEquals("¥180.0", paid.getPayMoney());
        OrderConfirmActivity byMoney = StandIn.start(OrderConfirmActivity.class, cash);
        StandIn.waitFor(() -> byMoney.findViewById(R.id.btn_submit).isEnabled());
        byMoney.findViewById(R.id.btn_submit).performClick();
        Map<String, Object> bought = OrdersJobsTest.pay(StandIn.next(byMoney, PayActivity.class), "¥180.00");
        assertEquals(180.0, (Double) bought.get("amount"), 0.001);
        // Paying cash leaves the card's points at 10.
        assertEquals("10", pointsOf(CARD));
    }

    @Test
    public void aCardWithTooFewPointsCannotPay() throws Exception {
        StandIn.home();
        CardJobsTest.login();
        // Creates a gift order straight through the server for 13 points. That is one more than
        // the card's 12 points.
        String orderNo = new org.json.JSONObject(StandIn.post("/VirtualCard-v8/buyCard/buyCardToFriend", "point", "13",
                "name", "王五", "phone", "13600001111", "telCode", "86", "dragoncode", CARD))
                .getJSONObject("data").getString("orderNo");
        String reply = StandIn.post("/VirtualCard-v5/pay/payByFavor", "orderNo", orderNo, "payType", "point",
                "dragoncode", CARD, "useEquity", "1");
        // The payment is refused with the insufficient-points reply. Points stay at 12 and the
        // order stays unpaid (state "0").
        assertTrue(reply, reply.contains("卡内点数不足"));
        assertEquals("12", pointsOf(CARD));
        assertEquals("0", OrdersJobsTest.lastOrder("6").get("state"));
    }

    /** The points the stand-in's card holds. */
    private static Object pointsOf(String code) {
        // Points are stored as a string under "pointnum", which is why the tests compare against
        // "10" and "12".
        return ((Map<?, ?>) ((Map<?, ?>) StandIn.server().store.get("cards")).get(code)).get("pointnum");
    }

    @Test
    public void aRedeemedCodeAddsABenefitThatTheMeGridOpens() throws Exception {
        Activity main = CardBindJobsTest.meRow(R.id.tv_exchange);
        ExchangeActivity exchange = StandIn.next(main, ExchangeActivity.class);
        exchange.findViewById(R.id.btn_exchange).performClick();
        // An empty code only shows the hint toast and sends nothing.
        assertEquals(exchange.getString(R.string.equityexchange_hint_1), ShadowToast.getTextOfLatestToast());
        EditText code = exchange.findViewById(R.id.ed_exchange);
        code.setText("NOPE");
        exchange.findViewById(R.id.btn_exchange).performClick();
        StandIn.waitFor(() -> "兑换码无效，请核对后重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // An invalid code shows a toast and keeps the screen open. A valid code closes it.
        assertFalse(exchange.isFinishing());
        code.setText("eq2026vip");
        exchange.findViewById(R.id.btn_exchange).performClick();
        StandIn.waitFor(exchange::isFinishing);

        // Leaving and re-entering the Me tab reloads the benefits grid, which then has two items
        // including the redeemed one.
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_user).performClick();
        RecyclerView grid = equitiesGrid(main);
        StandIn.waitFor(() -> shows(main, "要客通道权益") && grid.getChildCount() == 2);
        grid.getChildAt(1).performClick();
        EquityListActivity list = StandIn.next(main, EquityListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        StandIn.waitFor(() -> rows.getChildCount() == 1 && shows(list, "要客通道权益"));
        rows.getChildAt(0).performClick();
        EquityDetailActivity detail = StandIn.next(list, EquityDetailActivity.class);
        StandIn.waitFor(() -> shows(detail, "VIP Service"));
        StandIn.print("权益详情 (EquityDetailActivity)", StandIn.texts(detail));
        assertTrue(shows(detail, "2027-06-30"));

        // Logs in as a different phone and asks the server directly. The redeemed benefit must not
        // appear in that user's benefits.
        StandIn.login("13900139000"); // the benefit is the redeeming user's own
        assertFalse(StandIn.post("/VirtualCard-v8/user/getEquities").contains("要客通道权益"));
    }

    @Test
    public void theExpiredBenefitsAreListedApartAndDoNotOpen() {
        Activity main = CardBindJobsTest.meRow(R.id.tab_user);
        RecyclerView grid = equitiesGrid(main);
        // Before anything is redeemed the grid has a single item.
        StandIn.waitFor(() -> shows(main, "贵宾厅权益") && grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        EquityListActivity list = StandIn.next(main, EquityListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        StandIn.waitFor(() -> rows.getChildCount() == 1 && shows(list, "2027-03-31 到期"));

        // tv_disable opens a second EquityListActivity for the expired benefits.
        list.findViewById(R.id.tv_disable).performClick();
        EquityListActivity expired = StandIn.next(list, EquityListActivity.class);
        RecyclerView old = expired.findViewById(R.id.recyclerView);
        StandIn.waitFor(() -> old.getChildCount() == 1 && shows(expired, "2026-01-31 已过期"));
        old.getChildAt(0).performClick();
        // Tapping an expired row starts no activity.
        assertNull(shadowOf(expired).peekNextStartedActivity());
    }
}
