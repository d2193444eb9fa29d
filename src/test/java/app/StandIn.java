/*
 * Test helpers built around one ApiServer per JVM: server starts it and points EasyHttp's base URL
 * property at it, home drives a consented start to the main screen, login and the older variants
 * sign users in through the server's SMS flow, and waitFor pumps the main looper while background
 * requests finish. texts reads the visible text of a view tree so tests can assert on what a
 * screen shows. Most helpers call server first, so they can be called in any order.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.util.ActivityUtils;
import com.google.gson.Gson;
import com.lantavo.activity.MyApplication;
import com.lantavo.activity.db.UserDataBaseHelper;
import com.lantavo.activity.entity.GuestInfo;
import com.lantavo.activity.utils.LoginUtil;
import app.util.PrivacyPrefs;
import com.lantavo.mvp.view.activity.LoadingActivity;
import com.lantavo.mvp.view.activity.MainActivity;
import http.EasyHttp;
import stubserver.ApiServer;

/** Test support: the API stand-in that every run points the app at, and reading what a screen shows. */
public final class StandIn {

    /**
     * Created lazily by server and never stopped; shared by every test in the JVM.
     */
    private static ApiServer server;

    private StandIn() {
    }

    /** Starts the stand-in once per JVM and points the app's one host setting at it. */
    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                server = new ApiServer().start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // Set only after a successful start; a failed start leaves server null, so the next
            // call tries again.
            System.setProperty(EasyHttp.BASE_URL_PROPERTY, server.baseUrl());
        }
        return server;
    }

    /**
     * A returning user's start: consent given before, no guide video; the launcher opens MainActivity,
     * which is returned once Home shows its first lounge.
     */
    public static Activity home() {
        server();
        Context app = RuntimeEnvironment.getApplication();
        // Storing consent and setting the first-run flag to false makes the loading screen skip
        // the privacy dialog and the guide video.
        PrivacyPrefs.setPrivacyAccepted(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("firstrun8.0", false).commit();
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Activity main = next(loading, MainActivity.class);
        // Waits for a lounge name from the server's data, which shows that the home data has
        // arrived.
        waitFor(() -> texts(main).contains("白云机场第一贵宾厅"));
        return main;
    }

    /** Waits for the screen to start another, checks its class and starts it. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Peeks first so the intent stays queued until it appears; getNextStartedActivity then
        // removes it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A wrong screen fails with both class names in the message.
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("opened " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        // Built from the same intent, so its extras reach the new screen.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Signs a phone number in as LoginActivity does: the stand-in sends an SMS code, the code login
     * answers the user, and the app keeps that reply as its signed-in user. Call after the app started.
     */
    public static void login(String phone) {
        try {
            post("/VirtualCard-v7/login/getVerifiCode", "phone", phone, "telCode", "86");
            // Reads the code the server stored for this phone instead of an SMS; a missing entry
            // turns into the string "null", and the login request then fails.
            String code = String.valueOf(((Map<?, ?>) server().store.get("smsCodes")).get(phone));
            JSONObject reply = new JSONObject(post("/VirtualCard-v7/login/loginByVerifyCode",
                    "phone", phone, "verifyCode", code, "telCode", "86"));
            ActivityUtils.saveUser(reply.getJSONObject("data"));
        } catch (Exception e) {
            // Any failure, including a reply without data, becomes an AssertionError.
            throw new AssertionError("login failed", e);
        }
    }

    /** Starts a screen from its intent, as the system does for a screen the program has no way into. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass replaces any component already set on the intent.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Leaves no signed-in user, and the older version's guest logged out as its logout leaves it: the older
     * screens read their guest from the same user table, where clearing the user leaves no record.
     */
    public static void olderLogout() {
        ActivityUtils.clearUser();
        // An empty JSON row marked as not logged in gives the screens that read the user table a
        // record to find.
        UserDataBaseHelper.insert(MyApplication.db, "{}");
        UserDataBaseHelper.updateIsLogin(MyApplication.db, "0");
        MyApplication.setGuestInfo(new GuestInfo());
        // The server forgets its signed-in user as well.
        server().store.remove("user");
    }

    /** Signs a phone number in, and keeps that user for the older version's screens too, as its login does. */
    public static void olderLogin(String phone) {
        login(phone);
        try {
            // The saved user goes through Gson into JSON so LoginUtil receives the same fields
            // that ActivityUtils holds.
            LoginUtil.setUserInfo(new JSONObject(new Gson().toJson(ActivityUtils.getUserInfo())));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Posts a form to the stand-in and answers the reply's text. */
    public static String post(String path, String... pairs) throws IOException {
        StringBuilder form = new StringBuilder();
        // pairs alternates names and values: ("phone","1","telCode","86") gives
        // phone=1&telCode=86; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(pairs[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // An HTTP status of 400 or more makes getInputStream throw IOException instead of
        // returning the error body.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Runs the main looper (and its clock) until the condition holds, for at most 30 s of real time;
     * requests run on other threads meanwhile.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline counts real time, not the looper clock that idleFor moves forward.
        long deadline = System.nanoTime() + Duration.ofSeconds(30).toNanos();
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            // Each round moves the main looper's clock on by 50 ms and runs what is due, then
            // sleeps 10 ms of real time so worker threads can post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the loop still runs until the condition
                // holds or the deadline passes.
                Thread.currentThread().interrupt();
            }
        }
        // Checked once more, so a condition that became true in the last round still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out waiting");
        }
    }

    /** The texts of the visible text views under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> into) {
        // A view that is not visible hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed, and blank ones are dropped.
            if (text != null && text.toString().trim().length() > 0) {
                into.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first with parent before children, so the order follows the view tree.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into);
            }
        }
    }

    /** Prints what a screen shows, for the start command. */
    public static void print(String title, List<String> texts) {
        System.out.println("== " + title);
        for (String text : texts) {
            // Newlines become spaces so each text prints on one line.
            System.out.println("   " + text.replace('\n', ' '));
        }
    }
}
