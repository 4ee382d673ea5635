/*
 * A ViewPager whose finger swiping can be switched on and off. While scrollable is false, which is
 * the default, onTouchEvent and onInterceptTouchEvent both return false, so drags neither turn
 * pages nor get taken from child views; pages then move only through calls on the pager.
 * setScrollable(true) hands both events back to normal ViewPager handling.
 */
package com.syvovio.health.healthtest;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 名称: HealthTestViewPager.java
 * 描述: 可禁止滑动的ViewPager
 */
public class HealthTestViewPager extends ViewPager {
    /**
     * Shared by all instances; in each overridden method, when PatchProxy reports support, the
     * call is dispatched through it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read on every touch event, so a change takes effect from the next event without any reset.
     */
    private boolean scrollable = false;

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public HealthTestViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthTestViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 2784, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 2784, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        if (scrollable) {
            return super.onTouchEvent(event);
        } else {
            // Reporting the event as unhandled means the pager tracks no drag, and the event goes
            // back up to the parent.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 2785, new Class[]{android.view.MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 2785, new Class[]{android.view.MotionEvent.class}, Boolean.TYPE);
        }
        if (scrollable) {
            return super.onInterceptTouchEvent(event);
        } else {
            // Never intercepting leaves every gesture with the child views, so taps and scrolls
            // inside a page keep working while paging is locked.
            return false;
        }
    }
}
