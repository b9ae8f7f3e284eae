/*
 * Drives the special column, special topic and public account pages under Robolectric, with
 * TestApp.SERVER answering their forum/index and wx/index calls. A page is started either through
 * AppUtils.startActivityByType or by a push intent that asks to return to the main screen.
 * Gestures are replayed as raw MotionEvents. The main looper is idled so posted work and
 * animations finish before the assertions run. Checks that count server calls first call mark(),
 * so forumCalls sees only calls made after that step.
 */
package com.quadalio.xingfushu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.quadalio.xingfushu.activity.PublicDetailActivity;
import com.quadalio.xingfushu.activity.SpecialColumnActivity;
import com.quadalio.xingfushu.activity.SpecialTopicActivity;
import com.quadalio.xingfushu.dialog.ShareDialog;
import com.quadalio.xingfushu.fragment.ColumnTabFragment;
import com.quadalio.xingfushu.fragment.TopicTabFragment;
import com.quadalio.xingfushu.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.quadalio.xingfushu.TestSupport.endSpinnerAnimation;
import static com.quadalio.xingfushu.TestSupport.findFragment;
import static com.quadalio.xingfushu.TestSupport.findText;
import static com.quadalio.xingfushu.TestSupport.launch;
import static com.quadalio.xingfushu.TestSupport.nextStartedActivity;
import static com.quadalio.xingfushu.TestSupport.settleFor;
import static com.quadalio.xingfushu.TestSupport.waitForText;
import static com.quadalio.xingfushu.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Special column, special topic and public account pages against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ColumnTopicAccountTest {

    /** Calls the server got before the step under test; only later ones are counted. */
    private int mark;


    /**
     * Stores how many forum/index calls exist now. Later counts start from that index.
     */
    private void mark() {
        mark = TestApp.SERVER.calls("forum/index").size();
    }

    /** Opens the page as the home feed does for an item of that type. */
    @SuppressWarnings("unchecked")
    private static FragmentActivity open(int type, int id) throws Exception {
        // A bare Activity is the starting point. The intent it fires is launched as given, so the
        // page receives the same extras.
        Activity home = Robolectric.buildActivity(Activity.class).create().get();
        AppUtils.startActivityByType(home, type, id, "", "");
        Intent intent = nextStartedActivity(home);
        return launch((Class<FragmentActivity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Opens the page as a tapped push message does. */
    private static <T extends Activity> T openFromPush(Class<T> cls, String key, int id) {
        // The isGoToMain extra is why assertSharesAndLeaves expects MainActivity for pages opened
        // this way.
        return launch(cls, new Intent().putExtra("isGoToMain", true).putExtra(key, id));
    }

    /** How many calls to the server's forum/index since the mark asked for fid, tag and page. */
    private int forumCalls(int fid, int tag, int page) {
        int n = 0;
        List<JsonObject> calls = TestApp.SERVER.calls("forum/index");
        // Looks only at calls made after the mark. With mark 4 and 6 recorded calls, it checks the
        // 5th and 6th. Null params are skipped, and fid, tag_id and page must all match.
        for (JsonObject p : calls.subList(mark, calls.size())) {
            n += p != null && p.get("fid").getAsInt() == fid && p.get("tag_id").getAsInt() == tag && p.get("page").getAsInt() == page ? 1 : 0;
        }
        return n;
    }

    private void waitForForumCall(int fid, int tag, int page) throws Exception {
        waitUntil("forum/index call " + fid + "/" + tag + "/" + page, () -> forumCalls(fid, tag, page) > 0);
    }

    /** A finger put on the view and dragged down by dy. */
    private static void drag(View v, int dy) {
        // DOWN at (100, 5), then ten MOVEs 10 ms apart, each adding dy / 10. With dy 400 the last
        // MOVE is at y 405. No UP is sent, so a test can check state mid-gesture.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, 5 + dy * i / 10f, 0));
        }
    }

    private static void release(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        // The UP lands where the last MOVE of drag(v, dy) ended.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 5 + dy, 0));
    }

    /** The animations run out (and a SwipeRefreshLayout's spinner is told it ended). */
    private static void settle(View v) throws Exception {
        // A SwipeRefreshLayout's spinner animation is ended through TestSupport. Any other view
        // just gets one second of main-looper time.
        if (v instanceof SwipeRefreshLayout) {
            endSpinnerAnimation((ViewGroup) v);
        } else {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static void pull(View v) throws Exception {
        drag(v, 400);
        release(v, 400);
        settle(v);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs whatever the click posted before the test reads the result.
        shadowOf(getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    private static String image(Activity a, int id) {
        // The image is checked by looking for its path in the controller's string form.
        return String.valueOf(((SimpleDraweeView) a.findViewById(id)).getController());
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static void assertTabs(Activity a, String... titles) {
        for (String title : titles) {
            // Each title must appear somewhere under the tabs view, and the title is the failure
            // message.
            assertNotNull(title, findText(a.findViewById(R.id.tabs), title));
        }
    }

    /** Share opens the share dialog; back leaves, opening the main screen first if asked to. */
    private static void assertSharesAndLeaves(Activity a, boolean toMain) {
        click(a, R.id.iv_transmit);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(a, R.id.iv_back);
        assertTrue(a.isFinishing());
        Intent next = nextStartedActivity(a);
        if (toMain) {
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        } else {
            assertNull(next);
        }
    }

    /** The pull's reload is done when the share icon is back in place of the loading icon. */
    private void waitForPullReload(Activity a, int fid) throws Exception {
        // The pull reloads the page's first page with tag 0. Only after that call do the icons
        // switch back.
        waitForForumCall(fid, 0, 1);
        waitUntil("the share icon", () -> visibility(a, R.id.iv_transmit) == View.VISIBLE
                && visibility(a, R.id.iv_loading) == View.GONE);
    }

    /** From its top to its last row, which asks for the next page. */
    private static void scrollToEnd(RecyclerView list) throws Exception {
        settleFor(300);
        // Going to the top first means every call makes a real scroll to the end, even when the
        // list was already there.
        list.scrollToPosition(0);
        shadowOf(getMainLooper()).idle();
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aColumnTabRetriesAFailedFirstPageAndPagesOnPastFailedAndEmptyAnswers() throws Exception {
        // Only tag 11's request gets the failed answer, so the tab shows its failed view. Tapping
        // the view asks again.
        TestApp.SERVER.answerNext("forum/index", p -> p.get("tag_id").getAsInt() == 11, -1, null);
        FragmentActivity a = open(1, 1);
        View tab = findFragment(a, ColumnTabFragment.class).getView();
        waitUntil("the failed view", () -> tab.findViewById(R.id.ll_loadingview_failed).isShown());
        tab.findViewById(R.id.ll_loadingview_failed).performClick();
        waitForText(a, "社区食堂开进居民楼");
        // refused, failed, no data: page 2 is asked for again each time; then no list, and on
        int[] status = {3, -1, 0, 0};
        String[] data = {"服务器忙", null, "null", "{}"};
        int[] nextPage = {2, 2, 3, 4};
        RecyclerView list = tab.findViewById(R.id.rv_tab_content);
        for (int i = 0; i < status.length; i++) {
            // Each answer is set before the scroll that triggers the call it answers.
            TestApp.SERVER.answerNext("forum/index", p -> p.get("tag_id").getAsInt() == 11, status[i], data[i]);
            mark();
            scrollToEnd(list);
            // Round 0 has no earlier answer, so it just waits for the first page 2 request.
            waitForForumCall(1, 11, i == 0 ? 2 : nextPage[i - 1]);
        }
        mark();
        scrollToEnd(list);
        waitForForumCall(1, 11, nextPage[status.length - 1]);
    }

    @Test
    public void aTopicTabAsksAgainForAPageThatFailed() throws Exception {
        // Type 2 opens the topic page that holds TopicTabFragment.
        FragmentActivity a = open(2, 3);
        waitForText(a, "一图看懂四色垃圾桶");
        TopicTabFragment tab = findFragment(a, TopicTabFragment.class);
        // The tab's tag id comes from its arguments, so the check matches whatever tag it was
        // given.
        int tag = tab.getArguments().getInt("TAG_ID");
        RecyclerView list = tab.getView().findViewById(R.id.rv_tab_content);
        for (int i = 0; i < 2; i++) {
            // Both rounds fail page 2. The second wait passes only if page 2 is asked for again.
            TestApp.SERVER.answerNext("forum/index", p -> p.get("page").getAsInt() == 2, -1, null);
            mark();
            settleFor(300);
            // its rows all fit: a finger's swipe up stops at the last one
            drag(list, -300);
            release(list, -300);
            settle(list);
            waitForForumCall(3, tag, 2);
        }
    }

    @Test
    public void specialColumnWithTags() throws Exception {
        FragmentActivity a = open(1, 1);
        waitForText(a, "社区食堂开进居民楼");
        assertEquals("城市观察", text(a, R.id.tv_title));
        assertEquals("关注城市民生、交通与教育的每一点变化。", text(a, R.id.tv_content));
        assertEquals("2.3万", text(a, R.id.tv_follow));
        assertTrue(image(a, R.id.sdv_header_bg).contains("img/forum1_bg.png"));
        assertTrue(image(a, R.id.image_user_head).contains("img/forum1_icon.png"));
        // With tags, the untabbed list stays hidden.
        assertEquals(View.GONE, visibility(a, R.id.nsv_content));
        assertTabs(a, "民生", "交通", "教育");
        waitForText(a, "「城市交通」上线实时路况查询");
        waitForText(a, "新学期将新增5所公办小学");

        mark();
        // mark is not reset after the pull, so the tag 11 wait below also counts calls the pull
        // caused.
        pull(findFragment(a, ColumnTabFragment.class).getView().findViewById(R.id.rv_tab_content));
        waitForPullReload(a, 1);

        waitForForumCall(1, 11, 1);
        waitForText(a, "社区食堂开进居民楼");
        mark();
        RecyclerView list = findFragment(a, ColumnTabFragment.class).getView().findViewById(R.id.rv_tab_content);
        // Reaching the last row of tag 11 asks for its page 2.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitForForumCall(1, 11, 2);
        // Pages opened through open carry no isGoToMain, so nothing starts after back.
        assertSharesAndLeaves(a, false);
    }

    @Test
    public void specialColumnWithoutTagsListsPagesAndReloads() throws Exception {
        // fid 2 has no tags: the tab area is hidden and nsv_content holds the list.
        Activity a = openFromPush(SpecialColumnActivity.class, "fid", 2);
        waitForText(a, "夏季饮食要注意 专家提醒冷饮别贪多");
        assertEquals("健康生活", text(a, R.id.tv_title));
        assertEquals(View.GONE, visibility(a, R.id.ll_tab_content));
        assertEquals(View.GONE, visibility(a, R.id.nsv_no_data));
        View list = a.findViewById(R.id.nsv_content);
        mark();
        pull(list);
        waitForPullReload(a, 2);
        mark();
        // Scrolling far past the end asks for page 2.
        list.scrollTo(0, 100000);
        waitForForumCall(2, 0, 2);
        assertSharesAndLeaves(a, true);
    }

    @Test
    public void pullReloadsOnlyPastNinetyOnceReleased() throws Exception {
        Activity a = open(1, 5);
        waitForText(a, "老街早点地图：这8家包子铺值得排队");
        View list = findFragment((FragmentActivity) a, ColumnTabFragment.class).getView().findViewById(R.id.rv_tab_content);
        AnimationDrawable loading = (AnimationDrawable) a.findViewById(R.id.iv_loading).getBackground();
        // the reload starts (its spinner runs) at the first spring offset after the finger lifts
        drag(list, 120);
        release(list, 120);
        assertFalse(loading.isRunning());
        // While a 400 pull is held, the loading icon already replaces the share icon, but its
        // animation waits for the release.
        drag(list, 400);
        assertFalse(loading.isRunning());
        assertEquals(View.VISIBLE, visibility(a, R.id.iv_loading));
        assertEquals(View.GONE, visibility(a, R.id.iv_transmit));
        mark();
        release(list, 400);
        assertTrue(loading.isRunning());
        settle(list);
        waitForPullReload(a, 5);
    }

    @Test
    public void specialTopicWithTags() throws Exception {
        FragmentActivity a = open(2, 3);
        waitForText(a, "一图看懂四色垃圾桶");
        assertEquals("垃圾分类进行时", text(a, R.id.tv_title));
        TextView desc = a.findViewById(R.id.tv_content_tab);
        assertEquals("新规解读与社区行动，一起做好垃圾分类。", desc.getText().toString().trim());
        // The description carries exactly one StyleSpan.
        assertEquals(1, ((Spanned) desc.getText()).getSpans(0, desc.length(), StyleSpan.class).length);
        assertTrue(image(a, R.id.sdv_header_tab).contains("img/forum3_bg.png"));
        // The tabbed topic page refreshes through srf_tab_refresh; srf_refresh stays hidden.
        assertEquals(View.GONE, visibility(a, R.id.srf_refresh));
        assertTabs(a, "政策解读", "社区行动");

        SwipeRefreshLayout refresh = a.findViewById(R.id.srf_tab_refresh);
        mark();
        pull(refresh);
        // The pull reloads the page's first page with tag 0.
        waitForForumCall(3, 0, 1);
        waitUntil("the spinner stops", () -> !refresh.isRefreshing());
        assertSharesAndLeaves(a, false);
    }

    @Test
    public void specialTopicWithoutTagsListsPagesAndReloads() throws Exception {
        // fid 4 has no tags, so srf_refresh and sv_content are used.
        Activity a = openFromPush(SpecialTopicActivity.class, "fid", 4);
        waitForText(a, "老手艺人的剪纸人生");
        assertEquals("非遗传承", text(a, R.id.tv_title));
        assertEquals("剪纸、皮影、老手艺，看见身边的非物质文化遗产。", text(a, R.id.tv_content));
        assertEquals(View.GONE, visibility(a, R.id.srf_tab_refresh));
        assertEquals(View.GONE, visibility(a, R.id.ll_no_data));
        SwipeRefreshLayout refresh = a.findViewById(R.id.srf_refresh);
        mark();
        pull(refresh);
        waitForForumCall(4, 0, 1);
        waitUntil("the spinner stops", () -> !refresh.isRefreshing());
        mark();
        a.findViewById(R.id.sv_content).scrollTo(0, 100000);
        waitForForumCall(4, 0, 2);
        assertSharesAndLeaves(a, true);
    }

    @Test
    public void specialColumnRetriesAReloadTheServerRefused() throws Exception {
        Activity a = openFromPush(SpecialColumnActivity.class, "fid", 2);
        waitForText(a, "夏季饮食要注意 专家提醒冷饮别贪多");
        // The pull's request is refused, so the failed view appears. Tapping it must run the
        // reload again.
        TestApp.SERVER.answerNext("forum/index", p -> true, 3, "服务器忙");
        pull(a.findViewById(R.id.nsv_content));
        waitForText(a, "加载失败，点击重试");
        mark();
        a.findViewById(R.id.ll_loadingview_failed).performClick();
        waitForPullReload(a, 2);
    }

    @Test
    public void specialTopicDropsALatePageAndKeepsRowsInStepAfterAFailedPull() throws Exception {
        Activity a = openFromPush(SpecialTopicActivity.class, "fid", 4);
        waitForText(a, "老手艺人的剪纸人生");
        RecyclerView rows = a.findViewById(R.id.rv_content);
        // news 5: show type 0 with four pictures, three shown
        View pictures = rows.findViewHolderForAdapterPosition(2).itemView;
        // The third picture slot shows that news item's third image.
        assertTrue(String.valueOf(((SimpleDraweeView) pictures.findViewById(R.id.sdv_image3)).getController()).contains("img/n5_3.png"));

        SwipeRefreshLayout refresh = a.findViewById(R.id.srf_refresh);
        View scroll = a.findViewById(R.id.sv_content);
        // Page 2's request is held while the pull reloads page 1. Its late answer, arriving after
        // the reload, must not bring up the no-data view.
        TestApp.SERVER.holdNext("forum/index", p -> p.get("page").getAsInt() == 2);
        scroll.scrollTo(0, 100000);
        scroll.scrollTo(0, 0);
        pull(refresh);
        waitUntil("page 1 again", () -> !refresh.isRefreshing());
        TestApp.SERVER.release();
        settleFor(500);
        assertEquals(View.GONE, visibility(a, R.id.ll_no_data));

        // A failed pull shows the failed view. Scrolling to the end then loads page 2, and the
        // first row must still open its own article.
        TestApp.SERVER.answerNext("forum/index", p -> true, -1, null);
        pull(refresh);
        waitForText(a, "加载失败，点击重试");
        scroll.scrollTo(0, 100000);
        waitUntil("page 2", () -> !a.findViewById(R.id.ll_loadingview_failed).isShown());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(nextStartedActivity(a).getStringExtra("url").endsWith("id=QFADMIN_20_QFADMIN"));
    }

    @Test
    public void publicAccountRetriesARefusedPageAndTakesAnAnswerWithoutList() throws Exception {
        Activity a = openFromPush(PublicDetailActivity.class, "wid", 101);
        RecyclerView rows = a.findViewById(R.id.rv_content);
        // 10 article rows plus the footer.
        waitUntil("10 articles and the footer", () -> rows.getAdapter().getItemCount() == 11);
        View list = a.findViewById(R.id.nsv_content);
        // The refused page 2 shows the failed view. Tapping it adds the 11th article.
        TestApp.SERVER.answerNext("wx/index", p -> true, 3, "服务器忙");
        list.scrollTo(0, 100000);
        waitForText(a, "加载失败，点击重试");
        a.findViewById(R.id.ll_loadingview_failed).performClick();
        waitUntil("the 11th article", () -> rows.getAdapter().getItemCount() == 12);

        AnimationDrawable loading = (AnimationDrawable) a.findViewById(R.id.iv_loading).getBackground();
        // Page 3 gets status 0 with an empty object: the loading stops and no row is added.
        TestApp.SERVER.answerNext("wx/index", p -> true, 0, "{}");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the 11th row is laid out
        // Going back to the top first makes the next scroll reach the end again.
        list.scrollTo(0, 0);
        list.scrollTo(0, 100000);
        waitUntil("page 3's answer", () -> TestApp.SERVER.lastParams("wx/index").get("page").getAsInt() == 3 && !loading.isRunning());
        assertEquals(12, rows.getAdapter().getItemCount());
    }

    @Test
    public void publicAccountDetail() throws Exception {
        Activity a = openFromPush(PublicDetailActivity.class, "wid", 101);
        waitForText(a, "权威发布本市政务信息与便民服务。");
        assertEquals("本地发布", text(a, R.id.tv_title));
        assertEquals("286400", text(a, R.id.tv_follow));
        assertTrue(image(a, R.id.sdv_header_bg).contains("img/wx101_bg.png"));
        RecyclerView rows = a.findViewById(R.id.rv_content);
        waitUntil("10 articles and the footer", () -> rows.getAdapter().getItemCount() == 11);
        View list = a.findViewById(R.id.nsv_content);
        list.scrollTo(0, 100000);
        waitUntil("the 11th article", () -> rows.getAdapter().getItemCount() == 12);
        // rows keep the server's order across pages: the 11th row opens the 11th article
        waitForText(a, "市区新增12处便民服务点");
        // Adapter position 10 is the 11th row.
        rows.findViewHolderForAdapterPosition(10).itemView.performClick();
        assertTrue(nextStartedActivity(a).getStringExtra("url").endsWith("id=QFADMIN_1_QFADMIN"));
        list.scrollTo(0, 0);
        pull(list);
        // The pull goes back to page 1 only: 10 articles plus the footer.
        waitUntil("page 1 again", () -> rows.getAdapter().getItemCount() == 11);
        assertSharesAndLeaves(a, true);
    }

    @Test
    public void unknownIdsShowTheFailedViewAndTheServersError() throws Exception {
        // Each case is a type, an id and the server's error text, which must appear as the latest
        // toast. The toasts are reset so each case reads its own.
        Object[][] cases = {{1, 99, "栏目不存在"}, {2, 99, "栏目不存在"}, {10, 999, "公众号不存在"}};
        for (Object[] c : cases) {
            FragmentActivity a = open((Integer) c[0], (Integer) c[1]);
            waitForText(a, "加载失败，点击重试");
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }
}
