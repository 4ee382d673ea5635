/*
 * Reloads the followed-set list when its refresh view is clicked. It stamps lastRefreshTime, asks
 * the fragment's presenter for the current user's list, and shows the loading dialog only if the
 * presenter reports the request went out.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.syvovio.health.cache.Cache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SetRefreshClickListener implements View.OnClickListener
{

    final FollowExaminationSet set;

    SetRefreshClickListener(FollowExaminationSet set)
    {
        this.set = set;
    }

    public final void onClick(View view)
    {
        if (PatchProxy.isSupport(new Object[] {
                view
        }, this, changeQuickRedirect, false, 1850, new Class[] {
            android.view.View.class
        }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] {
                view
            }, this, changeQuickRedirect, false, 1850, new Class[] {
                android.view.View.class
            }, Void.TYPE);
        } else
        {
            // The time is recorded before the request, whether or not the request is sent.
            set.lastRefreshTime = System.currentTimeMillis();
            // If the presenter returns false, no loading dialog appears.
            if (set.presenter.getFollowExaminationSetList(Cache.getInstance().getUserId()))
            {
                set.showLoadingDialog();
                return;
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
