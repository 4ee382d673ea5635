/*
 * Reloads the followed-hospital list when its refresh view is clicked. It records the click time
 * on the fragment, asks hospitalRequest for the current user's list, and shows the loading dialog
 * only when that call reports the request was sent.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.syvovio.health.cache.Cache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HospitalRefreshClickListener implements View.OnClickListener
{

    final FollowExaminationHospital hospital;

    HospitalRefreshClickListener(FollowExaminationHospital hospital)
    {
        this.hospital = hospital;
    }

    public final void onClick(View view)
    {
        if (PatchProxy.isSupport(new Object[] {
                view
        }, this, changeQuickRedirect, false, 1832, new Class[] {
            android.view.View.class
        }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] {
                view
            }, this, changeQuickRedirect, false, 1832, new Class[] {
                android.view.View.class
            }, Void.TYPE);
        } else
        {
            // The timestamp is written before the request, so it changes even when the request is
            // not sent.
            hospital.lastRefreshTime = System.currentTimeMillis();
            // A false result shows no loading dialog, so nothing is left waiting to be dismissed.
            if (hospital.hospitalRequest.getFollowExaminationHospitalList(Cache.getInstance().getUserId()))
            {
                hospital.showLoadingDialog();
                return;
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
