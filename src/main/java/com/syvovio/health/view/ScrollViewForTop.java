/*
 * Keeps vertical drags to itself until its content is scrolled to the bottom, then lets its direct
 * parent take over upward swipes. Touch down disallows parent interception; each move compares the
 * new y with the previous one, and when the content's end is in view and the finger moves up, the
 * parent may intercept and the event is not dispatched here. canScrollVertical reports whether
 * scrolling is still possible in a direction, and scroll changes go to an optional OnScroll
 * callback.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * scrolview拦截事件处理
 */
public class ScrollViewForTop extends ScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private float mLastMotionY = 0;
    private OnScroll onScroll;

    public ScrollViewForTop(Context context) {
        super(context);
    }


    public ScrollViewForTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewForTop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setOnScroll(OnScroll onScroll) {
        this.onScroll = onScroll;
    }

    /**
     * A negative direction asks about scrolling up, any other value about scrolling down. The
     * range is content height minus visible height. Example: range 500 gives true for down while
     * the offset is at most 498.
     */
    public boolean canScrollVertical(int direction) {
        if (PatchProxy.isSupport(new Object[]{new Integer(direction)}, this, changeQuickRedirect, false, 5401, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(direction)}, this, changeQuickRedirect, false, 5401, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        final int offset = computeVerticalScrollOffset();
        final int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        // Zero range means the content fits, so neither direction can scroll.
        if (range == 0) return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range - 1;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 5402, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 5402, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Result handed back to the caller; it stays false when the event is dropped or the base
        // dispatch throws.
        boolean value = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN://拦截位置
                mLastMotionY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                float direction = mLastMotionY - ev.getY();
                mLastMotionY = ev.getY();
                // The bottom counts as reached when the child's measured height is no more than
                // scroll position plus view height. Example: child 2000, view 800, scrollY 1200
                // gives 2000 <= 2000.
                if (getChildAt(0).getMeasuredHeight() <= getScrollY() + getHeight()) {
                    // A positive direction is an upward finger move; the parent may now intercept
                    // and this view returns false without dispatching the event.
                    if (direction > 0) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return value;
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);

                    }
                } else {
                    // Content not yet at the bottom: the gesture stays in this view whatever the
                    // direction.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Exceptions from the base dispatch are caught and the event is reported as not handled.
        try {
            value = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
        }
        return value;

    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (PatchProxy.isSupport(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, 5403, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, 5403, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScroll != null) {
            onScroll.onScrollChanged(this, l, t, oldl, oldt);
        }
    }


    public interface OnScroll {
        /**
         * x and y are the new scroll offsets, oldX and oldY the previous ones.
         */
        void onScrollChanged(ScrollViewForTop scrollView, int x, int y, int oldX, int oldY);
    }


}
