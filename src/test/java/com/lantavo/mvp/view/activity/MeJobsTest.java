/*
 * Robolectric tests that drive the Me tab's screens by clicking their views and waiting on the
 * StandIn server: footprints, itinerary, message centre, settings, about pages, FAQ, update
 * prompt, feedback and frequent contacts. They then assert on visible texts, started intents and
 * services, activity results and what the server recorded or was called with. The static helpers
 * share one flow: me() signs in and opens the Me tab, viewWithText and tapText find and click
 * views by their text, waitShows and shows poll the texts, and opened takes the next started
 * intent. clearStore and logOut run around every test so no test leans on another's server store
 * or sign-in. PhoneBook answers the device contacts queries for the one test that picks from the
 * phone book.
 */
package com.lantavo.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantavo.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import java.util.List;
import java.util.Map;

import app.StandIn;
import app.dialog.ConfirmDialog;
import app.dialog.UpdateDialog;
import app.util.ActivityUtils;
import app.util.AirportStore;
import app.util.CityCodeUtil;
import app.util.PushManager;
import com.bumptech.glide.Glide;
import com.lantavo.service.UpdateService;

/**
 * The Me area's jobs from the Me tab's rows, against the API stand-in. The screen is tall
 * so that the lists show all their rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MeJobsTest {

    /**
     * Removes the server store keys these tests write, so each test starts from the seed. For
     * example, once aVersionPutOff has stored the put-off version 8.1, updateCheck would find the
     * update badge hidden and time out.
     */
    @Before
    public void clearStore() {
        // The store is a mutable map kept by the server across tests; removing a key is enough
        // because the readers below treat a missing key as nothing stored.
        Map<String, Object> store = StandIn.server().store;
        for (String key : new String[]{"meClearedMsgs", "meReadMsgs", "meAdvices", "meContacts", "meUpgradeLater"}) {
            store.remove(key);
        }
        AirportStore.pendingState = 0;
    }

    /** The app keeps its signed-in user beyond one test; the next test starts signed out. */
    @After
    public void logOut() {
        // Runs after a failing test too, so a failure does not leave the next test signed in.
        ActivityUtils.logout();
    }

    /** Home, signed in as the seed's user, with the Me tab shown. */
    static Activity me() {
        Activity main = StandIn.home();
        // Signs in after home is built; the Me tab opened next then loads the signed-in profile.
        StandIn.login("13800138000");
        main.findViewById(R.id.tab_user).performClick();
        // The user's display name appears only once the tab shows the signed-in profile, so the
        // row clicks the callers make next land on the signed-in layout.
        StandIn.waitFor(() -> StandIn.texts(main).contains("用户8000"));
        return main;
    }

    /** The visible text view showing exactly this text. */
    static TextView viewWithText(View root, String text) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so a visible
        // child inside a GONE parent is never returned.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The text is trimmed and must then equal the target exactly: " 写点评 " matches "写点评", but a
        // longer label that merely contains the target does not.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        // Depth-first in child order, so the first match found in that order wins when several
        // views show the same text.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text's view, or the nearest clickable view around it. */
    static void tapText(Activity activity, String text) {
        // Only the activity's own window is searched; a dialog has its own window and is not
        // reached from here.
        View view = viewWithText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            // The message lists every text on screen, so a failure shows what was there instead.
            throw new AssertionError("no view shows " + text + " in " + StandIn.texts(activity));
        }
        // Rows often put the listener on a container rather than on the text, so this climbs to
        // the first ancestor with a listener. At the decor view the parent is no longer a View,
        // the loop stops and the click goes to the decor view.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The intent of the screen the activity opened, waiting for it; the screen is not started. */
    static android.content.Intent opened(Activity activity) {
        // Peeking waits without consuming; getNextStartedActivity then consumes the intent, so a
        // second call returns the following start.
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until the screen shows the text; a timeout names what it shows instead. */
    static void waitShows(Activity activity, String text) {
        try {
            StandIn.waitFor(() -> shows(activity, text));
        } catch (AssertionError e) {
            // Adds the last eight server calls at most: with three calls Math.max gives subList(0,
            // 3), with twenty it gives subList(12, 20).
            throw new AssertionError("waited for " + text + " in " + StandIn.texts(activity) + " calls "
                    + StandIn.server().calls.subList(Math.max(0, StandIn.server().calls.size() - 8), StandIn.server().calls.size()));
        }
    }

    /**
     * Substring match over every text StandIn.texts returns, unlike the exact match of
     * viewWithText; "已到访 2 个机场" is found inside a longer line.
     */
    static boolean shows(Activity activity, String text) {
        for (String shown : StandIn.texts(activity)) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void footprintsListTheVisitsWithTheMonthsFiguresAndOpenARecordsDetail() {
        Activity main = me();
        main.findViewById(R.id.tv_footprint).performClick();
        UserHistoryActivity history = StandIn.next(main, UserHistoryActivity.class);
        // The list loads from the server after the screen opens, so the first row is awaited
        // before anything is asserted.
        waitShows(history, "首都机场T3贵宾厅 1 人");
        assertTrue(shows(history, "Hello,用户8000"));
        assertTrue(shows(history, "已到访 2 个机场"));
        assertTrue(shows(history, "岭南茶餐厅 ￥98.00"));
        // The reviewed visit shows its review, the others offer to write one.
        assertTrue(shows(history, "环境安静，早餐丰富"));
        assertTrue(shows(history, "写点评"));

        // The price text sits inside the record's row, and tapText climbs to the row's listener to
        // open the detail.
        tapText(history, "岭南茶餐厅 ￥98.00");
        UserHistoryDetailActivity detail = StandIn.next(history, UserHistoryDetailActivity.class);
        // The detail loads on its own, so its order number is awaited before the other fields are
        // checked.
        waitShows(detail, "RO202611200002");
        assertTrue(shows(detail, "98.00"));
        assertTrue(shows(detail, "广州白云国际机场"));
        assertTrue(shows(detail, "两人套餐"));
    }

    @Test
    public void itineraryGroupsTheComingTripsByDate() {
        Activity main = me();
        main.findViewById(R.id.tv_itinerary).performClick();
        UserMyItineraryActivity itinerary = StandIn.next(main, UserMyItineraryActivity.class);
        waitShows(itinerary, "贵宾车接送机");
        // LocalDate.toString gives the ISO form yyyy-MM-dd, the form the date header is expected
        // to show; it is computed from today's date when the test runs.
        String inSixDays = java.time.LocalDate.now().plusDays(6).toString();
        // List.contains below compares whole texts, so each assertion needs a text element equal
        // to the expected string.
        List<String> texts = StandIn.texts(itinerary);
        assertTrue(texts.contains(inSixDays));
        assertTrue(texts.contains("白云机场第一贵宾厅"));
        assertTrue(texts.contains("天河路 385 号"));
        assertTrue(texts.contains("要客通道"));
        // The past trip is not among the coming ones.
        assertFalse(texts.contains("首都机场T3贵宾厅"));
    }

    @Test
    public void messageCentreShowsTheLatestOfEachKindClearsOneKindAndMarksAllRead() {
        Activity main = me();
        // Waiting for the unread badge makes sure the unread count has loaded before the message
        // centre opens.
        StandIn.waitFor(() -> main.findViewById(R.id.view_message_number).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.layout_message).performClick();
        MessageListActivity messages = StandIn.next(main, MessageListActivity.class);
        waitShows(messages, "订单消息");
        // The title bar shows the screen's title.
        assertEquals(messages.getString(R.string.message_title_centre), ((TextView) messages.findViewById(R.id.toolbar_title)).getText().toString());
        List<String> texts = StandIn.texts(messages);
        assertTrue(texts.contains("欢迎使用会员服务"));
        // A text that is exactly "2" stands for the unread count on the screen; its absence later
        // shows that count is gone.
        assertTrue(texts.contains("2"));

        // Deleting the order row clears that kind on the server.
        View orderRow = (View) viewWithText(messages.getWindow().getDecorView(), "订单消息").getParent().getParent().getParent();
        orderRow.findViewById(R.id.ll_delete).performClick();
        StandIn.waitFor(() -> !shows(messages, "订单消息"));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

        // Marking all read leaves no unread badge.
        messages.findViewById(R.id.iv_clear).performClick();
        // Waits for the server to receive the mark-all-read call first, then for the screen to
        // drop the count, so a failure tells which of the two did not happen.
        StandIn.waitFor(() -> StandIn.server().calls.contains("/VirtualCard-v6/userMsg/updateReadStatusAll"));
        StandIn.waitFor(() -> !StandIn.texts(messages).contains("2"));
        assertTrue(shows(messages, "会员日权益加倍"));

        // A row opens its server action.
        tapText(messages, "会员日权益加倍");
        // The row's action starts EquityListActivity; opened consumes that intent.
        assertEquals(EquityListActivity.class.getName(), opened(messages).getComponent().getClassName());

        // The title bar's back arrow closes the screen.
        messages.findViewById(R.id.toolbar_back).performClick();
        assertTrue(messages.isFinishing());
    }

    /** The settings screen, opened from the Me tab's setting row. */
    static UserSettingActivity settings() {
        Activity main = me();
        main.findViewById(R.id.tv_setting).performClick();
        return StandIn.next(main, UserSettingActivity.class);
    }

    @Test
    public void generalSettingsSwitchNotificationsClearTheImageCacheAndChangeTheLanguage() throws Exception {
        UserSettingActivity settings = settings();
        // Glide's photo cache directory may not exist yet, so it is created before a file is
        // written into it.
        File cache = Glide.getPhotoCacheDir(settings.getApplicationContext());
        cache.mkdirs();
        // 300 × 1024 = 307,200 bytes of zeros, written before the common screen opens and measures
        // the cache, which then shows it as 0.3MB.
        Files.write(new File(cache, "photo.0").toPath(), new byte[300 * 1024]);
        settings.findViewById(R.id.layout_setting_common).performClick();
        UserCommonActivity common = StandIn.next(settings, UserCommonActivity.class);
        assertTrue(StandIn.texts(common).contains("0.3MB"));

        // Notifications: the switch shows the stored state and turning it off stores that.
        common.findViewById(R.id.btn_notification).performClick();
        UserNotificationSettingActivity notification = StandIn.next(common, UserNotificationSettingActivity.class);
        Switch push = notification.findViewById(R.id.switch_push);
        // The switch starts checked from the stored state, and one click turns it off.
        assertTrue(push.isChecked());
        push.performClick();
        assertFalse(PushManager.isNotificationEnabled());

        // Cache: confirming empties the image cache.
        common.findViewById(R.id.layout_cache).performClick();
        // The cache row opens a ConfirmDialog, which is the latest dialog shown.
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        confirm.getConfirmButton().performClick();
        assertTrue(StandIn.texts(common).contains("0.0MB"));
        assertFalse(confirm.isShowing());

        // Language: choosing Traditional Chinese saves it and restarts the app from its launcher.
        common.findViewById(R.id.btn_user_language).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView languages = dialog.getListView();
        // getView builds a row for position 1 because the dialog's list may not have laid out its
        // children yet; clicking position 1 selects the second language.
        languages.performItemClick(languages.getAdapter().getView(1, null, languages), 1, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted to the main looper, so the looper is run before the
        // stored code and the restart are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("TW", AirportStore.getCityCode());
        assertEquals(LoadingActivity.class.getName(), opened(common).getComponent().getClassName());
        assertTrue(common.isFinishing());
        // Saves language index 0 again, undoing the choice of index 1 above, so the saved language
        // does not carry into later tests.
        CityCodeUtil.saveLanguage(common.getApplicationContext(), 0);
    }

    @Test
    public void aboutOpensTheAboutTermsAndPrivacyPagesTheServiceServes() throws Exception {
        UserSettingActivity settings = settings();
        settings.findViewById(R.id.layout_setting_about).performClick();
        UserHelpCenterActivity about = StandIn.next(settings, UserHelpCenterActivity.class);
        assertTrue(StandIn.texts(about).contains("当前版本：8.0"));
        // Each row holds a view id name, the path the page must have and the title it must carry.
        String[][] pages = {{"btn_user_aboutus", "/info/aboutUs", "关于我们"}, {"btn_user_provision", "/info/clause", "用户协议"},
                {"btn_user_privacy", "/info/Privacy", "隐私政策"}};
        for (String[] page : pages) {
            // The id is looked up by name at run time, so one loop serves all three rows.
            about.findViewById(about.getResources().getIdentifier(page[0], "id", about.getPackageName())).performClick();
            WebActivity web = StandIn.next(about, WebActivity.class);
            String loaded = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
            // The loaded URL carries the page's address URL-encoded after "url="; the +4 skips
            // those four characters, and decoding then getPath yields a path such as
            // /info/aboutUs.
            String url = URLDecoder.decode(loaded.substring(loaded.indexOf("url=") + 4), "UTF-8");
            String path = new URL(url).getPath();
            assertEquals(page[1], path);
            assertTrue(served(loaded).contains("<title>" + page[2] + "</title>"));
        }
    }

    /** The page a web screen loaded, through the page host's redirect: it is served under the one host setting. */
    static String served(String loaded) throws Exception {
        // A real HTTP request; HttpURLConnection follows redirects within the same protocol by
        // default, so getURL below is the address the page finally came from.
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new URL(loaded).openConnection();
        assertEquals(200, page.getResponseCode());
        // The final address must sit under the server's base URL; the failure message is that
        // address.
        assertTrue(page.getURL().toString(), page.getURL().toString().startsWith(StandIn.server().baseUrl() + "/"));
        // The whole body is read as UTF-8 and the stream is closed by try-with-resources.
        try (InputStream in = page.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void faqListsTheQuestionsWithTheirAnswers() {
        UserSettingActivity settings = settings();
        settings.findViewById(R.id.layout_setting_question).performClick();
        UserQuestionActivity faq = StandIn.next(settings, UserQuestionActivity.class);
        // The questions load from the server, so the first one is awaited.
        waitShows(faq, "如何使用贵宾厅权益？");
        List<String> texts = StandIn.texts(faq);
        assertTrue(texts.contains("未使用的订单可在订单详情中申请退款。"));
        assertTrue(texts.contains("如何绑定会员卡？"));
        // This question must not be in the list the screen shows.
        assertFalse(texts.contains("贵宾车可以提前多久预约？"));
    }

    @Test
    public void updateCheckOffersTheNewerVersionAndDownloadsIt() {
        UserSettingActivity settings = settings();
        // The badge appears once the version check has answered, so the click below opens the
        // update dialog rather than a no-update result.
        StandIn.waitFor(() -> settings.findViewById(R.id.iv_up_data).getVisibility() == View.VISIBLE);
        settings.findViewById(R.id.layout_updata).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog);
        List<String> texts = StandIn.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.contains("8.1"));
        assertTrue(texts.contains("新增我的行程"));
        dialog.findViewById(R.id.tv_ok).performClick();
        // Confirming starts UpdateService, recorded on the application's shadow rather than run.
        Intent download = shadowOf(settings.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        // The download address is the server's base URL plus the APK path, passed with the version
        // name as extras.
        assertEquals(StandIn.server().baseUrl() + "/download/app-8.1.apk", download.getStringExtra("updateUrl"));
        assertEquals("8.1", download.getStringExtra("versionName"));
    }

    @Test
    public void aVersionPutOffIsNotOfferedAgain() {
        UserSettingActivity settings = settings();
        StandIn.waitFor(() -> settings.findViewById(R.id.iv_up_data).getVisibility() == View.VISIBLE);
        settings.findViewById(R.id.layout_updata).performClick();
        // tv_tip3 puts the offered version off; the server records that under meUpgradeLater.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip3).performClick();
        StandIn.waitFor(() -> "8.1".equals(StandIn.server().store.get("meUpgradeLater")));

        // A fresh settings screen asks for the version prompt again on its own.
        UserSettingActivity again = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        // Waits until the newest prompt call comes after the newest put-off call. With calls at
        // positions 5 (prompt), 7 (put-off) and 9 (prompt), 9 > 7 holds; lastIndexOf gives -1 for
        // a path not called.
        StandIn.waitFor(() -> StandIn.server().calls.lastIndexOf("/VirtualCard-v7/index/upgradePrompt")
                > StandIn.server().calls.lastIndexOf("/VirtualCard-v7/index/upgradeLater"));
        // The prompt's answer is applied on the main looper, so it is run before the badge is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, again.findViewById(R.id.iv_up_data).getVisibility());
        again.findViewById(R.id.layout_updata).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /** A forced update is not put away with the back key. */
    @Test
    @SuppressWarnings("unchecked")
    public void aForcedUpdateStaysOnTheBackKey() {
        // Changes the server's seed itself, shared by every later test; the finally block puts
        // forceUpdate back even if an assertion fails.
        Map<String, Object> latest = (Map<String, Object>) StandIn.server().seed.get("appVersion");
        latest.put("forceUpdate", true);
        try {
            UserSettingActivity settings = settings();
            StandIn.waitFor(() -> settings.findViewById(R.id.iv_up_data).getVisibility() == View.VISIBLE);
            settings.findViewById(R.id.layout_updata).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Calls the dialog's back handling directly, so only the dialog is tested, not the
            // activity's.
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());
        } finally {
            latest.put("forceUpdate", false);
        }
    }

    /** The feedback screen from the Me tab, once it shows the server's categories. */
    static UserFeedbackActivity feedback() {
        Activity main = me();
        main.findViewById(R.id.tv_feedback).performClick();
        UserFeedbackActivity feedback = StandIn.next(main, UserFeedbackActivity.class);
        // The categories come from the server, so one is awaited before the screen is returned.
        waitShows(feedback, "服务问题");
        return feedback;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> advices() {
        Map<String, Object> byUser = (Map<String, Object>) StandIn.server().store.get("meAdvices");
        // meAdvices maps each user to their list of feedback; the first user's list is taken, and
        // with the one sign-in used here that is the signed-in user's. No key means nothing was
        // sent, so the list is empty.
        return byUser == null ? java.util.Collections.emptyList() : (List<Map<String, Object>>) byUser.values().iterator().next();
    }

    @Test
    public void feedbackSendsTheChosenCategoryTheTextAndAPhotoFromTheAlbum() throws Exception {
        UserFeedbackActivity feedback = feedback();
        // The category text's view may not take clicks itself; tapText climbs to the one that
        // does.
        tapText(feedback, "服务问题");
        ((EditText) feedback.findViewById(R.id.et_park_remark)).setText("贵宾厅排队太久");

        // The add slot opens the camera/album choice; the album's pick is added before the slot.
        shadowOf(feedback.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        RecyclerView photos = feedback.findViewById(R.id.rv_pic);
        // Child 0 is the add slot while no photo has been added.
        photos.getChildAt(0).findViewById(R.id.tv_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        Intent pick = opened(feedback);
        // A 2048-byte file in the app's cache directory plays the picked photo; the picker result
        // passes its path under SELECTED_PHOTOS.
        File photo = new File(feedback.getCacheDir(), "queue.jpg");
        Files.write(photo.toPath(), new byte[2048]);
        Intent picked = new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(photo.getPath())));
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, picked);
        // Two items: the picked photo and the add slot after it.
        StandIn.waitFor(() -> photos.getAdapter().getItemCount() == 2);

        feedback.findViewById(R.id.btn_submit).performClick();
        StandIn.waitFor(feedback::isFinishing);
        Map<String, Object> sent = advices().get(0);
        assertEquals("2", sent.get("type"));
        assertEquals("贵宾厅排队太久", sent.get("content"));
        // The server records each image as name:size, so the 2048-byte queue.jpg appears as
        // queue.jpg:2048.
        assertEquals(Arrays.asList("queue.jpg:2048"), sent.get("images"));
    }

    @Test
    public void feedbackWithoutTextIsRefusedAndTheScreenStays() {
        UserFeedbackActivity feedback = feedback();
        feedback.findViewById(R.id.btn_submit).performClick();
        // The screen refuses empty text with a toast and sends nothing.
        StandIn.waitFor(() -> "请填写反馈内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
        // clearStore removed meAdvices, and nothing was sent since, so advices() finds no key and
        // returns an empty list.
        assertTrue(advices().isEmpty());
    }

    /** The frequent contacts list as an order screen opens it, once it shows the user's contacts. */
    static ContactListActivity contacts() {
        // Only the sign-in matters here; the home activity returned is not used.
        me();
        // The list is built directly, as an order screen would start it, not through a Me tab row.
        ContactListActivity list = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        waitShows(list, "李雷");
        return list;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> storedContacts() {
        Map<String, Object> byUser = (Map<String, Object>) StandIn.server().store.get("meContacts");
        // Same per-user layout as meAdvices, taking the first user's list.
        return (List<Map<String, Object>>) byUser.values().iterator().next();
    }

    @Test
    public void contactsListTheSavedOnesAndARowIsPickedForTheCaller() {
        ContactListActivity list = contacts();
        assertTrue(StandIn.texts(list).contains("13900139000"));
        ListView rows = list.findViewById(R.id.lv_contact);
        // The first row is the seeded contact; picking it finishes the list with that contact's
        // phone and id as the result.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent picked = shadowOf(list).getResultIntent();
        assertEquals("13900139000", picked.getStringExtra("phone"));
        assertEquals("F1", picked.getStringExtra("id"));
    }

    @Test
    public void aContactOpenedForEditingIsDeletedOnTheServer() {
        ContactListActivity list = contacts();
        list.findViewById(R.id.iv_edit).performClick();
        ContactEditActivity edit = StandIn.next(list, ContactEditActivity.class);
        // Editing the first contact fills the form with its name.
        assertEquals("李雷", ((EditText) edit.findViewById(R.id.et_donate_name)).getText().toString());
        edit.findViewById(R.id.iv_delete).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        StandIn.waitFor(edit::isFinishing);
        // A delete ends the edit screen with result code 1000, not RESULT_OK, so the caller can
        // tell the two apart.
        assertEquals(1000, shadowOf(edit).getResultCode());
        assertTrue(storedContacts().isEmpty());
    }

    @Test
    public void aNewContactNeedsAPhoneAndCanBeFilledFromThePhoneBook() {
        ContactListActivity list = contacts();
        list.findViewById(R.id.tv_add_contact).performClick();
        ContactEditActivity edit = StandIn.next(list, ContactEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_donate_name)).setText("韩梅梅");
        // Saving with a name but no phone is refused with a toast, and the screen stays.
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入姓名和手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        // The phone book fills name and phone from the picked contact.
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        edit.findViewById(R.id.iv_contact).performClick();
        Intent pick = opened(edit);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result is the content URI of contact 7, the only contact PhoneBook knows.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
        // The name field now shows the phone book's name for contact 7, so saving passes the check
        // that failed above.
        assertEquals("韩梅梅", ((EditText) edit.findViewById(R.id.et_donate_name)).getText().toString());
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(edit.isFinishing());
        Intent saved = shadowOf(edit).getResultIntent();

        // The list hands the new contact on to its caller.
        shadowOf(list).receiveResult(new Intent(list, ContactEditActivity.class), Activity.RESULT_OK, saved);
        assertEquals("13700137000", shadowOf(list).getResultIntent().getStringExtra("phone"));
        assertEquals("韩梅梅", shadowOf(list).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void footprintsFeedbackAndContactsSendALoggedOutUserToLogIn() {
        // No sign-in here; logOut after the previous test left the app signed out.
        Activity main = StandIn.home();
        main.findViewById(R.id.tab_user).performClick();
        // The row must exist before it is clicked; the Me tab may still be building.
        StandIn.waitFor(() -> main.findViewById(R.id.tv_footprint) != null);
        main.findViewById(R.id.tv_footprint).performClick();
        UserHistoryActivity history = StandIn.next(main, UserHistoryActivity.class);
        // Each guarded screen finishes itself at once and starts the login screen instead.
        assertTrue(history.isFinishing());
        assertEquals(LoginActivity.class.getName(), opened(history).getComponent().getClassName());

        main.findViewById(R.id.tv_feedback).performClick();
        UserFeedbackActivity feedback = StandIn.next(main, UserFeedbackActivity.class);
        assertTrue(feedback.isFinishing());
        assertEquals(LoginActivity.class.getName(), opened(feedback).getComponent().getClassName());

        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        assertTrue(contacts.isFinishing());
        assertEquals(LoginActivity.class.getName(), opened(contacts).getComponent().getClassName());
    }

    /** The device's phone book: one contact, 韩梅梅, with one mobile number. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Phone-number queries are told apart from contact queries by their URI prefix.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DATA,
                        ContactsContract.CommonDataKinds.Phone.TYPE});
                // Only a selection equal to CONTACT_ID + "=7" gets the row; the id passed as a
                // selection argument instead gets an empty cursor.
                if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=7").equals(selection)) {
                    phones.addRow(new Object[]{"13700137000", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE});
                }
                return phones;
            }
            MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            // Any other URI is read as a contact URI ending in an id; only id 7 yields a row,
            // every other id an empty cursor with the same columns.
            if (ContentUris.parseId(uri) == 7) {
                // HAS_PHONE_NUMBER is 1 so a reader goes on to the phone query above for the
                // number.
                contacts.addRow(new Object[]{"7", "韩梅梅", 1});
            }
            return contacts;
        }

        /**
         * Writes and types are not supported: each of these returns null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
