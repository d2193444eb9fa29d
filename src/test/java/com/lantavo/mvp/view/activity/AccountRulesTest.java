/*
 * Exercises the refusal paths behind the account jobs, each driven through real activities under
 * Robolectric against the StandIn server. The paths are login terms and codes, area-code picking,
 * WeChat login, password reset, real-name editing, password checks, switching off the payment
 * password, account closing and the bind reminder. Each test starts from StandIn.home(), reaches a
 * screen by clicks and StandIn.next, and types with the AccountJobsTest helpers. It then waits on
 * a toast, a dialog or the server's call log, and checks both the UI and the account map that
 * account(...) returns. @Before resets the accounts so every test starts from the same data, and
 * @After drops any ShareSDK test account so a WeChat authorisation never carries into the next
 * test.
 */
package com.lantavo.mvp.view.activity;

import static com.lantavo.mvp.view.activity.AccountJobsTest.SEEDED;
import static com.lantavo.mvp.view.activity.AccountJobsTest.account;
import static com.lantavo.mvp.view.activity.AccountJobsTest.codeSentTo;
import static com.lantavo.mvp.view.activity.AccountJobsTest.meTab;
import static com.lantavo.mvp.view.activity.AccountJobsTest.securityScreen;
import static com.lantavo.mvp.view.activity.AccountJobsTest.shown;
import static com.lantavo.mvp.view.activity.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.StandIn;
import app.dialog.ConfirmDialog;
import app.dialog.CountryCodeDialog;
import app.dialog.EditorDialog;
import app.dialog2.ClosePayPwDialog;
import app.dialog2.CustomerServiceDialog;
import app.dialog2.HtmlDialog;
import app.util.ActivityUtils;
import app.util.PasswordCrypto;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import dialog.BindTipDialog;

/** The rules and refusals the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Before
    public void clearAccounts() {
        // Reuses the reset routine of AccountJobsTest through a fresh instance, so both classes
        // start from the same accounts; without it a number registered or signed in by an earlier
        // test would change what login and lookups return here.
        new AccountJobsTest().clearAccounts();
    }

    @After
    public void forgetSocialAccounts() {
        // Only the social-login test sets a test account, and a leftover one would make the first
        // WeChat tap of a later test sign in instead of asking nothing.
        ShareSDK.clearTestAccounts();
    }

    /**
     * Tapping the name row on the Me tab opens LoginActivity, and StandIn.next returns that
     * started activity, so callers get the live login screen.
     */
    private static LoginActivity loginScreen(Activity main) {
        meTab(main).findViewById(R.id.tv_name).performClick();
        return StandIn.next(main, LoginActivity.class);
    }

    /** No code is asked for before the terms are accepted; a wrong code is refused. */
    @Test
    public void termsMustBeAcceptedAndAWrongCodeIsRefused() {
        LoginActivity login = loginScreen(StandIn.home());
        // Both codes() checks below depend on the clause box being left unticked: the request
        // stops at the agree_service toast and the server records no code.
        type(login, R.id.ed_phone, "13800138000");
        shown(login, R.id.btn_get_code).performClick();
        assertEquals(login.getString(R.string.agree_service), ShadowToast.getTextOfLatestToast());
        assertTrue(AccountJobsTest.codes().isEmpty());

        // Ticking the terms box is what lets the same button reach the server.
        login.findViewById(R.id.cb_clause).performClick();
        shown(login, R.id.btn_get_code).performClick();
        // The code field is shown only once the server has answered the request, so typing before
        // that would find nothing.
        StandIn.waitFor(() -> shown(login, R.id.ed_code) != null);
        // The typed code always differs from the one sent: if the server sent 000000 the test
        // types 111111, otherwise it types 000000, so the entry is wrong whatever code was drawn.
        type(login, R.id.ed_code, "000000".equals(codeSentTo("13800138000")) ? "111111" : "000000");
        shown(login, R.id.btn_login).performClick();
        StandIn.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the login screen open and nobody signed in.
        assertFalse(login.isFinishing());
        assertFalse(ActivityUtils.isLogin());
    }

    /** The area code is picked from the stand-in's list and becomes the account's. */
    @Test
    public void theAreaCodeIsPickedFromTheList() {
        LoginActivity login = loginScreen(StandIn.home());
        shown(login, R.id.tv_area_code).performClick();
        CountryCodeDialog dialog = null;
        // All shown dialogs are scanned and the last CountryCodeDialog kept, since other dialogs
        // may also be open; if none is shown, dialog stays null and the next line fails.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown instanceof CountryCodeDialog ? (CountryCodeDialog) shown : dialog;
        }
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        // The country list fills asynchronously; five is the full list the StandIn server returns.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 5);
        ((android.widget.EditText) dialog.findViewById(R.id.et_search)).setText("香港");
        // Typing a filter narrows the list to the one row whose texts are checked next.
        StandIn.waitFor(() -> list.getChildCount() == 1);
        assertTrue(StandIn.texts(list).containsAll(java.util.Arrays.asList("中国香港", "+852")));
        // Tapping the row copies its dial code, plus sign included, into the area-code view.
        list.getChildAt(0).performClick();
        assertEquals("+852", ((TextView) shown(login, R.id.tv_area_code)).getText().toString());

        // The local number is accepted with the picked area code and signed in to check what the
        // account stores.
        type(login, R.id.ed_phone, "61234567");
        login.findViewById(R.id.cb_clause).performClick();
        shown(login, R.id.btn_get_code).performClick();
        StandIn.waitFor(() -> shown(login, R.id.ed_code) != null);
        type(login, R.id.ed_code, codeSentTo("61234567"));
        shown(login, R.id.btn_login).performClick();
        StandIn.waitFor(login::isFinishing);
        // The stored telCode keeps the digits without the plus sign, so +852 on screen becomes 852
        // in the account.
        assertEquals("852", account("61234567").get("telCode"));
    }

    /** A filter extended until no country matches leaves no rows to tap, and the area code stays. */
    @Test
    public void aFilterMatchingNoCountryShowsNoRows() {
        LoginActivity login = loginScreen(StandIn.home());
        TextView areaCode = (TextView) shown(login, R.id.tv_area_code);
        // The area code before the picker opens is kept, to prove later that nothing was picked.
        String before = areaCode.getText().toString();
        areaCode.performClick();
        CountryCodeDialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown instanceof CountryCodeDialog ? (CountryCodeDialog) shown : dialog;
        }
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 5);
        android.widget.EditText search = dialog.findViewById(R.id.et_search);
        search.setText("中");
        // One character matches two rows; appending a second character leaves no match.
        StandIn.waitFor(() -> list.getChildCount() == 2);
        search.append("日");
        // Idling the main looper runs the filter pass queued by the append, since an empty result
        // gives no condition to wait for.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With no rows there is nothing to tap, so the dialog stays open and the area code keeps
        // its old text.
        assertEquals(Collections.emptyList(), StandIn.texts(list));
        assertTrue(dialog.isShowing());
        assertEquals(before, areaCode.getText().toString());
    }

    /** A wrong password is refused with the server's message. */
    @Test
    public void aWrongPasswordIsRefused() {
        LoginActivity login = loginScreen(StandIn.home());
        // The right title switches the form to password login; the password field is shown only
        // after that, hence the wait.
        login.findViewById(R.id.tv_right_title).performClick();
        StandIn.waitFor(() -> shown(login, R.id.ed_pw) != null);
        type(login, R.id.ed_phone, SEEDED);
        type(login, R.id.ed_pw, "wrong123");
        // The terms box is ticked so the refusal comes from the server and not from the terms
        // check.
        login.findViewById(R.id.cb_clause).performClick();
        shown(login, R.id.btn_login).performClick();
        StandIn.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ActivityUtils.isLogin());
    }

    /** Without an authorised account WeChat asks nothing; a linked one signs its user straight in. */
    @Test
    public void socialLoginNeedsAnAuthorisedAccountAndALinkedOneSignsIn() {
        LoginActivity login = loginScreen(StandIn.home());
        // The call log spans the whole run, so the existUid count is taken first and compared
        // afterwards instead of against zero.
        int asked = Collections.frequency(StandIn.server().calls, "/VirtualCard-v7/user/existUid");
        login.findViewById(R.id.login_wechat).performClick();
        // A condition that is already true lets pending work run once, giving a tap that would
        // query the server the chance to do it.
        StandIn.waitFor(() -> true);
        assertEquals(asked, Collections.frequency(StandIn.server().calls, "/VirtualCard-v7/user/existUid"));
        assertFalse(login.isFinishing());

        // With this test account WeChat authorises a uid that the StandIn server links to an
        // existing user, so the second tap signs that user in.
        ShareSDK.setTestAccount(Wechat.NAME, "wx-openid-20001", "wx-union-20001", "张三的微信");
        login.findViewById(R.id.login_wechat).performClick();
        StandIn.waitFor(login::isFinishing);
        assertEquals("旅客张三", ActivityUtils.getUser().getUsername());
        // No further screen is started after the sign-in; the login screen just finishes.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** A reset for a number without an account is refused. */
    @Test
    public void aResetForAnUnknownNumberIsRefused() {
        LoginActivity login = loginScreen(StandIn.home());
        login.findViewById(R.id.tv_right_title).performClick();
        // The forgot-password link is shown only in password mode.
        StandIn.waitFor(() -> shown(login, R.id.tv_foget_pw) != null);
        shown(login, R.id.tv_foget_pw).performClick();
        FindPsdActivity find = StandIn.next(login, FindPsdActivity.class);
        ((com.lantavo.widget.PhoneCodeView) find.findViewById(R.id.pc_phone)).getEdit().setText("13500135000");
        // Asking for a reset code for a number with no account ends in the server's refusal toast,
        // checked below.
        find.findViewById(R.id.tv_rq_code).performClick();
        StandIn.waitFor(() -> "该账号不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The real name changes once; a second change is refused and customer service is offered. */
    @Test
    public void theRealNameChangesOnceThenCustomerServiceIsOffered() {
        Activity main = StandIn.home();
        StandIn.login(SEEDED);
        // Tapping the head on the Me tab opens the profile screen.
        meTab(main).findViewById(R.id.iv_head).performClick();
        UserInfoActivity info = StandIn.next(main, UserInfoActivity.class);

        // The first tap opens an editor straight away, because the name has not been changed yet.
        info.findViewById(R.id.ll_readname).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof EditorDialog);
        EditorDialog editor = (EditorDialog) ShadowDialog.getLatestDialog();
        editor.getEditText().setText("张小三");
        editor.getOkButton().performClick();
        // The new name shows on the profile only after the server accepts it.
        StandIn.waitFor(() -> "张小三".equals(((TextView) info.findViewById(R.id.tv_info_realname)).getText().toString()));

        // A second tap brings a ConfirmDialog instead of the editor, and confirming it opens the
        // customer service dialog.
        info.findViewById(R.id.ll_readname).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomerServiceDialog);
        Dialog service = ShadowDialog.getLatestDialog();
        // The hotline text arrives asynchronously, so the wait reads every text in the dialog's
        // window.
        StandIn.waitFor(() -> StandIn.texts(service.getWindow().getDecorView()).contains("贵宾厅服务热线  4008001234"));
        // The stored real name is still the first change.
        assertEquals("张小三", account(SEEDED).get("realname"));
    }

    /** Changing the login password starts with the current one; a wrong one goes no further. */
    @Test
    public void aWrongCurrentPasswordStopsThePasswordChange() {
        Activity main = StandIn.home();
        StandIn.login(SEEDED);
        UserSecuritySettingActivity security = securityScreen(main);
        // The login-password row first opens a check of the current password.
        security.findViewById(R.id.layout_login_pwd).performClick();
        UpdatePhoneAndPwdActivity check = StandIn.next(security, UpdatePhoneAndPwdActivity.class);
        type(check, R.id.et_password, "wrong123");
        check.findViewById(R.id.btn_ok).performClick();
        StandIn.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal no next screen is started, so the change goes no further.
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    /** Switching the payment password off needs the right one; a wrong one leaves it on. */
    @Test
    public void aWrongPaymentPasswordLeavesItOn() throws Exception {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        // Writing the account map directly gives this user an active payment password, stored in
        // the form PasswordCrypto.encrypt produces, with payPwdStatus 1.
        account("13800138000").put("payPwd", PasswordCrypto.encrypt("135790"));
        account("13800138000").put("payPwdStatus", "1");
        UserSecuritySettingActivity security = securityScreen(main);
        String on = security.getString(R.string.security_state_on);
        // The security screen reads the state from the server, so the wait holds until the on
        // label shows.
        StandIn.waitFor(() -> on.equals(((TextView) security.findViewById(R.id.tv_pay_pwd_state)).getText().toString()));
        security.findViewById(R.id.layout_pay_pwd).performClick();
        UserSetPayActivity pay = StandIn.next(security, UserSetPayActivity.class);
        Switch status = pay.findViewById(R.id.turn_on_off);
        // The switch takes the server's state asynchronously; tapping it before it is checked
        // would test the wrong direction.
        StandIn.waitFor(status::isChecked);

        // Switching off asks for the password in a ClosePayPwDialog; setting the password in its
        // view submits it, as the toast wait relies on.
        status.performClick();
        ((ClosePayPwDialog) ShadowDialog.getLatestDialog()).getPasswordView().setPassword("000000");
        StandIn.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal both the switch and the stored status still say on.
        assertTrue(status.isChecked());
        assertEquals("1", account("13800138000").get("payPwdStatus"));
    }

    /** Closing the account with a wrong password is refused; the user stays signed in. */
    @Test
    public void aWrongPasswordDoesNotCloseTheAccount() {
        Activity main = StandIn.home();
        StandIn.login(SEEDED);
        UserSecuritySettingActivity security = securityScreen(main);
        security.findViewById(R.id.layout_cancel_account).performClick();
        CancelAccountActivity cancel = StandIn.next(security, CancelAccountActivity.class);
        // The agreement text loads first; the box is ticked only once it is shown.
        StandIn.waitFor(() -> StandIn.texts(cancel).contains("我已阅读并同意《账号注销协议》"));
        cancel.findViewById(R.id.cb_agree).performClick();
        // Submit shows an HtmlDialog whose OK opens a password EditorDialog.
        cancel.findViewById(R.id.btn_submit).performClick();
        ((HtmlDialog) ShadowDialog.getLatestDialog()).getBtnOk().performClick();
        EditorDialog password = (EditorDialog) ShadowDialog.getLatestDialog();
        password.getEditText().setText("wrong123");
        password.getOkButton().performClick();
        StandIn.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong password keeps the user signed in and the account stored under the same phone.
        assertTrue(ActivityUtils.isLogin());
        assertEquals(SEEDED, account(SEEDED).get("phone"));
    }

    /** "Never" keeps the bind reminder away at the next start. */
    @Test
    public void neverRemindAgainIsKeptForTheUser() {
        // The first home call starts the app, the login uses a number holding no card, and the
        // second home call is the next start, where the bind reminder appears.
        StandIn.home();
        StandIn.login("13700137000"); // holds no card
        StandIn.home();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BindTipDialog);
        BindTipDialog tip = (BindTipDialog) ShadowDialog.getLatestDialog();
        // Never closes the reminder at once.
        tip.neverButton().performClick();
        assertFalse(tip.isShowing());

        // Counting bindTip calls around another start proves the reminder is not even asked for,
        // and the latest dialog still being the old one shows no new one appeared.
        int asked = Collections.frequency(StandIn.server().calls, "/VirtualCard-v7/index/bindTip");
        StandIn.home();
        assertEquals(asked, Collections.frequency(StandIn.server().calls, "/VirtualCard-v7/index/bindTip"));
        assertTrue(ShadowDialog.getLatestDialog() == tip);
    }
}
