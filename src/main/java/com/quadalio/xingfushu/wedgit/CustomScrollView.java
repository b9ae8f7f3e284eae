/*
 * ScrollView that reports when a scroll reaches the bottom, from onScrollChanged for normal
 * scrolling and from onOverScrolled when a drag is clamped at the edge. The package-private
 * isAtBottom holds the bottom rule that CustomNestedScrollView also calls.
 */
package com.quadalio.xingfushu.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 滑动到底部时回调的ScrollView
 */
public class CustomScrollView extends ScrollView {

    private OnScrollToBottomListener onScrollToBottomListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        onScrollToBottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs for each scroll step, so the listener hears every step that ends at the bottom.
        notifyIfBottom(t);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // A drag past the bottom edge keeps scrollY unchanged, so onScrollChanged stays silent.
        if (clampedY) {
            notifyIfBottom(scrollY);
        }
    }

    private void notifyIfBottom(int scrollY) {
        if (onScrollToBottomListener != null && isAtBottom(this, scrollY)) {
            onScrollToBottomListener.onScrollToBottom(true);
        }
    }

    /**
     * Only a position below the top counts, so a view scrolled back to 0 over short content does
     * not report the bottom. CustomNestedScrollView uses the same rule.
     */
    static boolean isAtBottom(ViewGroup scrollView, int scrollY) {
        // A ScrollView holds a single child whose height is the content height; with no child
        // there is nothing to scroll.
        View child = scrollView.getChildAt(0);
        if (child == null) {
            return false;
        }
        // range is the largest scroll offset, the content height minus the padded viewport. E.g. a
        // 2000 px child in an 800 px view with no padding gives 1200. A 500 px child gives -300,
        // and scrollY 0 would pass without the > 0 test.
        int range = child.getHeight() - (scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom());
        return scrollY > 0 && scrollY >= range;
    }

    public interface OnScrollToBottomListener {
        void onScrollToBottom(boolean isBottom);
    }
}
