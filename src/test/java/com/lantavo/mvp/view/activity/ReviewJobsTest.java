/*
 * Drives the review and favourites screens end to end under Robolectric: reporting and blocking
 * from the discovery feed, one place's review list, writing reviews with ratings and media, and my
 * reviews and my favourites. Each test acts through real views and dialogs and then reads back
 * what StandIn's server store holds, through DiscoverySteps helpers, or what later screens show.
 * The two private builders start ShareListActivity and ShareAddActivity with the extras that a
 * detail screen would pass. Store state is reset before each test, so that counts such as one
 * blacklist entry hold.
 */
package com.lantavo.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.activity.R;
import com.lantavo.widget.MyShareLayout;
import com.lantavo.widget.StarBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.StandIn;
import app.dialog.ConfirmDialog;
import app.dialog2.ComplaintDialog;
import app.dialog2.ComplaintSubmitDialog;

/** Report and block, a place's reviews, writing a review, my reviews, my favourites. */
@RunWith(RobolectricTestRunner.class)
public class ReviewJobsTest {

    @Before
    public void freshReviews() {
        DiscoverySteps.resetStore();
    }

    @Test
    public void aReviewIsBlockedAndAnotherReported() {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        RecyclerView feed = DiscoverySteps.openDiscovery(main);

        DiscoverySteps.card(feed, "插座很多，适合办公，就是晚上人有点多。").findViewById(R.id.iv_share_more).performClick();
        ComplaintDialog block = DiscoverySteps.shown(ComplaintDialog.class);
        block.findViewById(R.id.tv_block_content).performClick();
        // Blocking one review adds one entry to shareBlacklist that names the review (csId S1002)
        // and has type 1.
        StandIn.waitFor(() -> DiscoverySteps.storeSet("shareBlacklist").size() == 1);
        // The regex turns whatever numeric user id was stored into 10001, so the check does not
        // depend on the signed-in user's id.
        assertEquals("{userId=10001, type=1, csId=S1002}", DiscoverySteps.storeSet("shareBlacklist").iterator().next().toString()
                .replaceAll("userId=\\d+", "userId=10001"));

        DiscoverySteps.card(feed, "叉烧饭很地道，出餐稍慢。").findViewById(R.id.iv_share_more).performClick();
        DiscoverySteps.shown(ComplaintDialog.class).findViewById(R.id.tv_complaint_content).performClick();
        ComplaintSubmitDialog report = DiscoverySteps.shown(ComplaintSubmitDialog.class);
        report.findViewById(R.id.btn_submit).performClick();
        // Submitting before a report type is chosen is refused with a toast, and nothing is
        // stored.
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        DiscoverySteps.tap(DiscoverySteps.find(report.getWindow().getDecorView(), "内容不实"));
        ((EditText) report.findViewById(R.id.et_remark)).setText("店名写错了");
        report.findViewById(R.id.btn_submit).performClick();
        StandIn.waitFor(() -> DiscoverySteps.storeSet("shareComplaints").size() == 1);
        Map<?, ?> complaint = (Map<?, ?>) DiscoverySteps.storeSet("shareComplaints").iterator().next();
        // A report on a review is stored with complaintsType "1", the review's csId, the chosen
        // type label and the typed remark.
        assertEquals("1", complaint.get("complaintsType"));
        assertEquals("S1003", complaint.get("csId"));
        assertEquals("内容不实", complaint.get("type"));
        assertEquals("店名写错了", complaint.get("content"));

        // The blocked review is gone from the feed once it reloads.
        Activity list = reviewsOf("L0001");
        // The lounge's list is opened after the block, so it loads again and leaves out the
        // blocked review.
        DiscoverySteps.waitForText(list, "环境安静，餐食丰富，候机很舒服。");
        assertFalse(StandIn.texts(list).contains("插座很多，适合办公，就是晚上人有点多。"));

        // A feed card knows its review, not the author: reporting the author names whoever wrote that review,
        // and blocking the author blocks that user.
        DiscoverySteps.card(feed, "叉烧饭很地道，出餐稍慢。").findViewById(R.id.iv_share_more).performClick();
        DiscoverySteps.shown(ComplaintDialog.class).findViewById(R.id.tv_complaint_user).performClick();
        ComplaintSubmitDialog reportAuthor = DiscoverySteps.shown(ComplaintSubmitDialog.class);
        DiscoverySteps.tap(DiscoverySteps.find(reportAuthor.getWindow().getDecorView(), "内容不实"));
        reportAuthor.findViewById(R.id.btn_submit).performClick();
        StandIn.waitFor(() -> DiscoverySteps.storeSet("shareComplaints").size() == 2);
        // The second report, on the author, names user 20001, the writer of the reported review,
        // in cuId.
        assertEquals("20001", ((Map<?, ?>) new java.util.ArrayList<>(DiscoverySteps.storeSet("shareComplaints")).get(1)).get("cuId"));

        DiscoverySteps.card(feed, "叉烧饭很地道，出餐稍慢。").findViewById(R.id.iv_share_more).performClick();
        DiscoverySteps.shown(ComplaintDialog.class).findViewById(R.id.tv_block_user).performClick();
        DiscoverySteps.shown(ConfirmDialog.class).getConfirmButton().performClick();
        StandIn.waitFor(() -> DiscoverySteps.storeSet("shareBlacklist").size() == 2);
        Map<?, ?> author = (Map<?, ?>) new java.util.ArrayList<>(DiscoverySteps.storeSet("shareBlacklist")).get(1);
        // Blocking the author stores type "2" and the author's id as blackUserId; the confirm
        // dialog has to be accepted first.
        assertEquals("2", author.get("type"));
        assertEquals("20001", author.get("blackUserId"));
        // The number of list requests is counted before the screen is opened, so the wait below
        // can tell this screen's new request from earlier ones.
        int listed = java.util.Collections.frequency(StandIn.server().calls, "/VirtualCard-v7/share/list");
        Activity again = reviewsOf("L0001");
        StandIn.waitFor(() -> java.util.Collections.frequency(StandIn.server().calls, "/VirtualCard-v7/share/list") > listed);
        long shown = System.nanoTime() + 1_000_000_000L; // the local reply has reached the screen well within a second
        StandIn.waitFor(() -> System.nanoTime() > shown);
        // After the author is blocked, the author's other review is no longer in the lounge's
        // list.
        assertFalse(StandIn.texts(again).contains("环境安静，餐食丰富，候机很舒服。"));
    }

    @Test
    public void reportingNeedsALogin() {
        Activity main = StandIn.home();
        RecyclerView feed = DiscoverySteps.openDiscovery(main);
        DiscoverySteps.card(feed, "叉烧饭很地道，出餐稍慢。").findViewById(R.id.iv_share_more).performClick();
        DiscoverySteps.shown(ComplaintDialog.class).findViewById(R.id.tv_complaint_user).performClick();
        // Without a signed-in user, reporting the author starts LoginActivity instead of opening
        // the report dialog, and no complaint is stored.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(DiscoverySteps.storeSet("shareComplaints").isEmpty());
    }

    @Test
    public void aPlacesReviewsListOnlyThatPlace() {
        StandIn.home();
        Activity list = reviewsOf("R0001");
        DiscoverySteps.waitForText(list, "叉烧饭很地道，出餐稍慢。");
        StandIn.print("全部评论 (ShareListActivity)", StandIn.texts(list));
        // A restaurant's list shows its own reviews with their rating labels and leaves out the
        // lounge's review.
        assertTrue(StandIn.texts(list).containsAll(java.util.Arrays.asList("服务不错", "口味很棒", "速度还好")));
        assertFalse(StandIn.texts(list).contains("环境安静，餐食丰富，候机很舒服。"));
    }

    @Test
    public void aReviewIsWrittenFromALoungeWithRatingsTextAndAPhoto() throws Exception {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        LoungeDetailActivity lounge = LoungesJobsTest.openLounge(main, "白云机场第一贵宾厅");
        lounge.findViewById(R.id.tv_share_add).performClick();
        ShareAddActivity add = StandIn.next(lounge, ShareAddActivity.class);
        assertTrue(StandIn.texts(add).containsAll(java.util.Arrays.asList("白云机场第一贵宾厅", "广州白云国际机场")));
        // The test waits until the permission request has been made, so the taps below meet a
        // screen that has already checked whether reviews are allowed.
        StandIn.waitFor(() -> StandIn.server().calls.contains("/VirtualCard-v7/share/allow"));

        add.findViewById(R.id.tv_share).performClick();
        // A first tap with no overall rating is refused with a toast.
        assertEquals("请输入总评", ShadowToast.getTextOfLatestToast());

        ((StarBar) add.findViewById(R.id.starBar)).setStarMark(4f);
        // Setting the overall rating shows the sub-rating rows. The next tap still fails, because
        // the text is empty.
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_star2).getVisibility());
        assertTrue(StandIn.texts(add).contains("环境"));
        ((StarBar) add.findViewById(R.id.starbar1)).setStarMark(5f);
        ((StarBar) add.findViewById(R.id.starbar2)).setStarMark(3f);
        add.findViewById(R.id.tv_share).performClick();
        StandIn.waitFor(() -> "请填写评价内容".equals(ShadowToast.getTextOfLatestToast()));

        DiscoverySteps.pickPhoto(add);
        ((EditText) add.findViewById(R.id.et_content)).setText("沙发舒服，咖啡好喝。");
        add.findViewById(R.id.tv_share).performClick();
        StandIn.waitFor(add::isFinishing);
        Map<String, Object> saved = DiscoverySteps.firstShare();
        assertEquals("沙发舒服，咖啡好喝。", saved.get("content"));
        assertEquals("4", saved.get("score"));
        assertEquals(1, ((List<?>) saved.get("pics")).size());
        // The overall mark 4 is stored as the string "4". starbar1 and starbar2 become the FW and
        // HJ entries of scoreList, in that order.
        assertEquals("[{type=FW, score=5}, {type=HJ, score=3}]", saved.get("scoreList").toString());
        assertEquals("L0001", saved.get("code"));
    }

    @Test
    public void aReviewCarriesARecordedVideo() throws Exception {
        StandIn.home();
        StandIn.login("13800138000");
        // codeType "2" makes this a restaurant review, stored with pmCode "restaurant". The
        // restaurant has a third sub-rating row, so three scores are stored.
        ShareAddActivity add = writeReviewOf("R0001", "岭南茶餐厅", "2");
        DiscoverySteps.recordVideo(add);
        ((StarBar) add.findViewById(R.id.starBar)).setStarMark(5f);
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_star3).getVisibility());
        ((EditText) add.findViewById(R.id.et_content)).setText("现做的肠粉，视频为证。");
        add.findViewById(R.id.tv_share).performClick();
        StandIn.waitFor(add::isFinishing);
        Map<String, Object> saved = DiscoverySteps.firstShare();
        assertNotNull(saved.get("video"));
        assertEquals("restaurant", saved.get("pmCode"));
        assertEquals(3, ((List<?>) saved.get("scoreList")).size());
    }

    @Test
    public void writingIsRefusedWhereThePlaceTakesNoReviews() {
        StandIn.home();
        StandIn.login("13800138000");
        ShareAddActivity add = writeReviewOf("X9999", "未开通的地点", "1");
        // shown fails with an AssertionError until the dialog exists. Catching it turns the
        // failure into false, so the wait keeps polling instead of failing at once.
        StandIn.waitFor(() -> {
            try {
                return DiscoverySteps.shown(app.dialog.MessageDialog.class).isShowing();
            } catch (AssertionError e) {
                return false;
            }
        });
        app.dialog.MessageDialog refused = DiscoverySteps.shown(app.dialog.MessageDialog.class);
        assertTrue(StandIn.texts(refused.getWindow().getDecorView()).contains("未获得评论资格"));
        // Closing the refusal finishes the writing screen, so nothing can be written for a place
        // that takes no reviews.
        refused.getCancelButton().performClick();
        assertTrue(add.isFinishing());
    }

    /** An action that opens my reviews on the replies tab opens them there. */
    @Test
    public void myReviewsOpenOnTheTabAnActionNames() {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        DiscoverySteps.seedMyReview();
        // The action names the screen by class name and passes type 2 in its native parameters.
        // The screen opens with the pager on page 2.
        app.jsbridge.ActionRouter.handleAction(main, "{\"type\":\"view\",\"param\":{\"androidClassName\":\"ShareMyActivity\","
                + "\"androidNativeParam\":{\"type\":2}}}", null);
        ShareMyActivity mine = StandIn.next(main, ShareMyActivity.class);
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) mine.findViewById(R.id.my_pager)).getCurrentItem());
        DiscoverySteps.waitForText(mine, "说得对");
    }

    @Test
    public void myReviewsRepliesAndCommentsShowAndAReviewIsDeleted() {
        Activity main = StandIn.home();
        StandIn.login("13800138000");
        DiscoverySteps.seedMyReview();
        DiscoverySteps.tapOnMe(main, R.id.tv_name);
        ShareMyActivity mine = StandIn.next(main, ShareMyActivity.class);
        DiscoverySteps.waitForText(mine, "我的第一条评价");
        StandIn.print("我的分享 (ShareMyActivity)", StandIn.texts(mine));

        androidx.viewpager.widget.ViewPager pager = mine.findViewById(R.id.my_pager);
        // Page 2 shows replies and page 1 shows comments; each is awaited before moving on, so its
        // list has loaded.
        pager.setCurrentItem(2);
        DiscoverySteps.waitForText(mine, "说得对");
        pager.setCurrentItem(1);
        DiscoverySteps.waitForText(mine, "我也去过");

        pager.setCurrentItem(0);
        DiscoverySteps.waitForText(mine, "我的第一条评价");
        MyShareLayout card = DiscoverySteps.card(mine.findViewById(R.id.my_pager), "我的第一条评价");
        // A long press on my own review asks for confirmation, and the review is deleted only
        // after the confirm button is tapped.
        card.performLongClick();
        ConfirmDialog confirm = DiscoverySteps.shown(ConfirmDialog.class);
        confirm.getConfirmButton().performClick();
        StandIn.waitFor(() -> !StandIn.texts(mine).contains("我的第一条评价"));
        // After the delete, the first stored share has an id starting with "S1".
        assertTrue(DiscoverySteps.firstShare().get("id").toString().startsWith("S1"));
    }

    @Test
    public void favouritesShowByTypeAndOneIsRemoved() {
        Activity main = StandIn.home();
        StandIn.login("13600136000");
        DiscoverySteps.tapOnMe(main, R.id.tv_favour);
        UserCollectionActivity favourites = StandIn.next(main, UserCollectionActivity.class);
        DiscoverySteps.waitForText(favourites, "岭南茶餐厅");
        StandIn.print("我的收藏 (UserCollectionActivity)", StandIn.texts(favourites));
        // This user's favourites hold one lounge and one restaurant, so the all tab's count reads
        // 2.
        assertTrue(StandIn.texts(favourites).contains("全部2"));
        assertTrue(StandIn.texts(favourites).contains("白云机场第一贵宾厅"));

        RecyclerView rows = DiscoverySteps.visibleList(favourites, R.id.rl_collect);
        ViewGroup first = (ViewGroup) rows.getChildAt(0);
        // The first row is the lounge. Deleting it leaves one entry in the store's collects and
        // keeps the restaurant on screen.
        first.findViewById(R.id.ll_delete).performClick();
        StandIn.waitFor(() -> !StandIn.texts(favourites).contains("白云机场第一贵宾厅"));
        assertEquals(1, DiscoverySteps.storeSet("collects").size());
        assertTrue(StandIn.texts(favourites).contains("岭南茶餐厅"));
    }

    /** ShareListActivity as a place's detail screen opens it from its review stars or "more". */
    private static Activity reviewsOf(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareListActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("airportCode", "A10072");
        // The place kind comes from the code's first letter: "L0001" gives "lounge", and any other
        // code, such as "R0001", gives "restaurant". The airport code is the same for every call.
        intent.putExtra("pmCode", code.startsWith("L") ? "lounge" : "restaurant");
        return Robolectric.buildActivity(ShareListActivity.class, intent).setup().get();
    }

    /** ShareAddActivity as the detail screen's "write a review" action opens it. */
    private static ShareAddActivity writeReviewOf(String code, String name, String codeType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareAddActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("name", name);
        // codeType selects the kind of place being reviewed; the tests pass "1" and "2", and "2"
        // is stored as a restaurant review.
        intent.putExtra("codeType", codeType);
        intent.putExtra("airportName", "广州白云国际机场");
        return Robolectric.buildActivity(ShareAddActivity.class, intent).setup().get();
    }
}
