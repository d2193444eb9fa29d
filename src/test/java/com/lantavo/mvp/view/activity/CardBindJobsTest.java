/*
 * Drives the member-card screens: binding by number and its refusals, the activation-code path,
 * re-binding from the unbound list, activating a new card with an SMS code and a password, and the
 * tabbed card list. The static helpers chain together: meRow signs in through CardJobsTest and
 * taps a Me row, bindScreen gets past the real-name prompt, next types a number and submits it,
 * and tip waits for a CardInputDialog with a given title. Results are read from the StandIn
 * server's store maps, user, cards and activationCodes, directly or through CardJobsTest helpers
 * such as holder and calls. @Before resets the cards so every test starts with the same holders.
 */
package com.lantavo.mvp.view.activity;

import static com.lantavo.mvp.view.activity.CardJobsTest.PHONE;
import static com.lantavo.mvp.view.activity.CardJobsTest.grouped;
import static com.lantavo.mvp.view.activity.CardJobsTest.holder;
import static com.lantavo.mvp.view.activity.CardJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lantavo.activity.R;
import com.lantavo.widget.PhoneCodeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.StandIn;
import app.dialog2.CardInputDialog;
import app.dialog.ConfirmDialog;

/**
 * Member cards: bind, re-bind an unbound card, activate a new card and
 * list my cards.
 */
@RunWith(RobolectricTestRunner.class)
public class CardBindJobsTest {

    /**
     * A card that the reset leaves in the unbound list; binding it makes PHONE its holder.
     */
    static final String UNBOUND = "6200987654321098";

    @Before
    public void freshCards() {
        // Without the reset, a card bound by an earlier test would already have PHONE as its
        // holder here.
        CardJobsTest.resetCards();
    }

    /** Home, logged in, the Me tab; then the Me row with the given id. */
    static Activity meRow(int id) {
        Activity main = StandIn.home();
        CardJobsTest.login();
        main.findViewById(R.id.tab_user).performClick();
        // The Me tab is laid out after the tab click, so the row is tapped only once it exists and
        // is shown.
        StandIn.waitFor(() -> main.findViewById(id) != null && main.findViewById(id).isShown());
        main.findViewById(id).performClick();
        return main;
    }

    /** The bind screen, past the real-name prompt that a user without one gets first. */
    static CardBindManualActivity bindScreen() {
        // The signed-in user has no real name yet, so a CardInputDialog asks for one first.
        CardBindManualActivity bind = StandIn.next(meRow(R.id.tv_bindcard), CardBindManualActivity.class);
        CardInputDialog name = CardJobsTest.latest(CardInputDialog.class);
        assertTrue(shows(name, bind.getString(R.string.dialog_input_realname)));
        name.getEtContent().setText("李明");
        name.getBtnOk().performClick();
        // Waiting until the server's user map holds the name makes later binds run for a user who
        // has one.
        StandIn.waitFor(() -> "李明".equals(((Map<?, ?>) StandIn.server().store.get("user")).get("realname")));
        return bind;
    }

    static void next(CardBindManualActivity bind, String number) {
        ((EditText) bind.findViewById(R.id.et_bindcard_cardno)).setText(number);
        bind.findViewById(R.id.btn_bindcard_next).performClick();
    }

    /** Waits for the card dialog with the title and answers it with OK. */
    static CardInputDialog tip(String title) {
        // Both existence and title are checked, because an earlier CardInputDialog may still be
        // the latest one.
        StandIn.waitFor(() -> CardJobsTest.latest(CardInputDialog.class) != null
                && shows(CardJobsTest.latest(CardInputDialog.class), title));
        return CardJobsTest.latest(CardInputDialog.class);
    }

    @Test
    public void bindingACardByItsNumberOpensTheCardScreenOnIt() {
        CardBindManualActivity bind = bindScreen();
        StandIn.waitFor(() -> shows(bind, "每张卡只能绑定一个账户"));
        // The number is typed with spaces; the extra checked below carries it without them, equal
        // to UNBOUND.
        next(bind, "6200 9876 5432 1098");
        tip("绑定成功").getBtnOk().performClick();

        UserCardUseActivity card = StandIn.next(bind, UserCardUseActivity.class);
        assertEquals(UNBOUND, card.getIntent().getStringExtra("dragoncode"));
        // A manual bind ends its own screen and opens the card screen on the bound card.
        assertTrue(bind.isFinishing());
        assertEquals(PHONE, holder(UNBOUND));
        StandIn.waitFor(() -> shows(card, grouped(UNBOUND)));
        ViewPager pager = card.findViewById(R.id.viewpager_card);
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void aWrongNumberIsRefusedBeforeOrByTheServer() {
        CardBindManualActivity bind = bindScreen();
        // Checks run in order of cost. Empty input gets the pls_input toast and fifteen digits the
        // format toast, neither waiting on the server. An unknown sixteen-digit number gets the
        // server's toast, and a card held by another gets a tip whose button offers the hotline.
        next(bind, "");
        assertEquals(bind.getString(R.string.user_bindcard_pls_input), ShadowToast.getTextOfLatestToast());
        next(bind, "620098765432109");
        assertEquals("请输入正确的飞云卡号！", ShadowToast.getTextOfLatestToast());
        next(bind, "6200000000000000");
        StandIn.waitFor(() -> "卡号不存在，请核对后重新输入".equals(ShadowToast.getTextOfLatestToast()));
        next(bind, "6200555566667777");
        CardInputDialog taken = tip("该卡已被绑定");
        assertEquals(bind.getString(R.string.user_bindcard_hotline), taken.getBtnOk().getText().toString());
        // The refused bind leaves the other holder in place.
        assertEquals("13900000000", holder("6200555566667777"));
    }

    @Test
    public void aCardWithAnActivationCodeAsksForIt() {
        CardBindManualActivity bind = bindScreen();
        // This card needs an activation code, so next opens the code screen instead of binding.
        next(bind, "6200987654321105");
        CardBindActivationCodeActivity code = StandIn.next(bind, CardBindActivationCodeActivity.class);
        code.findViewById(R.id.btn_bindcard_ok).performClick();
        // An empty code is refused locally with the code_input_pls toast.
        assertEquals(bind.getString(R.string.user_bindcard_code_input_pls), ShadowToast.getTextOfLatestToast());

        ((EditText) code.findViewById(R.id.et_bindcard_code)).setText("ZZZZZZ");
        code.findViewById(R.id.btn_bindcard_ok).performClick();
        tip("激活码错误").getBtnOk().performClick();
        // A wrong code leaves the card with no holder, an empty string.
        assertEquals("", holder("6200987654321105"));

        ((EditText) code.findViewById(R.id.et_bindcard_code)).setText("a1b2c3");
        // The right code binds the card to PHONE and then ends the code screen.
        code.findViewById(R.id.btn_bindcard_ok).performClick();
        tip("绑定成功").getBtnOk().performClick();
        assertEquals(PHONE, holder("6200987654321105"));
        StandIn.waitFor(code::isFinishing);
    }

    @Test
    public void anUnboundCardIsBoundAgainFromTheUnboundList() {
        CardBindManualActivity bind = bindScreen();
        // The unbound list is reached from the bind screen; it shows one row, UNBOUND in grouped
        // form.
        bind.findViewById(R.id.tv_unbind).performClick();
        CardListUnbindActivity unbound = StandIn.next(bind, CardListUnbindActivity.class);
        RecyclerView list = unbound.findViewById(R.id.recyclerView);
        StandIn.waitFor(() -> list.getChildCount() == 1 && shows(unbound, grouped(UNBOUND)));

        list.getChildAt(0).findViewById(R.id.tv_bind).performClick();
        CardBindManualActivity again = StandIn.next(unbound, CardBindManualActivity.class);
        EditText number = again.findViewById(R.id.et_bindcard_cardno);
        assertEquals(UNBOUND, number.getText().toString());
        // The number comes in from the list and cannot be edited, since its field is not
        // focusable.
        assertFalse(number.isFocusable());
        // The account has a real name now, so no prompt comes first.
        again.findViewById(R.id.btn_bindcard_next).performClick();
        tip("绑定成功").getBtnOk().performClick();
        StandIn.waitFor(again::isFinishing);
        // Binding from the list returns RESULT_OK to the caller and starts no card screen, unlike
        // the manual bind.
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals(null, shadowOf(again).peekNextStartedActivity());
        assertEquals(PHONE, holder(UNBOUND));

        // Robolectric does not deliver the result by itself, so it is fed to the list, which
        // reloads and shows its empty text.
        shadowOf(unbound).receiveResult(new Intent(unbound, CardBindManualActivity.class), Activity.RESULT_OK, null);
        StandIn.waitFor(() -> shows(unbound, "暂无未绑定卡片"));
        assertFalse(shows(unbound, grouped(UNBOUND)));
    }

    /** A new card's activation screen, as the card's own link opens it (no screen of the program does). */
    static UserCardActivateActivity activationScreen() {
        // StandIn.home runs first so the app is set up; the activation screen is then built
        // directly with its key and dragoncode extras.
        StandIn.home();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCardActivateActivity.class);
        intent.putExtra("key", "ACT-7777");
        intent.putExtra("dragoncode", "6200777788889999");
        return Robolectric.buildActivity(UserCardActivateActivity.class, intent).setup().get();
    }

    static String askCode(UserCardActivateActivity activate, String name, String phone) {
        ((EditText) activate.findViewById(R.id.ed_read_name)).setText(name);
        ((PhoneCodeView) activate.findViewById(R.id.ph_phone)).getEdit().setText(phone);
        // The request count is taken first, so the wait holds until this tap's request has reached
        // the server.
        int before = CardJobsTest.calls("/VirtualCard-v5/activation/getVerificationCodeByPhone");
        activate.findViewById(R.id.tv_time).performClick();
        StandIn.waitFor(() -> CardJobsTest.calls("/VirtualCard-v5/activation/getVerificationCodeByPhone") > before);
        // For a number other than PHONE the helper waits until a code is stored for it; for PHONE
        // it does not wait, and the result may be null.
        if (!PHONE.equals(phone)) {
            StandIn.waitFor(() -> StandIn.server().store.get("activationCodes") != null
                    && ((Map<?, ?>) StandIn.server().store.get("activationCodes")).get(phone) != null);
        }
        Map<?, ?> codes = (Map<?, ?>) StandIn.server().store.get("activationCodes");
        return codes == null ? null : (String) codes.get(phone);
    }

    @Test
    public void aNewCardIsActivatedWithAnSmsCodeAndAPassword() {
        UserCardActivateActivity activate = activationScreen();
        String sms = askCode(activate, "赵六", "13700001111");

        ((EditText) activate.findViewById(R.id.ed_input_code)).setText("000000");
        activate.findViewById(R.id.btn_next).performClick();
        StandIn.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) activate.findViewById(R.id.ed_input_code)).setText(sms);
        activate.findViewById(R.id.btn_next).performClick();
        UserCardSettingPasswordActivity password = StandIn.next(activate, UserCardSettingPasswordActivity.class);
        // The name typed on the activation screen is passed on to the password screen.
        assertEquals("赵六", password.getIntent().getStringExtra("name"));

        EditText pw = password.findViewById(R.id.ed_pw);
        EditText pw2 = password.findViewById(R.id.ed_pw_again);
        pw.setText("abc");
        pw2.setText("abc");
        // A three-character password leaves the confirm button disabled.
        assertFalse(password.findViewById(R.id.btn_sure).isEnabled());
        pw.setText("abc12345");
        pw2.setText("abc12346");
        password.findViewById(R.id.btn_sure).performClick();
        // Two different entries are refused locally with the findpassword_error toast.
        assertEquals(password.getString(R.string.findpassword_error), ShadowToast.getTextOfLatestToast());
        pw2.setText("abc12345");
        password.findViewById(R.id.btn_sure).performClick();
        StandIn.waitFor(password::isFinishing);

        // The activated card's map holds the phone as holder, the password and the name from the
        // first screen.
        Map<?, ?> card = (Map<?, ?>) ((Map<?, ?>) StandIn.server().store.get("cards")).get("6200777788889999");
        assertEquals("13700001111", card.get("holder"));
        assertEquals("abc12345", card.get("password"));
        assertEquals("赵六", card.get("chineseName"));
    }

    @Test
    public void aRegisteredPhoneIsSentToLoginAndThePasswordCanBeSkipped() {
        UserCardActivateActivity activate = activationScreen();
        StandIn.login(PHONE);
        // PHONE is signed in and a member, so asking for a code brings a ConfirmDialog.
        askCode(activate, "李明", PHONE);
        StandIn.waitFor(() -> CardJobsTest.latest(ConfirmDialog.class) != null);
        ConfirmDialog member = CardJobsTest.latest(ConfirmDialog.class);
        member.getConfirmButton().performClick();
        // Confirming ends the activation screen with result code 6.
        assertEquals(6, shadowOf(activate).getResultCode());
        assertTrue(activate.isFinishing());

        UserCardActivateActivity other = activationScreen();
        String sms = askCode(other, "钱七", "13700002222");
        ((EditText) other.findViewById(R.id.ed_input_code)).setText(sms);
        other.findViewById(R.id.btn_next).performClick();
        UserCardSettingPasswordActivity password = StandIn.next(other, UserCardSettingPasswordActivity.class);
        password.findViewById(R.id.tv_pass).performClick();
        // The skip link is tapped a second time only if the first tap showed no ConfirmDialog.
        if (CardJobsTest.latest(ConfirmDialog.class) == null) {
            password.findViewById(R.id.tv_pass).performClick();
        }
        CardJobsTest.latest(ConfirmDialog.class).getConfirmButton().performClick();
        StandIn.waitFor(password::isFinishing);
        // Skipping the password still binds the card to the new phone.
        assertEquals("13700002222", holder("6200777788889999"));
    }

    /** The list of the card list's tab page that holds the given number of cards. */
    static RecyclerView page(ViewPager pages, int cards) {
        // Pages are matched by item count, since the pager's child order need not follow tab
        // order; if none matches, an AssertionError names the count.
        for (int i = 0; i < pages.getChildCount(); i++) {
            RecyclerView list = pages.getChildAt(i).findViewById(R.id.recyclerView);
            if (list.getAdapter().getItemCount() == cards) {
                return list;
            }
        }
        throw new AssertionError("no page with " + cards + " cards");
    }

    @Test
    public void myCardsAreListedByStateAndARowOpensTheCard() {
        StandIn.home();
        CardJobsTest.login();
        UserCardListActivity cards = Robolectric.buildActivity(UserCardListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCardListActivity.class)).setup().get();
        ViewPager pages = cards.findViewById(R.id.vp_card);
        StandIn.waitFor(() -> shows(cards, grouped("6200123456780001")) && shows(cards, grouped(CardJobsTest.CARD)));
        // Prints the list's texts to the test output.
        StandIn.print("我的卡 (UserCardListActivity)", StandIn.texts(cards));

        pages.setCurrentItem(2);
        // After selecting index 2 the test waits for a third listAll call before looking for the
        // page with one card.
        StandIn.waitFor(() -> CardJobsTest.calls("/VirtualCard-v8/dragoncard/listAll") >= 3);
        RecyclerView invalid = page(pages, 1);
        StandIn.waitFor(() -> invalid.getChildCount() == 1);
        invalid.getChildAt(0).performClick();
        UserCardUseActivity single = StandIn.next(cards, UserCardUseActivity.class);
        // A row on this page passes the whole card as an extra, not only its number.
        assertTrue(single.getIntent().hasExtra("card"));
        assertTrue(shows(single, grouped("6200123456780001")));

        pages.setCurrentItem(0);
        // The page holding three cards is searched for its first row, which opens
        // CardJobsTest.CARD by its dragoncode.
        RecyclerView all = page(pages, 3);
        StandIn.waitFor(() -> all.getChildCount() > 0);
        all.getChildAt(0).performClick();
        UserCardUseActivity use = StandIn.next(cards, UserCardUseActivity.class);
        assertEquals(CardJobsTest.CARD, use.getIntent().getStringExtra("dragoncode"));

        // Each button opens its own screen, checked through StandIn.next.
        cards.findViewById(R.id.tv_unbind).performClick();
        StandIn.next(cards, CardListUnbindActivity.class);
        cards.findViewById(R.id.btn_buy).performClick();
        StandIn.next(cards, MembershipBuyActivity.class);
        cards.findViewById(R.id.btn_donate).performClick();
        StandIn.next(cards, UserDonateActivity.class);
    }
}
