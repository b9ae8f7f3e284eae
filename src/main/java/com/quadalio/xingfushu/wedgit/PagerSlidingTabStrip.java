/*
 * Builds a row of text tabs from a ViewPager's adapter titles inside a horizontally scrolling
 * strip. Tapping a tab sets the pager's current item. The pager's page-selected callback recolours
 * the tabs and scrolls the chosen one toward the middle. setViewPager reads the adapter only once,
 * so tabs change only when it is called again.
 */
package com.quadalio.xingfushu.wedgit;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadalio.xingfushu.R;

/**
 * 可横向滑动的标签栏：每页一个标签，点击标签切换页面，当前页的标签高亮
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * Held in a field so the same listener can be removed when another pager is attached.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaching from the previous pager keeps it from recolouring this strip.
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        pager = viewPager;
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter gets no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        // 12 dp of side padding, converted to pixels for this display.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the pager field when tapped, so it always targets the pager attached
                    // at that moment.
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        viewPager.addOnPageChangeListener(pageListener);
        // Highlights the pager's current page right away, before any page change.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        int selected = ContextCompat.getColor(getContext(), R.color.color_theme);
        int normal = ContextCompat.getColor(getContext(), R.color.color_666666);
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? selected : normal);
        }
        // Brings the selected tab to the middle when the row is wider than the strip.
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab's centre lines up with the strip's centre. With a strip 400 wide
            // and a tab at left 500 and 100 wide, the target is 500 - (400 - 100) / 2 = 350, which
            // puts the tab's centre, 550, at 350 + 200.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
