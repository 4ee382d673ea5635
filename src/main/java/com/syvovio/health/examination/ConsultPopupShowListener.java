/*
 * Opens a consult popup for AppointCompanyExaActivity. Each click inflates consult_pop_item, wraps
 * it in a new PopupWindow stored in the activity's popupWindow field, and shows it below the title
 * bar at the right edge. A tap on the popup's root runs PopupDismissListener, and a tap on its
 * consult entry runs ConsultPhoneClickListener. Both read popupWindow through this object, so they
 * act on the most recently created window.
 */
package com.syvovio.health.examination;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConsultPopupShowListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared with the two child listeners, which reach the popup through this field.
     */
    final AppointCompanyExaActivity activity;

    ConsultPopupShowListener(AppointCompanyExaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1467, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1467, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The clicked view parameter is reused to hold the inflated layout. With a null parent,
        // the layout's root layout params are not applied.
        view = LayoutInflater.from(this.activity).inflate(R.layout.consult_pop_item, null);
        // The popup sizes to the inflated layout.
        this.activity.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable, focusable and outside-touchable let the back key or a touch
        // outside close the popup.
        this.activity.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.activity.popupWindow.setFocusable(true);
        this.activity.popupWindow.setOutsideTouchable(true);
        view.setOnClickListener(new PopupDismissListener(this));
        ((TextView) view.findViewById(R.id.consult)).setOnClickListener(new ConsultPhoneClickListener(this));
        // Offsets are relative to the window, and the anchor only supplies it. Example: a
        // 100-pixel title bar gives y = 160, placing the popup 160 pixels down at the right edge.
        this.activity.popupWindow.showAtLocation(this.activity.titleBarView, Gravity.RIGHT | Gravity.TOP, 0, (int) (1.6D * this.activity.titleBarView.getHeight()));
    }
}
