/*
 * A ViewPager that moves forward one page at a fixed interval. A java.util.Timer fires on its own
 * thread and posts mSetCurrentRunnable to the UI thread, which selects the page after the current
 * one. Touching the pager stops the timer and lifting the finger starts it again; startPlay simply
 * calls resumePlay. The constructor places an `a` instance into ViewPager's private mScroller, and
 * the page-change listener calls reset on it when a drag starts and when scrolling settles. Most
 * methods first ask PatchProxy.isSupport and, if it agrees, run PatchProxy.accessDispatch instead
 * of their own body.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import kankan.wheel.widget.a;

/**
 * Description: 广告自动播放ViewPager
 */
public class AdvertPlayer extends ViewPager {
    /**
     * Passed to every PatchProxy.isSupport check in this class; the nested listeners and tasks
     * each carry their own copy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Milliseconds between automatic page changes. It is both the first delay and the period of
     * the timer, so the first advance comes one full interval after resumePlay.
     */
    private int mPlayIntervalTime = 5000;
    /**
     * Non-null only while automatic play is scheduled. resumePlay treats null as "not running", so
     * repeated calls never stack timers.
     */
    private Timer mPlayTimer;
    a scroller;

    /**
     * Posted from the timer thread so that the page change happens on the UI thread, where views
     * must be changed.
     */
    Runnable mSetCurrentRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4988, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4988, new Class[0], Void.TYPE);
            } else {
                setCurrentItem(getCurrentItem() + 1);
            }
        }
    };

    public AdvertPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scroller = new a(context, new AccelerateInterpolator());
        try {
            // replace the pager's scroller through reflection
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            // mScroller is private in ViewPager, so access has to be opened before the field can
            // be set.
            mScroller.setAccessible(true);
            mScroller.set(this, this.scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Action 1 is MotionEvent.ACTION_UP. Every other action stops play, so auto-advance pauses
        // for the whole touch and resumes on lift. Returning false leaves the event to ViewPager,
        // so swiping still works.
        setOnTouchListener(new OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 4986, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 4986, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                } else if (event.getAction() == 1) {
                    resumePlay();
                } else {
                    stopPlay();
                }
                return false;
            }
        });
        // State 1 is SCROLL_STATE_DRAGGING and state 0 is SCROLL_STATE_IDLE; state 2 (settling) is
        // ignored. A drag calls reset(true), and the next idle after it calls reset(false). An
        // idle that follows a timer-driven scroll changes nothing.
        setOnPageChangeListener(new OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // True while no user drag is waiting for its idle state.
            private boolean isScrolled = true;

            @Override
            public void onPageScrollStateChanged(int state) {
                if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 4987, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 4987, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                switch (state) {
                    case 0:
                        if (!this.isScrolled) {
                            AdvertPlayer.this.scroller.reset(false);
                            this.isScrolled = true;
                            return;
                        }
                        return;
                    case 1:
                        this.isScrolled = false;
                        AdvertPlayer.this.scroller.reset(true);
                        return;
                    default:
                        return;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
            }
        });
    }

    /**
     * 设置播放时间间隔
     */
    public void setPlayIntervalTime(int second) {
        // Takes seconds and stores milliseconds, for example 3 becomes 3000. A timer that is
        // already running keeps its old period until stopPlay and then resumePlay are called.
        this.mPlayIntervalTime = second * 1000;
    }

    /**
     * Returns milliseconds, not the seconds given to setPlayIntervalTime.
     */
    public int getInternal() {
        return this.mPlayIntervalTime;
    }

    /**
     * 开始自动切换
     */
    public void startPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4990, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4990, new Class[0], Void.TYPE);
        } else {
            resumePlay();
        }
    }

    /**
     * 停止自动播放
     */
    public void stopPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4991, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4991, new Class[0], Void.TYPE);
        } else if (this.mPlayTimer != null) {
            this.mPlayTimer.cancel();
            // Clearing the field lets resumePlay build a new Timer, because a cancelled
            // java.util.Timer cannot schedule again.
            this.mPlayTimer = null;
        }
    }

    public void resumePlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4992, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4992, new Class[0], Void.TYPE);
        } else if (getAdapter() != null && this.mPlayTimer == null) {
            // Reached only when an adapter is set and no timer exists yet.
            this.mPlayTimer = new Timer();
            this.mPlayTimer.schedule(new TimerTask() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4989, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4989, new Class[0], Void.TYPE);
                    } else {
                        // Runs on the Timer's background thread, so it only hands the page change
                        // to the view's message queue.
                        AdvertPlayer.this.post(AdvertPlayer.this.mSetCurrentRunnable);
                    }
                }
            }, (long) this.mPlayIntervalTime, (long) this.mPlayIntervalTime);
        }
    }
}
