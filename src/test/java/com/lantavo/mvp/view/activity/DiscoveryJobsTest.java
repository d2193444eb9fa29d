/*
 * Robolectric tests that drive the Discovery tab through its real views against StandIn's server.
 * They cover the feed's sections, liking and replying to a review card, refusing empty replies and
 * repeated likes, and the share dialog's platforms and copy action. Each test starts from the home
 * activity and acts through clicks. It waits with StandIn.waitFor for asynchronous results, then
 * checks both the screen's texts and what the server store recorded. freshReviews runs first, so
 * store keys left by one test cannot leak into the next, and openShare is the shared path into
 * ShareDialog.
 */
package com.lantavo.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.activity.R;
import com.lantavo.widget.MyShareLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.GridView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import org.robolectric.shadows.ShadowToast;

import app.StandIn;
import app.dialog.BigImageDialog;
import app.dialog.ShareCopyDialog;
import app.dialog.ShareDialog;
import app.dialog2.ShareCommentDialog;

/** The Discovery tab, what a review card offers, and sharing a place. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryJobsTest {

    /**
     * Besides clearing the store, this drops every ShareSDK test account, so the first share
     * attempt in the sharing test has no account and must fail.
     */
    @Before
    public void freshReviews() {
        DiscoverySteps.resetStore();
        ShareSDK.clearTestAccounts();
    }

    @Test
    public void discoveryShowsEventsPopularListsStarsAndReviews() {
        Activity main = StandIn.home();
        RecyclerView feed = DiscoverySteps.openDiscovery(main);
        StandIn.print("发现 (DiscoveryFragment)", DiscoverySteps.allTexts(feed));
        // find scrolls the feed item by item, so these texts count even when they sit below the
        // first screen.
        assertNotNull(DiscoverySteps.find(feed, "本月评论之星"));
        assertNotNull(DiscoverySteps.find(feed, "评论2条 获赞19"));
        assertNotNull(DiscoverySteps.find(feed, "早班机来吃早餐，粥和点心都不错。"));

        DiscoverySteps.tap(DiscoverySteps.find(feed, main.getString(R.string.discovery_check_all)));
        Activity events = StandIn.next(main, DiscoveryListActivity.class);
        StandIn.waitFor(() -> StandIn.texts(events).contains("出行小贴士"));
        // Checked only after the wait has seen a loaded title, so the absence is judged against a
        // filled list rather than an empty screen.
        assertTrue(!StandIn.texts(events).contains("机场新开贵宾厅"));

        DiscoverySteps.tap(DiscoverySteps.find(feed, main.getString(R.string.territory_list)));
        Activity popular = StandIn.next(main, DiscoveryPopularListActivity.class);
        StandIn.waitFor(() -> StandIn.texts(popular).contains("北京"));
        List<String> ranked = StandIn.texts(popular);
        // The first lounge must be ranked above the second in the popular list's text order.
        assertTrue(ranked.indexOf("白云机场第一贵宾厅") < ranked.indexOf("首都机场T3贵宾厅"));
        popular.findViewById(R.id.tv_tab2).performClick();
        // Switching to the second tab counts as done once the first tab's top entry has left the
        // screen.
        StandIn.waitFor(() -> !StandIn.texts(popular).contains("白云机场第一贵宾厅"));
    }

    @Test
    public void aReviewIsLikedCommentedAndRepliedTo() {
        Activity main = StandIn.home();
        // Liking and replying below need a signed-in user.
        StandIn.login("13800138000");
        RecyclerView feed = DiscoverySteps.openDiscovery(main);
        MyShareLayout card = DiscoverySteps.card(feed, "环境安静，餐食丰富，候机很舒服。");

        card.findViewById(R.id.ll_zan).performClick();
        StandIn.waitFor(() -> "13".equals(((TextView) card.findViewById(R.id.tv_zan_num)).getText().toString()));
        // The stored like entry ends with the review's id, which links the like to review S1001.
        assertTrue(DiscoverySteps.storeSet("shareFavours").toString().contains(":S1001"));

        GridView pictures = card.findViewById(R.id.gv_pic);
        pictures.performItemClick(pictures.getChildAt(1), 1, 0);
        BigImageDialog pictureDialog = DiscoverySteps.shown(BigImageDialog.class);
        assertTrue(pictureDialog.isShowing());
        // Dismissed before tapping the card body, so the card is no longer behind an open picture
        // dialog.
        pictureDialog.dismiss();

        card.performClick();
        ShareCommentDialog dialog = DiscoverySteps.shown(ShareCommentDialog.class);
        View window = dialog.getWindow().getDecorView();
        StandIn.waitFor(() -> StandIn.texts(window).contains("同感，淋浴间也很干净。"));
        StandIn.print("评论 (ShareCommentDialog)", StandIn.texts(window));

        EditText input = dialog.findViewById(R.id.ed_reply);
        input.requestFocus();
        input.setText("我也觉得不错");
        dialog.findViewById(R.id.tv_send).performClick();
        // Both conditions must hold: the count shows three comments and the input is cleared,
        // which together mark a completed send.
        StandIn.waitFor(() -> StandIn.texts(window).contains("3条评论") && input.getText().length() == 0);
        StandIn.waitFor(() -> StandIn.texts(window).contains("我也觉得不错"));
        // A reply sent from the main input is top-level, so its parentId is empty.
        assertEquals("", DiscoverySteps.lastReply().get("parentId"));

        // Tapping an existing comment opens its thread, whose own input is ed_reply_detail.
        DiscoverySteps.tap(DiscoverySteps.find(window, "同感，淋浴间也很干净。"));
        StandIn.waitFor(() -> StandIn.texts(window).contains("回复 商务客老周:是的，下次试试。"));
        EditText detailInput = dialog.findViewById(R.id.ed_reply_detail);
        detailInput.setText("谢谢推荐");
        // This send goes through the keyboard's send action instead of the button.
        detailInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
        StandIn.waitFor(() -> StandIn.texts(window).contains("回复 商务客老周:谢谢推荐"));
        Map<String, Object> last = DiscoverySteps.lastReply();
        // The thread reply points at the tapped comment P2001 and still belongs to review S1001.
        assertEquals("P2001", last.get("parentId"));
        assertEquals("S1001", last.get("shareId"));
    }

    @Test
    public void anEmptyReplyIsRefusedAndASecondLikeIsNotCounted() {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        RecyclerView feed = DiscoverySteps.openDiscovery(main);
        MyShareLayout card = DiscoverySteps.card(feed, "早班机来吃早餐，粥和点心都不错。");
        card.findViewById(R.id.ll_zan).performClick();
        StandIn.waitFor(() -> DiscoverySteps.storeSet("shareFavours").size() == 1);
        card.findViewById(R.id.ll_zan).performClick();
        // A second like is answered with an already-liked toast and adds nothing to the store.
        StandIn.waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, DiscoverySteps.storeSet("shareFavours").size());

        card.performClick();
        ShareCommentDialog dialog = DiscoverySteps.shown(ShareCommentDialog.class);
        StandIn.waitFor(() -> StandIn.texts(dialog.getWindow().getDecorView()).contains("0条评论"));
        EditText input = dialog.findViewById(R.id.ed_reply);
        input.requestFocus();
        // The input holds only spaces, which must count as empty.
        input.setText("   ");
        // The call count is taken before the send, so only calls made after it are checked.
        int calls = StandIn.server().calls.size();
        dialog.findViewById(R.id.tv_send).performClick();
        // Asserted without waiting, so the refusal is shown synchronously inside the click.
        assertEquals(main.getString(R.string.share_reply_null), ShadowToast.getTextOfLatestToast());
        StandIn.waitFor(() -> true);
        // None of the server calls since the send may be addReply.
        assertTrue(!StandIn.server().calls.subList(calls, StandIn.server().calls.size()).contains("/VirtualCard-v6/share/addReply"));
    }

    @Test
    public void aPlaceIsSharedOnlyWithAnAccountAndItsTextIsCopied() {
        Activity main = StandIn.home();
        GridView platforms = openShare(main);
        // The dialog offers exactly four platforms, and position 0 is the account-based one.
        assertEquals(4, platforms.getCount());
        platforms.performItemClick(platforms.getChildAt(0), 0, 0);
        String failed = main.getString(R.string.ssdk_oks_share_failed);
        StandIn.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // A failed share stores no callback.
        assertTrue(DiscoverySteps.storeSet("shareCallbacks").isEmpty());

        ShareSDK.setTestAccount(Wechat.NAME, "wx-1", "union-1", "旅客");
        GridView again = openShare(main);
        again.performItemClick(again.getChildAt(0), 0, 0);
        StandIn.waitFor(() -> DiscoverySteps.storeSet("shareCallbacks").size() == 1);
        // The callback carries the lounge code and type passed to ShareDialog, plus the platform
        // number.
        assertTrue(DiscoverySteps.storeSet("shareCallbacks").toString().contains("\"code\":\"L0001\",\"type\":\"1\",\"platform\":\"1\""));

        GridView copy = openShare(main);
        copy.performItemClick(copy.getChildAt(1), 1, 0);
        // shown throws until a ShareCopyDialog exists, so the AssertionError becomes "not yet" for
        // the wait.
        StandIn.waitFor(() -> {
            try {
                DiscoverySteps.shown(ShareCopyDialog.class);
                return true;
            } catch (AssertionError e) {
                return false;
            }
        });
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("我在用的机场出行服务，推荐给你：白云机场第一贵宾厅", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The share icon of a lounge's detail screen: ShareDialog asks for the lounge's share info and offers its platforms. */
    private static GridView openShare(Activity main) {
        // openShare runs several times in one test, so a new dialog is detected by the count
        // growing past its earlier value.
        int before = ShadowDialog.getShownDialogs().size();
        // The constructor shows the dialog itself, so the instance is dropped and fetched back
        // from ShadowDialog.
        new ShareDialog(main, "L0001", "1");
        StandIn.waitFor(() -> ShadowDialog.getShownDialogs().size() > before
                && ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        StandIn.print("分享 (ShareDialog)", StandIn.texts(dialog.getWindow().getDecorView()));
        return dialog.findViewById(R.id.gv_share);
    }
}
