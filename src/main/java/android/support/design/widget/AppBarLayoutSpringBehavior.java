/*
 * Adds an elastic pull to the app bar's nested-scroll handling. onNestedScroll turns downward
 * scroll that the content could not use into a growing offset. onNestedPreScroll lets upward
 * scroll take that offset back first. onStopNestedScroll starts an animator that runs the offset
 * back to 0. All of these write the one shared offset through setOffset, which moves the bar and
 * the pulled scrolling view together and reports the value. Only touch scrolls
 * (ViewCompat.TYPE_TOUCH) pull or release; flings go straight to AppBarLayout.Behavior.
 */
package android.support.design.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * AppBarLayout的回弹Behavior
 * While the bar is fully expanded, a further downward nested scroll pulls it down (with growing
 * resistance); when the nested scroll stops it springs back to 0. Every pull offset is told to
 * the callback, the last one being 0.
 */
public class AppBarLayoutSpringBehavior extends AppBarLayout.Behavior {

    /** The pull approaches this many pixels but never reaches it. */
    private static final float MAX_OFFSET = 300f;
    /**
     * At offset 0, half of each leftover scroll pixel becomes pull, and the share shrinks as the
     * pull grows.
     */
    private static final float RESISTANCE = 0.5f;
    /**
     * Length of the spring-back, in milliseconds.
     */
    private static final long SPRING_DURATION = 200L;

    private SpringOffsetCallback springOffsetCallback;
    /**
     * Current pull in pixels; 0 means the bar sits at its layout position.
     */
    private float offset;
    /**
     * The scrolling view last pulled, moved by the same amount so content and bar stay together.
     */
    private View pulledTarget;
    /**
     * Kept so that a new touch can cancel a running spring.
     */
    private ValueAnimator springAnimator;

    /**
     * CoordinatorLayout builds a behavior named in layout XML through this (Context, AttributeSet)
     * constructor.
     */
    public AppBarLayoutSpringBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpringOffsetCallback(SpringOffsetCallback callback) {
        springOffsetCallback = callback;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild,
                                       View target, int nestedScrollAxes, int type) {
        boolean started = super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
        if (type == ViewCompat.TYPE_TOUCH && springAnimator != null && springAnimator.isRunning()) {
            // A new touch catches the bar where the spring left it.
            springAnimator.cancel();
        }
        // Accepts every vertical scroll even when the parent behavior would not, so a pull can
        // begin.
        return started || (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                  int dx, int dy, int[] consumed, int type) {
        // Scrolling up while pulled first takes the pull back.
        if (type == ViewCompat.TYPE_TOUCH && offset > 0 && dy > 0) {
            // All of dy is consumed, even past what the pull gives back. For example, offset 15
            // and dy 20 give offset 0, and the content does not scroll in this event. Returning
            // before super keeps the bar from collapsing in the same step.
            consumed[1] = dy;
            setOffset(child, Math.max(0f, offset - dy));
            return;
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Leftover downward scroll (dyUnconsumed < 0) while the header's top-and-bottom offset is
        // 0 means the bar is fully expanded and the content is already at its top.
        if (type == ViewCompat.TYPE_TOUCH && dyUnconsumed < 0 && getTopAndBottomOffset() == 0) {
            pulledTarget = target;
            // Each step adds -dyUnconsumed * 0.5 * (1 - offset / 300). With dyUnconsumed -20,
            // offset goes 0 -> 10, then 10 -> 19.67, each step smaller than the last.
            setOffset(child, offset - dyUnconsumed * RESISTANCE * (1f - offset / MAX_OFFSET));
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        // Only a released touch with some pull left springs back; a stop at 0 does nothing.
        if (type == ViewCompat.TYPE_TOUCH && offset > 0) {
            springBack(abl);
        }
    }

    /**
     * Animates the pull back to 0; the first frame tells the offset the pull ended at.
     */
    private void springBack(final AppBarLayout appBarLayout) {
        // Runs from the current offset down to 0 over 200 ms on a decelerating curve.
        springAnimator = ValueAnimator.ofFloat(offset, 0f);
        springAnimator.setDuration(SPRING_DURATION);
        springAnimator.setInterpolator(new DecelerateInterpolator());
        springAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset(appBarLayout, (Float) animation.getAnimatedValue());
            }
        });
        springAnimator.start();
    }

    /**
     * Moves the bar, and the scrolling content under it, down by the pull.
     */
    private void setOffset(AppBarLayout appBarLayout, float value) {
        offset = value;
        appBarLayout.setTranslationY(offset);
        if (pulledTarget != null) {
            pulledTarget.setTranslationY(offset);
        }
        if (springOffsetCallback != null) {
            // The cast drops the fraction, so 19.67 is reported as 19.
            springOffsetCallback.springCallback((int) offset);
        }
    }

    public interface SpringOffsetCallback {
        void springCallback(int offset);
    }
}
