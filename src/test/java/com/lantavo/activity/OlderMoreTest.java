/*
 * Drives the older invoice, card-usage history and feedback screens under Robolectric. StandIn
 * signs the user in, starts each screen from an intent and waits for background work. It also
 * holds a server whose store map the tests read to see what a click saved. Each test acts on views
 * and dialogs, then checks that store, the toasts, or the texts the screen shows. The @Before step
 * empties the store entries and the login, so records from one test never reach another's counts.
 */
package com.lantavo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lantavo.activity.utils.LoginFailed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import app.StandIn;
import app.util.ActivityUtils;

/** The older version's invoice request, card-usage history and feedback, each started from its intent. */
@RunWith(RobolectricTestRunner.class)
public class OlderMoreTest {

    @Before
    public void clearState() {
        // Both keys must go before every test: the first test expects exactly one invoice row, and
        // the feedback test asserts that "meAdvices" is absent until a valid submit.
        StandIn.server().store.remove("invoices");
        StandIn.server().store.remove("meAdvices");
        // Clearing both the user and the older login makes every test start signed out, so the
        // history test's redirect to login depends only on its own steps.
        ActivityUtils.clearUser();
        LoginFailed.logout();
    }

    /**
     * The usable amount from the intent, a title and an amount, then the recipient; the request is kept with
     * the invoice records, and the record list shows it.
     */
    @Test
    public void anInvoiceIsRequestedAndListed() {
        StandIn.home();
        StandIn.olderLogin("13800138000");
        // The intent gives "500" as the usable amount, and the screen must show it with the
        // currency code that invoiceIntent adds.
        Activity invoice = StandIn.start(InvoiceActivity.class, invoiceIntent("500"));
        assertTrue(StandIn.texts(invoice).containsAll(List.of("500", "CNY")));

        invoice.findViewById(R.id.btn_invoice_apply).performClick();
        // The request runs through two dialogs in turn: title and amount first, then the
        // recipient. The latest dialog must therefore be read again after each button click.
        Dialog first = ShadowDialog.getLatestDialog();
        ((EditText) first.findViewById(R.id.invoice_edit1)).setText("广州某某公司");
        ((EditText) first.findViewById(R.id.invoice_edit2)).setText("300");
        first.findViewById(R.id.invoice_next).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        ((EditText) second.findViewById(R.id.invoice_editName)).setText("李雷");
        ((EditText) second.findViewById(R.id.invoice_edit2Phone)).setText("13900139000");
        ((EditText) second.findViewById(R.id.invoice_edit3Address)).setText("广州市天河路1号");
        second.findViewById(R.id.invoice_ok).performClick();
        // The save finishes asynchronously, so the test polls the store's invoice records for the
        // title before checking that the second dialog has closed.
        StandIn.waitFor(() -> String.valueOf(StandIn.server().store.get("invoices")).contains("广州某某公司"));
        assertFalse(second.isShowing());

        invoice.findViewById(R.id.tv_invoice_record).performClick();
        Activity records = StandIn.next(invoice, InvoiceListActivity.class);
        ListView rows = records.findViewById(R.id.invoice_list);
        // Waits until exactly the one saved record has loaded. populateItems then builds the row
        // views so their texts can be read, with the amount of 300 shown as "300.00".
        StandIn.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        shadowOf(rows).populateItems();
        assertTrue(StandIn.texts(records).containsAll(List.of("广州某某公司", "300.00", "纸质发票", "开具中", "李雷", "13900139000", "广州市天河路1号")));
    }

    /** The record list shows ten records a page; scrolled to its end, it adds the next page. */
    @Test
    public void theInvoiceRecordsAddTheirNextPageAtTheEnd() throws Exception {
        StandIn.home();
        StandIn.olderLogin("13800138000");
        // Eleven records are posted straight to the save endpoint, one more than a page of ten, so
        // the second page holds exactly one.
        for (int i = 1; i <= 11; i++) {
            StandIn.post("/VirtualCard-v5/invoice/save", "invoiceHead", "公司" + i, "amount", "100",
                    "name", "李雷", "phone", "13900139000", "address", "广州市天河路1号");
        }
        Activity records = StandIn.start(InvoiceListActivity.class, new Intent());
        ListView rows = records.findViewById(R.id.invoice_list);
        StandIn.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 10);
        // A very tall layout lets all ten rows be laid out, so the list counts as scrolled to its
        // last row.
        rows.layout(0, 0, 480, 100000);
        // The list's scroll listener is read from AbsListView's private field by reflection and
        // handed SCROLL_STATE_IDLE, as at the end of a real scroll. That loads the next page and
        // takes the count from 10 to 11.
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        ((AbsListView.OnScrollListener) listener.get(rows)).onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StandIn.waitFor(() -> rows.getAdapter().getCount() == 11);
    }

    /** The invoice request's amount rules: below 100 or above the usable amount the request goes no further. */
    @Test
    public void anInvoiceAmountOutsideTheUsableRangeIsRefused() {
        StandIn.home();
        StandIn.olderLogin("13800138000");
        Activity invoice = StandIn.start(InvoiceActivity.class, invoiceIntent("500"));
        invoice.findViewById(R.id.btn_invoice_apply).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        ((EditText) first.findViewById(R.id.invoice_edit1)).setText("广州某某公司");
        EditText amount = first.findViewById(R.id.invoice_edit2);

        // With a usable amount of 500: 50 is below the minimum of 100 and gives tishi6, while 600
        // is above 500 and gives tishi7.
        amount.setText("50");
        first.findViewById(R.id.invoice_next).performClick();
        assertEquals(invoice.getString(R.string.invocie_tishi6), ShadowToast.getTextOfLatestToast());
        amount.setText("600");
        first.findViewById(R.id.invoice_next).performClick();
        assertEquals(invoice.getString(R.string.invocie_tishi7), ShadowToast.getTextOfLatestToast());
        // The same dialog is still the latest, so neither refused amount opened the recipient
        // dialog.
        assertSame(first, ShadowDialog.getLatestDialog());
    }

    /** The signed-in user's lounge visits, newest first; the restaurant order is not a card use. */
    @Test
    public void theCardUsageHistoryListsTheLoungeVisits() {
        StandIn.home();
        StandIn.olderLogin("13800138000");
        Activity history = StandIn.start(UserHistoryActivity.class, new Intent());
        ListView rows = history.findViewById(R.id.lv_user_history);
        // The server data holds two lounge visits and a restaurant order. Only the two visits may
        // be counted, and indexOf checks that the newer visit comes first.
        StandIn.waitFor(() -> rows.getAdapter().getCount() == 2);
        shadowOf(rows).populateItems();
        List<String> texts = StandIn.texts(history);
        assertTrue(texts.containsAll(List.of("T202612010001", "白云机场第一贵宾厅", "T202611050003", "首都机场T3贵宾厅")));
        assertFalse(texts.contains("RO202611200002"));
        assertTrue(texts.indexOf("T202612010001") < texts.indexOf("T202611050003"));
    }

    /** The card-usage history without a signed-in user: the screen closes and opens the login. */
    @Test
    public void theHistoryAsksALoggedOutUserToLogIn() {
        StandIn.home();
        Activity history = StandIn.start(UserHistoryActivity.class, new Intent());
        // With no olderLogin, the screen finishes at once. The login intent is read from the
        // application's shadow, which records the activity the screen started.
        assertTrue(history.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The feedback text is kept with the user's feedback and the screen closes; an empty text is not sent. */
    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() {
        StandIn.home();
        StandIn.olderLogin("13800138000");
        Activity feedback = StandIn.start(UserFeedbackActivity.class, new Intent());
        // Submitting with an empty field only shows toast_inputempty and never creates the
        // "meAdvices" entry.
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        assertEquals(feedback.getString(R.string.toast_inputempty), ShadowToast.getTextOfLatestToast());
        assertFalse(StandIn.server().store.containsKey("meAdvices"));

        ((TextView) feedback.findViewById(R.id.et_feedback)).setText("希望增加更多机场");
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        // The screen closes only after the submit completes, so waiting for isFinishing comes
        // before reading the store.
        StandIn.waitFor(feedback::isFinishing);
        assertTrue(String.valueOf(StandIn.server().store.get("meAdvices")).contains("希望增加更多机场"));
    }

    /**
     * Builds the intent the invoice screen reads: "value" as given, "amount" with ".00" appended
     * (for example "500" becomes "500.00"), and the currency code "CNY".
     */
    private static Intent invoiceIntent(String value) {
        return new Intent().putExtra("value", value).putExtra("amount", value + ".00").putExtra("currencyCode", "CNY");
    }
}
