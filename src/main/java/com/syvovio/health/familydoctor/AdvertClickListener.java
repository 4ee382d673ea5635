package com.syvovio.health.familydoctor;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click handler that only forwards to the advert activity's openCommunityList.
 */
public final class AdvertClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FamilyDoctorAdvertActivity activity;

    AdvertClickListener(FamilyDoctorAdvertActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        // A loaded Robust patch for this index replaces the openCommunityList call entirely.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2065, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2065, new Class[]{View.class}, Void.TYPE);
            return;
        }

        activity.openCommunityList();
    }
}
