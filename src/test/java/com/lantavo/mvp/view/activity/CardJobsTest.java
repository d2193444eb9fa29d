/*
 * Drives the member-card screens end to end: each test resets the server data StandIn.server()
 * holds, logs in, opens UserCardUseActivity (from Home's card button, or built directly with an
 * Intent) and then clicks views and dialogs the way a user would. Assertions read three things:
 * the texts on screen, the dialogs Robolectric has recorded, and the server's store and call log.
 * The static helpers here (resetCards, login, cardScreen, shows, latest, calls) are shared with
 * CardShopJobsTest. A test must start from resetCards so that login's wait on the card cache sees
 * a fresh fetch.
 */
package com.lantavo.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lantavo.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

import app.StandIn;
import app.data.AlbumStorage;
import app.data.AnalyticsTracker;
import app.dialog.DragonCardDetailDialog;
import app.dialog2.CardInputDialog;
import app.dialog2.ConsumeRecordDialog;
import app.dialog2.QrCodeDialog;
import stubserver.ApiServer;

/**
 * Member cards: the card screen and its QR code, real name, remove and
 * records, from Home's card button and the card screen's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    /**
     * The logged-in user's phone. Used as the key into the server's "users" map and as the
     * expected card holder.
     */
    static final String PHONE = "13800138000";
    /**
     * The first card in the seeded list. Tests match it on screen in its grouped form and in
     * intents and the store in its raw form.
     */
    static final String CARD = "6200123456789012";

    @Before
    public void freshCards() {
        // Runs before every test, because tests change the cards, holders, names and screenshot
        // reports held in the server store.
        resetCards();
    }

    /** Puts the stand-in's cards, benefits and the test user's real name back as the seed has them. */
    static void resetCards() {
        ApiServer s = StandIn.server();
        // Each removed key is dropped whole from the store. Clearing "screenShots" is what lets
        // the screenshot test expect exactly one report.
        s.store.remove("cards");
        s.store.remove("equities");
        s.store.remove("screenShots");
        s.store.remove("activationCodes");
        Object users = s.store.get("users");
        // Both lookups tolerate a missing users map or user. Only the realname entry is removed,
        // so the rest of the user record is kept.
        if (users != null) {
            Object user = ((Map<?, ?>) users).get(PHONE);
            if (user != null) {
                ((Map<?, ?>) user).remove("realname");
            }
        }
        // Cached card files are deleted so that login's wait cannot be met by a file left over
        // from an earlier test. listFiles returns null when the directory does not exist, hence
        // the null check.
        File[] cached = new File(AlbumStorage.tmpDir).listFiles((dir, name) -> name.startsWith("card_"));
        if (cached != null) {
            for (File file : cached) {
                file.delete();
            }
        }
    }

    /** Home, logged in, then the card button: the card screen once it shows its first card. */
    static UserCardUseActivity cardScreen() {
        Activity main = StandIn.home();
        login();
        // The card button is clicked only after login, so the screen opens for a logged-in user
        // with a cached card list.
        main.findViewById(R.id.tv_card).performClick();
        UserCardUseActivity card = StandIn.next(main, UserCardUseActivity.class);
        // Waits for the grouped number of CARD rather than any text, so the caller gets a screen
        // whose first page is bound.
        StandIn.waitFor(() -> shows(card, grouped(CARD)));
        return card;
    }

    /**
     * StandIn.login, then what LoginActivity does next on a login (AnalyticsTracker.onLogin): the
     * card list is fetched into the card cache.
     */
    static void login() {
        StandIn.login(PHONE);
        // onLogin is given null because no Activity is needed to trigger the card fetch.
        AnalyticsTracker.onLogin(null);
        // Ends once any file whose name starts with "card_" exists in tmpDir. This works only
        // because resetCards deleted the old ones.
        StandIn.waitFor(() -> {
            File[] cached = new File(AlbumStorage.tmpDir).listFiles((dir, name) -> name.startsWith("card_"));
            return cached != null && cached.length > 0;
        });
    }

    /**
     * Puts two spaces after every full group of four digits that has another digit after it. For
     * example, 6200123456789012 gives "6200  1234  5678  9012", with no spaces trailing after the
     * last group.
     */
    static String grouped(String code) {
        return code.replaceAll("(\\d{4})(?=\\d)", "$1  ");
    }

    /**
     * Exact match against one of the activity's texts, not a substring match.
     */
    static boolean shows(Activity activity, String text) {
        return StandIn.texts(activity).contains(text);
    }

    static boolean shows(Dialog dialog, String text) {
        // Reads the dialog's decor view, so it covers every text the dialog window shows.
        return StandIn.texts(dialog.getWindow().getDecorView()).contains(text);
    }

    /** The last dialog of the class that is showing, or null. */
    static <T extends Dialog> T latest(Class<T> type) {
        // Walks from the newest recorded dialog backwards and skips dismissed ones. A null result
        // is what lets a test assert that no such dialog opened.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    /**
     * Counts exact path matches in the server's call log. Callers compare the count against zero
     * or against an earlier count to wait for a new request.
     */
    static int calls(String path) {
        int n = 0;
        List<String> calls = StandIn.server().calls;
        // Holds the list's lock while iterating, so other code synchronizing on the same list
        // cannot change it mid-count.
        synchronized (calls) {
            for (String call : calls) {
                n += call.equals(path) ? 1 : 0;
            }
        }
        return n;
    }

    static View menuItem(UserCardUseActivity card, int id) {
        // Each call opens the menu anew and returns one item of the newest popup. That is why a
        // test that needs the menu twice calls this twice.
        card.findViewById(R.id.iv_menu).performClick();
        PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu.getContentView().findViewById(id);
    }

    @Test
    public void theCardButtonShowsMyCardsWithALiveQrCode() {
        UserCardUseActivity card = cardScreen();
        // The QR image is looked up once. The same ImageView is polled until a bitmap is drawn and
        // the screen has requested a fresh code at least once.
        ImageView qr = card.findViewById(R.id.iv_qrcode);
        // The code that came with the card list is drawn first, before the screen asks for a fresh one.
        StandIn.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable
                && calls("/VirtualCard-v6/dragoncard/getCardQrcode") > 0);
        List<String> texts = StandIn.texts(card);
        StandIn.print("会员卡 (UserCardUseActivity)", texts);
        assertTrue(texts.contains("龙腾尊享卡"));
        assertTrue(texts.contains("李明"));
        assertTrue(texts.contains("每次进厅扣 1 点，同行人另计"));

        // Switching to English swaps both the card name and the holder name. The later click
        // switches back, so the following Chinese-text checks hold.
        card.findViewById(R.id.tv_card_en).performClick();
        assertTrue(shows(card, "Premium Card"));
        assertTrue(shows(card, "LI MING"));
        card.findViewById(R.id.tv_card_cn).performClick();

        // Tapping the small code opens QrCodeDialog with its own image. Tapping that image is
        // expected to be accepted without error.
        qr.performClick();
        QrCodeDialog big = (QrCodeDialog) ShadowDialog.getLatestDialog();
        assertTrue(big.isShowing());
        assertNotNull(((ImageView) big.findViewById(R.id.iv_qr)).getDrawable());
        big.findViewById(R.id.iv_qr).performClick();

        ViewPager pager = card.findViewById(R.id.viewpager_card);
        // The seeded user has three cards; the removal test relies on this count going down to
        // two.
        assertEquals(3, pager.getAdapter().getCount());
        // Waits because the page view holding layout_card may not exist yet when the pager has
        // just been bound.
        StandIn.waitFor(() -> card.findViewById(R.id.layout_card) != null);
        card.findViewById(R.id.layout_card).performClick();
        DragonCardDetailDialog detail = (DragonCardDetailDialog) ShadowDialog.getLatestDialog();
        // The detail dialog shows the Chinese and English holder names together on one line.
        assertTrue(shows(detail, "李明 LI MING"));
        detail.dismiss();

        card.findViewById(R.id.layout_card_recharge).performClick();
        // getNextStartedActivity pops the intent, so the donate check below reads its own intent
        // and not the recharge one.
        Intent recharge = shadowOf(card).getNextStartedActivity();
        assertEquals(PointRechargeActivity.class.getName(), recharge.getComponent().getClassName());
        // Both screens receive the card currently shown under the "dragoncode" extra, as the raw
        // number.
        assertEquals(CARD, recharge.getStringExtra("dragoncode"));
        card.findViewById(R.id.layout_card_donate).performClick();
        Intent donate = shadowOf(card).getNextStartedActivity();
        assertEquals(UserDonateActivity.class.getName(), donate.getComponent().getClassName());
        assertEquals(CARD, donate.getStringExtra("dragoncode"));
    }

    @Test
    public void openedForALoungeTheCardSaysWhereItIsNotValid() {
        StandIn.home();
        login();
        // Built directly rather than through Home, so that the loungeCode extra can be passed. It
        // asks the screen about a second card at lounge L0101.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), UserCardUseActivity.class);
        intent.putExtra("dragoncode", "6200123456789029");
        intent.putExtra("loungeCode", "L0101");
        UserCardUseActivity card = org.robolectric.Robolectric.buildActivity(UserCardUseActivity.class, intent)
                .setup().get();
        StandIn.waitFor(() -> shows(card, "该卡不可在首都机场T3贵宾厅使用"));
        // When the card is not valid at the given lounge, the available-lounges link is hidden.
        assertFalse(card.findViewById(R.id.tv_available_lounge).isShown());
    }

    @Test
    public void aCardWithoutANameAsksForTheRealNameAndKeepsIt() {
        UserCardUseActivity card = cardScreen();
        ViewPager pager = card.findViewById(R.id.viewpager_card);
        // Paging to the second card, which has no chinese name, is enough to open the real-name
        // dialog. No click is needed.
        pager.setCurrentItem(1);
        CardInputDialog name = (CardInputDialog) ShadowDialog.getLatestDialog();
        assertTrue(name.isShowing());
        assertTrue(shows(name, card.getString(R.string.dialog_input_realname)));

        // A blank-only name is refused: the dialog stays open and nothing is sent.
        name.getEtContent().setText("   ");
        name.getBtnOk().performClick();
        assertTrue(name.isShowing());

        name.getEtContent().setText("李明");
        name.getBtnOk().performClick();
        StandIn.waitFor(() -> !name.isShowing());
        // The name is written to the card in the server store and to the store's "user" record,
        // and it then appears on the card screen.
        Map<?, ?> stored = (Map<?, ?>) ((Map<?, ?>) StandIn.server().store.get("cards")).get("6200123456789029");
        assertEquals("李明", stored.get("chineseName"));
        assertEquals("李明", ((Map<?, ?>) StandIn.server().store.get("user")).get("realname"));
        assertTrue(shows(card, "李明"));
    }

    @Test
    public void aScreenshotOfTheCodeIsForbiddenAndReported() {
        UserCardUseActivity card = cardScreen();
        // The count before the screenshot is taken so that the wait below can tell a new QR
        // request from the ones already made.
        int before = calls("/VirtualCard-v6/dragoncard/getCardQrcode");
        // A screenshot is expected to do three things: show the forbidden dialog, report to
        // synScreenShot and fetch a new QR code.
        ScreenShots.take(card);
        Dialog forbidden = ShadowDialog.getLatestDialog();
        assertTrue(shows(forbidden, card.getString(R.string.dialog_card_screenshot_forbidden)));
        StandIn.waitFor(() -> calls("/VirtualCard-v7/publics/synScreenShot") > 0
                && calls("/VirtualCard-v6/dragoncard/getCardQrcode") > before);
        // Exactly one report is stored. This relies on resetCards having removed "screenShots".
        StandIn.waitFor(() -> StandIn.server().store.get("screenShots") != null
                && ((List<?>) StandIn.server().store.get("screenShots")).size() == 1);
    }

    @Test
    public void removingACardAsksForItsPasswordAndRefusesAWrongOne() {
        UserCardUseActivity card = cardScreen();
        menuItem(card, R.id.tv_card_removecard).performClick();
        // Removal takes two dialogs: a confirmation first, then a separate password dialog. The
        // identity check shows that the second is a new instance.
        CardInputDialog confirm = (CardInputDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(confirm, card.getString(R.string.user_card_remove_title)));
        confirm.getBtnOk().performClick();
        CardInputDialog password = (CardInputDialog) ShadowDialog.getLatestDialog();
        assertFalse(password == confirm);

        password.getEtContent().setText("000000");
        password.getBtnOk().performClick();
        // A wrong password leaves the holder as PHONE. The refusal is shown only as a toast.
        StandIn.waitFor(() -> "卡密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PHONE, holder(CARD));

        // The menu is reopened because the first attempt ended with both dialogs gone.
        menuItem(card, R.id.tv_card_removecard).performClick();
        ((CardInputDialog) ShadowDialog.getLatestDialog()).getBtnOk().performClick();
        CardInputDialog again = (CardInputDialog) ShadowDialog.getLatestDialog();
        again.getEtContent().setText("123456");
        again.getBtnOk().performClick();
        StandIn.waitFor(() -> !shows(card, grouped(CARD)));
        // After a successful removal the card's holder becomes an empty string, and the pager
        // drops from three pages to two.
        assertEquals("", holder(CARD));
        assertEquals(2, ((ViewPager) card.findViewById(R.id.viewpager_card)).getAdapter().getCount());
    }

    static Object holder(String code) {
        // Casts straight through the store. It throws if "cards" or the given card is absent, so
        // it is used only after the card list has been fetched.
        return ((Map<?, ?>) ((Map<?, ?>) StandIn.server().store.get("cards")).get(code)).get("holder");
    }

    @Test
    public void theRecordsListTheSwipesAndARowShowsTheSwipeResult() {
        UserCardUseActivity card = cardScreen();
        menuItem(card, R.id.tv_card_history).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConsumeRecordDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ConsumeRecordDialog records = (ConsumeRecordDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = records.findViewById(R.id.rv_consumerecord);
        // The first card has exactly two consumption records, so the list is waited on until it
        // has two rows.
        StandIn.waitFor(() -> list.getChildCount() == 2);
        assertTrue(shows(records, "白云机场第一贵宾厅"));
        assertTrue(shows(records, "2026-11-02 09:35"));

        list.getChildAt(0).findViewById(R.id.ll_item).performClick();
        // Tapping a record opens the swipe result screen. That screen shows the card number
        // ungrouped, unlike the card screen.
        SlotCardSuccessActivity result = StandIn.next(card, SlotCardSuccessActivity.class);
        List<String> texts = StandIn.texts(result);
        StandIn.print("刷卡结果 (SlotCardSuccessActivity)", texts);
        assertTrue(texts.contains("白云机场第一贵宾厅"));
        assertTrue(texts.contains("广州白云国际机场"));
        assertTrue(texts.contains(CARD));
        assertTrue(texts.contains("2026-11-02 09:35"));
    }

    @Test
    public void aCardWithoutRecordsSaysSo() {
        UserCardUseActivity card = cardScreen();
        ((ViewPager) card.findViewById(R.id.viewpager_card)).setCurrentItem(2);
        menuItem(card, R.id.tv_card_history).performClick();
        StandIn.waitFor(() -> "当前卡暂无消费记录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theMemberQrScreenShowsTheCardsCode() {
        StandIn.home();
        login();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), QRCodeActivity.class);
        intent.putExtra("dragoncode", CARD);
        // Opened directly with the card number, without going through the card screen.
        QRCodeActivity qr = org.robolectric.Robolectric.buildActivity(QRCodeActivity.class, intent).setup().get();
        // Ends only once all three hold: the QR request was sent, the image is drawn, and the code
        // is saved in the "qrCode" preferences under the card number.
        StandIn.waitFor(() -> calls("/VirtualCard-v6/dragoncard/getCardQrcode") > 0
                && ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable() != null
                && !qr.getSharedPreferences("qrCode", 0).getString(CARD, "").isEmpty());
        assertTrue(shows(qr, grouped(CARD)));
        // The saved code is the prefix, the card number and a separator, followed by trailing
        // digits. Stripping those digits leaves exactly "LT|" + CARD + "|".
        assertEquals("LT|" + CARD + "|", qr.getSharedPreferences("qrCode", 0).getString(CARD, "").replaceAll("\\d+$", ""));
    }
}
