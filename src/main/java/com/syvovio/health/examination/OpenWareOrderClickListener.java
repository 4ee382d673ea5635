/*
 * Opens WareOrderManageActivity from AlarmDetailActivity on a tap, through the activity's
 * openActivity helper with the activity as the starting context. It has the same shape as
 * OpenAppointClickListener and differs only in the target screen and the patch method id 1440.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.syvovio.health.shop.WareOrderManageActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OpenWareOrderClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final AlarmDetailActivity activity;

    OpenWareOrderClickListener(AlarmDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1440, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1440, new Class[]{View.class}, Void.TYPE);
        } else {
            activity.openActivity(activity, WareOrderManageActivity.class);
        }
    }
}
