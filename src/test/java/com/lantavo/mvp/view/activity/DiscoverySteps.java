/*
 * Helpers for the Discovery tests: they walk and drive the view tree and read StandIn's server
 * store. View lookups walk the tree recursively from a root. List helpers scroll a RecyclerView
 * one position at a time and idle the main looper, so off-screen items are bound before they are
 * searched. Taps go either through performClick on the nearest listening view or through synthetic
 * touch events for lists that read touches. Store helpers read keys of StandIn.server().store,
 * which resetStore clears between tests. Lookups that must succeed throw AssertionError with a
 * message instead of returning null.
 */
package com.lantavo.mvp.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.widget.MyShareLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import app.StandIn;

/** Test support of the Discovery area: finding and tapping what a screen shows, and the stand-in's review state. */
final class DiscoverySteps {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private DiscoverySteps() {
    }

    /**
     * Signs out, and forgets the reviews, replies, likes, blocks, reports, favourites and shares that
     * earlier tests stored.
     */
    static void resetStore() {
        // The user is cleared on the app side here and on the server side below. A test that needs
        // a user must log in again.
        app.util.ActivityUtils.clearUser();
        Map<String, Object> store = StandIn.server().store;
        store.remove("user");
        for (String key : new String[]{"shares", "shareReplies", "shareFavours", "shareBlacklist", "shareComplaints",
                "collects", "collectsSeeded", "shareCallbacks"}) {
            store.remove(key);
        }
    }

    /** Opens the Discovery tab and answers its feed once every section is in. */
    static RecyclerView openDiscovery(android.app.Activity main) {
        main.findViewById(com.lantavo.activity.R.id.tab_discovery).performClick();
        StandIn.waitFor(() -> main.findViewById(com.lantavo.activity.R.id.rl_discovery) != null);
        RecyclerView feed = main.findViewById(com.lantavo.activity.R.id.rl_discovery);
        // The feed is handed out only when the adapter holds exactly 13 items; fewer means some
        // section has not loaded yet.
        StandIn.waitFor(() -> feed.getAdapter().getItemCount() == 13);
        return feed;
    }

    /** The last shown dialog of that class. */
    static <T extends android.app.Dialog> T shown(Class<T> type) {
        List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        // The scan runs from the end, so the most recently shown dialog of the class wins over
        // earlier ones.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i))) {
                return type.cast(dialogs.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The first (newest) stored review. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> firstShare() {
        // Assumes "shares" is a list with at least one entry; otherwise the cast or get fails.
        return ((List<Map<String, Object>>) StandIn.server().store.get("shares")).get(0);
    }

    /**
     * The signed-in user's own review of a lounge, a reply another reviewer made to it, and the
     * user's reply to someone else's review: written through the stand-in as the app would.
     */
    @SuppressWarnings("unchecked")
    static void seedMyReview() {
        // Both posts go out as the signed-in user: a new review of L0002 with its scores, then a
        // reply to review S1001. An IOException becomes an AssertionError, so callers need not
        // declare it.
        try {
            StandIn.post("/VirtualCard-v7/share/save", "code", "L0002", "codeType", "1", "score", "5",
                    "contextStr", "我的第一条评价", "detailScore", "FW-5,HJ-5");
            StandIn.post("/VirtualCard-v6/share/addReply", "id", "S1001", "content", "我也去过", "replyUserId", "", "replyId", "");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // The review just saved is taken as the first stored share, and the foreign reply below
        // attaches to it.
        String myShare = String.valueOf(firstShare().get("id"));
        // A reply from another user cannot come through a post made as the signed-in user, so it
        // is written straight into the store. The LinkedHashMap keeps its keys in a fixed order.
        Map<String, Object> reply = new java.util.LinkedHashMap<>();
        reply.put("id", "P9001");
        reply.put("shareId", myShare);
        reply.put("parentId", "");
        reply.put("userId", "20002");
        reply.put("username", "商务客老周");
        reply.put("head", "/img/head_s2.png");
        reply.put("time", "2026-12-14 08:00");
        reply.put("content", "说得对");
        ((List<Map<String, Object>>) StandIn.server().store.get("shareReplies")).add(reply);
    }

    /** The list with that id that shows on screen (pages of a pager each hold one). */
    static RecyclerView visibleList(android.app.Activity activity, int id) {
        List<View> found = new ArrayList<>();
        collectById(activity.getWindow().getDecorView(), id, found);
        for (View view : found) {
            // Each pager page holds a list with the same id, so only one that is shown and has an
            // on-screen rectangle is taken. The first such list in tree order wins, and the cast
            // assumes the id belongs to a RecyclerView.
            if (view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect())) {
                return (RecyclerView) view;
            }
        }
        throw new AssertionError("no list shows");
    }

    /** Waits for the screen to show the text; on a timeout, says what it shows and what was called. */
    static void waitForText(android.app.Activity activity, String text) {
        try {
            StandIn.waitFor(() -> StandIn.texts(activity).contains(text));
        } catch (AssertionError e) {
            List<String> calls = StandIn.server().calls;
            // The timeout message lists the screen's texts and the last calls, at most eight of
            // them. Math.max keeps subList valid when fewer than eight calls were made.
            throw new AssertionError("no \"" + text + "\" in " + StandIn.texts(activity) + " after "
                    + calls.subList(Math.max(0, calls.size() - 8), calls.size()));
        }
    }

    /** Opens the Me tab and taps its entry with that id. */
    static void tapOnMe(android.app.Activity main, int id) {
        main.findViewById(com.lantavo.activity.R.id.tab_user).performClick();
        StandIn.waitFor(() -> shownClickable(main, id) != null);
        // Looked up again after the wait because the wait only proves that some matching view
        // exists.
        shownClickable(main, id).performClick();
    }

    /**
     * Returns the first shown view with that id that has a click listener, or null. A null keeps
     * tapOnMe's wait polling.
     */
    private static View shownClickable(android.app.Activity activity, int id) {
        List<View> found = new ArrayList<>();
        collectById(activity.getWindow().getDecorView(), id, found);
        for (View view : found) {
            if (view.isShown() && view.hasOnClickListeners()) {
                return view;
            }
        }
        return null;
    }

    /**
     * Depth-first and pre-order; the root itself can match, and every match is collected, not just
     * the first.
     */
    private static void collectById(View view, int id, List<View> into) {
        if (view.getId() == id) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectById(((ViewGroup) view).getChildAt(i), id, into);
            }
        }
    }

    /**
     * Picks a photo for a review as a user does: taps the add tile, chooses the album, and the
     * picker answers with a photo file the test makes.
     */
    static void pickPhoto(ShareAddActivity add) throws java.io.IOException {
        // The permissions are granted up front, so the app's permission checks pass and the tap
        // leads straight to the picker.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA);
        RecyclerView grid = add.findViewById(com.lantavo.activity.R.id.recycler_photo);
        StandIn.waitFor(() -> grid.getChildCount() > 0);
        // Position 0 of the photo grid is the add tile, which reads taps through touch, hence
        // tapItem.
        tapItem(grid, 0);
        app.dialog2.PhotoSelectDialog source = shown(app.dialog2.PhotoSelectDialog.class);
        source.findViewById(com.lantavo.activity.R.id.tv_album).performClick();
        StandIn.waitFor(() -> shadowOf(add).peekNextStartedActivityForResult() != null);
        // The album choice starts an activity for a result. Its intent is consumed here and
        // answered with receiveResult as the picker would.
        android.content.Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        java.io.File photo = java.io.File.createTempFile("review", ".jpg");
        // A real 64x48 JPEG is written, so the app can decode it.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(add).receiveResult(picker, android.app.Activity.RESULT_OK,
                new android.content.Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        String videoTile = add.getString(com.lantavo.activity.R.string.shareadd_video);
        // The pick counts as done once the grid no longer shows the video tile's text.
        StandIn.waitFor(() -> !StandIn.texts(grid).contains(videoTile));
    }

    /** Records a video for a review: taps the video tile, and the recorder answers with files the test makes. */
    static void recordVideo(ShareAddActivity add) throws java.io.IOException {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView grid = add.findViewById(com.lantavo.activity.R.id.recycler_photo);
        // The video tile is position 1, so the grid needs at least two children first.
        StandIn.waitFor(() -> grid.getChildCount() > 1);
        tapItem(grid, 1);
        StandIn.waitFor(() -> shadowOf(add).peekNextStartedActivityForResult() != null);
        android.content.Intent recorder = shadowOf(add).getNextStartedActivityForResult().intent;
        java.io.File video = java.io.File.createTempFile("review", ".mp4");
        // The video and still files only need to exist with some content; they hold 2048 and 512
        // zero bytes.
        java.nio.file.Files.write(video.toPath(), new byte[2048]);
        java.io.File still = java.io.File.createTempFile("review", ".jpg");
        java.nio.file.Files.write(still.toPath(), new byte[512]);
        shadowOf(add).receiveResult(recorder, android.app.Activity.RESULT_OK, new android.content.Intent()
                .putExtra("video_uri", video.getPath()).putExtra("video_screenshot", still.getPath()));
        // The recording counts as done when the grid's adapter holds exactly one item.
        StandIn.waitFor(() -> grid.getAdapter().getItemCount() == 1);
    }

    /** A finger tap on a list's item, for lists that read taps through a touch listener. */
    static void tapItem(RecyclerView list, int position) {
        // findViewByPosition gives null for a position that is not laid out, and the coordinate
        // math below would then throw.
        View child = list.getLayoutManager().findViewByPosition(position);
        // The child's left and top are relative to the list, so the centre point is in the list's
        // own coordinates, as dispatchTouchEvent expects.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP comes 50 ms after the DOWN at the same point, so a touch listener sees a tap
        // rather than a drag.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs whatever the tap posted to the main thread before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A missing key reads as an empty list, so size, isEmpty and toString work before anything was
     * stored. Any other value must be a Collection.
     */
    static Collection<?> storeSet(String key) {
        Object value = StandIn.server().store.get(key);
        return value == null ? new ArrayList<>() : (Collection<?>) value;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> lastReply() {
        List<Map<String, Object>> replies = (List<Map<String, Object>>) StandIn.server().store.get("shareReplies");
        return replies.get(replies.size() - 1);
    }

    /** The visible text view showing exactly this text, scrolling a list until it shows; null when none does. */
    static TextView find(View root, String text) {
        TextView found = search(root, text);
        // Only a RecyclerView root gets scrolled; any other root is searched once.
        if (found != null || !(root instanceof RecyclerView)) {
            return found;
        }
        RecyclerView list = (RecyclerView) root;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and the looper idled, so that item is bound before the
            // search.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            found = search(root, text);
            if (found != null) {
                return found;
            }
        }
        // Returns null instead of throwing; tap and card turn a null into a failure with a
        // message.
        return null;
    }

    /** The review card that shows this text. */
    static MyShareLayout card(View root, String content) {
        View view = find(root, content);
        // Climbs from the matching text view up to the enclosing review card.
        while (view != null && !(view instanceof MyShareLayout)) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("no review card shows " + content);
        }
        return (MyShareLayout) view;
    }

    /** Taps the view as a finger would: the nearest view (itself or a parent) that listens to clicks. */
    static void tap(View view) {
        if (view == null) {
            throw new AssertionError("nothing to tap");
        }
        View target = view;
        // Climbs to the nearest listening ancestor; the instanceof check stops the climb at the
        // top of the tree, where the parent is no View.
        while (target != null && !target.hasOnClickListeners()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target == null) {
            throw new AssertionError("nothing listens to a tap on " + view);
        }
        target.performClick();
    }

    /** Every text a list shows, scrolling through it. */
    static List<String> allTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            for (String text : StandIn.texts(list)) {
                // Duplicates are dropped while the first-seen order is kept, so a text repeated in
                // several items appears once.
                if (!texts.contains(text)) {
                    texts.add(text);
                }
            }
        }
        // Scrolling back to the top leaves the list as it was for later lookups.
        list.scrollToPosition(0);
        return texts;
    }

    private static TextView search(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The shown text is trimmed and must equal the wanted text exactly; partial matches do not
        // count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = search(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
