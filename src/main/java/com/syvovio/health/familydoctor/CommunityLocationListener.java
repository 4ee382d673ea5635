/*
 * Location callback for the community center screen: on each callback it asks the activity's
 * model, through getCscOfCityDEtails, for the community's codes, passing the coordinates when a
 * fix exists and nulls when it does not, then stops the location client.
 */
package com.syvovio.health.familydoctor;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CommunityLocationListener implements BDLocationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommunityCenterActivity activity;

    CommunityLocationListener(CommunityCenterActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onReceiveLocation(BDLocation location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, 2032, new Class[]{BDLocation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, 2032, new Class[]{BDLocation.class}, Void.TYPE);
            return;
        }

        if (location == null) {
            activity.showToast(activity.getString(R.string.health_room_loading_failed));
            if (activity.community != null) {
                // 无法定位, 获取社区中的所有cscCode
                activity.model.getCscOfCityDEtails(activity.community.getId(), null, null);
            }
        }

        // With no community set, neither branch sends a request; a fix passes longitude first,
        // then latitude.
        if (location != null && activity.community != null) {
            // 获取社区中的所有cscCode
            activity.model.getCscOfCityDEtails(activity.community.getId(), location.getLongitude(), location.getLatitude());
        }

        // Stopping after the first callback, on success or failure, keeps the client from sending
        // further updates to this listener.
        if (activity.locationClient != null && activity.locationClient.isStarted()) {
            activity.locationClient.stop();
        }
    }
}
