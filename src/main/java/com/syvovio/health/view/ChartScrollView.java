/*
 * A ScrollView that hands touch events to its children while any registered child reports it is
 * scrolling, so a horizontally scrolling chart inside it is not taken over by vertical scrolling.
 * Children register through addScrollerbleView.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @功能: 当注册的子视图正在滑动时不拦截触摸事件的ScrollView
 */
public class ChartScrollView extends ScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Registered children; duplicates are kept, null is ignored.
     */
    private List<ScrollerbableInterface> views = new ArrayList();

    public interface ScrollerbableInterface {
        boolean isScrolling();
    }

    public ChartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 5044, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 5044, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Returning false leaves the gesture with the child; otherwise ScrollView's normal
        // interception applies.
        for (ScrollerbableInterface view : views) {
            if (view.isScrolling()) {
                return false;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    public void addScrollerbleView(ScrollerbableInterface view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5045, new Class[]{ScrollerbableInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5045, new Class[]{ScrollerbableInterface.class}, Void.TYPE);
        } else if (view != null) {
            views.add(view);
        }
    }
}
