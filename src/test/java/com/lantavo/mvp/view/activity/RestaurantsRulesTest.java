/*
 * Drives the coupon, card-discount, flash-sale bill and cash-coupon picker screens under
 * Robolectric and checks the refusal each one gives. For a guest, the refusal is a finish plus a
 * started LoginActivity. For an unusable coupon, it is a toast with nothing started. For a zero
 * bill, it is a disabled pay button. Each test builds home with StandIn.home(), logs in where
 * needed, then builds the screen from an Intent with the extras it reads. The h1600dp qualifier
 * matters because a RecyclerView has child views only for rows it lays out, and the checks count
 * and click those children.
 */
package com.lantavo.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.StandIn;

/** The rules the restaurant, coupon and flash-sale screens check, and the refusals they show. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class RestaurantsRulesTest {

    /**
     * Drops the logged-in user and the store's user and orders entries, so a login or order from
     * another test cannot carry into this one.
     */
    @Before
    public void signedOut() {
        app.util.ActivityUtils.clearUser();
        Map<String, Object> store = StandIn.server().store;
        store.remove("user");
        store.remove("orders");
    }

    @Test
    public void couponListsNeedALoginAndSendTheGuestToIt() {
        StandIn.home();
        for (Class<? extends Activity> screen : new Class[]{CouponRestaurantActivity.class, CouponCashActivity.class}) {
            Activity coupons = Robolectric.buildActivity(screen, new Intent()).setup().get();
            assertTrue(coupons.isFinishing());
            assertEquals(LoginActivity.class.getName(), shadowOf(coupons).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * disableStatus picks the list: "1" holds the unusable rows MC1003 and MC1004, and "3" with a
     * resCode holds coupons not valid at that restaurant. Tapping such a row only toasts, and
     * getNextStartedActivity staying null shows nothing opened.
     */
    @Test
    public void usedExpiredAndElsewhereCouponsDoNotOpen() {
        StandIn.home();
        StandIn.login("13800138000");
        Intent invalid = new Intent().putExtra("disableStatus", "1");
        CouponRestaurantActivity used = Robolectric.buildActivity(CouponRestaurantActivity.class, invalid).setup().get();
        RecyclerView rows = used.findViewById(R.id.recyclerView);
        StandIn.waitFor(() -> rows.getChildCount() == 2);
        List<String> shown = StandIn.texts(used);
        assertTrue(shown.contains("有效期至 2020-06-30"));
        assertFalse(shown.contains("¥50"));

        rows.getChildAt(0).performClick(); // MC1003, expired
        assertEquals(used.getString(R.string.restaurant_coupon_expired), ShadowToast.getTextOfLatestToast());
        rows.getChildAt(1).performClick(); // MC1004, used
        assertEquals(used.getString(R.string.restaurant_coupon_used), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(used).getNextStartedActivity());

        // With R0001 as the current restaurant, MC1002, valid only at R0002, is this list's single
        // row.
        Intent elsewhere = new Intent().putExtra("resCode", "R0001").putExtra("disableStatus", "3");
        CouponRestaurantActivity other = Robolectric.buildActivity(CouponRestaurantActivity.class, elsewhere).setup().get();
        RecyclerView otherRows = other.findViewById(R.id.recyclerView);
        StandIn.waitFor(() -> otherRows.getChildCount() == 1); // MC1002 is good at R0002 only
        otherRows.getChildAt(0).performClick();
        assertEquals("本餐厅不支持使用该饭票", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    /**
     * A guest still loads R0001's card discount. Only the use button differs: its label is the
     * login string and its tap starts LoginActivity, while the store's user stays null.
     */
    @Test
    public void aGuestSeesTheDiscountButIsSentToLoginToUseIt() {
        Activity main = StandIn.home();
        Intent intent = new Intent().putExtra("code", "R0001").putExtra("type", "1");
        RestaurantDiscountActivity discount = Robolectric.buildActivity(RestaurantDiscountActivity.class, intent).setup().get();
        RestaurantsJobsTest.await(discount, "持卡消费9折");
        assertEquals(discount.getString(R.string.restaurant_discount_login),
                ((TextView) discount.findViewById(R.id.tv_use)).getText().toString());
        discount.findViewById(R.id.layout_use).performClick();
        Intent login = shadowOf(discount).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(StandIn.server().store.get("user"));
    }

    @Test
    public void aRestaurantWithoutACardDiscountClosesTheScreenWithTheRefusal() {
        StandIn.home();
        Intent intent = new Intent().putExtra("code", "R0002").putExtra("type", "1");
        RestaurantDiscountActivity discount = Robolectric.buildActivity(RestaurantDiscountActivity.class, intent).setup().get();
        // Finishing follows the loaded reply rather than setup(), so the test waits for it before
        // reading the latest toast.
        StandIn.waitFor(discount::isFinishing);
        assertEquals("该餐厅暂无卡优惠", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBillOfZeroCannotBePaidNorTakeACashCoupon() {
        StandIn.home();
        StandIn.login("13800138000");
        Intent intent = new Intent().putExtra("productCode", "S0001");
        FlashSaleActivity bill = Robolectric.buildActivity(FlashSaleActivity.class, intent).setup().get();
        RestaurantsJobsTest.await(bill, "满100减20");
        TextView amount = bill.findViewById(R.id.et_flashsale_amount_total);
        // At a total of 0, the amount due shows 0 and pay is disabled. Tapping the cash-coupon row
        // then toasts no_cashcoupon_tip instead of opening the picker.
        amount.setText("0");
        StandIn.waitFor(() -> true);
        assertEquals("0", ((TextView) bill.findViewById(R.id.tv_flashsale_amount)).getText().toString());
        assertFalse(bill.findViewById(R.id.btn_flashsale_pay).isEnabled());
        bill.findViewById(R.id.layout_cash_coupon).performClick();
        assertEquals(bill.getString(R.string.no_cashcoupon_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bill).getNextStartedActivity());

        amount.setText("80"); // under 100: the 20 off does not apply
        // Worked case: 80 is under the 100 of 满100减20, so nothing comes off and ¥80.0 shows.
        // Enabling pay places no order of type "9".
        RestaurantsJobsTest.await(bill, "¥80.0");
        assertTrue(bill.findViewById(R.id.btn_flashsale_pay).isEnabled());
        assertNull(OrdersJobsTest.lastOrder("9"));
    }

    @Test
    public void aBillTakesOnlyACashCouponWorthLessThanItself() {
        StandIn.home();
        StandIn.login("13800138000");
        // The picker tests each coupon against orderAmount. At 40.0, 机场通用代金券 stays usable, while
        // the ¥50 白云机场代金券 moves to the tv_disable list; tapping it there only toasts the minimum
        // and keeps the picker open.
        Intent intent = new Intent().putExtra("orderAmount", "40.0").putExtra("orderType", "9");
        PayCashCouponActivity picker = Robolectric.buildActivity(PayCashCouponActivity.class, intent).setup().get();
        RestaurantsJobsTest.await(picker, "机场通用代金券");
        assertFalse(StandIn.texts(picker).contains("白云机场代金券")); // ¥50 is not under 40

        picker.findViewById(R.id.tv_disable).performClick();
        RestaurantsJobsTest.await(picker, "白云机场代金券");
        RecyclerView rows = picker.findViewById(R.id.recyclerView);
        StandIn.waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        assertEquals("订单金额须高于¥50", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        // Back leaves the unusable list for the usable one rather than closing. Picking its first
        // row finishes with a result whose id extra is CC001.
        picker.onBackPressed();
        RestaurantsJobsTest.await(picker, "机场通用代金券");
        StandIn.waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals("CC001", shadowOf(picker).getResultIntent().getStringExtra("id"));
    }
}
