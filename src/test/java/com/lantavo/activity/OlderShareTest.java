/*
 * Exercises the review screens and their airport picker: searching airports, a place's review
 * feed, likes, replies, the nickname prompt, posting reviews with a place and pictures, and the
 * user's own reviews with deletion. Every test starts logged out, with the review and reply stores
 * removed, and logOut clears the guest and the current user afterwards. Results are read back from
 * StandIn's server store through shares, replies and share. callsSince tells which paths were
 * requested after a snapshot of the call count. Screens are chained by clicks and caught with
 * StandIn.next, or have results passed back with receiveResult.
 */
package com.lantavo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ListView;

import com.lantavo.activity.engine.ShareAddBimp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import app.MediaRows;
import app.StandIn;
import app.util.ActivityUtils;

/**
 * The older version's reviews and its airport picker, each screen started
 * from its intent against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderShareTest {

    @Before
    public void reset() {
        // Each test then logs in itself through olderLogin, or stays logged out.
        StandIn.olderLogout();
        StandIn.server().store.remove("older.shares");
        StandIn.server().store.remove("older.shareReplies");
    }

    /** Leaves the older guest logged out and the current user cleared for the tests that follow. */
    @After
    public void logOut() {
        // Writes the logged-out state through MyApplication.db, so it lasts past this object.
        MyApplication.getGuestInfo().setIslogin(MyApplication.db, false);
        ActivityUtils.clearUser();
    }

    // As far as it runs here: the picker lists the airports, finds one by keyword, and the
    // chosen airport opens its places.
    @Test
    public void theAirportPickerListsTheAirportsAndFindsOneByKeyword() {
        StandIn.home();
        // isShare true opens the picker in its review mode. There, a chosen airport opens its
        // places instead of returning a result.
        Activity choose = StandIn.start(ShareChooseAirport.class, new Intent().putExtra("isShare", true));
        StandIn.waitFor(() -> StandIn.texts(choose).contains("广州白云国际机场 (CAN)"));

        // The search button reveals the search field. Matches are shown in a separate list, not in
        // the main airport list.
        choose.findViewById(R.id.btn_network_search).performClick();
        EditText search = choose.findViewById(R.id.et_network_search);
        assertTrue(search.isShown());
        search.setText("香港");
        ListView found = choose.findViewById(R.id.lv_network_search);
        StandIn.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        StandIn.waitFor(() -> StandIn.texts(found).contains("香港国际机场 (HKG)"));
        // Called on the ListView itself with the first child row, so the screen's item listener
        // runs as it does on a tap.
        found.performItemClick(found.getChildAt(0), 0, found.getAdapter().getItemId(0));

        Intent places = shadowOf(choose).getNextStartedActivity();
        assertEquals(ShareLocationActivity.class.getName(), places.getComponent().getClassName());
        // The places screen gets the airport id "154" and the code "A20008" as string extras.
        assertEquals("154", places.getStringExtra("airportId"));
        assertEquals("A20008", places.getStringExtra("code"));
    }

    // A place's review feed, and a like counted by the stand-in.
    @Test
    public void aPlacesReviewFeedListsItsReviewsAndALikeIsCounted() throws Exception {
        StandIn.home();
        StandIn.olderLogin("13800138000");
        Activity feed = StandIn.start(NetworkShareActivity.class, new Intent().putExtra("code", "L0001").putExtra("codeType", "1"));
        StandIn.waitFor(() -> StandIn.texts(feed).contains("第一贵宾厅很安静，早餐种类多"));
        // The feed lists only reviews for code L0001 with codeType "1", so another place's review
        // is missing.
        assertFalse(StandIn.texts(feed).contains("岭南茶餐厅的虾饺值得一试"));
        assertTrue(StandIn.texts(feed).contains("广州白云国际机场-白云机场第一贵宾厅"));

        ListView list = feed.findViewById(R.id.share_listview);
        // The like count goes to "2", and the server's favourUsers list for review 9001 has two
        // entries after this like.
        list.getChildAt(0).findViewById(R.id.tv_share_zan).performClick();
        StandIn.waitFor(() -> "2".equals(((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_share_zan)).getText().toString()));
        assertEquals(2, ((List<?>) share("9001").get("favourUsers")).size());
    }

    // A like while logged out opens the login screen and sends nothing.
    @Test
    public void aLikeWhileLoggedOutOpensTheLogin() {
        StandIn.home();
        Activity feed = StandIn.start(NetworkShareActivity.class, new Intent().putExtra("code", "L0001").putExtra("codeType", "1"));
        ListView list = feed.findViewById(R.id.share_listview);
        StandIn.waitFor(() -> list.getChildCount() == 1);
        // The call count is taken just before the tap, so callsSince sees only what the tap sent.
        int sent = StandIn.server().calls.size();
        list.getChildAt(0).findViewById(R.id.tv_share_zan).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
        assertFalse(callsSince(sent).contains("/VirtualCard-v4/share/addFavour"));
    }

    // A review opened from the feed shows its replies and likes; a reply is added.
    @Test
    public void aReviewOpenedFromTheFeedShowsItsRepliesAndTakesANewOne() throws Exception {
        StandIn.home();
        StandIn.olderLogin("13800138000");
        Activity feed = StandIn.start(NetworkShareActivity.class, new Intent().putExtra("code", "L0001").putExtra("codeType", "1"));
        ListView list = feed.findViewById(R.id.share_listview);
        StandIn.waitFor(() -> list.getChildCount() == 1);
        // A row click opens the review's own screen, which is caught as the next activity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity review = StandIn.next(feed, ShareReplyActivity.class);
        // the replies and the likes arrive by separate calls
        StandIn.waitFor(() -> StandIn.texts(review).containsAll(java.util.Arrays.asList("同感，淋浴间也很干净", "1个点赞")));

        ((EditText) review.findViewById(R.id.share_reply_context)).setText("谢谢推荐");
        review.findViewById(R.id.btn_sharereply).performClick();
        StandIn.waitFor(() -> StandIn.texts(review).contains("谢谢推荐"));
        // The new reply is the last one in the store. replyUserId is the id the server holds for
        // the logged-in phone.
        Map<String, Object> reply = replies().get(replies().size() - 1);
        assertEquals("9001", reply.get("shareId"));
        assertEquals("20001", reply.get("replyUserId"));
    }

    // A reply by a user without a nickname asks for one first (2 to 16 characters) and
    // saves it; nothing is sent meanwhile.
    @Test
    public void aReplyWithoutANicknameAsksForOneFirst() throws Exception {
        StandIn.home();
        StandIn.olderLogin("13600003333"); // an account of its own: the nickname it sets stays with it
        // The local nickname is emptied so that a reply triggers the prompt.
        MyApplication.getGuestInfo().setUsername("");
        Activity review = StandIn.start(ShareReplyActivity.class, new Intent().putExtra("id", "9002")
                .putExtra("username", "常旅客小李").putExtra("content", "岭南茶餐厅的虾饺值得一试")
                .putExtra("pic", new java.util.ArrayList<java.util.HashMap<String, String>>()));
        StandIn.waitFor(() -> StandIn.texts(review).contains("还没有评论"));
        int sent = StandIn.server().calls.size();
        ((EditText) review.findViewById(R.id.share_reply_context)).setText("下次试试");
        review.findViewById(R.id.btn_sharereply).performClick();
        com.lantavo.activity.ui.DialogEditor dialog =
                (com.lantavo.activity.ui.DialogEditor) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getEditor().setText("王");
        dialog.getBtnOk().performClick();
        // One character is below the 2-character minimum. The dialog stays open, and nothing is
        // saved.
        assertTrue(dialog.isShowing());

        dialog.getEditor().setText("小王");
        dialog.getBtnOk().performClick();
        // The two-character name is kept both on the guest and in the server's user record, while
        // the reply itself is still not sent.
        StandIn.waitFor(() -> "小王".equals(MyApplication.getGuestInfo().getUsername()));
        assertEquals("小王", ((Map<?, ?>) StandIn.server().store.get("user")).get("username"));
        assertFalse(callsSince(sent).contains("/VirtualCard-v4/share/addReply"));
    }

    // A review with its place posted from a lounge's photos; the feed then lists it.
    @Test
    public void aReviewIsPostedForALoungeFromItsPhotos() throws Exception {
        StandIn.home();
        StandIn.olderLogin("13800138000");
        Activity photos = StandIn.start(NetworkShareImageActivity.class, new Intent().putExtra("type", "lounge")
                .putExtra("code", "L0001").putExtra("name", "白云机场第一贵宾厅"));
        android.widget.GridView grid = photos.findViewById(R.id.gv_image);
        // Two photos from the server must be listed before the add button is used.
        StandIn.waitFor(() -> grid.getAdapter().getCount() == 2);
        photos.findViewById(R.id.btn_add).performClick();
        Activity add = StandIn.next(photos, ShareAddActivity.class);
        assertTrue(StandIn.texts(add).contains("白云机场第一贵宾厅"));

        ((EditText) add.findViewById(R.id.et_share_content)).setText("新装修后座位更多了");
        add.findViewById(R.id.btn_addshare).performClick();
        StandIn.waitFor(add::isFinishing);
        // Index 0 holds the review just posted.
        Map<String, Object> posted = shares().get(0);
        assertEquals("新装修后座位更多了", posted.get("content"));
        assertEquals("L0001", posted.get("code"));
        assertEquals("1", posted.get("codeType"));
        // The stored score is the Long 5, although the test sets no score.
        assertEquals(5L, posted.get("score"));

        Activity feed = StandIn.start(NetworkShareActivity.class, new Intent().putExtra("code", "L0001").putExtra("codeType", "1"));
        StandIn.waitFor(() -> StandIn.texts(feed).contains("新装修后座位更多了"));
    }

    // The pictures chosen in the gallery album go with the review.
    @Test
    public void aReviewCarriesThePicturesChosenInTheAlbum() throws Exception {
        StandIn.home();
        StandIn.olderLogin("13800138000");
        // MediaRows.hold supplies two gallery rows (id and file path), so the album lists two
        // pictures.
        MediaRows.hold(new Object[]{"1", picture("gate.png")}, new Object[]{"2", picture("seat.png")});
        ActivityController<ShareAddActivity> screen = Robolectric.buildActivity(ShareAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareAddActivity.class).putExtra("code", "L0001")
                        .putExtra("codeType", "1").putExtra("name", "白云机场第一贵宾厅")).setup();
        ShareAddActivity add = screen.get();
        GridView grid = add.findViewById(R.id.gridview_share_addshare);
        // Item 0 of the grid opens a popup, and its Photo entry opens the album.
        shadowOf(grid).performItemClick(0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        ShareAddAlbumActivity album = StandIn.next(add, ShareAddAlbumActivity.class);
        GridView pictures = album.findViewById(R.id.gridview_album);
        assertEquals(2, pictures.getAdapter().getCount());
        shadowOf(pictures).performItemClick(1);
        album.findViewById(R.id.btn_album_finish).performClick();
        assertTrue(album.isFinishing());

        // The album's choice is applied only when the screen returns to the foreground, so the
        // full lifecycle is run through.
        screen.pause().stop().restart().start().resume();
        // The upload sends the picture's saved copy, which is written just before max moves on.
        StandIn.waitFor(() -> grid.getAdapter().getCount() == 2 && ShareAddBimp.max == ShareAddBimp.drr.size());
        ((EditText) add.findViewById(R.id.et_share_content)).setText("靠窗的座位很安静");
        add.findViewById(R.id.btn_addshare).performClick();
        StandIn.waitFor(add::isFinishing);
        // The posted review carries exactly the one picture chosen in the album.
        assertEquals(1, ((List<?>) shares().get(0).get("pics")).size());
    }

    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 PNG is enough to make a real, decodable file at the returned path.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    // An empty review text is not sent.
    @Test
    public void anEmptyReviewIsNotSent() throws Exception {
        StandIn.home();
        StandIn.olderLogin("13800138000");
        // No extras and no text: the review screen must neither finish nor call save.
        Activity add = StandIn.start(ShareAddActivity.class, new Intent());
        int sent = StandIn.server().calls.size();
        add.findViewById(R.id.btn_addshare).performClick();
        assertFalse(add.isFinishing());
        assertFalse(callsSince(sent).contains("/VirtualCard-v5/share/save"));
    }

    // The place is picked through the airport picker and the airport's places.
    @Test
    public void thePlaceOfAReviewIsPickedFromAnAirportsLounges() throws Exception {
        StandIn.home();
        Activity places = StandIn.start(ShareLocationActivity.class, new Intent().putExtra("airportId", "151")
                .putExtra("code", "A10072").putExtra("codeType", "0").putExtra("airportName", "广州白云国际机场"));
        StandIn.waitFor(() -> StandIn.texts(places).contains("白云机场国际贵宾厅"));
        ListView list = places.findViewById(R.id.lv_location);
        // Position 2 is the lounge with code L0002.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertTrue(places.isFinishing());
        Intent result = shadowOf(places).getResultIntent();
        assertEquals("L0002", result.getStringExtra("code"));
        assertEquals("1", result.getStringExtra("codeType"));
        // The returned name joins the airport and place names with a hyphen.
        assertEquals("广州白云国际机场-白云机场国际贵宾厅", result.getStringExtra("name"));
    }

    // The place tapped on the review screen is chosen in the airport picker, whose answer the
    // review is posted with.
    @Test
    public void aReviewIsPostedWithThePlaceChosenInThePicker() throws Exception {
        StandIn.home();
        StandIn.olderLogin("13800138000");
        Activity add = StandIn.start(ShareAddActivity.class, new Intent());
        // The place field opens the airport picker. Its answer is passed back by hand with
        // receiveResult.
        add.findViewById(R.id.tv_addshare_location).performClick();
        Intent picker = shadowOf(add).getNextStartedActivity();
        assertEquals(ShareChooseAirport.class.getName(), picker.getComponent().getClassName());
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("name", "广州白云国际机场-岭南茶餐厅")
                .putExtra("code", "R0001").putExtra("codeType", "2"));
        assertTrue(StandIn.texts(add).contains("广州白云国际机场-岭南茶餐厅"));

        ((EditText) add.findViewById(R.id.et_share_content)).setText("早茶点心新鲜");
        add.findViewById(R.id.btn_addshare).performClick();
        StandIn.waitFor(add::isFinishing);
        assertEquals("R0001", shares().get(0).get("code"));
        assertEquals("2", shares().get(0).get("codeType"));
    }

    // My reviews and the replies to them; a review of mine is deleted.
    @Test
    public void myReviewsListMineAndTheRepliesToThemAndOneIsDeleted() throws Exception {
        StandIn.home();
        // This phone's user owns review 9001, so it appears under my reviews and can be deleted.
        StandIn.olderLogin("13900139000");
        Activity mine = StandIn.start(ShareMyActivity.class, new Intent());
        StandIn.waitFor(() -> StandIn.texts(mine).contains("第一贵宾厅很安静，早餐种类多"));
        assertFalse(StandIn.texts(mine).contains("岭南茶餐厅的虾饺值得一试"));
        StandIn.waitFor(() -> StandIn.server().calls.contains("/VirtualCard-v5/share/commentReplys"));

        ListView list = mine.findViewById(R.id.lv_myshare);
        // The long click is made by calling the list's listener directly with row 0.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_okbtn).performClick();
        // The list empties only after the server confirms. Review 9001 is then also gone from the
        // store.
        StandIn.waitFor(() -> list.getAdapter().getCount() == 0);
        assertTrue(shares().stream().noneMatch(s -> "9001".equals(s.get("id"))));
    }

    // My reviews need a login.
    @Test
    public void myReviewsAskForALoginFirst() {
        StandIn.home();
        Activity mine = StandIn.start(ShareMyActivity.class, new Intent());
        // Logged out, the screen finishes at once and starts the login screen.
        assertTrue(mine.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Signs the phone in at the stand-in and keeps the user as the older version's logged-in guest,
     * as its login screen does with the login reply.
     */
    /** The paths asked for since the stand-in had answered the given number of calls. */
    private static List<String> callsSince(int count) {
        // The copy is taken while holding the calls list's lock, so the caller gets a snapshot
        // that later calls cannot change. A count larger than the list's size makes subList throw.
        synchronized (StandIn.server().calls) {
            return new java.util.ArrayList<>(StandIn.server().calls.subList(count, StandIn.server().calls.size()));
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> shares() {
        // Returns null if the store has no review list.
        return (List<Map<String, Object>>) StandIn.server().store.get("older.shares");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> replies() {
        return (List<Map<String, Object>>) StandIn.server().store.get("older.shareReplies");
    }

    private static Map<String, Object> share(String id) {
        // get throws NoSuchElementException when no review has that id.
        return shares().stream().filter(s -> id.equals(s.get("id"))).findFirst().get();
    }

}

