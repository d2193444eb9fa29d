/*
 * Runs the newer account jobs end to end under Robolectric: sign-in by SMS code, password or
 * WeChat, password reset, profile and phone changes, login and payment passwords, linked accounts,
 * account closing, logout and the bind-card reminder. Most tests start at MainActivity through
 * StandIn.home, click through screens reached with StandIn.next, and wait on the server store, a
 * toast or a finishing screen. clearAccounts removes stored users, codes, the current user and
 * account keys and signs out before each test; forgetSocialAccounts clears WeChat test accounts
 * after. The static helpers read the server's store maps directly, so what they return is live and
 * null when absent.
 */
package com.lantavo.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.widget.PhoneCodeView;
import com.lantavo.widget.gridpasswordview.GridPasswordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import app.StandIn;
import app.dialog.ConfirmDialog;
import app.dialog.EditorDialog;
import app.dialog2.ClosePayPwDialog;
import app.dialog2.HtmlDialog;
import app.ui.fragment.UserFragment;
import app.util.ActivityUtils;
import app.util.PasswordCrypto;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import dialog.BindTipDialog;

/** The account jobs, each from the program's start against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** A seeded account (seed.json "accounts", user 20001): login password abc12345, WeChat linked. */
    static final String SEEDED = "13900139000";

    /**
     * Removes the stored records so each test works from data the server rebuilds; `users()` is
     * null until a request has filled it again.
     */
    @Before
    public void clearAccounts() {
        StandIn.server().store.remove("users");
        StandIn.server().store.remove("smsCodes");
        StandIn.server().store.remove("user");
        StandIn.server().store.remove("accountKeys");
        // The app's database outlives a test; each job starts signed out.
        ActivityUtils.clearUser();
    }

    @After
    public void forgetSocialAccounts() {
        // Clears the WeChat accounts registered with setTestAccount, so a later WeChat login only
        // finds the one its own test sets.
        ShareSDK.clearTestAccounts();
    }

    /** Me's name opens the login screen; a phone and its SMS code sign the user up and in. */
    @Test
    public void smsCodeLoginFromTheMeTabShowsTheUserThere() {
        Activity main = StandIn.home();
        View me = meTab(main);
        me.findViewById(R.id.tv_name).performClick();
        LoginActivity login = StandIn.next(main, LoginActivity.class);

        // The phone is typed and the clause box ticked before a code is requested; the test
        // follows this order in every login.
        type(login, R.id.ed_phone, "13800138000");
        login.findViewById(R.id.cb_clause).performClick();
        // `shown` is used because the login screen's fragments reuse ids, and only the visible
        // button may be clicked.
        shown(login, R.id.btn_get_code).performClick();
        // The code field becomes visible only after the code request, so the wait also confirms
        // the request was made.
        StandIn.waitFor(() -> shown(login, R.id.ed_code) != null);

        // The code is read back from the server's `smsCodes`, where it is stored under the phone.
        type(login, R.id.ed_code, codeSentTo("13800138000"));
        shown(login, R.id.btn_login).performClick();
        StandIn.waitFor(login::isFinishing);
        assertTrue(ActivityUtils.isLogin());

        // The Me tab takes the new name only when it resumes; a new user's name ends with the
        // phone's last four digits, here 8000.
        resume(main);
        assertEquals("用户8000", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
    }

    /** The top-right link switches to password login; the seeded account signs in. */
    @Test
    public void passwordLoginSignsTheAccountIn() {
        Activity main = StandIn.home();
        View me = meTab(main);
        me.findViewById(R.id.tv_name).performClick();
        LoginActivity login = StandIn.next(main, LoginActivity.class);

        // The top-right link switches to password mode, whose password field becomes visible only
        // after the switch.
        login.findViewById(R.id.tv_right_title).performClick();
        StandIn.waitFor(() -> shown(login, R.id.ed_pw) != null);
        type(login, R.id.ed_phone, SEEDED);
        type(login, R.id.ed_pw, "abc12345");
        login.findViewById(R.id.cb_clause).performClick();
        shown(login, R.id.btn_login).performClick();
        StandIn.waitFor(login::isFinishing);

        resume(main);
        // The seeded account's stored name shows on Me after resuming.
        assertEquals("旅客张三", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
    }

    /** A new WeChat account binds a phone by SMS code and is signed in with it. */
    @Test
    public void weChatLoginOfANewAccountBindsAPhone() {
        // Registers the WeChat account the login will receive: openid, unionid and nickname.
        ShareSDK.setTestAccount(Wechat.NAME, "wx-openid-new", "wx-union-new", "微信旅客");
        Activity main = StandIn.home();
        meTab(main).findViewById(R.id.tv_name).performClick();
        LoginActivity login = StandIn.next(main, LoginActivity.class);

        login.findViewById(R.id.login_wechat).performClick();
        // A WeChat account with no phone on record goes to phone binding instead of finishing the
        // login.
        LoginPhoneBindActivity bind = StandIn.next(login, LoginPhoneBindActivity.class);
        ((PhoneCodeView) bind.findViewById(R.id.phoneView)).getEdit().setText("13700137000");
        bind.findViewById(R.id.ct_code).performClick();
        StandIn.waitFor(() -> codes().containsKey("13700137000"));
        type(bind, R.id.ed_code, codeSentTo("13700137000"));
        bind.findViewById(R.id.btn_ok).performClick();
        StandIn.waitFor(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());

        // The bind screen's result is handed to the login screen by hand; receiving RESULT_OK
        // makes login finish.
        shadowOf(login).receiveResult(bind.getIntent(), Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals("13700137000", ActivityUtils.getUser().getPhone());
        // The bound account's `uids` map keeps the WeChat openid under the type key "1".
        assertEquals("wx-openid-new", ((Map<?, ?>) uids("13700137000").get("1")).get("uid"));
    }

    /** Forgot password → code to the phone → a new password, which the account then has. */
    @Test
    public void aForgottenPasswordIsResetByAnSmsCode() {
        Activity main = StandIn.home();
        meTab(main).findViewById(R.id.tv_name).performClick();
        LoginActivity login = StandIn.next(main, LoginActivity.class);
        login.findViewById(R.id.tv_right_title).performClick();
        StandIn.waitFor(() -> shown(login, R.id.tv_foget_pw) != null);
        shown(login, R.id.tv_foget_pw).performClick();
        // The forgot link is visible only in password mode, hence the switch and the wait.
        FindPsdActivity find = StandIn.next(login, FindPsdActivity.class);

        ((PhoneCodeView) find.findViewById(R.id.pc_phone)).getEdit().setText(SEEDED);
        find.findViewById(R.id.tv_rq_code).performClick();
        StandIn.waitFor(() -> codes().containsKey(SEEDED));
        type(find, R.id.ed_code, codeSentTo(SEEDED));
        find.findViewById(R.id.btn_sure).performClick();
        ResetPasswordActivity reset = StandIn.next(find, ResetPasswordActivity.class);

        type(reset, R.id.ed_input_password, "newpass123");
        type(reset, R.id.ed_input_again, "newpass123");
        reset.findViewById(R.id.btn_next).performClick();
        StandIn.waitFor(reset::isFinishing);
        // The reset changes the stored password of the seeded account, compared in encrypted form.
        assertEquals(PasswordCrypto.encrypt("newpass123"), account(SEEDED).get("password"));
        // The reset screen finishes, but the login screen stays open for the user to sign in with
        // the new password.
        assertFalse(login.isFinishing());
    }

    /** The avatar opens the profile; a new nickname is saved and shown there and on Me; 女 is chosen as the gender. */
    @Test
    public void theProfileTakesANewNickname() {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        View me = meTab(main);
        me.findViewById(R.id.iv_head).performClick();
        UserInfoActivity info = StandIn.next(main, UserInfoActivity.class);
        assertEquals("用户8000", text(info, R.id.tv_info_username));

        info.findViewById(R.id.ll_nickname).performClick();
        // The nickname editor is the latest dialog right after the row is clicked.
        EditorDialog dialog = (EditorDialog) ShadowDialog.getLatestDialog();
        dialog.getEditText().setText("常旅客小王");
        dialog.getOkButton().performClick();
        // The profile label changes only after the server accepts the name, so it is polled before
        // the store is checked.
        StandIn.waitFor(() -> "常旅客小王".equals(text(info, R.id.tv_info_username)));
        assertEquals("常旅客小王", account("13800138000").get("username"));

        resume(main);
        assertEquals("常旅客小王", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());

        info.findViewById(R.id.ll_gender).performClick();
        // tv_sex1 reads 女; choosing it closes the dialog at once, while the stored sex ("1") and
        // the label update after the reply.
        android.app.Dialog gender = ShadowDialog.getLatestDialog();
        assertEquals("女", ((TextView) gender.findViewById(R.id.tv_sex1)).getText().toString());
        gender.findViewById(R.id.tv_sex1).performClick();
        assertFalse(gender.isShowing());
        StandIn.waitFor(() -> "1".equals(account("13800138000").get("sex")));
        StandIn.waitFor(() -> "女".equals(text(info, R.id.tv_info_gender)));
    }

    /** The phone row → verify by an SMS code to the old phone → the new phone with its code. */
    @Test
    public void thePhoneIsChangedAfterAnSmsCheck() {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        meTab(main).findViewById(R.id.iv_head).performClick();
        UserInfoActivity info = StandIn.next(main, UserInfoActivity.class);

        info.findViewById(R.id.ll_phone).performClick();
        // The phone row opens a dialog; its by-phone button leads to the SMS check of the current
        // phone.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_by_phone).performClick();
        UpdatePhoneAndPwdActivity check = StandIn.next(info, UpdatePhoneAndPwdActivity.class);
        // The check screen sends the code to the old phone by itself, with no button pressed.
        StandIn.waitFor(() -> codes().containsKey("13800138000"));
        type(check, R.id.ed_code, codeSentTo("13800138000"));
        check.findViewById(R.id.btn_ok).performClick();

        BindPhoneSaveActivity save = StandIn.next(check, BindPhoneSaveActivity.class);
        ((PhoneCodeView) save.findViewById(R.id.tv_info_phone)).getEdit().setText("13600136000");
        save.findViewById(R.id.ct_code).performClick();
        StandIn.waitFor(() -> codes().containsKey("13600136000"));
        type(save, R.id.ed_code, codeSentTo("13600136000"));
        save.findViewById(R.id.btn_ok).performClick();
        StandIn.waitFor(save::isFinishing);
        // Saving the new phone finishes both the save screen and the check screen behind it.
        assertTrue(check.isFinishing());
        assertEquals("13600136000", ActivityUtils.getUser().getPhone());
        // Users are keyed by phone, so the account moves from the old key to the new one.
        assertNull(account("13800138000"));
        assertEquals("13600136000", account("13600136000").get("phone"));
    }

    /** Settings → security → login password: the old password, then the new one twice. */
    @Test
    public void theLoginPasswordIsChangedAfterTheOldOne() {
        Activity main = StandIn.home();
        StandIn.login(SEEDED);
        UserSecuritySettingActivity security = securityScreen(main);

        security.findViewById(R.id.layout_login_pwd).performClick();
        UpdatePhoneAndPwdActivity check = StandIn.next(security, UpdatePhoneAndPwdActivity.class);
        // The old login password is checked on the check screen before UpdatePasswordActivity
        // opens.
        type(check, R.id.et_password, "abc12345");
        check.findViewById(R.id.btn_ok).performClick();
        UpdatePasswordActivity update = StandIn.next(check, UpdatePasswordActivity.class);

        type(update, R.id.ed_input_password, "xyz67890");
        type(update, R.id.ed_input_again, "xyz67890");
        update.findViewById(R.id.btn_next).performClick();
        StandIn.waitFor(update::isFinishing);
        // Saving the new password also finishes the check screen.
        assertTrue(check.isFinishing());
        assertEquals(PasswordCrypto.encrypt("xyz67890"), account(SEEDED).get("password"));
    }

    /** A payment password is set from the security screen, then switched off with it. */
    @Test
    public void aPaymentPasswordIsSetThenSwitchedOff() {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        UserSecuritySettingActivity security = securityScreen(main);
        // State labels come from string resources, so the checks follow the app's wording.
        String unset = security.getString(R.string.security_state_unset);
        StandIn.waitFor(() -> unset.equals(text(security, R.id.tv_pay_pwd_state)));

        security.findViewById(R.id.layout_pay_pwd).performClick();
        UserSetPayPwdActivity set = StandIn.next(security, UserSetPayPwdActivity.class);
        GridPasswordView digits = set.findViewById(R.id.pass);
        // The same grid takes the password twice: the first entry, then its confirmation; the
        // screen finishes after the second.
        digits.setPassword("135790");
        digits.setPassword("135790");
        StandIn.waitFor(set::isFinishing);

        // The security screen reloads its payment-password state when resumed.
        resume(security);
        String on = security.getString(R.string.security_state_on);
        StandIn.waitFor(() -> on.equals(text(security, R.id.tv_pay_pwd_state)));
        security.findViewById(R.id.layout_pay_pwd).performClick();
        UserSetPayActivity pay = StandIn.next(security, UserSetPayActivity.class);
        Switch status = pay.findViewById(R.id.turn_on_off);
        // The switch reflects the stored state only after loading, so it is polled before being
        // tapped.
        StandIn.waitFor(status::isChecked);
        status.performClick();
        ((ClosePayPwDialog) ShadowDialog.getLatestDialog()).getPasswordView().setPassword("135790");
        StandIn.waitFor(() -> !status.isChecked() && "0".equals(account("13800138000").get("payPwdStatus")));
    }

    /** A set payment password is changed (old, new, again), then switched off and on again. */
    @Test
    public void aPaymentPasswordIsChangedAndSwitchedBackOn() {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        // A payment password is stored but switched off, so the security screen shows the off
        // state.
        account("13800138000").put("payPwd", PasswordCrypto.encrypt("135790"));
        account("13800138000").put("payPwdStatus", "0");
        UserSecuritySettingActivity security = securityScreen(main);
        String off = security.getString(R.string.security_state_off);
        StandIn.waitFor(() -> off.equals(text(security, R.id.tv_pay_pwd_state)));
        security.findViewById(R.id.layout_pay_pwd).performClick();
        UserSetPayActivity pay = StandIn.next(security, UserSetPayActivity.class);
        Switch status = pay.findViewById(R.id.turn_on_off);
        // The change button is enabled only after the pay screen has loaded the state.
        StandIn.waitFor(() -> pay.findViewById(R.id.btn_user_alterpaypwd).isEnabled());

        pay.findViewById(R.id.btn_user_alterpaypwd).performClick();
        UserSetPayPwdActivity change = StandIn.next(pay, UserSetPayPwdActivity.class);
        GridPasswordView digits = change.findViewById(R.id.pass);
        // The first entry is the old password; tv_info then shows the new-password prompt, and the
        // new password is typed twice.
        digits.setPassword("135790");
        String next = change.getString(R.string.new_pwd);
        StandIn.waitFor(() -> next.equals(text(change, R.id.tv_info)));
        digits.setPassword("246802");
        digits.setPassword("246802");
        StandIn.waitFor(change::isFinishing);
        assertEquals(PasswordCrypto.encrypt("246802"), account("13800138000").get("payPwd"));

        // Switching back on needs no password in this flow: the status becomes "1" and the switch
        // checks.
        status.performClick();
        StandIn.waitFor(() -> "1".equals(account("13800138000").get("payPwdStatus")));
        StandIn.waitFor(status::isChecked);
    }

    /** The WeChat row of the security screen links the authorised account, then unlinks it. */
    @Test
    public void aWeChatAccountIsLinkedThenUnlinked() {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        UserSecuritySettingActivity security = securityScreen(main);
        LinearLayout accounts = security.findViewById(R.id.layout_accounts);
        // The accounts layout fills with three rows after loading; the first is the WeChat row.
        StandIn.waitFor(() -> accounts.getChildCount() == 3);

        ShareSDK.setTestAccount(Wechat.NAME, "wx-openid-8000", "wx-union-8000", "小王的微信");
        accounts.getChildAt(0).performClick();
        UserThirdPlatformBindActivity bind = StandIn.next(security, UserThirdPlatformBindActivity.class);
        bind.findViewById(R.id.btn_platform_bind).performClick();
        StandIn.waitFor(bind::isFinishing);
        // Binding stores the authorised openid in the account's `uids` under "1".
        assertEquals("wx-openid-8000", ((Map<?, ?>) uids("13800138000").get("1")).get("uid"));

        resume(security);
        // After resuming, the WeChat row shows the linked nickname.
        StandIn.waitFor(() -> ((TextView) accounts.getChildAt(0)).getText().toString().contains("小王的微信"));
        accounts.getChildAt(0).performClick();
        // The same bind screen, opened on a linked account, unlinks it, and the "1" entry is
        // removed.
        UserThirdPlatformBindActivity unbind = StandIn.next(security, UserThirdPlatformBindActivity.class);
        unbind.findViewById(R.id.btn_platform_bind).performClick();
        StandIn.waitFor(unbind::isFinishing);
        assertNull(uids("13800138000").get("1"));
    }

    /** A blank new phone asks for the number before any code is sent. */
    @Test
    public void aBlankNewPhoneAsksForTheNumber() {
        // Started directly with `type` "1" and nobody signed in; with the phone blank, asking for
        // a code only brings a toast.
        BindPhoneSaveActivity save = StandIn.start(BindPhoneSaveActivity.class, new android.content.Intent().putExtra("type", "1"));
        save.findViewById(R.id.ct_code).performClick();
        assertEquals("请输入手机号", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** An account not linked yet is not said to be linked. */
    @Test
    public void anUnlinkedAccountIsNotSaidToBeLinked() {
        // A ListBean with type "1" and no uid stands for a WeChat account that is not linked.
        com.lantavo.mvp.model.result.UidAccountsResult.ListBean wechat = new com.lantavo.mvp.model.result.UidAccountsResult.ListBean();
        wechat.setType("1");
        UserThirdPlatformBindActivity bind = StandIn.start(UserThirdPlatformBindActivity.class, new android.content.Intent().putExtra("info", wechat));
        assertEquals("绑定微信后可用微信登录", ((TextView) bind.findViewById(R.id.tv_platform_tip)).getText().toString());
    }

    /**
     * Security → close account: agree, confirm the agreement, enter the password. The closed account's id
     * is not given to the next sign-up.
     */
    @Test
    public void theAccountIsClosedWithItsPassword() {
        Activity main = StandIn.home();
        StandIn.login("13700137000");
        account("13700137000").put("password", PasswordCrypto.encrypt("abc12345")); // as setting a password leaves it
        account("13700137000").put("hasPwd", "1");
        // The closed account's userId is kept so the next sign-up's id can be compared with it.
        Object closedId = account("13700137000").get("userId");
        StandIn.login("13700137000");
        UserSecuritySettingActivity security = securityScreen(main);

        security.findViewById(R.id.layout_cancel_account).performClick();
        CancelAccountActivity cancel = StandIn.next(security, CancelAccountActivity.class);
        // The agreement text is loaded after the screen opens, so it is waited for before the box
        // is ticked.
        StandIn.waitFor(() -> StandIn.texts(cancel).contains("我已阅读并同意《账号注销协议》"));
        cancel.findViewById(R.id.cb_agree).performClick();
        cancel.findViewById(R.id.btn_submit).performClick();
        ((HtmlDialog) ShadowDialog.getLatestDialog()).getBtnOk().performClick();
        EditorDialog password = (EditorDialog) ShadowDialog.getLatestDialog();
        password.getEditText().setText("abc12345");
        password.getOkButton().performClick();

        // Closing signs out, removes the current user and the account from the store, and finishes
        // the cancel screen while main stays open.
        StandIn.waitFor(() -> !ActivityUtils.isLogin());
        assertNull(StandIn.server().store.get("user"));
        assertNull(AccountJobsTest.users().get("13700137000"));
        assertTrue(cancel.isFinishing());
        assertFalse(main.isFinishing());
        StandIn.login("13600136000");
        // A new phone signed up after the closing gets a different userId.
        assertFalse(closedId.equals(account("13600136000").get("userId")));
    }

    /** Settings → log out → confirm; Me shows the logged-out prompt again. */
    @Test
    public void logOutFromTheSettings() {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        View me = meTab(main);
        me.findViewById(R.id.tv_setting).performClick();
        UserSettingActivity settings = StandIn.next(main, UserSettingActivity.class);

        // Logging out takes effect only after the ConfirmDialog's confirm button; settings then
        // finishes.
        settings.findViewById(R.id.btn_user_loginout).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        assertFalse(ActivityUtils.isLogin());
        assertTrue(settings.isFinishing());

        resume(main);
        // After resuming, Me shows the signed-out prompt again.
        assertEquals(main.getString(R.string.user_nologin), ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
    }

    /**
     * A card holder is not reminded at the start; a signed-in user without a card is, by a reminder whose
     * buttons read as they act, and "bind" opens card binding.
     */
    @Test
    public void aSignedInUserWithoutACardIsRemindedToBindOne() {
        StandIn.home();
        StandIn.login("13800138000"); // holds the seeded cards
        // Counts the bindTip requests made so far, so the wait below sees the request made for the
        // second home.
        int asked = java.util.Collections.frequency(StandIn.server().calls, "/VirtualCard-v7/index/bindTip");
        StandIn.home();
        StandIn.waitFor(() -> java.util.Collections.frequency(StandIn.server().calls, "/VirtualCard-v7/index/bindTip") > asked);
        long replied = System.nanoTime() + 1_000_000_000L; // the local reply has reached the screen well within a second
        StandIn.waitFor(() -> System.nanoTime() > replied);
        // A user holding cards gets no BindTipDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof BindTipDialog);

        // This phone holds no cards, so opening home brings the reminder.
        StandIn.login("13700137000");
        Activity main = StandIn.home();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BindTipDialog);
        BindTipDialog tip = (BindTipDialog) ShadowDialog.getLatestDialog();
        // The never and bind buttons read as they act, and the close button is shown with an
        // image.
        assertEquals("不再提醒", ((TextView) tip.neverButton()).getText().toString());
        assertEquals("绑定", ((TextView) tip.bindButton()).getText().toString());
        assertTrue(tip.closeButton().isShown() && ((android.widget.ImageView) tip.closeButton()).getDrawable() != null);

        // Bind closes the reminder and opens CardBindManualActivity.
        tip.bindButton().performClick();
        assertFalse(tip.isShowing());
        StandIn.next(main, CardBindManualActivity.class);
    }

    // ---- helpers ----

    /** Opens the Me tab and answers its view. */
    static View meTab(Activity main) {
        main.findViewById(R.id.tab_user).performClick();
        // The tab's fragment and its view are created later, so both are polled before the view is
        // returned.
        StandIn.waitFor(() -> ((MainActivity) main).getCurrentFragment() instanceof UserFragment
                && ((MainActivity) main).getCurrentFragment().getView() != null);
        return ((MainActivity) main).getCurrentFragment().getView();
    }

    /** Me → settings → security, for a signed-in user. */
    static UserSecuritySettingActivity securityScreen(Activity main) {
        // Each step checks that the expected screen opened, so a signed-out user fails here.
        meTab(main).findViewById(R.id.tv_setting).performClick();
        UserSettingActivity settings = StandIn.next(main, UserSettingActivity.class);
        settings.findViewById(R.id.layout_setting_safe).performClick();
        return StandIn.next(settings, UserSecuritySettingActivity.class);
    }

    /** The shown view of that id (screens whose fragments reuse ids), or null. */
    @SuppressWarnings("unchecked")
    static <T extends View> T shown(Activity activity, int id) {
        // Searches the whole window, so views in fragments are found too.
        return (T) find(activity.getWindow().getDecorView(), id);
    }

    /**
     * Depth-first: the first view with that id that is also shown wins, so hidden copies under the
     * same id are passed over; null when none is shown.
     */
    private static View find(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Types into the shown view only, as login screens reuse ids across fragments.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) shown(activity, id)).setText(text);
    }

    static String text(Activity activity, int id) {
        // Uses plain findViewById, for screens where the id is unique.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> codes() {
        Object codes = StandIn.server().store.get("smsCodes");
        // An empty map when no code has been sent yet, so containsKey can be polled before the
        // first code.
        return codes == null ? java.util.Collections.emptyMap() : (Map<String, String>) codes;
    }

    static String codeSentTo(String phone) {
        // Null when no code has been sent to that phone.
        return codes().get(phone);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> users() {
        // Null until a request has filled the users again after clearAccounts.
        return (Map<String, Map<String, Object>>) StandIn.server().store.get("users");
    }

    static Map<String, Object> account(String phone) {
        // The live stored map for that phone, or null when absent, as after a phone change or
        // account closing.
        return users().get(phone);
    }

    static Map<?, ?> uids(String phone) {
        // The linked-account map, keyed by account type.
        return (Map<?, ?>) account(phone).get("uids");
    }

    /** Brings a screen back to the front, as when the screen above it closes. */
    static void resume(Activity activity) {
        // Pauses and then resumes the activity through Activity's own perform methods by
        // reflection, so its onResume runs as when the screen above closes.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(String.class, "back"));
        StandIn.waitFor(() -> true);
    }
}
