/*
 * Click listener for the delete control of one patient-card row. A tap removes the row at the
 * captured position through the adapter's delete. When PatchProxy reports a replacement registered
 * in changeQuickRedirect, the call is dispatched there instead.
 */
package com.syvovio.health.patient;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 添加/编辑就诊人信息页面，就诊人列表项删除按钮点击事件监听器
 *
 */
public final class CardDeleteListener implements android.view.View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final EditPatientActivity.PatientCardAdapter adapter;
    final int position;

    /**
     * The position is the row index given when the listener is built; it is not looked up again at
     * click time.
     */
    CardDeleteListener(EditPatientActivity.PatientCardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3643, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3643, new Class[]{View.class}, void.class);
        } else {
        	adapter.delete(position);
        }
    }
}
