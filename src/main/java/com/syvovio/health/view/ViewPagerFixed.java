/*
 * Wraps ViewPager touch handling so that an IllegalArgumentException from the base class, thrown
 * while handling or intercepting a touch event, is printed and swallowed instead of propagating.
 * Each override returns the base result when that call succeeds. It returns false after a caught
 * exception, and the dispatched value when PatchProxy supports the method.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewPagerFixed extends ViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ViewPagerFixed(Context context) {
        super(context);
    }
    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stays false unless the call is dispatched, so after a caught exception the event is
        // reported as not handled.
        boolean touchEvent = false;
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5544, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            touchEvent = (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5544, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            try {
                return super.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return touchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A caught exception leaves this false, so the pager does not intercept that event and its
        // children keep receiving it.
        boolean interceptTouchEvent = false;
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5545, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            interceptTouchEvent = (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5545, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return interceptTouchEvent;
    }
}
