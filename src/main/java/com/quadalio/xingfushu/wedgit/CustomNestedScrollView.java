/*
 * NestedScrollView that calls its listener whenever a scroll lands at the bottom, whether by
 * normal scrolling or by a drag pushing past the end. The bottom rule is
 * CustomScrollView.isAtBottom, so both views behave alike.
 */
package com.quadalio.xingfushu.wedgit;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * 滑动到底部时回调的NestedScrollView
 */
public class CustomNestedScrollView extends NestedScrollView {

    private OnScrollToBottomListener onScrollToBottomListener;

    public CustomNestedScrollView(Context context) {
        super(context);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        onScrollToBottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Fires on every scroll step that ends at the bottom, not just once, so the listener may
        // be called repeatedly, always with true.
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

    /**
     * Without a listener nothing is checked.
     */
    private void notifyIfBottom(int scrollY) {
        if (onScrollToBottomListener != null && CustomScrollView.isAtBottom(this, scrollY)) {
            onScrollToBottomListener.onScrollToBottom(true);
        }
    }

    public interface OnScrollToBottomListener {
        void onScrollToBottom(boolean isBottom);
    }
}
