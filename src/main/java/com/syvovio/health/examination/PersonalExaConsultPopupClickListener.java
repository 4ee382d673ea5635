/*
 * Builds and shows the consult popup for AppointPersonalExaActivity when the consult button is
 * tapped. It inflates consult_pop_item, stores a new PopupWindow in the activity's popupWindow
 * field, and wires two child listeners that hold this object. Tapping the popup body dismisses it,
 * and tapping the consult text dismisses it and dials. Those listeners reach the popup only
 * through activity.popupWindow, so that field must be set before they can run.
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

public final class PersonalExaConsultPopupClickListener implements View.OnClickListener {
    final AppointPersonalExaActivity activity;
    PersonalExaConsultPopupClickListener(AppointPersonalExaActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this,
                changeQuickRedirect, false, 1514,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this,
                    changeQuickRedirect, false, 1514,
                    new Class[]{View.class}, void.class);
            return;
        }



        // With a null root, the layout's root attributes are not applied; the WRAP_CONTENT size
        // given next decides the popup size.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.consult_pop_item, null);
        // Each click creates a new popup and overwrites the field, so the child listeners only
        // ever act on the latest one.
        activity.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        activity.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 使其聚集
        activity.popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        activity.popupWindow.setOutsideTouchable(true);
        // 设置点击事件，消失
        contentView.setOnClickListener(new ConsultPopupDismissClickListener(PersonalExaConsultPopupClickListener.this));
        TextView consult = (TextView) contentView.findViewById(R.id.consult);

        consult.setOnClickListener(new ConsultPopupCallClickListener(PersonalExaConsultPopupClickListener.this));
        // The popup is anchored top-right, offset down by 1.6 times the title bar height: a 100 px
        // bar puts it 160 px down. If the title bar has not been laid out, its height is 0 and so
        // is the offset.
        activity.popupWindow.showAtLocation(activity.titleBarView, Gravity.TOP | Gravity.RIGHT, 0, (int) (1.6 * activity.titleBarView.getHeight()));
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
