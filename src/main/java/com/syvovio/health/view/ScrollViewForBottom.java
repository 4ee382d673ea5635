/*
 * Scrolls its content while sharing vertical drags with the view three levels up its parent chain.
 * On touch down it stops that ancestor from intercepting; during a move, when the content is
 * already at the top and the finger moves down by more than 5 px, it releases the ancestor and
 * feeds it the event so the outer view scrolls. Up or cancel hands interception back, and scroll
 * position changes go to an optional OnScroll callback.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * scrolview拦截事件处理
 */
public class ScrollViewForBottom extends ScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Y of the previous event, used to get the direction of each move; reset on every down.
     */
    float mLastMotionY = 0;
    private OnScroll onScroll;

    public ScrollViewForBottom(Context context) {
        super(context);
    }


    public ScrollViewForBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewForBottom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setOnScroll(OnScroll onScroll) {
        this.onScroll = onScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 5399, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 5399, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN://拦截位置
                mLastMotionY = ev.getY();
                // Needs at least three ancestors; the third one is also cast to View in the move
                // branch.
                getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, negative when it moves down. Example: last y
                // 400 and current y 410 give -10, which passes the -5 threshold.
                float direction = mLastMotionY - ev.getY();
                mLastMotionY = ev.getY();
                new StringBuilder().append("direction:").append(direction);
                // Only at the very top and with a downward pull beyond 5 px does the outer view
                // take over; smaller movement keeps the gesture in this view.
                if (getScrollY() <= 0 && direction < -5) {
                    getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    ((View) getParent().getParent().getParent()).onTouchEvent(ev);
                } else {
                    getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Every event is also dispatched normally, even after the ancestor was fed it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (PatchProxy.isSupport(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, 5400, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, 5400, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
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
        void onScrollChanged(ScrollViewForBottom scrollView, int x, int y, int oldX, int oldY);
    }


}
