/*
 * Helpers that give resumed activities a real layout and send touches through their windows, so
 * views behave as on a device. layOut measures and lays out every resumed activity's decor view.
 * assertShown and shownCentre build on it to check that a view is on screen and find its centre.
 * tap and drag send MotionEvents at that point to the root view, then advance the main looper's
 * clock, and dragToEnd repeats drag until the view can scroll no further that way.
 */
package com.syvovio.health;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.View.MeasureSpec;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.time.Duration;

/** Lays each resumed screen out at a phone's size (480x800, or a larger display's), as a device does after each change, so list and pager rows are built. */
public final class PhoneScreen {

    private PhoneScreen() {
    }

    public static void layOut() {
        // Only resumed activities are laid out, the ones a device would have on screen.
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            View decor = activity.getWindow().getDecorView();
            DisplayMetrics display = activity.getResources().getDisplayMetrics();
            // At least 480x800 px; a display reporting more, as under hdpi, keeps its own size.
            int width = Math.max(480, display.widthPixels);
            int height = Math.max(800, display.heightPixels);
            // EXACTLY fixes the decor at that size whatever its content asks for.
            decor.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
        }
    }

    /** Asserts that the view is drawn with a height on the screen, its page scrolled to it first, its centre inside its window. */
    public static void assertShown(View view) {
        // Laid out before and after the request, since scrolling a parent moves the position
        // getLocationInWindow reports.
        layOut();
        // The rectangle is in the view's content, which a pager or list has scrolled.
        view.requestRectangleOnScreen(new Rect(view.getScrollX(), view.getScrollY(), view.getScrollX() + view.getWidth(),
                view.getScrollY() + view.getHeight()), true);
        layOut();
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre must lie left of and above the window's far edges: a 100 px tall view at y
        // 760 in an 800 px window has its centre at 810 and fails.
        assertTrue(view + " is not drawn on the screen", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && at[0] + view.getWidth() / 2 < window.getWidth() && at[1] + view.getHeight() / 2 < window.getHeight());
    }

    private static float[] shownCentre(View view) {
        assertShown(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Float halves keep odd sizes exact: a 45 px wide view at x 10 gives 32.5.
        return new float[] {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /** Touches the view as a finger does where the screen draws it: down and up at its centre, sent to its window, then the press's time passes. */
    public static void tap(View view) {
        float[] centre = shownCentre(view);
        float x = centre[0];
        float y = centre[1];
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, and the up comes 50 ms later, well short of a long
        // press.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advances the looper by the pressed-state time so the click posted after the press has
        // run when tap returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /** Drags a finger slowly from the view's centre by dy px: down, twelve even moves 30 ms apart, a hold, up; then the screen's frames draw. */
    public static void drag(View view, float dy) {
        drag(view, 0, dy);
    }

    /** The same drag by dx and dy px. */
    public static void drag(View view, float dx, float dy) {
        float[] centre = shownCentre(view);
        float x = centre[0];
        float y = centre[1];
        View window = view.getRootView();
        long start = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        // Each step adds a twelfth of the offset 30 ms apart, so the finger reaches dx, dy at 360
        // ms.
        for (int i = 1; i <= 12; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(start, start + 30 * i, MotionEvent.ACTION_MOVE, x + dx * i / 12, y + dy * i / 12, 0));
        }
        // Moves at the final point every 20 ms from 400 to 700 ms hold the finger still, so the
        // release carries little velocity and no fling follows.
        for (int hold = 400; hold <= 700; hold += 20) {
            window.dispatchTouchEvent(MotionEvent.obtain(start, start + hold, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(start, start + 700, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // One second of looper time lets the scroll or refresh play out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The window is drawn into a bitmap of its size so draw-time work runs, then laid out
        // again to take any new rows.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        layOut();
    }

    /** Drags the view slowly by dy px until it scrolls no further that way, then once more: a reader looking for more, or pulling to refresh. */
    public static void dragToEnd(View view, float dy) {
        // A negative dy scrolls toward the end, so canScrollVertically(1) is asked, and a positive
        // dy asks -1; at most 40 drags.
        for (int i = 0; i < 40 && view.canScrollVertically(dy < 0 ? 1 : -1); i++) {
            drag(view, dy);
        }
        // The extra drag happens even when the view could not scroll at all, as a pull at a list's
        // top.
        drag(view, dy);
    }
}
