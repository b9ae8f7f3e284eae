/*
 * Covers two tabs of MainActivity that read the server's "wx/rank" and "forum/list" answers: the
 * ranking tab and the topics tab. openRanking and openTopics tap the tab's bottom button and wait
 * for its data, then keep the fragment's view in tab, which the text, row and rows helpers read.
 * The ranking tests check the podium and the list, paging on scroll, the 30-day and all-time
 * switch, reload on pull, an empty first page, and a tab tap made just before leaving. The topics
 * tests check row format, opening by type, sharing, a refused page and the failed view.
 */
package com.quadalio.xingfushu;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadalio.xingfushu.activity.PublicDetailActivity;
import com.quadalio.xingfushu.activity.SpecialColumnActivity;
import com.quadalio.xingfushu.activity.StartActivity;
import com.quadalio.xingfushu.dialog.ShareDialog;
import com.quadalio.xingfushu.fragment.PublicNumFragment;
import com.quadalio.xingfushu.fragment.SpTopicFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.quadalio.xingfushu.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The ranking tab (PublicNumFragment) and the topics tab (SpTopicFragment). */
@RunWith(RobolectricTestRunner.class)
public class RankingTopicsTest {

    private MainActivity main;
    private View tab;

    @Before
    public void setUp() throws Exception {
        // Reaches MainActivity through StartActivity, as the home tests do.
        main = launch(MainActivity.class, nextStartedActivity(launch(StartActivity.class, null)));
    }

    private void openRanking() throws Exception {
        main.findViewById(R.id.rb_public).performClick();
        tab = findFragment(main, PublicNumFragment.class).getView();
        // 美食侦探 leads the 30-day ranking, the one the tab loads first.
        waitUntil("the ranking", () -> tab.isShown() && text(tab, R.id.tv_no1_title).equals("美食侦探"));
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private View row(int listId, int position) {
        return ((RecyclerView) tab.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    private int rows(int listId) {
        // The count includes the footer row, hence the "+ 1" in the checks.
        return ((RecyclerView) tab.findViewById(listId)).getAdapter().getItemCount();
    }

    @Test
    public void rankingShowsTheLast30DaysOnThePodiumAndList() throws Exception {
        openRanking();
        // The first request asks for type 2, the 30-day ranking; the all-time tab asks for type 1.
        assertEquals(2, TestApp.SERVER.lastParams("wx/rank").get("type").getAsInt());
        assertEquals("21340", text(tab, R.id.tv_no1_follow));
        assertEquals("城市交通", text(tab, R.id.tv_no2_title));
        assertEquals("18760", text(tab, R.id.tv_no2_follow));
        assertEquals("环保先锋", text(tab, R.id.tv_no3_title));
        // Ranks 1–3 fill the podium and the list starts at rank 4: seven list rows plus the
        // footer.
        assertEquals(7 + 1, rows(R.id.rv_rank_content));
        assertEquals("4", text(row(R.id.rv_rank_content, 0), R.id.tv_num));
        assertEquals("本地发布", text(row(R.id.rv_rank_content, 0), R.id.tv_title));
        assertEquals("12850", text(row(R.id.rv_rank_content, 0), R.id.tv_follow));
    }

    @Test
    public void bottomAppendsTheNextPageAndTabsAndPullingDownReloadPageOne() throws Exception {
        openRanking();
        List<Integer> inserted = new ArrayList<>();
        ((RecyclerView) tab.findViewById(R.id.rv_rank_content)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.addAll(Arrays.asList(start, count));
            }
        });
        View scroll = tab.findViewById(R.id.sv_content);
        scrollToTheBottom(scroll);
        waitUntil("page 2", () -> rows(R.id.rv_rank_content) == 9 + 1);
        // (7, 2): two rows inserted at position 7, the first numbered 11 (rank 4 plus 7).
        assertEquals(Arrays.asList(7, 2), inserted);
        assertEquals("11", text(row(R.id.rv_rank_content, 7), R.id.tv_num));
        assertEquals("体育快讯", text(row(R.id.rv_rank_content, 7), R.id.tv_title));
        assertEquals("读书会", text(row(R.id.rv_rank_content, 8), R.id.tv_title));

        tab.findViewById(R.id.tv_tab_all).performClick();
        // 600 ms of idle time lets the work delayed by a tab tap run; the all-time ranking then
        // reloads from page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitUntil("the all-time ranking", () -> text(tab, R.id.tv_no1_title).equals("本地发布"));
        assertEquals(1, TestApp.SERVER.lastParams("wx/rank").get("page").getAsInt());
        assertEquals(7 + 1, rows(R.id.rv_rank_content));
        assertEquals("城市交通", text(row(R.id.rv_rank_content, 0), R.id.tv_title));
        scrollToTheBottom(scroll);
        waitUntil("page 2", () -> rows(R.id.rv_rank_content) == 9 + 1);
        assertEquals("环保先锋", text(row(R.id.rv_rank_content, 7), R.id.tv_title));

        scroll.scrollTo(0, 0);
        // Pulling down reloads page 1 of the selected all-time ranking, so the request still says
        // type 1.
        pullDown((ViewGroup) tab.findViewById(R.id.srf_refresh));
        waitUntil("page 1 again", () -> rows(R.id.rv_rank_content) == 7 + 1);
        assertEquals(1, TestApp.SERVER.lastParams("wx/rank").get("type").getAsInt());

        tab.findViewById(R.id.tv_tab_30).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitUntil("the 30-day ranking", () -> text(tab, R.id.tv_no1_title).equals("美食侦探"));
    }

    @Test
    public void anEmptyFirstPageEndsTheLoadingAndLeavingRightAfterATabTapLoadsNothing() throws Exception {
        openRanking();
        // The next "wx/rank" request gets code 0 and an empty list. A fresh MainActivity receives
        // it, and its loading view, the parent of rl_content, must still go to GONE.
        TestApp.SERVER.answerNext("wx/rank", p -> true, 0, "{\"list\":[]}");
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class)).setup();
        View ranking = findFragment(again.get(), PublicNumFragment.class).getView();
        View loading = (View) ranking.findViewById(R.id.rl_content).getParent();
        waitUntil("the loading view to go", () -> loading.getVisibility() == View.GONE);

        int calls = TestApp.SERVER.calls("wx/rank").size();
        ranking.findViewById(R.id.tv_tab_all).performClick();
        // The activity is torn down right after the tab tap and before its delay runs; the request
        // count must not change afterwards.
        again.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settleFor(300);
        assertEquals(calls, TestApp.SERVER.calls("wx/rank").size());
    }

    /** From the top, where a tab tap's smooth scroll (not run here: it runs in drawing) takes it. */
    private void scrollToTheBottom(View scroll) {
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, ((ViewGroup) scroll).getChildAt(0).getHeight());
    }

    @Test
    public void entriesOpenTheirAccountAndShareUsesTheRankingsInfo() throws Exception {
        openRanking();
        tab.findViewById(R.id.fl_no1).performClick();
        // The first podium entry opens wid 104 and list row 0 opens wid 101.
        assertEquals(104, detailWid());
        row(R.id.rv_rank_content, 0).performClick();
        assertEquals(101, detailWid());
        row(R.id.rv_rank_content, 1).performClick();
        // List row 1 starts no activity and only shows the toast 市民热线.
        assertNull(nextStartedActivity(main));
        assertEquals("市民热线", ShadowToast.getTextOfLatestToast());

        tab.findViewById(R.id.iv_share).performClick();
        // The ranking tab shares "公众号排行榜" with a link made from the server's base URL plus
        // "page/share.html?s=rank".
        assertShareDialog("公众号排行榜", "rank");
    }

    private int detailWid() {
        Intent intent = nextStartedActivity(main);
        assertEquals(PublicDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra("wid", 0);
    }

    private void assertShareDialog(String title, String section) throws Exception {
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // shareTitle and shareLink are private fields read by name, so renaming them breaks this
        // check.
        assertEquals(title, ReflectionHelpers.getField(dialog, "shareTitle"));
        assertEquals(TestApp.SERVER.baseUrl() + "page/share.html?s=" + section, ReflectionHelpers.getField(dialog, "shareLink"));
    }

    private void openTopics() throws Exception {
        main.findViewById(R.id.rb_topic).performClick();
        tab = findFragment(main, SpTopicFragment.class).getView();
        // Five topics plus the footer row.
        waitUntil("the topics", () -> tab.isShown() && rows(R.id.rv_content) == 5 + 1);
    }

    @Test
    public void topicsShowTheirRowsAndOpenThemByType() throws Exception {
        openTopics();
        View first = row(R.id.rv_content, 0);
        assertEquals("城市观察", text(first, R.id.tv_content));
        assertEquals("2019-06-25", text(first, R.id.tv_time));
        Spanned source = (Spanned) ((TextView) first.findViewById(R.id.tv_follow)).getText();
        assertEquals("2.3万人关注 · 11篇", source.toString());
        ForegroundColorSpan[] spans = source.getSpans(0, source.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // Only the first part is coloured: the span ends at 4, covering "2.3万" (four characters),
        // in 0xffe5473b.
        assertEquals(0xffe5473b, spans[0].getForegroundColor());
        assertEquals(4, source.getSpanEnd(spans[0]));

        first.performClick();
        Intent column = nextStartedActivity(main);
        assertEquals(SpecialColumnActivity.class.getName(), column.getComponent().getClassName());
        // The first topic opens SpecialColumnActivity with fid 1.
        assertEquals(1, column.getIntExtra("fid", 0));
        tab.findViewById(R.id.iv_share).performClick();
        assertShareDialog("专题专栏", "list");
    }

    @Test
    public void aTopicsPageTheServerRefusedKeepsTheRowsAndIsAskedForAgain() throws Exception {
        openTopics();
        RecyclerView list = tab.findViewById(R.id.rv_content);
        // The next "forum/list" request gets code 3 and the text 服务器忙, so scrolling to position 5,
        // the footer, asks for page 2 and is refused.
        TestApp.SERVER.answerNext("forum/list", p -> true, 3, "服务器忙");
        list.smoothScrollToPosition(5);
        waitUntil("page 2", () -> TestApp.SERVER.lastParams("forum/list").get("page").getAsInt() == 2);
        int asked = TestApp.SERVER.calls("forum/list").size();
        settleFor(300);
        // The refusal keeps the rows on screen: the empty view stays hidden.
        assertFalse(tab.findViewById(R.id.ll_loadingview_empty).isShown());
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.smoothScrollToPosition(5);
        waitUntil("page 2 again", () -> TestApp.SERVER.calls("forum/list").size() == asked + 1);
        // Reaching the footer again asks for page 2 once more, so a refused page does not move the
        // page counter on.
        assertEquals(2, TestApp.SERVER.lastParams("forum/list").get("page").getAsInt());
    }

    @Test
    public void topicsPageOnAtTheLastRowReloadOnPullAndRetryAFailure() throws Exception {
        openTopics();
        RecyclerView list = tab.findViewById(R.id.rv_content);
        list.smoothScrollToPosition(5);
        waitUntil("page 2", () -> TestApp.SERVER.lastParams("forum/list").get("page").getAsInt() == 2);

        ConnectivityManager manager = (ConnectivityManager) main.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no network, a pull fails and the failed view appears.
        shadowOf(manager).setActiveNetworkInfo(null);
        list.scrollToPosition(0);
        pullDown((ViewGroup) tab.findViewById(R.id.srf_refresh));
        waitUntil("the failed view", () -> tab.findViewById(R.id.ll_loadingview_failed).isShown());

        shadowOf(manager).setActiveNetworkInfo(network);
        // A tap on the failed view reloads page 1, which leaves 5 + 1 rows and drops the rows page
        // 2 had added.
        tab.findViewById(R.id.ll_loadingview_failed).performClick();
        waitUntil("page 1 again", () -> !tab.findViewById(R.id.ll_loadingview_prograss).isShown());
        assertEquals(1, TestApp.SERVER.lastParams("forum/list").get("page").getAsInt());
        assertEquals(5 + 1, rows(R.id.rv_content));
    }
}
