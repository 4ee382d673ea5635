/*
 * Handles a tap on the consult entry inside the popup built by ConsultPopupShowListener. It closes
 * that popup if it is showing, then passes the activity and the tty_consult_phone_num string to
 * CommonUtils.call.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.syvovio.health.R;
import com.syvovio.health.util.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConsultPhoneClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The activity and its popupWindow field are reached through this owner.
     */
    final ConsultPopupShowListener popupOwner;

    ConsultPhoneClickListener(ConsultPopupShowListener popupOwner) {
        this.popupOwner = popupOwner;
    }

    @Override
    public final void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1466, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1466, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // popupWindow stays null until a popup has been created, and the popup may already be
        // closed, so both are checked before dismiss.
        if ((this.popupOwner.activity.popupWindow != null) && (this.popupOwner.activity.popupWindow.isShowing())) {
            this.popupOwner.activity.popupWindow.dismiss();
        }
        // The number comes from a string resource, so changing it needs no code change here.
        CommonUtils.call(this.popupOwner.activity, this.popupOwner.activity.getString(R.string.tty_consult_phone_num));
    }

}
