/*
 * Wraps any PagerAdapter so the pager can page endlessly in both directions when the pager type is
 * 1, and otherwise passes the adapter through unchanged. setAdapter and setPagerType both rebuild
 * through applyAdapter, which keeps at most one CycleAdapter alive and unhooks the old one first.
 * A page change listener posts jumpFromEdge once the pager is idle, and that runnable moves
 * silently from an edge page to the real page it mirrors. toRealPosition turns pager pages back
 * into the real adapter's positions for callers.
 */
package com.quadalio.xingfushu.wedgit;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可循环的ViewPager
 * Type 1 cycles: the adapter that was set is wrapped into size + 2 pages, pages 1..size are the
 * real pages, page 0 stands for the last one and page size + 1 for the first one. Selecting an
 * edge page jumps, without animation, to the real page it stands for. Type 0 shows the adapter
 * as it is.
 */
public class CycleViewPager extends ViewPager {

    /**
     * Only the value 1 turns on wrapping; any other value shows the real adapter directly.
     */
    private int pagerType;
    /**
     * Always the adapter the caller passed in, even while the pager itself holds the wrapper.
     */
    private PagerAdapter realAdapter;
    /**
     * Non-null only while type 1 wrapping is in place; applyAdapter releases and replaces it.
     */
    private CycleAdapter cycleAdapter;
    /**
     * Kept by the listener so onPageSelected can tell whether a scroll is still settling.
     */
    private int scrollState = SCROLL_STATE_IDLE;

    /**
     * Runs later, on the main thread, through post. By then the adapter may have been replaced, so
     * it acts only if the wrapper is still the one the pager holds. With 3 real pages the pager
     * pages are 0..4. Page 0 jumps to 3 and page 4 jumps to 1. With no real pages getCount is 0,
     * so it never jumps.
     */
    private final Runnable jumpFromEdge = new Runnable() {
        @Override
        public void run() {
            if (cycleAdapter == null || getAdapter() != cycleAdapter) {
                return;
            }
            int size = realAdapter.getCount();
            int current = getCurrentItem();
            if (size > 0 && current == 0) {
                setCurrentItem(size, false);
            } else if (size > 0 && current == size + 1) {
                setCurrentItem(1, false);
            }
        }
    };

    public CycleViewPager(Context context) {
        this(context, null);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The jump is posted, not run at once, so it runs after the pager has finished dispatching
        // the current callback.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // While a scroll settles, the jump waits for it to end.
                if (scrollState == SCROLL_STATE_IDLE) {
                    post(jumpFromEdge);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                if (state == SCROLL_STATE_IDLE) {
                    // After a swipe ends on an edge page, this is the point where the jump
                    // happens.
                    post(jumpFromEdge);
                }
            }
        });
    }

    /**
     * Changing the type with an adapter already set rebuilds the wrapping at once. Without an
     * adapter, the type is only stored for the next setAdapter.
     */
    public void setPagerType(int type) {
        pagerType = type;
        if (realAdapter != null) {
            applyAdapter();
        }
    }

    /**
     * Overridden so every adapter goes through applyAdapter. A null adapter reaches
     * super.setAdapter(null) through the else branch.
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        realAdapter = adapter;
        applyAdapter();
    }

    /**
     * The old wrapper must stop observing the real adapter first. Otherwise it would keep
     * forwarding change notices for a pager that no longer shows it.
     */
    private void applyAdapter() {
        if (cycleAdapter != null) {
            cycleAdapter.release();
            cycleAdapter = null;
        }
        if (pagerType == 1 && realAdapter != null) {
            cycleAdapter = new CycleAdapter(realAdapter);
            super.setAdapter(cycleAdapter);
        } else {
            super.setAdapter(realAdapter);
        }
    }

    /**
     * Number of real pages.
     */
    int getRealCount() {
        // Unlike getAdapter().getCount(), this never counts the two edge pages.
        return realAdapter == null ? 0 : realAdapter.getCount();
    }

    /**
     * The real page a pager page shows.
     */
    int toRealPosition(int page) {
        // In type 0, or before an adapter is set, pages and real positions are the same numbers.
        if (cycleAdapter == null || getAdapter() != cycleAdapter) {
            return page;
        }
        return cycleAdapter.toRealPosition(page);
    }

    /**
     * Wraps the real adapter with one extra page on each side.
     */
    private static class CycleAdapter extends PagerAdapter {
        private final PagerAdapter adapter;
        /**
         * Forwards every change of the real adapter, so the pager recounts size + 2 pages whenever
         * the real data changes.
         */
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        };

        /**
         * Registering here is why release must be called whenever a wrapper is discarded.
         */
        CycleAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(observer);
        }

        void release() {
            adapter.unregisterDataSetObserver(observer);
        }

        int toRealPosition(int page) {
            int size = adapter.getCount();
            // Page p maps to p - 1 wrapped into 0..size-1. Adding size before the second remainder
            // keeps Java's negative remainder out. With size 3: page 0 gives ((-1 % 3) + 3) % 3 =
            // 2, the last real item; page 1 gives 0; page 4 gives (3 % 3 + 3) % 3 = 0. Size 0
            // returns the page as it is, which avoids dividing by zero.
            return size == 0 ? page : ((page - 1) % size + size) % size;
        }

        @Override
        public int getCount() {
            int size = adapter.getCount();
            // An empty adapter stays empty, with no edge pages.
            return size == 0 ? 0 : size + 2;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Edge pages ask the real adapter for the same position as the page they mirror. With
            // size 3, pages 1 and 4 both ask for position 0.
            return adapter.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Passes the mapped position along with the object the real adapter created.
            adapter.destroyItem(container, toRealPosition(position), object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            adapter.setPrimaryItem(container, toRealPosition(position), object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            int position = adapter.getItemPosition(object);
            // Real positions sit one page to the right in the pager, so valid positions shift by
            // 1. The negative PagerAdapter constants POSITION_UNCHANGED and POSITION_NONE pass
            // through untouched.
            return position >= 0 ? position + 1 : position;
        }
    }
}
