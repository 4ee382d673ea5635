package com.pelletia.smarthome.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * listview测量及滚动优化slistview
 */
public class InnerListView extends ListView
{
    /**
     * Used as the AT_MOST height cap in onMeasure whenever it is greater than -1. Set it to -1 to
     * measure normally.
     */
    private int maxHeight;
    /**父级scrollview **/
    ScrollView parentScrollView;

    public InnerListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * 设置父级scrollview是否可拦截触摸事件进行滚动
     */
    private void setParentScrollAble(boolean b)
    {
        // true lets the parent ScrollView intercept again, and false blocks it for the current
        // gesture.
        this.parentScrollView.requestDisallowInterceptTouchEvent(!b);
    }

    public int getMaxHeight()
    {
        return maxHeight;
    }

    public ScrollView getParentScrollView()
    {
        return parentScrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // On press the parent is told not to intercept when this list has rows to scroll, so it
        // scrolls itself; a list that shows all its rows leaves the drag to the parent. On release
        // or cancel the parent may scroll again.
        switch (ev.getAction())
        {
            // In case of intercept touch event from parent view.
            case MotionEvent.ACTION_DOWN:
                this.setParentScrollAble(!canScrollVertically(1) && !canScrollVertically(-1));
                break;
            // In case of cancel touch event from parent view.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.setParentScrollAble(true);
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The cap is AT_MOST, so a short list still wraps its content and a long one stops at
        // maxHeight.
        if (maxHeight > -1)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        System.out.println(this.getChildAt(0));
    }

    public void setMaxHeight(int maxHeight)
    {
        this.maxHeight = maxHeight;
    }

    public void setParentScrollView(ScrollView sv)
    {
        this.parentScrollView = sv;
    }
}
