/*
 * Robolectric tests that build widgets on a bare activity and check their behaviour. A
 * FlowTagLayout fed by a TagAdapter wraps each tag view in a CheckableFrameLayout; a click toggles
 * that frame and reports its position to the listener. A CycleViewPager of type 1 wraps the real
 * adapter with two edge pages that jump back to real pages. On a LoadingView, each later state
 * call hides the top state an earlier call showed. Every test builds its own widget, so only the
 * activity from setUp is shared.
 */
package com.quadalio.xingfushu;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadalio.xingfushu.wedgit.CheckableFrameLayout;
import com.quadalio.xingfushu.wedgit.CycleViewPager;
import com.quadalio.xingfushu.wedgit.FlowLayout;
import com.quadalio.xingfushu.wedgit.FlowTagLayout;
import com.quadalio.xingfushu.wedgit.LoadingView;
import com.quadalio.xingfushu.wedgit.TagAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules of the widgets the screens rest on: tag check toggling, the cycling banner pager and the
 * loading view's states.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    private Activity activity;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so setContentView, layout
        // and performClick work on a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aTapTogglesItsTagAndReportsItsPosition() {
        FlowTagLayout layout = new FlowTagLayout(activity);
        activity.setContentView(layout);
        final List<Integer> clicks = new ArrayList<>();
        // The listener checks that the view it receives is the child at the reported position, and
        // it returns the result of add, which is always true.
        layout.setOnTagClickListener((view, position, parent) -> {
            assertSame(layout.getChildAt(position), view);
            return clicks.add(position);
        });
        // Three items give three children, and each TextView from getView comes back wrapped in a
        // CheckableFrameLayout, as the cast below shows.
        layout.setAdapter(new TagAdapter<String>(Arrays.asList("时政", "财经", "体育")) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tag = new TextView(parent.getContext());
                tag.setText(s);
                return tag;
            }
        });
        assertEquals(3, layout.getChildCount());
        CheckableFrameLayout second = (CheckableFrameLayout) layout.getChildAt(1);
        assertEquals("财经", ((TextView) second.getTagView()).getText().toString());

        // The first click checks only position 1 and leaves its neighbours unchecked; the second
        // click on the same tag unchecks it, so a click toggles rather than selects.
        second.performClick();
        assertTrue(second.isChecked());
        assertFalse(((CheckableFrameLayout) layout.getChildAt(0)).isChecked());
        assertFalse(((CheckableFrameLayout) layout.getChildAt(2)).isChecked());
        second.performClick();
        assertFalse(second.isChecked());
        layout.getChildAt(2).performClick();
        // Every click reaches the listener, including the one that unchecks, hence positions 1, 1,
        // 2.
        assertEquals(Arrays.asList(1, 1, 2), clicks);
    }

    /** Three pages; remembers which real page was last made the shown one. */
    private static class Pages extends PagerAdapter {
        /**
         * -1 until the pager calls setPrimaryItem; after that it holds the real position, 0 to 2,
         * of the page in view.
         */
        int shown = -1;

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(container.getContext());
            page.setText("广告" + position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager passes the real position here, so the assertions on shown prove that edge
            // items map back to real pages.
            shown = position;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * The move is not smooth, and idling the main looper lets any jump the pager posts run before
     * the caller asserts.
     */
    private void select(CycleViewPager pager, int page) {
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typeOneCyclesThroughEdgePagesAndTypeZeroIsPlain() {
        CycleViewPager pager = new CycleViewPager(activity);
        activity.setContentView(pager);
        Pages pages = new Pages();
        pager.setAdapter(pages);
        pager.setPagerType(1);
        // Type 1 turns 3 real pages into 5 items, with one extra item before them and one after.
        assertEquals(5, pager.getAdapter().getCount());

        // Item 2 is selected first, so the move to item 0 is a real page change.
        select(pager, 2);
        // Worked: selecting the leading extra item 0 lands on item 3, which is real page 2 (item
        // minus 1); selecting the trailing item 4 lands on item 1, which is real page 0.
        select(pager, 0);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(2, pages.shown);
        select(pager, 4);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0, pages.shown);

        // Type 0 hands back the original adapter, so item 0 stays plain page 0 and nothing jumps.
        pager.setPagerType(0);
        assertSame(pages, pager.getAdapter());
        select(pager, 2);
        select(pager, 0);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, pages.shown);
    }

    @Test
    public void eachLoadingViewStateHidesTheTopStates() {
        LoadingView view = new LoadingView(activity);
        // Each pair shows a top state and then another state; the test expects the top state's
        // view to be GONE afterwards.
        view.showTopLoading();
        view.showEmpty();
        assertEquals(View.GONE, view.findViewById(R.id.ll_loadingview_prograss_top).getVisibility());
        view.showTopLoading();
        view.showFailed();
        assertEquals(View.GONE, view.findViewById(R.id.ll_loadingview_prograss_top).getVisibility());
        // The empty-top state has its own view id, and showLoading must hide it as well.
        view.showEmptyTopWithText("没有内容");
        view.showLoading();
        assertEquals(View.GONE, view.findViewById(R.id.ll_loadingview_empty_top).getVisibility());
    }
}
