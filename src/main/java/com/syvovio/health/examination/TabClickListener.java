/*
 * Switches FragmentAppointBaseActivty to the tab at a fixed index when its tab view is clicked,
 * then lets the activity respond through tabClick.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TabClickListener
    implements android.view.View.OnClickListener
{

    final FragmentAppointBaseActivty activity;
    /**
     * The tab position this listener selects, fixed when the listener is created.
     */
    final int index;

    TabClickListener(FragmentAppointBaseActivty activity, int index)
    {
        this.activity = activity;
        this.index = index;
    }

    public final void onClick(View view)
    {
        if (PatchProxy.isSupport(new Object[] {
                view
        }, this, changeQuickRedirect, false, 1867, new Class[] {
            android.view.View.class
        }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] {
                view
            }, this, changeQuickRedirect, false, 1867, new Class[] {
                android.view.View.class
            }, Void.TYPE);
        } else
        {
            // setTabSelection runs before tabClick, so tabClick sees the newly selected tab.
            activity.setTabSelection(index);
            activity.tabClick();
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
