// Stand-in for ScrollableLayout: a vertical layout whose first child, a header, scrolls away
// before the content below it.
package ru.noties.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Children are stacked top to bottom; the last one gets the height left below the others once the
 * header is gone. Dragging up scrolls the header away; dragging down brings it back only when the
 * delegate says the content cannot scroll up any more.
 */
public class ScrollableLayout extends FrameLayout {

    private final int touchSlop;
    private CanScrollVerticallyDelegate canScrollVerticallyDelegate;
    private float downX;
    private float lastY;
    private boolean dragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        canScrollVerticallyDelegate = delegate;
    }

    /**
     * The header's height is the scroll range here; ScrollableLayout takes it from the
     * scrollable_maxScroll attribute.
     */
    private int getMaxScroll() {
        return getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    private boolean contentCanScrollUp() {
        return canScrollVerticallyDelegate != null && canScrollVerticallyDelegate.canScrollVertically(-1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int count = getChildCount();
        int used = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == count - 1 && i > 0) {
                int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight(), child.getLayoutParams().width);
                child.measure(childWidthSpec,
                        MeasureSpec.makeMeasureSpec(Math.max(0, height - used), MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                if (i > 0) {
                    used += child.getMeasuredHeight();
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(getPaddingLeft(), y, getPaddingLeft() + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight();
        }
        scrollTo(0, getScrollY());
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, getMaxScroll())));
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 0) {
            return getScrollY() > 0 || contentCanScrollUp();
        }
        return getScrollY() < getMaxScroll()
                || (canScrollVerticallyDelegate != null && canScrollVerticallyDelegate.canScrollVertically(direction));
    }

    /**
     * Whether a drag by dy (positive = finger moving down) moves the header.
     */
    private boolean movesHeader(float dy) {
        if (dy < 0) {
            return getScrollY() < getMaxScroll();
        }
        return getScrollY() > 0 && !contentCanScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX) && movesHeader(dy)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (movesHeader(dy)) {
                    scrollTo(0, getScrollY() - Math.round(dy));
                }
                return true;
            // Lifting the finger stops the header where it is; ScrollableLayout would go on with a
            // fling.
            default:
                dragging = false;
                return true;
        }
    }
}
