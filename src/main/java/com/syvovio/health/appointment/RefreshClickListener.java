/*
 * Retries loading the appointment list when the user taps the empty view, requesting from the
 * fragment's current offset.
 */
package com.syvovio.health.appointment;

import android.view.View;

import com.syvovio.health.http.RequestType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 无数据时刷新点击事件
 */
public final class RefreshClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final RegistrationFragment fragment;

    RefreshClickListener(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 424, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 424, new Class[]{View.class}, Void.TYPE);
        } else {
            // offset stays 0 until a page loads, so after a failed first load this retries the
            // first page. The fragment removes this listener after any successful list response.
            this.fragment.appointmentModel.getRegistration(String.valueOf(this.fragment.offset), RequestType.MY_REGISTER);
        }
    }
}
