/*
 * Ends HealthRoomActivity when the button of the address-failure message is pressed. It reaches
 * the activity through the HealthRoomGeoCodeListener that created this listener.
 */
package com.syvovio.health.room;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 【健康小屋】-地址查询失败消息框点击事件
 */
public final class GeoFailureDialogListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only to reach the activity field of the geocode listener.
     */
    final HealthRoomGeoCodeListener geoListener;

    GeoFailureDialogListener(HealthRoomGeoCodeListener geoListener) {
        this.geoListener = geoListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false,
                4036, new Class[]{DialogInterface.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect,
                    false, 4036, new Class[]{DialogInterface.class, int.class}, void.class);
            return;
        }
        // The address lookup is not retried here; the press only closes the screen.
        this.geoListener.activity.finish();
    }
}
