/*
 * Handles a click on the fragment's team switch. When the fragment's signStatus is 0, it asks the
 * host FamilyDoctorMainActivity to open the nearby community screen; otherwise it has the fragment
 * refresh its sign info.
 */
package com.syvovio.health.familydoctor;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TeamSwitchClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FamilyDoctorTeamFragment fragment;

    TeamSwitchClickListener(FamilyDoctorTeamFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // signStatus is read at click time. The cast of getActivity() needs the fragment to be
        // attached to a FamilyDoctorMainActivity; any other host throws ClassCastException.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2119, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2119, new Class[]{View.class}, Void.TYPE);
        } else if (this.fragment.signStatus == 0) {
            ((FamilyDoctorMainActivity) this.fragment.getActivity()).openNearByCommunity();
        } else {
            this.fragment.refreshSignInfo();
        }
    }
}
