/*
 * Drives SearchActivity under Robolectric against TestApp.SERVER. Every test first calls open(),
 * which launches the screen, hands Robolectric the focused view and waits for six suggested words.
 * It then types words with type() and idles the main looper until the results appear. The fields
 * search, field, forums and news are set only by open(), and the helpers read them, so open() or
 * openDirectly() must run first in each test. Replies are queued on the server before the request
 * goes out, and later checks read the server's recorded parameters and visit counts.
 */
package com.quadalio.xingfushu;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;


import com.quadalio.xingfushu.activity.SearchActivity;
import com.quadalio.xingfushu.activity.SpecialTopicActivity;
import com.quadalio.xingfushu.activity.StartActivity;
import com.quadalio.xingfushu.activity.WebviewActivity;
import com.quadalio.xingfushu.adapter.HomeInfoAdapter;
import com.quadalio.xingfushu.dialog.ShareDialog;
import com.quadalio.xingfushu.wedgit.FlowTagLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import static com.quadalio.xingfushu.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Search: suggested words, keyword search with paging, empty and failed answers, opening results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private SearchActivity search;
    private EditText field;
    private RecyclerView forums;
    private RecyclerView news;

    @Before
    public void setUp() throws Exception {
        // A device's window is in touch mode once the user has tapped the search bar.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** Opens search with the intent and waits for the suggested words. */
    private FlowTagLayout open(Intent intent) throws Exception {
        // setup() runs the whole lifecycle up to visible, so the layout exists before the views
        // below are looked up.
        search = launch(SearchActivity.class, intent);
        // Robolectric reports no focused view of its own: hand it the window's real one.
        shadowOf(search).setCurrentFocus(search.getWindow().getDecorView().findFocus());
        field = search.findViewById(R.id.et_search);
        forums = search.findViewById(R.id.rv_col_content);
        news = search.findViewById(R.id.rv_content);
        FlowTagLayout tags = search.findViewById(R.id.ftl_flow);
        // The count must be exactly six. Any other number times out after waitUntil's 15 s.
        waitUntil("the suggested words", () -> tags.getChildCount() == 6);
        return tags;
    }

    private void openDirectly() throws Exception {
        // Gives the "search" extra as an empty list, so these tests start the screen without going
        // through MainActivity.
        open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("search", new ArrayList<>()));
    }

    private void type(String word) {
        field.setText(word);
        // Fires the editor action as the keyboard's search key would. The activity's listener then
        // decides whether the word is sent.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and this
        // line then throws. Callers therefore wait for the text first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private boolean shown(int id) {
        // isShown is true only if this view and all its ancestors are visible, so a visible view
        // inside a hidden parent counts as not shown.
        return search.findViewById(id).isShown();
    }

    @Test
    public void suggestedWordSearchesAndHighlightsIt() throws Exception {
        // Follows the app's own path: StartActivity starts MainActivity, whose search bar then
        // starts SearchActivity with its own intent.
        MainActivity main = launch(MainActivity.class, nextStartedActivity(launch(StartActivity.class, null)));
        main.findViewById(R.id.ll_search).performClick();
        FlowTagLayout tags = open(nextStartedActivity(main));
        // Each tag is a ViewGroup whose first child is the TextView holding the word.
        assertEquals("垃圾分类", ((TextView) ((ViewGroup) tags.getChildAt(0)).getChildAt(0)).getText().toString());

        tags.getChildAt(0).performClick();
        assertEquals("垃圾分类", field.getText().toString());
        // The forum title appearing shows that the answer was handled.
        waitForText(search, "垃圾分类进行时");
        assertFalse(tags.isShown());
        // One forum plus one extra row. The lists count a footer as an item, as the 10 + 1 checks
        // elsewhere do too.
        assertEquals(1 + 1, forums.getAdapter().getItemCount());
        TextView title = row(news, 0).findViewById(R.id.tv_content);
        assertEquals("垃圾分类新规7月起施行 这些细节要知道", title.getText().toString());
        Spanned text = (Spanned) title.getText();
        // Exactly one coloured span, in the theme colour, covers characters 0 to 4, which are the
        // four characters of 垃圾分类 at the head of the title.
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals(4, text.getSpanEnd(spans[0]));
        assertEquals(ContextCompat.getColor(search, R.color.color_theme), spans[0].getForegroundColor());
    }

    @Test
    public void scrollingToTheBottomLoadsTheNextPage() throws Exception {
        openDirectly();
        type("本地发布");
        ViewGroup scroll = search.findViewById(R.id.csv_scroll);
        // Ten rows plus the footer, and the scroll content must be taller than the scroll view.
        // Only then can scrolling reach a bottom that asks for more.
        waitUntil("page 1", () -> news.getAdapter().getItemCount() == 10 + 1 && scroll.getChildAt(0).getHeight() > scroll.getHeight());
        // No forums came back for this word, so their list is hidden.
        assertFalse(forums.isShown());
        // Only the request with page 2 gets the failure. Page 1 already has its answer, and the
        // retry after the tap gets a normal page 2, as the next checks show.
        TestApp.SERVER.answerNext("news/search", p -> p.get("page").getAsInt() == 2, -1, null);
        // Scrolling by the content's full height reaches the bottom, which triggers the page 2
        // request.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        waitUntil("the failed view", () -> shown(R.id.ll_loadingview_failed));
        search.findViewById(R.id.ll_loadingview_failed).performClick();
        // One more row, so page 2 holds a single item, and the footer then reads 没有更多了.
        waitUntil("page 2", () -> news.getAdapter().getItemCount() == 11 + 1);
        waitForText(search, "没有更多了");
        assertFalse(shown(R.id.ll_loadingview_failed));
        // The last request the server saw was page 2, so the retry asked for the same page rather
        // than starting over.
        assertEquals(2, TestApp.SERVER.lastParams("news/search").get("page").getAsInt());
    }

    @Test
    public void aFullPageOfForumsShowsTheirFooterAgainAfterAShortOne() throws Exception {
        openDirectly();
        type("垃圾分类");
        waitForText(search, "垃圾分类进行时");
        // Builds ten forums as JSON, named 栏目1 to 栏目10: a full page, where the first search gave a
        // single forum.
        StringBuilder ten = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            ten.append(i > 1 ? "," : "").append("{\"name\":\"栏目").append(i).append("\"}");
        }
        // Any next search gets total 10, the ten forums and an empty news list.
        TestApp.SERVER.answerNext("news/search", p -> true, 0, "{\"total\":10,\"forums\":[" + ten + "],\"list\":[]}");
        type("栏目");
        waitUntil("ten forums", () -> forums.getAdapter().getItemCount() == 10 + 1);
        // One second of looper time lets the RecyclerView lay out the footer row before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // laid out
        // Position 10 is the footer, right after forums 0 to 9. A null holder or a zero height
        // means it is not shown.
        RecyclerView.ViewHolder footer = forums.findViewHolderForAdapterPosition(10);
        assertTrue("the footer shows", footer != null && footer.itemView.getHeight() > 0);
    }

    @Test
    public void blankWordSendsNothingAndNoMatchShowsTheEmptyView() throws Exception {
        openDirectly();
        // Spaces only: the search_msg toast appears, no progress view shows and the tags stay, so
        // nothing was sent.
        type("   ");
        assertEquals(search.getString(R.string.search_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(R.id.ll_loadingview_prograss));
        assertTrue(search.findViewById(R.id.ftl_flow).isShown());

        type("没有这个词");
        waitUntil("the empty view", () -> shown(R.id.ll_loadingview_empty));
    }

    @Test
    public void failedSearchRetriesOnTap() throws Exception {
        openDirectly();
        // Any next search gets code 3 with a text body, and the screen shows the failed view for
        // it.
        TestApp.SERVER.answerNext("news/search", p -> true, 3, "服务器忙");
        type("垃圾分类");
        waitUntil("the failed view", () -> shown(R.id.ll_loadingview_failed));
        search.findViewById(R.id.ll_loadingview_failed).performClick();
        waitForText(search, "垃圾分类进行时");

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager connectivity = shadowOf(manager);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network the search must end in the failed view, and the forward button
        // stays hidden.
        connectivity.setActiveNetworkInfo(null);
        type("地铁");
        waitUntil("the failed view", () -> shown(R.id.ll_loadingview_failed));
        assertFalse(shown(R.id.fab_forward));

        // Puts the original network back so that the tap's retry goes through.
        connectivity.setActiveNetworkInfo(network);
        search.findViewById(R.id.ll_loadingview_failed).performClick();
        waitForText(search, "地铁3号线二期年底试运行");
        assertFalse(shown(R.id.ll_loadingview_failed));
    }

    @Test
    public void resultsOpenByTypeAndShareAndCloseWork() throws Exception {
        openDirectly();
        type("分类");
        waitForText(search, "垃圾分类进行时");
        // The first forum row opens SpecialTopicActivity, with the forum's id 3 as fid.
        row(forums, 0).performClick();
        Intent forum = nextStartedActivity(search);
        assertEquals(SpecialTopicActivity.class.getName(), forum.getComponent().getClassName());
        assertEquals(3, forum.getIntExtra("fid", 0));

        // news 14 (no visit count), then news 4 (need_ajax 1), each opening its page
        int views14 = TestApp.SERVER.viewCount(14);
        int views4 = TestApp.SERVER.viewCount(4);
        row(news, 0).performClick();
        Intent page = nextStartedActivity(search);
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        // The page url ends with the news id between QFADMIN_ markers.
        assertTrue(page.getStringExtra("url").endsWith("QFADMIN_14_QFADMIN"));
        // Setting the adapter's lastClickTime to 0 makes the second click count as far from the
        // first, so it is not dropped.
        Field lastClick = HomeInfoAdapter.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(news.getAdapter(), 0);
        row(news, 1).performClick();
        assertTrue(nextStartedActivity(search).getStringExtra("url").endsWith("QFADMIN_4_QFADMIN"));
        // The count for news 4 arrives later, so the test waits for it. The count for news 14 must
        // not change.
        waitUntil("the visit count", () -> TestApp.SERVER.viewCount(4) == views4 + 1);
        assertEquals(views14, TestApp.SERVER.viewCount(14));

        search.findViewById(R.id.fab_forward).performClick();
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // ShareDialog keeps the title and link in private fields, which the test reads by
        // reflection.
        assertEquals("搜索“分类”的结果", ReflectionHelpers.getField(dialog, "shareTitle"));
        assertEquals(TestApp.SERVER.baseUrl() + "page/share.html?s=search", ReflectionHelpers.getField(dialog, "shareLink"));

        // The delete icon finishes the screen.
        search.findViewById(R.id.iv_delete).performClick();
        assertTrue(search.isFinishing());
    }
}
