/*
 * Drives the home tab of MainActivity against TestApp.SERVER. It covers page one filling the title
 * row, the banner, the entrance grid and the news list, paging on scroll and reloading on pull,
 * the offline path through the cache, and where each tap leads. setUp goes through StartActivity
 * into the activity it starts, then waits for the newest headline, so every test begins with page
 * one shown and cached. The helpers row and text read views by adapter position, opened checks the
 * next activity MainActivity started, and scrollToBottomUntil waits for an exact row count.
 */
package com.quadalio.xingfushu;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadalio.xingfushu.activity.PublicDetailActivity;
import com.quadalio.xingfushu.activity.SearchActivity;
import com.quadalio.xingfushu.activity.SpecialColumnActivity;
import com.quadalio.xingfushu.activity.SpecialTopicActivity;
import com.quadalio.xingfushu.activity.StartActivity;
import com.quadalio.xingfushu.activity.WebviewActivity;
import com.quadalio.xingfushu.cache.CacheManager;
import com.quadalio.xingfushu.entity.HomeInfoEntity;
import com.quadalio.xingfushu.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static com.quadalio.xingfushu.TestApp.SERVER;
import static com.quadalio.xingfushu.TestSupport.findFragment;
import static com.quadalio.xingfushu.TestSupport.launch;
import static com.quadalio.xingfushu.TestSupport.nextStartedActivity;
import static com.quadalio.xingfushu.TestSupport.pullDown;
import static com.quadalio.xingfushu.TestSupport.settleFor;
import static com.quadalio.xingfushu.TestSupport.waitForText;
import static com.quadalio.xingfushu.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home feed, opening by type, and the search bar. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * Headline of the newest item, id 25; its text on screen is the sign that page one is drawn.
     */
    private static final String FIRST_NEWS = "城市观察：一座城的夜间经济";

    private MainActivity main;
    private View home;

    @Before
    public void setUp() throws Exception {
        // MainActivity is launched with the very intent StartActivity started, so it gets whatever
        // extras the start screen adds.
        main = launch(MainActivity.class, nextStartedActivity(launch(StartActivity.class, null)));
        home = findFragment(main, HomeFragment.class).getView();
        waitForText(main, FIRST_NEWS);
    }

    @Test
    public void pageOneFillsEverySectionAndIsCached() throws Exception {
        RecyclerView titles = home.findViewById(R.id.rv_top);
        // Four titles in the top row; position 2 is 本地发布.
        assertEquals(4, titles.getAdapter().getItemCount());
        assertEquals("本地发布", text(row(titles, 2), R.id.tv_title));

        ViewPager banner = home.findViewById(R.id.cvp_ad);
        TextView adTitle = home.findViewById(R.id.tv_ad_title);
        ViewGroup indicator = home.findViewById(R.id.ci_index);
        // The indicator has one child per ad, so three ads, with the first ad's title shown at
        // start.
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(3, indicator.getChildCount());
        assertEquals("垃圾分类 从我做起", adTitle.getText().toString());
        // After five seconds of idle time the banner stands at item 2, and the ad title follows
        // the current item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, banner.getCurrentItem());
        assertEquals("地铁3号线二期进展", adTitle.getText().toString());

        RecyclerView entrances = home.findViewById(R.id.rv_column);
        // The entrances sit in a five-column grid of eight, and position 6 is 天气.
        assertEquals(5, ((GridLayoutManager) entrances.getLayoutManager()).getSpanCount());
        assertEquals(8, entrances.getAdapter().getItemCount());
        assertEquals("天气", text(row(entrances, 6), R.id.tv_title));

        // Newest first, ids 25..16: show types 3,1,2,1,1,0,2,4,2,0, then the footer.
        RecyclerView news = home.findViewById(R.id.rv_info_list);
        int[] types = new int[news.getAdapter().getItemCount()];
        for (int i = 0; i < types.length; i++) {
            types[i] = news.getAdapter().getItemViewType(i);
        }
        assertArrayEquals(new int[]{3, 1, 2, 1, 1, 0, 2, 4, 2, 0, 1000}, types);
        // The type 4 row at position 7 has the three-image layout, while the type 0 row at
        // position 5 has no single-image view.
        assertNotNull(row(news, 7).findViewById(R.id.sdv_image3));
        assertNull(row(news, 5).findViewById(R.id.sdv_image));
        // The footer at position 10 shows its progress bar while more pages may still come.
        assertEquals(View.VISIBLE, row(news, 10).findViewById(R.id.pro_footer).getVisibility());

        // Page one is stored under "home_cache_key" with its 10 items in the order shown, newest
        // first.
        HomeInfoEntity cached = (HomeInfoEntity) CacheManager.get(main).getAsObject("home_cache_key");
        assertEquals(10, cached.getList().size());
        assertEquals(FIRST_NEWS, cached.getList().get(0).getTitle());
    }

    @Test
    public void scrollingAppendsPagesUntilAShortOneAndPullingReloadsPageOne() throws Exception {
        final RecyclerView news = home.findViewById(R.id.rv_info_list);
        ScrollView scroll = home.findViewById(R.id.csv_scroll);
        // Rows include the footer: page 2 brings 11 to 21, the row at 10 being the first item of
        // page 2, and page 3 adds only 5, reaching 26. That short page switches the footer to its
        // no-more text.
        scrollToBottomUntil(scroll, news, 21);
        assertEquals("「健康科普」每天一条实用健康知识", text(row(news, 10), R.id.tv_content));
        scrollToBottomUntil(scroll, news, 26);
        waitForText(main, main.getString(R.string.footer_no_more));

        scroll.scrollTo(0, 0);
        final SwipeRefreshLayout refresh = home.findViewById(R.id.srf_refresh);
        pullDown(refresh);
        // A pull resets paging: the list is back to 10 items plus footer, and the next scroll to
        // the bottom asks for page 2 again, giving 21.
        waitUntil("page 1 again", () -> news.getAdapter().getItemCount() == 11 && !refresh.isRefreshing());
        scrollToBottomUntil(scroll, news, 21);
    }

    @Test
    public void aNextPageAnsweredAfterAPullIsDropped() throws Exception {
        RecyclerView news = home.findViewById(R.id.rv_info_list);
        ScrollView scroll = home.findViewById(R.id.csv_scroll);
        SwipeRefreshLayout refresh = home.findViewById(R.id.srf_refresh);
        // The server holds back its answer to the page-2 request until release, so a pull can
        // reload page 1 while page 2 is still in flight.
        SERVER.holdNext("home/index", p -> p.get("page").getAsInt() == 2);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        scroll.scrollTo(0, 0);
        pullDown(refresh);
        waitUntil("page 1 again", () -> !refresh.isRefreshing());
        // The page-2 answer now arrives after the reload; once it settles, row 0 must still be the
        // newest item.
        SERVER.release();
        settleFor(500);
        assertEquals(FIRST_NEWS, text(row(news, 0), R.id.tv_content));
    }

    @Test
    public void withoutNetworkTheCachedPageShowsWithTheErrorAndARetry() throws Exception {
        // The cache of setUp's page 1 stays; the app is opened again on a device without network.
        ConnectivityManager connectivity = (ConnectivityManager) main.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the retry step can bring the network back.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ShadowToast.reset();
        // A fresh MainActivity on a device with no network: the failed load shows the error toast,
        // yet the list is filled from the page-one cache.
        MainActivity offline = launch(MainActivity.class, new Intent(main, MainActivity.class));
        waitUntil("the error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("服务器错误(504)", ShadowToast.getTextOfLatestToast());
        waitForText(offline, FIRST_NEWS);
        RecyclerView news = findFragment(offline, HomeFragment.class).getView().findViewById(R.id.rv_info_list);
        // Cached rows still open their target: row 1 opens wid 102.
        row(news, 1).performClick();
        assertEquals(102, nextStartedActivity(offline).getIntExtra("wid", 0));
        // After the failure the footer offers a retry in place of progress.
        View again = row(news, 10).findViewById(R.id.tv_footer_again);
        assertEquals(View.VISIBLE, again.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network back, a tap on the retry view loads again, and the footer returns to
        // its progress bar with the retry view gone.
        again.performClick();
        waitUntil("the retried load", () -> row(news, 10).findViewById(R.id.pro_footer).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(news, 10).findViewById(R.id.tv_footer_again).getVisibility());
    }

    @Test
    public void tappingATitleAnEntranceAnAdOrANewsItemOpensItsType() throws Exception {
        row(home.findViewById(R.id.rv_top), 0).performClick();
        // Title 0 opens SpecialColumnActivity with fid 1.
        assertEquals(1, opened(SpecialColumnActivity.class).getIntExtra("fid", 0));

        ViewPager banner = home.findViewById(R.id.cvp_ad);
        for (int i = 0; i < banner.getChildCount(); i++) {
            // ViewPager children are not kept in item order, so the page on screen is found as the
            // child whose left edge equals the current item times the pager's width.
            if (banner.getChildAt(i).getLeft() == banner.getCurrentItem() * banner.getWidth()) {
                banner.getChildAt(i).performClick();
            }
        }
        assertEquals(3, opened(SpecialTopicActivity.class).getIntExtra("fid", 0));

        row(home.findViewById(R.id.rv_column), 6).performClick();
        // Entrance 6 (天气) opens a web page whose URL is built on the server's base URL.
        assertEquals(SERVER.baseUrl() + "page/weather.html", opened(WebviewActivity.class).getStringExtra("url"));

        // Row 1 is news 24 (type 10, need_ajax 0), row 2 news 23 (type 3, need_ajax 1).
        RecyclerView news = home.findViewById(R.id.rv_info_list);
        // View counts are read before the taps so that only the change caused here is checked.
        int views24 = SERVER.viewCount(24);
        final int views23 = SERVER.viewCount(23);
        row(news, 1).performClick();
        assertEquals(102, opened(PublicDetailActivity.class).getIntExtra("wid", 0));
        // The adapter ignores a tap that comes too soon after the last one, judged by
        // lastClickTime; setting it to 0 lets the second tap through. The field is found by name,
        // so renaming it breaks this test.
        Field lastClick = news.getAdapter().getClass().getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(news.getAdapter(), 0L);
        row(news, 2).performClick();
        // A need_ajax item opens its page in WebviewActivity and reports a visit: the count for 23
        // rises by one while the count for 24 stays the same.
        assertEquals(SERVER.baseUrl() + "page/news.html?id=QFADMIN_23_QFADMIN", opened(WebviewActivity.class).getStringExtra("url"));
        waitUntil("the visit of news 23", () -> SERVER.viewCount(23) == views23 + 1);
        assertEquals(views24, SERVER.viewCount(24));
    }

    @Test
    public void searchBarOpensSearchWithTheTitlesAndEntrances() {
        home.findViewById(R.id.ll_search).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click guard opens again
        List<?> search = (List<?>) opened(SearchActivity.class).getSerializableExtra("search");
        // The list handed to SearchActivity holds the 4 titles and the 8 entrances: 12.
        assertEquals(12, search.size());
    }

    private Intent opened(Class<?> cls) {
        // Takes the next activity started from main and asserts its class, so each tap must start
        // exactly one activity, in order.
        Intent intent = nextStartedActivity(main);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this only works for rows already bound.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void scrollToBottomUntil(ScrollView scroll, RecyclerView news, int rows) throws Exception {
        // Scrolling to the full height of the scroll view's child reaches the bottom, which starts
        // the next page load.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        waitUntil(rows + " rows", () -> news.getAdapter().getItemCount() == rows);
    }
}
