/*
 * Builds the consult popup for AppointCompanyExaDetailActivity in the same way as the booking
 * screen does. Each click inflates consult_pop_item into a new PopupWindow kept in the activity's
 * popupWindow field. It attaches DetailConsultPopupDismissClickListener to the popup's root and
 * CallConsultClickListener to the consult entry, both built with this listener, then shows the
 * window under the title bar.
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

public final class DetailConsultPopupShowListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each click replaces the activity's popupWindow with a new window.
     */
    final AppointCompanyExaDetailActivity activity;

    DetailConsultPopupShowListener(AppointCompanyExaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A patch for index 1493, if present, replaces this whole body.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1493, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1493, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The view argument is overwritten with the freshly inflated popup content.
        view = LayoutInflater.from(this.activity).inflate(R.layout.consult_pop_item, null);
        // The transparent background drawable lets outside touches dismiss the popup.
        this.activity.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable lets the popup receive key events such as back.
        this.activity.popupWindow.setFocusable(true);
        this.activity.popupWindow.setOutsideTouchable(true);
        view.setOnClickListener(new DetailConsultPopupDismissClickListener(this));
        ((TextView) view.findViewById(R.id.consult)).setOnClickListener(new CallConsultClickListener(this));

        // The y offset is 1.6 times the title bar height, truncated by the int cast. Example: a
        // 47-pixel bar gives 75.2, so the offset is 75.
        this.activity.popupWindow.showAtLocation(this.activity.titleBarView, Gravity.RIGHT | Gravity.TOP, 0, (int) (1.6D * this.activity.titleBarView.getHeight()));
    }
}
