/*
 * Click handler for one patient card's hospital field: it marks that card as the one being edited
 * in the adapter, then launches the hospital picker for a result from the adapter's activity.
 */
package com.syvovio.health.patient;

import android.content.Intent;
import android.view.View;

import com.syvovio.health.appointment.HospitalActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 添加/编辑就诊人信息页面，,就诊人列表项修改医院信息点击事件监听器
 *
 */
public final class HospitalSelectListener implements android.view.View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final EditPatientActivity.PatientCardAdapter adapter;
    final int position;

    HospitalSelectListener(EditPatientActivity.PatientCardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3644, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3644, new Class[]{View.class}, void.class);
        } else {
            // The index is stored before launching because the picked hospital comes back later
            // through the activity's result callback, not through this listener.
            adapter.setCurEditIndex(position);
            Intent intent = new Intent(adapter.activity, HospitalActivity.class);
            adapter.activity.startActivityForResult(intent, 1235);
        }
    }
}
