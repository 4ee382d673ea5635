/*
 * Swaps the visible fragment when a radio button is checked. It hides the fragment at the previous
 * monitorType and shows the one for the new id, adding that fragment to fragment_container_info
 * the first time it is used. It then stores the new index in monitorType and, when the root layout
 * is wide, scrolls the tab strip so the checked button sits near the left.
 */
package com.syvovio.health.record.monitor;

import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syvovio.health.R;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * RadioGroup的监听器，切换某个Fragment
 */
public final class TabCheckedListener implements RadioGroup.OnCheckedChangeListener
{
    public static ChangeQuickRedirect changeQuickRedirect;
    final MonitorRecordActivity activity;

    TabCheckedListener(MonitorRecordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId)
    {
        if (PatchProxy.isSupport(new Object[] { radioGroup, Integer.valueOf(checkedId) }, this, changeQuickRedirect, false, 3939, new Class[] { RadioGroup.class, Integer.TYPE }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { radioGroup, Integer.valueOf(checkedId) }, this, changeQuickRedirect, false, 3939, new Class[] { RadioGroup.class, Integer.TYPE }, Void.TYPE);
            return;
        }
        // The checked view id serves directly as the index into fragmentList and as the new
        // monitorType, so every button id must be a valid list position.
        int index = radioGroup.getCheckedRadioButtonId();
        RadioButton rdo = (RadioButton) activity.findViewById(index);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.hide(activity.fragmentList.get(activity.monitorType));
        // Each fragment is added only once; later switches just show it again, so hidden fragments
        // stay in the manager between tab changes.
        if (!activity.fragmentList.get(index).isAdded())
        {
            transaction.add(R.id.fragment_container_info, activity.fragmentList.get(index));
        }
        transaction.show(activity.fragmentList.get(index)).commit();
        activity.monitorType = index;

        // The scroll runs only when the root is wider than the screen width less dip2px(20). A
        // root exactly at that width gets the big layout from the layout listener but is not
        // scrolled here.
        if (activity.rootLayout.getWidth() > CommonUtils.getScreenSize(activity)[0] - DisplayUtils.dip2px(20.0f))
        {
            activity.headerHeight = rdo.getLeft();
            activity.scrollView.smoothScrollTo((int) activity.headerHeight - (int) activity.getResources().getDimension(R.dimen.rdo_scrollto), 0);
        }
    }
}
