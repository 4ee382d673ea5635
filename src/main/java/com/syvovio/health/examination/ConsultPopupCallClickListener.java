/*
 * Handles a tap on the consult entry inside the consult popup. It first closes the popup if it is
 * showing, then asks CommonUtils.call to call the number held in a string resource. It reaches the
 * activity and its popupWindow through the PersonalExaConsultPopupClickListener that created it.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.syvovio.health.R;
import com.syvovio.health.util.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConsultPopupCallClickListener implements View.OnClickListener {
    final PersonalExaConsultPopupClickListener consultPopupClick;
    ConsultPopupCallClickListener(PersonalExaConsultPopupClickListener consultPopupClick){
        super();
        this.consultPopupClick = consultPopupClick;
    }

    @Override
    public final void onClick(View v) {

        // Method id 1513 identifies this onClick to PatchProxy; a supported redirect replaces the
        // whole body.
        if (PatchProxy.isSupport(new Object[]{v}, this,
                changeQuickRedirect, false, 1513,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this,
                    changeQuickRedirect, false, 1513,
                    new Class[]{View.class}, void.class);
            return;
        }

        // The null check covers a popup that was never built, and the isShowing check skips one
        // already closed, so the call step still runs in both cases.
        if (null != consultPopupClick.activity.popupWindow && consultPopupClick.activity.popupWindow.isShowing()) {
            consultPopupClick.activity.popupWindow.dismiss();
        }
        CommonUtils.call(consultPopupClick.activity,consultPopupClick.activity.getString(R.string.tty_consult_phone_num));
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
