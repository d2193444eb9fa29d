/*
 * Drives the older account screens (first-run guide, password reset and setting, the older login,
 * bound cards, top-up and feedback) under Robolectric, one test per job. setUp signs out and
 * removes the server's stored users, cards, orders, meAdvices and user, so each test starts from
 * data the server rebuilds. A test starts a screen from an intent through StandIn, drives its
 * views, then waits on a toast, a finishing screen or a change in `server.store`. The helpers hold
 * the multi-step UI sequences: two-stage password entry, the remove/confirm/card-password dialog
 * chain, and laying the card list out so its rows can be searched. `user` and `card` return the
 * live maps inside the store, so a test can seed a value by putting into them before the screen
 * reads it.
 */
package com.lantavo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.activity.ui.DialogCIP;
import com.lantavo.activity.ui.DialogEditor;
import com.lantavo.activity.ui.DialogNormal;
import com.lantavo.activity.utils.LoginFailed;
import com.lantavo.mvp.view.activity.CardListUnbindActivity;
import com.lantavo.mvp.view.activity.LoginActivity;
import com.lantavo.mvp.view.activity.MainActivity;
import com.lantavo.mvp.view.activity.MembershipBuyActivity;
import com.lantavo.mvp.view.activity.OrdersJobsTest;
import com.lantavo.mvp.view.activity.PayActivity;
import com.lantavo.mvp.view.activity.UserDonateActivity;
import com.lantavo.util.PasswordEncrypt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.StandIn;
import app.util.ActivityUtils;
import stubserver.ApiServer;

/** The older account screens (guide, cards, passwords, feedback), each started from its intent. */
@RunWith(RobolectricTestRunner.class)
public class OlderUserTest {

    /**
     * The phone most tests sign in with; card holders in the store are compared against it to see
     * whether a card is still bound.
     */
    private static final String PHONE = "13800138000";

    /**
     * Set in setUp and read by the helpers: `store` holds the server-side records the assertions
     * check, and `calls` lists the paths requested, which waitForReply polls.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        // Signs out any user a previous test left, so every test signs in for itself.
        ActivityUtils.clearUser();
        server = StandIn.server();
        // With these keys gone, `user()` and `card()` find null and post a request that refills
        // them, so edits made to accounts or cards in one test do not reach the next.
        for (String key : new String[]{"users", "cards", "orders", "meAdvices", "user"}) {
            server.store.remove(key);
        }
    }

    // ---- the first-run guide ----

    @Test
    public void theGuideSwipesToItsLastPageWhereStartMarksItSeenAndOpensHome() {
        StandIn.home();
        // The guide is started with an empty intent, so it opens on its first page.
        GuideActivity guide = StandIn.start(GuideActivity.class, new Intent());
        View start = guide.findViewById(R.id.btn_start);
        fling(guide, -200); // a swipe to the right on the first page stays there
        // Leftward flings from the first page must reach the page where btn_start is visible and
        // btn_leep is gone; fewer flings would leave start hidden.
        for (int i = 0; i < 3; i++) {
            fling(guide, 200);
        }
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.btn_leep).getVisibility());

        // Start stores `firstrun` as false in the default SharedPreferences, opens MainActivity
        // and finishes the guide; StandIn.next fails the test if a different screen comes next.
        start.performClick();
        StandIn.next(guide, MainActivity.class);
        // The default passed to getBoolean is true, so reading false proves the guide wrote the
        // key.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(guide).getBoolean("firstrun", true));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void skippingTheGuideOpensHomeAtOnce() {
        StandIn.home();
        GuideActivity guide = StandIn.start(GuideActivity.class, new Intent());
        // Only the next intent and finishing are checked here; the `firstrun` flag is not.
        guide.findViewById(R.id.btn_leep).performClick();
        // getNextStartedActivity only reads the queued intent, so MainActivity is never actually
        // created.
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    // ---- a new password after a reset, or a first password ----

    @Test
    public void aPasswordIsResetByPhoneWithTheCodeSentToIt() {
        StandIn.home();
        StandIn.login(PHONE);
        Activity find = StandIn.start(FindPsdActivity.class, new Intent());
        ((EditText) find.findViewById(R.id.user_phone)).setText(PHONE);
        // Asking for a code makes the server record it in `smsCodes`, keyed by phone; the test
        // waits for that entry and types it back, so no real SMS is involved.
        find.findViewById(R.id.user_get_code).performClick();
        StandIn.waitFor(() -> server.store.get("smsCodes") != null
                && ((Map<?, ?>) server.store.get("smsCodes")).containsKey(PHONE));
        ((EditText) find.findViewById(R.id.user_code)).setText(
                String.valueOf(((Map<?, ?>) server.store.get("smsCodes")).get(PHONE)));
        // A valid phone and code lead to UserPasswordSettingActivity, where the new password is
        // typed twice.
        find.findViewById(R.id.user_password_sure).performClick();

        UserPasswordSettingActivity screen = StandIn.next(find, UserPasswordSettingActivity.class);
        enterTwice(screen, R.id.et_password1, R.id.et_password2, "reset88");
        screen.findViewById(R.id.btn_password_submit).performClick();

        // The screen finishes only after the server accepts the reset; the store keeps the
        // encrypted form, so the expected value goes through PasswordEncrypt too.
        StandIn.waitFor(screen::isFinishing);
        assertEquals(PasswordEncrypt.encrypt("reset88"), user(PHONE).get("password"));
    }

    // ---- the older login ----

    @Test
    public void theOlderLoginTakesAPhoneAndPasswordAndKeepsTheUserForTheOlderScreens() {
        StandIn.home();
        StandIn.olderLogin(PHONE);
        LoginFailed.logout(); // another user signed out in the older settings
        // `user()` returns the map held in the store, so this put changes the password the server
        // checks at login.
        user("13900139000").put("password", PasswordEncrypt.encrypt("pass123"));
        // Fully qualified because the LoginActivity imported at the top belongs to a different
        // package.
        com.lantavo.activity.LoginActivity login = StandIn.start(com.lantavo.activity.LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_login_id)).setText("13900139000");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("wrong99");
        // The first attempt uses a wrong password: the error toast appears, the screen stays open
        // and MyApplication records nobody as signed in.
        login.findViewById(R.id.btn_login).performClick();
        StandIn.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(MyApplication.isLogin());

        ((EditText) login.findViewById(R.id.et_login_password)).setText("pass123");
        // The right password finishes the screen with RESULT_OK and fills MyApplication's guest
        // info with the seeded account's user id.
        login.findViewById(R.id.btn_login).performClick();
        StandIn.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(MyApplication.isLogin());
        assertEquals("20001", MyApplication.getGuestInfo().getUserId());
    }

    /** At the older login, a user who has not signed the agreement signs it, then gives the Chinese name the account lacks. */
    @Test
    public void theOlderLoginHasTheAgreementSignedAndTheNameGiven() {
        StandIn.home();
        LoginFailed.logout();
        Map<String, Object> account = user("13900139000");
        account.put("password", PasswordEncrypt.encrypt("pass123"));
        // An unsigned agreement flag and an empty realname make the account go through both
        // follow-up steps after the password is accepted.
        account.put("agreementFlag", "0");
        account.put("realname", "");
        com.lantavo.activity.LoginActivity login = StandIn.start(com.lantavo.activity.LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_login_id)).setText("13900139000");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("pass123");
        login.findViewById(R.id.btn_login).performClick();
        // `login.dialog` is the agreement dialog, a field of the screen; it appears only after the
        // login reply, hence the wait.
        StandIn.waitFor(() -> login.dialog.isShowing());
        login.dialog.btn_ok.performClick();
        // Pressing its ok signs the agreement on the server, which turns `agreementFlag` to "1" in
        // the same map held as `account`.
        StandIn.waitFor(() -> "1".equals(account.get("agreementFlag")));

        // The name editor is the latest dialog only once the agreement reply has come back; after
        // its ok a DialogNormal follows and must be confirmed before the screen finishes.
        DialogEditor name = (DialogEditor) ShadowDialog.getLatestDialog();
        name.getEditor().setText("韩梅梅");
        name.getBtnOk().performClick();
        ((DialogNormal) ShadowDialog.getLatestDialog()).getBtnOk().performClick();
        StandIn.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("韩梅梅", account.get("realname"));
        // realname is checked in the store at once, but the guest info is refreshed later, so the
        // Chinese name is polled.
        StandIn.waitFor(() -> "韩梅梅".equals(MyApplication.getGuestInfo().getChineseName()));
    }

    @Test
    public void aFirstPasswordIsSetOnceAndItsConfirmationMustMatch() {
        StandIn.home();
        StandIn.login(PHONE);
        // The `type` extra "2" opens the screen in its first-password mode.
        UserPasswordSettingActivity screen = StandIn.start(UserPasswordSettingActivity.class,
                new Intent().putExtra("type", "2"));
        EditText first = screen.findViewById(R.id.et_password1);
        // Five characters fail the length rule, so next stays disabled.
        first.setText("abcde");
        assertFalse(screen.findViewById(R.id.btn_password_next).isEnabled()); // six characters at least
        enterTwice(screen, R.id.et_password1, R.id.et_password2, "first66");
        ((EditText) screen.findViewById(R.id.et_password2)).setText("first67");
        // A confirmation differing in one character shows the error view and keeps submit
        // disabled; setting it back to the same text clears both.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_passwork_erro).getVisibility());
        assertFalse(screen.findViewById(R.id.btn_password_submit).isEnabled());

        ((EditText) screen.findViewById(R.id.et_password2)).setText("first66");
        screen.findViewById(R.id.btn_password_submit).performClick();
        StandIn.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The screen finishes with RESULT_OK and the store holds the encrypted first password.
        assertEquals(PasswordEncrypt.encrypt("first66"), user(PHONE).get("password"));

        // A second "first" password is refused, and the screen stays.
        UserPasswordSettingActivity again = StandIn.start(UserPasswordSettingActivity.class,
                new Intent().putExtra("type", "2"));
        // The account already has a password, so the server refuses a second first password: a
        // toast appears, the screen stays open and the stored password is unchanged.
        enterTwice(again, R.id.et_password1, R.id.et_password2, "other77");
        again.findViewById(R.id.btn_password_submit).performClick();
        StandIn.waitFor(() -> "已设置过登录密码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals(PasswordEncrypt.encrypt("first66"), user(PHONE).get("password"));
    }

    // ---- change the password ----

    @Test
    public void thePasswordIsChangedWithTheOldOne() {
        StandIn.home();
        StandIn.login(PHONE);
        // The old password is put straight into the store so the old-password check has a known
        // value.
        user(PHONE).put("password", PasswordEncrypt.encrypt("old123"));
        UserPasswordAlterActivity screen = StandIn.start(UserPasswordAlterActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.et_password_old)).setText("old123");
        enterTwice(screen, R.id.et_password_new1, R.id.et_password_new2, "new456");
        screen.findViewById(R.id.btn_password_submit).performClick();

        StandIn.waitFor(screen::isFinishing);
        // Finishing alone does not prove the change, so the stored value is compared with the new
        // password encrypted.
        assertEquals(PasswordEncrypt.encrypt("new456"), user(PHONE).get("password"));
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndASignedOutUserIsSentToLogin() {
        StandIn.home();
        // With nobody signed in, the alter screen finishes at once and starts the LoginActivity
        // imported at the top, not the older one in com.lantavo.activity.
        UserPasswordAlterActivity signedOut = StandIn.start(UserPasswordAlterActivity.class, new Intent());
        assertTrue(signedOut.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        StandIn.login(PHONE);
        user(PHONE).put("password", PasswordEncrypt.encrypt("old123"));
        UserPasswordAlterActivity screen = StandIn.start(UserPasswordAlterActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.et_password_old)).setText("wrong1");
        enterTwice(screen, R.id.et_password_new1, R.id.et_password_new2, "new456");
        screen.findViewById(R.id.btn_password_submit).performClick();

        // A wrong old password is refused by the server with a toast; the screen stays open and
        // the stored password stays old123.
        StandIn.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(PasswordEncrypt.encrypt("old123"), user(PHONE).get("password"));
    }

    // ---- my bound cards, removing one, topping one up ----

    @Test
    public void myCardsAreListedAndOneIsRemovedWithItsPassword() {
        StandIn.home();
        StandIn.olderLogin(PHONE);
        UserCardBindActivity screen = StandIn.start(UserCardBindActivity.class, new Intent());
        ListView cards = screen.findViewById(R.id.lv_card);
        StandIn.waitFor(() -> cards.getAdapter().getCount() == 3 + 2); // header and footer around the 3 cards
        // PHONE holds three seeded cards, and all three numbers appear once the list is laid out.
        assertTrue(shown(screen).containsAll(List.of("6200123456789012", "6200123456789029", "6200123456780001")));
        StandIn.print("我的卡 (UserCardBindActivity)", shown(screen));

        // A wrong card password is refused.
        remove(screen, "6200123456789029", "000000");
        // The card password is checked on the server; a wrong one only brings a toast, and the
        // card keeps its holder.
        StandIn.waitFor(() -> "卡密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PHONE, card("6200123456789029").get("holder"));

        // With the right password the holder becomes an empty string, so the card stays in the
        // store, and its row leaves the list after it reloads.
        remove(screen, "6200123456789029", "654321");
        StandIn.waitFor(() -> !shown(screen).contains("6200123456789029"));
        assertEquals("", card("6200123456789029").get("holder"));
        assertTrue(shown(screen).contains("6200123456789012"));
    }

    @Test
    public void theLastCardCannotBeRemovedAndASignedOutUserIsSentToLogin() {
        StandIn.home();
        StandIn.olderLogin(PHONE);
        // With the older login cleared, the card screen sends the user to the older LoginActivity
        // in com.lantavo.activity.
        LoginFailed.logout(); // signed out in the older settings
        UserCardBindActivity signedOut = StandIn.start(UserCardBindActivity.class, new Intent());
        assertTrue(signedOut.isFinishing());
        assertEquals(com.lantavo.activity.LoginActivity.class.getName(),
                shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        StandIn.olderLogin(PHONE);
        // Clearing the other two holders leaves one card, so the list has 1 + 2 items with the
        // header and footer.
        card("6200123456789029").put("holder", "");
        card("6200123456780001").put("holder", "");
        UserCardBindActivity screen = StandIn.start(UserCardBindActivity.class, new Intent());
        ListView cards = screen.findViewById(R.id.lv_card);
        StandIn.waitFor(() -> cards.getAdapter().getCount() == 1 + 2);
        rowView(screen, "6200123456789012").findViewById(R.id.tv_card_remove).performClick();
        // Removing the last card is refused on the screen itself: the toast is read right after
        // the click, with no wait, and no dialog follows.
        assertEquals(screen.getString(R.string.toast_deletecard_erro), ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE, card("6200123456789012").get("holder"));
    }

    @Test
    public void theCardScreensButtonsOpenBuyingDonatingAndUnboundCards() {
        StandIn.home();
        StandIn.olderLogin(PHONE);
        UserCardBindActivity screen = StandIn.start(UserCardBindActivity.class, new Intent());
        ListView cards = screen.findViewById(R.id.lv_card);
        StandIn.waitFor(() -> cards.getAdapter().getCount() == 5);
        // Buttons and screens pair by index; getNextStartedActivity removes the intent it returns,
        // so each check sees only the latest click.
        int[] buttons = {R.id.btn_buy_lounge, R.id.btn_donate, R.id.btn_card_unbind};
        Class<?>[] opened = {MembershipBuyActivity.class, UserDonateActivity.class, CardListUnbindActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            assertEquals(opened[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aTopUpOfPointsMakesAnOrderThatIsPaid() throws Exception {
        StandIn.home();
        StandIn.olderLogin(PHONE);
        UserCardBindActivity screen = StandIn.start(UserCardBindActivity.class, new Intent());
        ListView cards = screen.findViewById(R.id.lv_card);
        StandIn.waitFor(() -> cards.getAdapter().getCount() == 5);
        // Only the card that takes points offers the top-up.
        assertEquals(View.GONE, rowView(screen, "6200123456789029").findViewById(R.id.tv_card_recharge).getVisibility());
        // The point price must have arrived before the top-up is opened, or the popup would have
        // no total to show.
        waitForReply("/VirtualCard-v5/order/getPointPrice");

        rowView(screen, "6200123456789012").findViewById(R.id.tv_card_recharge).performClick();
        // The top-up is a PopupWindow, not a dialog, so it is found as the application's latest
        // popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // The popup starts at one point for ¥160.0; btn_add makes it 2 and ¥320.0, so one point
        // costs 160 here.
        assertTrue(StandIn.texts(content).containsAll(List.of("6200123456789012", "1", "¥160.0")));
        content.findViewById(R.id.btn_add).performClick();
        assertTrue(StandIn.texts(content).containsAll(List.of("2", "¥320.0")));
        content.findViewById(R.id.btn_submit).performClick();

        PayActivity payScreen = StandIn.next(screen, PayActivity.class);
        assertTrue(payScreen.getIntent().getStringExtra("orderNo").matches("\\d+")); // the older pay link keeps only digits
        // OrdersJobsTest.pay pays on the pay screen, expecting the total shown as ¥320.00, and
        // returns the stored order: type "2", two points, 320.0 paid.
        Map<String, Object> order = OrdersJobsTest.pay(payScreen, "¥320.00");
        assertEquals("2", order.get("orderType"));
        assertEquals(2, order.get("point"));
        assertEquals(320.0, (Double) order.get("amount"), 0.001);
    }

    // ---- my feedback (the orphan list beside the older feedback screen) ----

    @Test
    public void myFeedbackListsWhatISentAndTheServicesReplies() throws Exception {
        StandIn.home();
        StandIn.login(PHONE);
        // A feedback is posted before the list opens, so the list has one row more than the seed
        // gives this user.
        StandIn.post("/VirtualCard-v6/question/addAdvise", "type", "4", "content", "希望增加夜间服务。");
        UserFeedbackListActivity screen = StandIn.start(UserFeedbackListActivity.class, new Intent());
        RecyclerView rows = screen.findViewById(R.id.rv_user_myfeedback);
        // Three rows: the one just posted and two already stored for this user.
        StandIn.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        // Measuring and laying out the RecyclerView makes it create its row views, which
        // StandIn.texts then reads; 4000 pixels is tall enough for all three.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        List<String> texts = StandIn.texts(screen);
        StandIn.print("我的反馈 (UserFeedbackListActivity)", texts);
        // The first text is checked exactly, which fixes the order the rows are shown in.
        assertEquals("其他", texts.get(0));
        assertTrue(texts.containsAll(List.of("希望增加夜间服务。", "服务问题", "客服回复：感谢反馈，已通知机场增加指示牌。",
                "功能建议", "希望能在首页显示航班动态。")));
        assertEquals(View.GONE, screen.findViewById(R.id.noDataView).getVisibility());
    }

    @Test
    public void aUserWithoutFeedbackSeesTheEmptyViewAndASignedOutUserIsSentToLogin() {
        StandIn.home();
        // Signed out, the list screen finishes and starts the LoginActivity imported at the top.
        UserFeedbackListActivity signedOut = StandIn.start(UserFeedbackListActivity.class, new Intent());
        assertTrue(signedOut.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        // A phone with no stored feedback, so the list stays empty.
        StandIn.login("13700001111");
        UserFeedbackListActivity screen = StandIn.start(UserFeedbackListActivity.class, new Intent());
        // The empty view appears only after the empty reply, so it is polled before the adapter
        // count is checked.
        StandIn.waitFor(() -> screen.findViewById(R.id.noDataView).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rv_user_myfeedback)).getAdapter().getItemCount());
    }

    // ---- helpers ----

    /** Types the password, taps next, and types it again in the confirmation step. */
    private static void enterTwice(Activity screen, int first, int confirm, String password) {
        ((EditText) screen.findViewById(first)).setText(password);
        // Next must be enabled, so the password already passes the length rule.
        View next = screen.findViewById(R.id.btn_password_next);
        assertTrue(next.isEnabled());
        next.performClick();
        // 250 ms of main-looper time runs the delayed work of the step change before layout2,
        // which holds the confirmation field, is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout2).getVisibility());
        ((EditText) screen.findViewById(confirm)).setText(password);
    }

    /**
     * Calls the guide's onFling directly instead of dispatching touches; a positive leftBy moves
     * the finger left, e.g. 200 gives down at x 500, up at x 300 and an x velocity of -2000.
     */
    private static void fling(Activity guide, float leftBy) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 500, 0);
        MotionEvent up = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 500 - leftBy, 500, 0);
        ((GuideActivity) guide).onFling(down, up, -leftBy * 10, 0);
    }

    /** Taps remove on the card's row, confirms, and enters the card password. */
    private static void remove(Activity screen, String dragoncode, String password) {
        // Dialogs open in order: a DialogNormal to confirm, then a DialogCIP for the card
        // password; each is the latest dialog when reached, so the steps cannot be reordered.
        rowView(screen, dragoncode).findViewById(R.id.tv_card_remove).performClick();
        DialogNormal confirm = (DialogNormal) ShadowDialog.getLatestDialog();
        confirm.getBtnOk().performClick();
        DialogCIP passwordDialog = (DialogCIP) ShadowDialog.getLatestDialog();
        passwordDialog.getEditText().setText(password);
        passwordDialog.getButton().performClick();
    }

    /** What the card screen shows, its list laid out. */
    private static List<String> shown(Activity screen) {
        // A ListView creates its rows only when laid out; the 1080 by 4000 area fits header, cards
        // and footer, so every card's text can be read.
        ListView cards = screen.findViewById(R.id.lv_card);
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 4000);
        return StandIn.texts(screen);
    }

    /** The list row showing the card number. */
    private static View rowView(Activity screen, String dragoncode) {
        // Lays the list out first so its child rows exist.
        shown(screen);
        ListView cards = screen.findViewById(R.id.lv_card);
        // The children include the header and footer; the first row whose texts contain the card
        // number is returned.
        for (int i = 0; i < cards.getChildCount(); i++) {
            View row = cards.getChildAt(i);
            if (StandIn.texts(row).contains(dragoncode)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + dragoncode);
    }

    /**
     * First waits until the request for `path` has been made, then runs ten rounds of 50 ms
     * main-looper time plus a 20 ms sleep, so a reply from another thread is posted and handled on
     * the main thread.
     */
    private void waitForReply(String path) {
        StandIn.waitFor(() -> server.calls.contains(path));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it.
                Thread.currentThread().interrupt();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> user(String phone) {
        // `users` is null after setUp until a request has filled it.
        if (server.store.get("users") == null) {
            try {
                StandIn.post("/VirtualCard-v7/login/index", "username", phone, "password", "-"); // fills the users from the seed
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        // Returns null for a phone not in the store.
        return ((Map<String, Map<String, Object>>) server.store.get("users")).get(phone);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> card(String dragoncode) {
        // `cards` is likewise null after setUp until a request fills it.
        if (server.store.get("cards") == null) {
            try {
                StandIn.post("/VirtualCard-v8/dragoncard/list"); // fills the cards from the seed
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        // Returns the stored map for that card number, or null if there is none.
        return ((Map<String, Map<String, Object>>) server.store.get("cards")).get(dragoncode);
    }
}
