/*
 * Robolectric tests that drive the app's ways in from outside the launcher against the in-process
 * server that StandIn reaches: a link whose host is an action encrypted with DesCipher, a push
 * message delivered through the push client's test hooks, a key copied to the clipboard, actions
 * passed to ActionRouter, and calls sent through a page's bridge object. Each test builds screens
 * with StandIn.home or Robolectric and follows the activities they start with StandIn.next. Where
 * the app works asynchronously, StandIn.waitFor polls until a condition holds. The @Before step
 * empties the server store and the push test state, so no user or token from an earlier test is
 * present.
 */
package com.lantavo.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.lantavo.activity.R;
import com.lantavo.receiver.MiPushMessageReceiver;
import com.lantavo.web.jsbridge.BridgeWebView;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Map;

import app.StandIn;
import app.jsbridge.ActionRouter;
import app.util.DesCipher;
import app.util.PrivacyPrefs;
import common.ClipboardConstants;

/** The ways into the app besides its launcher (jobs.md 1.3): deep link, push, clipboard and the web page bridge. */
@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {

    /**
     * The action text a deep link carries: a "view" action naming LoungeDetailActivity, with the
     * native parameters that screen gets; the deep-link test expects its "code" value, L0001, as a
     * string extra.
     */
    private static final String LOUNGE_DETAIL = "{\"type\":\"view\",\"param\":{\"androidClassName\":\"LoungeDetailActivity\","
            + "\"androidNativeParam\":{\"code\":\"L0001\",\"airportCode\":\"A10072\"}}}";

    @Before
    public void fresh() {
        // The whole store is cleared here, so a test that needs a user must sign in again with
        // StandIn.login.
        StandIn.server().store.clear();
        MiPushClient.clearTestState();
    }

    @Test
    public void aDeepLinkOpensTheScreenItsEncodedActionNames() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Privacy acceptance and a false "firstrun8.0" flag are stored before the launch. Without
        // the acceptance, LoadingActivity shows its consent dialog (see the consent test), and
        // this test expects it to go on to MainActivity instead.
        PrivacyPrefs.setPrivacyAccepted(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("firstrun8.0", false).commit();
        // The link's host is the encrypted action text, so the detail screen opens only if
        // LoadingActivity decrypts the text with the same cipher and hands the action on.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lantavo://" + DesCipher.encrypt(LOUNGE_DETAIL)));
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, link).setup().get();

        // MainActivity, not LoadingActivity, is the one expected to start the detail screen, so
        // the started intent is read from its shadow.
        Activity main = StandIn.next(loading, MainActivity.class);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(LoungeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("L0001", detail.getStringExtra("code"));
    }

    @Test
    public void aPushMessageIsShownAndItsTapOpensItsAction() {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        Context app = RuntimeEnvironment.getApplication();
        MiPushMessageReceiver receiver = new MiPushMessageReceiver();
        // The receiver gets a registration result carrying a token. The waitFor then polls the
        // server's stored user until the token is saved there, which needs the sign-in done just
        // above.
        assertTrue(MiPushClient.deliverTestRegisterResult(app, receiver, "device-token-1"));
        StandIn.waitFor(() -> "device-token-1".equals(user().get("deviceToken")));

        MiPushMessage message = new MiPushMessage();
        // A pass-through message reaches the receiver as data; the test then expects it to appear
        // as the in-app banner toast that banner() looks for.
        message.setPassThrough(1);
        message.setContent("{\"type\":\"2\",\"title\":\"贵宾厅上新\",\"content\":\"第一贵宾厅开放\",\"actionParam\":\"lounge-L0001\"}");
        MiPushClient.deliverTestMessage(app, receiver, message);
        StandIn.waitFor(() -> banner() != null);
        assertTrue(StandIn.texts(banner()).contains("第一贵宾厅开放"));

        // The tap goes to layout_content, the same view id that banner() uses to recognise the
        // banner among all shown toasts.
        banner().findViewById(R.id.layout_content).performClick();
        StandIn.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoungeDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCopiedKeyIsClearedAndItsActionOpens() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds ordinary words, then ClipboardConstants.ACTION_PREFIX, then a key. Home
        // is built only after the clip is set, so Home's startup is what reads the clip.
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", "快来看看 " + ClipboardConstants.ACTION_PREFIX + "INVITE2026"));
        Activity main = StandIn.home();
        // The app may drop the clip altogether, so a missing clip is read as empty text; either
        // way the prefix must be gone.
        CharSequence left = clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText() : "";
        assertFalse(String.valueOf(left).contains(ClipboardConstants.ACTION_PREFIX));
        WebActivity web = StandIn.next(main, WebActivity.class);
        BridgeWebView page = web.findViewById(R.id.webView);
        // The page path and its query arrive URL-encoded inside a "url=" parameter of the loaded
        // address, so the URL is decoded before the match.
        assertTrue(Uri.decode(page.getUrl()).contains("url=/info/aboutUs?orgin=app"));
    }

    @Test
    public void aPartyActionShowsItsPageInAPopUp() {
        Activity main = StandIn.home();
        // A "party" action opens its page in a dialog, not in a new activity, so the page is found
        // through the latest dialog.
        ActionRouter.handleAction(main, "{\"type\":\"party\",\"param\":{\"partyUrl\":\"" + StandIn.server().abs("/info/aboutUs") + "\"}}", null);
        Dialog popUp = ShadowDialog.getLatestDialog();
        BridgeWebView page = popUp.findViewById(R.id.webView);
        // Robolectric's WebView loads nothing, so the page-finished callback is called by hand to
        // run what the client does once a page is shown.
        shadowOf((WebView) page).getWebViewClient().onPageFinished(page, page.getUrl());
        assertTrue(popUp.isShowing());
        assertTrue(Uri.decode(page.getUrl()).endsWith(StandIn.server().abs("/info/aboutUs")));
    }

    @Test
    public void aPagesBridgeCallReachesTheServerAndItsAnswerGoesBackToThePage() throws Exception {
        Activity main = StandIn.home();
        WebActivity web = openPage(main, StandIn.server().abs("/info/aboutUs"));
        BridgeWebView page = web.findViewById(R.id.webView);
        shadowOf((WebView) page).getWebViewClient().onPageFinished(page, page.getUrl());

        // Calls postMessage on the object registered under BridgeWebView.NATIVE_OBJECT, through
        // reflection, as the page's script would. The call's JSON goes inside a "data" field of an
        // outer object.
        Object bridge = shadowOf((WebView) page).getJavascriptInterface(BridgeWebView.NATIVE_OBJECT);
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        String call = "{\"reactJS\":{\"interface\":\"/VirtualCard-v7/index/getBanner\",\"param\":{\"airportCode\":\"A10072\"},\"handler\":\"bannerHandler\"}}";
        post.invoke(bridge, new org.json.JSONObject().put("data", call).toString());

        // The answer comes back as evaluated JavaScript naming the call's handler. After that
        // appears, the same script must carry the server's banner data, "banner2.png".
        StandIn.waitFor(() -> String.valueOf(shadowOf((WebView) page).getLastEvaluatedJavascript()).contains("bannerHandler"));
        assertTrue(shadowOf((WebView) page).getLastEvaluatedJavascript().contains("banner2.png"));
    }

    /** A signed-in user's session goes with the service's own pages, not with a partner's page that an action opens. */
    @Test
    public void theSessionGoesOnlyToTheServicesOwnPages() {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        WebActivity own = openPage(main, StandIn.server().abs("/info/aboutUs"));
        // After sign-in, the app's own page is loaded with "&sessionId=" appended to its address.
        assertTrue(Uri.decode(shadowOf((WebView) own.findViewById(R.id.webView)).getLastLoadedUrl()).contains("&sessionId="));

        WebActivity partner = openPage(main, "https://partner.org/offer");
        String loaded = Uri.decode(shadowOf((WebView) partner.findViewById(R.id.webView)).getLastLoadedUrl());
        // The partner address still gets "?orgin=app" added, but it must carry neither sessionId
        // nor userId.
        assertTrue(loaded.contains("partner.org/offer?orgin=app"));
        assertFalse(loaded.contains("sessionId") || loaded.contains("userId"));
    }

    /** A page whose certificate fails is not opened, whichever button the user taps. */
    @Test
    public void aPageWithABadCertificateIsNotOpened() {
        Activity main = StandIn.home();
        WebActivity web = openPage(main, StandIn.server().abs("/info/aboutUs"));
        WebView page = web.findViewById(R.id.webView);
        // A one-element array lets the anonymous handler record which of its two methods the
        // client called.
        String[] answer = {null};
        android.webkit.SslErrorHandler handler = new android.webkit.SslErrorHandler() {
            @Override
            public void proceed() {
                answer[0] = "proceed";
            }

            @Override
            public void cancel() {
                answer[0] = "cancel";
            }
        };
        // The error object passed is null. The client answers by showing an alert dialog rather
        // than calling the handler at once.
        shadowOf(page).getWebViewClient().onReceivedSslError(page, handler, null);
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The positive button is pressed, and the test still expects cancel, so neither button
        // lets the page go on.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the click's posted work before the answer is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("cancel", answer[0]);
    }

    /** The consent's linked pages (terms, privacy, children's privacy) are served under the one host setting. */
    @Test
    public void theConsentsPagesAreServedUnderTheOneHost() throws Exception {
        StandIn.server();
        // No privacy acceptance is stored in this test, so LoadingActivity opens its consent
        // dialog, whose tv_content text holds the clickable links.
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        android.widget.TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        android.text.Spanned text = (android.text.Spanned) content.getText();
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        // getSpans does not promise an order, so the spans are sorted by where they start in the
        // text, matching the order of titles.
        java.util.Arrays.sort(links, java.util.Comparator.comparingInt(text::getSpanStart));
        String[] titles = {"用户协议", "隐私政策", "儿童隐私政策"};
        assertEquals(titles.length, links.length);
        for (int i = 0; i < links.length; i++) {
            // Each link starts a WebActivity from the loading screen; the page content for the
            // loaded address must have the expected title.
            links[i].onClick(content);
            WebActivity web = StandIn.next(loading, WebActivity.class);
            String loaded = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
            assertTrue(MeJobsTest.served(loaded).contains("<title>" + titles[i] + "</title>"));
        }
    }

    /** The web screen that an action opens for the page. */
    private static WebActivity openPage(Activity main, String url) {
        // An "h5" action with the address, routed the same way a page or push would send it.
        ActionRouter.handleAction(main, "{\"type\":\"h5\",\"param\":{\"url\":\"" + url + "\"}}", null);
        return StandIn.next(main, WebActivity.class);
    }

    /** The in-app message banner (a toast with NotificationToast's view), once shown. */
    private static View banner() {
        // Scans every toast shown so far and returns the first whose view holds layout_content. It
        // returns null until one appears, so waitFor can poll it.
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null && toast.getView().findViewById(R.id.layout_content) != null) {
                return toast.getView();
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> user() {
        // With no stored user this returns an empty map, so a get on it gives null instead of
        // failing.
        Object user = StandIn.server().store.get("user");
        return user == null ? new java.util.HashMap<>() : (Map<String, Object>) user;
    }
}
