/*
 * Static helpers shared by the tests. They launch activities through Robolectric's full lifecycle.
 * They wait by idling the main looper in a loop with short real sleeps, because server answers
 * come from other threads and are only handled when the looper runs. waitUntil is the core that
 * settleFor and waitForText build on. resetSharedState clears static state between tests, and the
 * finders walk the view and fragment trees depth first, returning the first match.
 */
package com.quadalio.xingfushu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: launching screens as the app does, waiting for the server
 * stand-in's answers on the main looper, and reading the screen.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * A new default EventBus, so that subscribers of earlier tests' screens are gone, and
     * ButterKnife's taps on: its debounce is static, and a tap of an earlier test whose looper
     * was dropped may have left it off.
     */
    public static void resetSharedState() throws Exception {
        // Clearing defaultInstance makes the next EventBus.getDefault() build a new bus.
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
        // Sets the static enabled flag back to true, as a finished tap would.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() runs create, start and resume and makes the activity visible, so its views can
        // be used at once.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Idles the main looper until the condition holds, failing after 15 s. */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is wall time, not looper time, because the awaited answers come from real
        // threads.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The check comes after idling, so work already queued counts. A condition that holds
            // at once returns without sleeping.
            if (condition.call()) {
                return;
            }
            // The deadline is checked only after a failed check, so a condition met at the last
            // moment still passes.
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            // The 20 ms pause gives other threads time to post their answers.
            Thread.sleep(20);
        }
    }

    /** Real time passes while the main looper runs, so that answers on their way are handled. */
    public static void settleFor(long ms) throws Exception {
        final long end = System.currentTimeMillis() + ms;
        // This condition turns true only once the time is up, so the looper keeps being idled the
        // whole time.
        waitUntil(ms + " ms", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    /** Waits until the view tree of the activity shows the text. */
    public static void waitForText(final Activity activity, final String text) throws Exception {
        waitUntil("\"" + text + "\" on screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(activity.getWindow().getDecorView(), text) != null;
            }
        });
    }

    /** The first shown TextView whose text contains the given text, or null. */
    public static TextView findText(View view, String text) {
        // A hidden view hides its whole subtree, so texts inside it never match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Uses contains, not equals, so part of a longer text matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The fragment of the given class in the activity or any fragment below it, or null. */
    public static <T extends Fragment> T findFragment(FragmentActivity activity, Class<T> cls) {
        // getFragments lists only this manager's own fragments. Nested ones are reached through
        // each fragment's child manager.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            T found = findFragment(fragment, cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends Fragment> T findFragment(Fragment fragment, Class<T> cls) {
        // Each fragment is checked before its children.
        if (cls.isInstance(fragment)) {
            return cls.cast(fragment);
        }
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            T found = findFragment(child, cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A finger dragged down from the top of the layout and lifted. A device reports the end of the
     * spinner's animation from drawing, which Robolectric does not do: that end is handed on here.
     */
    public static void pullDown(ViewGroup layout) throws Exception {
        // Idles first, so the layout has its width before the touch x is taken from it.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // Down at y 10, then moves every 40 px from y 40 to 640, with event times rising by the
        // same numbers, then up at 700 ms. That makes a 630 px drag.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 640; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 640, 0));
        endSpinnerAnimation(layout);
    }

    /**
     * Runs the animations out and tells a SwipeRefreshLayout's spinner that its animation ended,
     * as a device's drawing does; that is when the layout reports the refresh.
     */
    public static void endSpinnerAnimation(ViewGroup layout) throws Exception {
        // One second of looper time runs the spinner's animations out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // View.onAnimationEnd is protected, hence reflection.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            // The spinner child is matched by its simple class name, and every such child gets the
            // call.
            if (layout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                animationEnd.invoke(layout.getChildAt(i));
            }
        }
    }

    public static Intent nextStartedActivity(Activity activity) {
        // Returns null if nothing was started. Each call removes the intent it returns, so the
        // next call gives the following one.
        return shadowOf(activity).getNextStartedActivity();
    }
}
