/*
 * setViewPager builds one dot per page and listens for page changes, and markDot recolours the
 * dots to show the current page. A CycleViewPager gives its real count and maps positions; other
 * pagers use their adapter count.
 */
package com.quadalio.xingfushu.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 轮播图的圆点指示器：每个真实页面一个圆点，当前页的圆点换色
 */
public class CircleIndicator extends LinearLayout {

    private static final int COLOR_SELECTED = Color.WHITE;
    private static final int COLOR_NORMAL = 0x80FFFFFF;

    private ViewPager viewPager;
    /**
     * Kept in a field so a later setViewPager can detach it from the old pager, which would
     * otherwise keep recolouring these dots.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            markDot(position);
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * For a cycling pager, page p marks dot (p - 1) mod size.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        removeAllViews();
        int count = pager instanceof CycleViewPager ? ((CycleViewPager) pager).getRealCount()
                : (pager.getAdapter() == null ? 0 : pager.getAdapter().getCount());
        float density = getResources().getDisplayMetrics().density;
        // Dots are 6 dp with 3 dp margins on each side; at density 3 that is 18 px dots spaced 18
        // px apart.
        int size = (int) (6 * density);
        int margin = (int) (3 * density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            // Each dot gets its own drawable so that markDot can colour it alone.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            dot.setBackground(drawable);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            addView(dot, lp);
        }
        pager.addOnPageChangeListener(pageListener);
        // Dots have no colour until markDot runs, so the current page is marked at once.
        markDot(pager.getCurrentItem());
    }

    private void markDot(int page) {
        int current = viewPager instanceof CycleViewPager ? ((CycleViewPager) viewPager).toRealPosition(page) : page;
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground()).setColor(i == current ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
