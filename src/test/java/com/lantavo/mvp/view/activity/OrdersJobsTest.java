/*
 * Takes orders from confirmation through payment, my orders, the VVIP detail and invoices,
 * checking both the screens and the orders, invoices and calls kept by the ApiServer. Most tests
 * place orders with placeOrder, which posts the same pricing and save calls a purchase screen
 * makes, so only the screen under test has to be opened. JD payment succeeds only while
 * JDPayAuthor.setTestPaid(true) is in force, and clearOrders resets it with the store before each
 * test. The static helpers pay, newestRow and lastOrder are public so that other tests can finish
 * a purchase and read back its order. Waiting helpers rethrow timeouts with the screen's texts and
 * recent calls.
 */
package com.lantavo.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jdpaysdk.author.JDPayAuthor;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.params.VipcarOrderParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.StandIn;
import app.dialog.PayDialog;
import app.util.DesCipher;
import stubserver.ApiServer;
import stubserver.OrderRoutes;

/**
 * Orders, payment and invoices: confirm and pay an order, my orders, the VVIP order
 * detail, request an invoice, invoice history and resend, and the payment rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {

    /**
     * Set in clearOrders, so it is available to every test and to the instance helpers shows and
     * setPayPassword.
     */
    private ApiServer server;

    @Before
    public void clearOrders() {
        server = StandIn.server();
        // Removes the orders, invoices and used coupons and benefits, so lookups such as
        // values().iterator().next() find only this test's orders. Payment is then reset to
        // unpaid, so a test that set it paid leaves nothing behind.
        for (String key : new String[]{"orders", "invoices", "usedCoupons", "equityUses"}) {
            server.store.remove(key);
        }
        JDPayAuthor.setTestPaid(false);
    }

    @Test
    public void vipcarOrderWithCouponAndBenefitAsksThePasswordAndStaysUnpaidUntilTheChannelPays() throws Exception {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        // The password is stored directly in the user's record, so the pay dialog has a known
        // password to check against.
        setPayPassword("123456");

        OrderConfirmActivity confirm = confirmVipcar(main, 327);
        // shows waits until the text appears and throws on timeout, so it acts as an assertion
        // here too.
        shows(confirm, "2张可用");

        confirm.findViewById(R.id.layout_coupon).performClick();
        PayCashCouponActivity coupons = StandIn.next(confirm, PayCashCouponActivity.class);
        shows(coupons, "接送专享券");
        tapRow(coupons, "接送专享券");
        // The coupon screen has finished with its choice, and returnResult delivers that result to
        // the confirm screen, which then shows the discount.
        returnResult(confirm, coupons);
        shows(confirm, "-¥50.00");

        confirm.findViewById(R.id.layout_equity).performClick();
        PayEquityActivity equities = StandIn.next(confirm, PayEquityActivity.class);
        shows(equities, "接送服务抵扣100元");
        tapRow(equities, "接送服务抵扣100元");
        returnResult(confirm, equities);
        shows(confirm, "-¥100.00");
        // 327 less the coupon's 50 and the benefit's 100 leaves 177, which the confirm screen
        // shows as "¥177.0".
        assertTrue(StandIn.texts(confirm).toString(), StandIn.texts(confirm).contains("¥177.0"));

        confirm.findViewById(R.id.btn_submit).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayDialog && ShadowDialog.getLatestDialog().isShowing());
        PayDialog password = (PayDialog) ShadowDialog.getLatestDialog();
        // The order is saved at submit, before the password is asked. It is the store's only order
        // because clearOrders emptied it, and it keeps the full 327 as amount.
        Map<String, Object> order = OrderRoutes.orders(server).values().iterator().next();
        assertEquals("3", order.get("orderType"));
        assertEquals(327.0, (Double) order.get("amount"), 0.001);

        // A wrong password gets the error toast and leaves the dialog open for another try.
        password.getPasswordView().setPassword("654321");
        StandIn.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(password.isShowing());

        password.getPasswordView().setPassword("123456");
        PayActivity pay = StandIn.next(confirm, PayActivity.class);
        shows(pay, "京东支付");
        assertTrue(StandIn.texts(pay).contains("¥177.00"));
        // The right password sets the order's payAmount to the discounted 177 and opens the pay
        // screen.
        assertEquals(177.0, (Double) order.get("payAmount"), 0.001);

        tapRow(pay, "支付宝");
        pay.findViewById(R.id.btn_pay).performClick();
        // The served Alipay SDK reaches no Alipay service here and answers failed after a few seconds.
        waitLong(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败"));
        assertFalse(pay.isFinishing());
        // A failed channel leaves the screen open and the stored order at state "0".
        assertEquals("0", order.get("state"));

        // Once JD payment answers paid, a successful payment opens my orders and finishes the pay
        // screen.
        JDPayAuthor.setTestPaid(true);
        tapRow(pay, "京东支付");
        pay.findViewById(R.id.btn_pay).performClick();
        StandIn.next(pay, OrderListActivity.class);
        assertTrue(pay.isFinishing());
    }


    @Test
    public void myOrdersFilterByTypeCancelAndPay() throws Exception {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        String vipcar = placeOrder("3", 327, "/VirtualCard-v6/limousine/save", "name", "张三", "phone", "13800138000",
                "address", "天河区体育西路", "addressDetail", "广州白云国际机场");
        String cip = placeOrder("7", 240, "/VirtualCard-v5/orderCip/save", "airportCode", "A10072", "cipId", "CIP1", "num", "2");

        main.findViewById(R.id.tab_user).performClick();
        StandIn.waitFor(() -> main.findViewById(R.id.tv_order) != null && main.findViewById(R.id.tv_order).isShown());
        main.findViewById(R.id.tv_order).performClick();
        OrderListActivity orders = StandIn.next(main, OrderListActivity.class);
        // Tab 0 lists all orders, so both placed orders must appear there; the unpaid tab 1 shows
        // the unpaid state text.
        StandIn.waitFor(() -> tabTexts(orders, 0).contains("CIP专属服务") && tabTexts(orders, 0).contains("专车接送"));
        assertTrue(tabTexts(orders, 1).contains("待支付"));

        orders.findViewById(R.id.tv_type).performClick();
        // The filter tags are built when the popup first shows, so typeTag returns null until
        // then.
        StandIn.waitFor(() -> typeTag(orders, "接送服务") != null);
        typeTag(orders, "接送服务").performClick();
        StandIn.waitFor(() -> !tabTexts(orders, 0).contains("CIP专属服务"));
        assertTrue(tabTexts(orders, 0).contains("专车接送"));

        // Cancelling from the list, once confirmed, opens a fresh OrderListActivity, and the
        // checks below read that new screen.
        find(tab(orders, 0), "取消订单").performClick();
        ((app.dialog.ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        OrderListActivity reopened = StandIn.next(orders, OrderListActivity.class);
        // State "3" is what the server stores after a cancel, in this test and in the detail test
        // below.
        assertEquals("3", OrderRoutes.orders(server).get(vipcar).get("state"));
        StandIn.waitFor(() -> tabTexts(reopened, 3).contains("专车接送"));
        assertTrue(tabTexts(reopened, 3).contains("已取消"));
        StandIn.waitFor(() -> tabTexts(reopened, 1).contains("CIP专属服务"));
        assertFalse(tabTexts(reopened, 1).contains("专车接送"));

        find(tab(reopened, 1), "去支付").performClick();
        PayActivity pay = StandIn.next(reopened, PayActivity.class);
        shows(pay, "¥240.00");
        assertEquals(cip, pay.getIntent().getStringExtra("orderNo"));
    }

    @Test
    public void cancellingOnTheUnpaidTabReopensMyOrdersOnThatTab() throws Exception {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        String vipcar = placeOrder("3", 327, "/VirtualCard-v6/limousine/save", "name", "张三", "phone", "13800138000",
                "address", "天河区体育西路", "addressDetail", "广州白云国际机场");
        placeOrder("7", 240, "/VirtualCard-v5/orderCip/save", "airportCode", "A10072", "cipId", "CIP1", "num", "2");

        main.findViewById(R.id.tab_user).performClick();
        StandIn.waitFor(() -> main.findViewById(R.id.tv_order) != null && main.findViewById(R.id.tv_order).isShown());
        main.findViewById(R.id.tv_order).performClick();
        OrderListActivity orders = StandIn.next(main, OrderListActivity.class);
        // The tab label carries the count, so "待支付(2)" also checks that both placed orders count
        // as unpaid.
        StandIn.waitFor(() -> find(orders.findViewById(R.id.tab_order), "待支付(2)") != null);
        find(orders.findViewById(R.id.tab_order), "待支付(2)").performClick();
        StandIn.waitFor(() -> tabTexts(orders, 1).contains("专车接送"));
        View row = find(tab(orders, 1), "专车接送");
        // Climbs from the title to the list row itself, so that the cancel button found belongs to
        // this order's row. A search of the whole tab could find another row's button first.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        find(row, "取消订单").performClick();
        ((app.dialog.ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        OrderListActivity reopened = StandIn.next(orders, OrderListActivity.class);
        assertEquals("3", OrderRoutes.orders(server).get(vipcar).get("state"));

        androidx.viewpager.widget.ViewPager pager = reopened.findViewById(R.id.viewpager_order);
        // The reopened list must land on the tab where the cancel happened, which is tab 1; the
        // later checks read whatever tab the pager shows.
        assertEquals("My orders reopens on the unpaid tab", 1, pager.getCurrentItem());
        StandIn.waitFor(() -> tabTexts(reopened, pager.getCurrentItem()).contains("CIP专属服务"));
        assertTrue(tabTexts(reopened, pager.getCurrentItem()).contains("待支付"));
        assertFalse(tabTexts(reopened, pager.getCurrentItem()).contains("专车接送"));
    }

    @Test
    public void vvipOrderDetailPaysOrCancels() throws Exception {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        String vvip = placeOrder("4", 1760, "/VirtualCard-v5/vvip/save", "vvipCode", "VV01", "name", "李四", "phone", "13800138000",
                "num", "2", "serveDate", "2026-12-21 09:30", "flightNumber", "CZ3101");

        main.findViewById(R.id.tab_user).performClick();
        StandIn.waitFor(() -> main.findViewById(R.id.tv_order) != null && main.findViewById(R.id.tv_order).isShown());
        main.findViewById(R.id.tv_order).performClick();
        OrderListActivity orders = StandIn.next(main, OrderListActivity.class);
        StandIn.waitFor(() -> tabTexts(orders, 0).contains("VVIP贵宾服务"));
        tapRow(orders, "VVIP贵宾服务");
        OrderDetailActivity detail = StandIn.next(orders, OrderDetailActivity.class);
        shows(detail, vvip);
        java.util.List<String> shown = StandIn.texts(detail);
        // One combined check, with the screen's texts as the failure message, covers the state,
        // passenger, flight, amount and service time the order was saved with.
        assertTrue(shown.toString(), shown.contains("待支付") && shown.contains("李四") && shown.contains("CZ3101")
                && shown.contains("¥1760.00") && shown.contains("2026-12-21 09:30"));

        find(detail.getWindow().getDecorView(), "去支付").performClick();
        PayActivity pay = StandIn.next(detail, PayActivity.class);
        shows(pay, "¥1760.00");
        assertEquals(vvip, pay.getIntent().getStringExtra("orderNo"));

        // The same detail screen also cancels; afterwards it shows the cancelled notice, hides its
        // pay button and sets RESULT_OK for its caller.
        find(detail.getWindow().getDecorView(), "取消订单").performClick();
        ((app.dialog.ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        shows(detail, "订单已取消");
        assertEquals("3", OrderRoutes.orders(server).get(vvip).get("state"));
        assertFalse(StandIn.texts(detail).contains("去支付"));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void invoicesForPaidOrdersPersonalAndCompany() throws Exception {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        String cip = placeOrder("7", 240, "/VirtualCard-v5/orderCip/save", "airportCode", "A10072", "cipId", "CIP1", "num", "2");
        String vipcar = placeOrder("3", 327, "/VirtualCard-v6/limousine/save", "name", "张三", "phone", "13800138000",
                "address", "天河区体育西路", "addressDetail", "广州白云国际机场");
        // A third order of 120 stays unpaid while the other two are marked paid, so the invoice
        // picker must list only the 240 and 327 orders.
        placeOrder("7", 120, "/VirtualCard-v5/orderCip/save", "airportCode", "A10072", "cipId", "CIP1", "num", "1");
        OrderRoutes.markPaid(server, cip);
        OrderRoutes.markPaid(server, vipcar);

        main.findViewById(R.id.tab_user).performClick();
        StandIn.waitFor(() -> main.findViewById(R.id.tv_order) != null && main.findViewById(R.id.tv_order).isShown());
        main.findViewById(R.id.tv_order).performClick();
        OrderListActivity orders = StandIn.next(main, OrderListActivity.class);
        orders.findViewById(R.id.tv_invoice).performClick();
        InvoiceActivity invoices = StandIn.next(orders, InvoiceActivity.class);
        shows(invoices, "专车接送");
        assertTrue(StandIn.texts(invoices).toString(), StandIn.texts(invoices).contains("¥240.00"));
        assertFalse("the unpaid order is not offered", StandIn.texts(invoices).contains("¥120.00"));

        // pick ticks the row's select icon, and the footer then counts one chosen order.
        pick(invoices, "CIP专属服务");
        assertTrue(StandIn.texts(invoices).contains("已选1单"));
        invoices.findViewById(R.id.tv_invoice_next).performClick();
        InvoiceFillblankActivity fill = StandIn.next(invoices, InvoiceFillblankActivity.class);
        View person = invoiceForm(fill, app.ui.fragment.InvoiceFragment.class);
        type(person, R.id.tv_info_email, "zhang@example.com");
        // With an email but no title the submit button is disabled, so the title rule is held by
        // the button's state.
        assertFalse("an empty title is refused", person.findViewById(R.id.btn_submit).isEnabled());
        type(person, R.id.et_invoice_head, "张三");
        // The email format is checked only on submit, and a bad address gives the error toast
        // instead of a request.
        type(person, R.id.tv_info_email, "zhang@");
        person.findViewById(R.id.btn_submit).performClick();
        assertEquals(fill.getString(R.string.error_email), ShadowToast.getTextOfLatestToast());
        type(person, R.id.tv_info_email, "zhang@example.com");
        person.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_okbtn).performClick();
        StandIn.next(fill, InvoiceListActivity.class);
        // Invoices are read from the server in saving order: index 0 is this personal one with
        // type "1", and index 1 below is the company one with type "2".
        Map<String, Object> personal = OrderRoutes.invoices(server).get(0);
        assertEquals("1", personal.get("type"));
        assertEquals("张三", personal.get("invoiceHead"));
        assertEquals(java.util.Collections.singletonList(cip), personal.get("orderNos"));

        // The reset empties the list before it loads again, so the wait is for the reloaded rows.
        StandIn.waitFor(() -> !StandIn.texts(invoices).contains("CIP专属服务") && StandIn.texts(invoices).contains("专车接送"));
        pick(invoices, "专车接送");
        invoices.findViewById(R.id.tv_invoice_next).performClick();
        InvoiceFillblankActivity fill2 = StandIn.next(invoices, InvoiceFillblankActivity.class);
        View company = invoiceForm(fill2, app.ui.fragment.CompanyInvoiceFragment.class);
        type(company, R.id.et_invoice_head, "广州某某科技有限公司");
        type(company, R.id.tv_info_email, "finance@example.com");
        // A company invoice needs its tax id as well as the title and email, and the button stays
        // disabled until the tax id is typed.
        assertFalse("a company title needs its tax id", company.findViewById(R.id.btn_submit).isEnabled());
        type(company, R.id.et_invoice_tax, "91440101MA5XXXXX1X");
        company.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_okbtn).performClick();
        StandIn.next(fill2, InvoiceListActivity.class);
        Map<String, Object> firm = OrderRoutes.invoices(server).get(1);
        assertEquals("2", firm.get("type"));
        assertEquals("91440101MA5XXXXX1X", firm.get("taxId"));
        // Invoicing marks the order itself, so the VIP car order now carries invoiced true.
        assertEquals(Boolean.TRUE, OrderRoutes.orders(server).get(vipcar).get("invoiced"));
    }

    @Test
    public void theServerRefusesAnEmptyTitle() throws Exception {
        StandIn.home();
        StandIn.login("13800138000");
        String cip = placeOrder("7", 240, "/VirtualCard-v5/orderCip/save", "airportCode", "A10072", "cipId", "CIP1", "num", "2");
        OrderRoutes.markPaid(server, cip);
        Intent intent = new Intent().putExtra("orderNo", cip).putExtra("amount", "¥240.0");
        InvoiceFillblankActivity fill = Robolectric.buildActivity(InvoiceFillblankActivity.class, intent).setup().get();
        View person = invoiceForm(fill, app.ui.fragment.InvoiceFragment.class);
        // A title of spaces counts as empty and keeps the button disabled. The direct post of a
        // space title then shows that the server refuses it too and stores nothing.
        type(person, R.id.et_invoice_head, "   ");
        type(person, R.id.tv_info_email, "zhang@example.com");
        assertFalse(person.findViewById(R.id.btn_submit).isEnabled());
        String reply = StandIn.post("/VirtualCard-v6/invoice/save", "type", "1", "orderNos", cip, "invoiceHead", " ",
                "email", "zhang@example.com", "taxId", "");
        assertTrue(reply, reply.contains("请填写发票抬头"));
        assertTrue(OrderRoutes.invoices(server).isEmpty());
    }

    @Test
    public void invoiceHistoryResendsByEmail() throws Exception {
        StandIn.home();
        StandIn.login("13800138000");
        String cip = placeOrder("7", 240, "/VirtualCard-v5/orderCip/save", "airportCode", "A10072", "cipId", "CIP1", "num", "2");
        OrderRoutes.markPaid(server, cip);
        StandIn.post("/VirtualCard-v6/invoice/save", "type", "2", "orderNos", cip, "invoiceHead", "广州某某科技有限公司",
                "email", "finance@example.com", "taxId", "91440101MA5XXXXX1X");

        InvoiceActivity invoices = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        invoices.findViewById(R.id.tv_invoice_record).performClick();
        InvoiceListActivity history = StandIn.next(invoices, InvoiceListActivity.class);
        shows(history, "广州某某科技有限公司");
        assertTrue(StandIn.texts(history).containsAll(java.util.Arrays.asList("¥240.00", "finance@example.com",
                "91440101MA5XXXXX1X")));

        find(history.getWindow().getDecorView(), "重新发送").performClick();
        // The resend goes to the server, and the test waits until the stored invoice's sent count
        // reaches 2.
        StandIn.waitFor(() -> ((Number) OrderRoutes.invoices(server).get(0).get("sent")).intValue() == 2);
    }

    @Test
    public void payingPastTheTimeLimitShowsTheBusyDialogAndLeaves() throws Exception {
        StandIn.home();
        StandIn.login("13800138000");
        String cip = placeOrder("7", 240, "/VirtualCard-v5/orderCip/save", "airportCode", "A10072", "cipId", "CIP1", "num", "2");
        // Moves the order's creation time 31 minutes back (31 × 60 000 = 1 860 000 ms), so the pay
        // screen finds it past its time limit.
        OrderRoutes.orders(server).get(cip).put("created", System.currentTimeMillis() - 31 * 60_000L);
        Intent intent = new Intent().putExtra("orderNo", cip).putExtra("orderType", "7").putExtra("topay", "");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof app.dialog.BusyDialog);
        app.dialog.BusyDialog busy = (app.dialog.BusyDialog) ShadowDialog.getLatestDialog();
        assertTrue(busy.getTipsText().getText().toString().contains("重新下单"));
        busy.getOkButton().performClick();
        // The OK button's work is posted to the main looper, so idle runs it before the finish and
        // the result code are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // The server refuses the same payment with an order timed-out reply, so the limit holds
        // without the screen as well.
        String reply = StandIn.post("/VirtualCard-v5/pay/entrance", "orderNo", cip, "payType", "08", "payVersion", "v3");
        assertTrue(reply, reply.contains("订单已超时"));
    }

    @Test
    public void unusableCouponsAreListedApartAndCannotBeChosen() throws Exception {
        StandIn.home();
        StandIn.login("13800138000");
        // A type "7" order of 80.0 makes one coupon fall below its minimum and excludes another
        // meant only for VIP car orders; both are left out of the usable list.
        Intent intent = new Intent().putExtra("orderType", "7").putExtra("orderAmount", "80.0");
        PayCashCouponActivity coupons = Robolectric.buildActivity(PayCashCouponActivity.class, intent).setup().get();
        shows(coupons, "查看不可用代金券");
        assertFalse("below its minimum amount", StandIn.texts(coupons).contains("出行立减券"));
        assertFalse("for VIP car orders only", StandIn.texts(coupons).contains("接送专享券"));

        coupons.findViewById(R.id.tv_disable).performClick();
        shows(coupons, "过期立减券");
        assertTrue(StandIn.texts(coupons).contains("满100.00元可用"));
        tapRow(coupons, "过期立减券");
        // An expired coupon in the unusable list only shows a toast, and the screen stays open.
        assertEquals(coupons.getString(R.string.expired), ShadowToast.getTextOfLatestToast());
        assertFalse(coupons.isFinishing());

        // After the back press, the no-coupon button ends the screen with an empty id as its
        // result.
        coupons.onBackPressed();
        coupons.findViewById(R.id.btn_no_use).performClick();
        assertTrue(coupons.isFinishing());
        assertEquals("", shadowOf(coupons).getResultIntent().getStringExtra("id"));
    }

    @Test
    public void aBenefitCoveringTheWholeAmountPaysWithoutAChannel() throws Exception {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        // The call count is taken first, so the last check reads only the calls this order made.
        int callsBefore = server.calls.size();
        OrderConfirmActivity confirm = confirmTakeCar(main);
        shows(confirm, "1项可用");
        confirm.findViewById(R.id.layout_coupon).performClick();
        // With no usable coupon the coupon row only shows a toast and opens no screen.
        assertEquals("暂无可使用的优惠券哦", ShadowToast.getTextOfLatestToast());

        confirm.findViewById(R.id.layout_equity).performClick();
        PayEquityActivity equities = StandIn.next(confirm, PayEquityActivity.class);
        shows(equities, "停车服务全额抵扣");
        tapRow(equities, "停车服务全额抵扣");
        returnResult(confirm, equities);
        // The benefit covers the whole one-day fee of 80, so nothing is left to pay.
        shows(confirm, "-¥80.00");

        confirm.findViewById(R.id.btn_submit).performClick();
        StandIn.next(confirm, OrderDetailActivity.class); // a car park order's success opens its own detail
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        Map<String, Object> order = OrderRoutes.orders(server).values().iterator().next();
        assertEquals("1", order.get("state"));
        assertEquals(0.0, (Double) order.get("payAmount"), 0.001);
        // A fully covered order is paid at submit: state "1", payAmount 0, and the channel list is
        // never requested.
        assertFalse(server.calls.subList(callsBefore, server.calls.size()).contains("/VirtualCard-v6/pay/listPayType"));
    }

    // ---- helpers ----

    /**
     * The pay step of an order that a purchase handed to PayActivity: the screen shows the amount the stand-in
     * priced, and JD Pay answers paid (the test's own call); after the channel's notice the user's paid orders
     * list it. Answers the stored order.
     */
    public static Map<String, Object> pay(PayActivity pay, String amount) throws Exception {
        // Turns JD payment on for this one payment. The finally turns it off again even when a
        // wait fails, so later tests never find it left paid.
        ApiServer server = StandIn.server();
        StandIn.waitFor(() -> StandIn.texts(pay).contains(amount));
        JDPayAuthor.setTestPaid(true);
        try {
            tapRow(pay, "京东支付");
            pay.findViewById(R.id.btn_pay).performClick();
            StandIn.waitFor(pay::isFinishing);
        } finally {
            JDPayAuthor.setTestPaid(false);
        }
        String orderNo = pay.getIntent().getStringExtra("orderNo");
        // Payment through the screen does not mark the order paid, so markPaid gives the channel's
        // notice before the stored order is checked.
        OrderRoutes.markPaid(server, orderNo);
        Map<String, Object> order = OrderRoutes.orders(server).get(orderNo);
        // payType "38" shows that the pay step reached this stored order with its channel
        // recorded.
        assertEquals("38", order.get("payType")); // the pay step reached the stored order
        assertEquals("1", order.get("state"));
        // The list call with type "2" must include the order, which shows it among the user's paid
        // orders.
        assertTrue(StandIn.post("/VirtualCard-v6/order/list", "type", "2").contains(orderNo));
        return order;
    }

    /** My orders, opened from the Me tab: the texts of the newest order's row on the all tab. */
    public static java.util.List<String> newestRow(Activity main) {
        main.findViewById(R.id.tab_user).performClick();
        StandIn.waitFor(() -> main.findViewById(R.id.tv_order) != null && main.findViewById(R.id.tv_order).isShown());
        main.findViewById(R.id.tv_order).performClick();
        OrderListActivity orders = StandIn.next(main, OrderListActivity.class);
        // Waits for at least one row in the all tab's list, then returns the texts of its first
        // child row.
        StandIn.waitFor(() -> ((ViewGroup) tab(orders, 0).findViewById(R.id.lv_order)).getChildCount() > 0);
        return StandIn.texts(((ViewGroup) tab(orders, 0).findViewById(R.id.lv_order)).getChildAt(0));
    }

    /** The latest stored order of a type. */
    public static Map<String, Object> lastOrder(String type) {
        Map<String, Object> last = null;
        for (Map<String, Object> order : OrderRoutes.orders(StandIn.server()).values()) {
            // Keeps overwriting, so the result is the last order of that type in the map's
            // iteration order, or null when there is none.
            last = type.equals(order.get("orderType")) ? order : last;
        }
        return last;
    }

    /** Ticks the order row (by its title) in the invoice picker. */
    static void pick(InvoiceActivity activity, String title) {
        View row = find(activity.getWindow().getDecorView(), title);
        // Climbs from the title to the RecyclerView's row so that the select icon found belongs to
        // this order.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_invoice_unselect).performClick();
        // The selection updates through posted work, so idle runs it before the caller reads the
        // footer.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The form of one tab (personal or company) of the invoice screen. */
    static View invoiceForm(InvoiceFillblankActivity activity, Class<?> tab) {
        // Runs pending work first so the form's fragments are attached and have views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    static void type(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /** Places an order as a purchase screen's save does, priced first as the confirm screen prices it. */
    private String placeOrder(String type, double amount, String savePath, String... params) throws Exception {
        // A VIP car save needs the price quote made first, as the VIP car screen makes it; other
        // types skip it.
        if ("3".equals(type)) {
            quoteVipcar();
        }
        // Prices the order with its type and amount as the confirm screen does, then saves with
        // the given fields and returns the orderNo from the reply's data.
        StandIn.post("/VirtualCard-v6/pay/getDeduction", "orderType", type, "orderAmount", String.valueOf(amount));
        return new org.json.JSONObject(StandIn.post(savePath, params)).getJSONObject("data").getString("orderNo");
    }

    /** The view of the order list's tab (0 all, 1 unpaid, 2 paid, 3 cancelled). */
    static View tab(OrderListActivity activity, int type) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Tab fragments carry their number in the int argument "type", and -1 skips any
            // fragment without it. A tab whose view is not yet made is skipped too, which ends in
            // the AssertionError.
            if (f.getArguments() != null && f.getArguments().getInt("type", -1) == type && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + type);
    }

    static java.util.List<String> tabTexts(OrderListActivity activity, int type) {
        // Runs pending work so the tab's list shows the latest reply before its texts are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return StandIn.texts(tab(activity, type));
    }

    /** The type filter's tag that shows the label, once the filter popup is built. */
    static View typeTag(OrderListActivity activity, String label) {
        try {
            // The filter tags sit in the private field typeFlowLayout, read here by reflection. It
            // is null until the popup is built; the climb then stops at the tag that is a direct
            // child of the layout.
            java.lang.reflect.Field field = OrderListActivity.class.getDeclaredField("typeFlowLayout");
            field.setAccessible(true);
            ViewGroup tags = (ViewGroup) field.get(activity);
            if (tags == null) {
                return null;
            }
            View view = find(tags, label);
            while (view != null && view.getParent() != tags) {
                view = (View) view.getParent();
            }
            return view;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The payment password as the account screens set it: stored as the app encrypts it. */
    private void setPayPassword(String password) throws Exception {
        @SuppressWarnings("unchecked")
        Map<String, Object> user = (Map<String, Object>) server.store.get("user");
        // The password is kept in the form DesCipher.encrypt gives. payPwdStatus is removed from
        // the user's record, as setting the password leaves it.
        user.put("payPwd", DesCipher.encrypt(password));
        user.remove("payPwdStatus");
    }

    /** The VIP car screen's price call, which gives the booking its airport, car, time and direction. */
    private void quoteVipcar() throws Exception {
        StandIn.post("/VirtualCard-v8/limousine/cost", "airportCode", "A10072", "lpCode", "LP01", "type", "0",
                "serviceDate", "2026-12-20 10:00", "lat", "23.106", "lng", "113.324");
    }

    /**
     * OrderConfirmActivity opened with the intent VipcarPassengerActivity builds for a VIP car ride, after the
     * VIP car screen's price call.
     */
    private OrderConfirmActivity confirmVipcar(Activity from, double price) throws Exception {
        quoteVipcar();
        VipcarOrderParams params = new VipcarOrderParams();
        // Fills the fields the confirm screen reads from the VIP car ride; the price passed in,
        // 327 in the first test, becomes both the price and its display text.
        params.setType(0);
        params.setAirportCode("A10072");
        params.setAirportName("广州白云国际机场");
        params.setServiceDate("2026-12-20 10:00");
        params.setAddressName("天河区体育西路");
        params.setCarTypeDisp("舒适型");
        params.setName("张三");
        params.setPhone("13800138000");
        params.setTelCode("86");
        params.setPersonNum(2);
        params.setPrice(price);
        params.setPriceDesc("¥" + price);
        params.setSymbol("¥");
        Intent intent = new Intent(from, OrderConfirmActivity.class);
        intent.putExtra("orderType", "3");
        intent.putExtra("data", params);
        return Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
    }

    /**
     * OrderConfirmActivity opened as CarGetActivity opens it for a car park order booked for tomorrow, with the
     * car taken a day after parking (one day's fee, 80) and the return flight given.
     */
    private OrderConfirmActivity confirmTakeCar(Activity from) throws Exception {
        java.text.SimpleDateFormat compact = new java.text.SimpleDateFormat("yyyyMMddHHmm", java.util.Locale.CHINA);
        // One day is 86 400 000 ms. Parking is set for tomorrow and the car is taken one day
        // later, so the confirm screen prices one day's fee of 80.
        long day = 24L * 3600 * 1000;
        long parked = System.currentTimeMillis() + day;
        String park = compact.format(new java.util.Date(parked));
        // The parking order is saved before the confirm screen opens, and that screen only carries
        // its orderNo with the take date and the flight.
        String orderNo = new org.json.JSONObject(StandIn.post("/VirtualCard-v5/orderParking/save", "orderType", "11",
                "userName", "张三", "userPhone", "13800138000", "licensePlateNumber", "粤A88888", "airportCode", "A10072",
                "parkCarDate", park, "parkingId", "P1001", "parkingCode", "PK01", "terminalName", "T2航站楼"))
                .getJSONObject("data").getString("orderNo");
        com.lantavo.mvp.model.params.CarParkOrderParams params = new com.lantavo.mvp.model.params.CarParkOrderParams();
        params.setOrderNo(orderNo);
        params.setTakeDate(compact.format(new java.util.Date(parked + day))); // as the date picker gives it
        params.setFlightNo("CZ3101");
        Intent intent = new Intent(from, OrderConfirmActivity.class);
        intent.putExtra("orderType", "11");
        intent.putExtra("data", params);
        return Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
    }

    /** Waits as {@link StandIn#waitFor} does, up to three times as long. */
    static void waitLong(java.util.function.BooleanSupplier condition) {
        // Up to two waits may time out, and their errors are swallowed. The last wait then throws
        // if the condition is still false, so it allows three waits in all.
        for (int i = 0; i < 2 && !condition.getAsBoolean(); i++) {
            try {
                StandIn.waitFor(condition);
            } catch (AssertionError e) {
                // waited once more below
            }
        }
        StandIn.waitFor(condition);
    }

    /** Waits until the screen shows the text; says what it shows and what was called if it never does. */
    void shows(Activity activity, String text) {
        try {
            // Matches a whole text exactly, unlike MeJobsTest.shows, which matches any part of a
            // text; a timeout names the texts, the last eight calls and the latest toast.
            StandIn.waitFor(() -> StandIn.texts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + StandIn.texts(activity) + "; calls "
                    + server.calls.subList(Math.max(0, server.calls.size() - 8), server.calls.size())
                    + "; toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    static void returnResult(Activity parent, Activity child) {
        // The child screen must have finished; its intent, result code and data are then handed to
        // the parent as the result it receives.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /** Taps the list row (RecyclerView or ListView) that shows the text. */
    static void tapRow(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no row shows " + text + ": " + StandIn.texts(activity));
        }
        // Climbs until the parent is a list of either kind, so the view reached is the whole row.
        while (!(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        // An AdapterView notices a row only through performItemClick with its position and id,
        // while a RecyclerView row clicks itself.
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        // The tap's effects are posted, so idle runs them before the caller checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // String.valueOf turns null text into "null" instead of failing, and the text is trimmed
        // before the exact match.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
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
