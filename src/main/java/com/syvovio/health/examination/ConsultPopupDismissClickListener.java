/*
 * Closes the consult popup when its content view is tapped. It goes through the creating
 * PersonalExaConsultPopupClickListener to reach the activity's popupWindow and does nothing else.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConsultPopupDismissClickListener implements View.OnClickListener {

     final PersonalExaConsultPopupClickListener consultPopupClick;
    ConsultPopupDismissClickListener(PersonalExaConsultPopupClickListener consultPopupClick){
        super();
        this.consultPopupClick = consultPopupClick;
    }

    @Override
    public final void onClick(View v) {
        // Method id 1512 is this onClick's key for PatchProxy redirection.
        if (PatchProxy.isSupport(new Object[]{v}, this,
                changeQuickRedirect, false, 1512,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this,
                    changeQuickRedirect, false, 1512,
                    new Class[]{View.class}, void.class);
            return;
        }

        // Both checks let repeated taps, or taps after the popup is gone, pass without effect.
        if (null != consultPopupClick.activity.popupWindow && consultPopupClick.activity.popupWindow.isShowing()) {
            consultPopupClick.activity.popupWindow.dismiss();
        }
    }

   public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
}
