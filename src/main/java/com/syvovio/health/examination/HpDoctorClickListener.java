/*
 * Click handler for doctor entries of an ExHpDetailListAdapter. It reads the ExHpDoctor stored as
 * the clicked view's tag and forwards it to the adapter's listener as onExHpItemClick(1001, null,
 * doctor), leaving the device argument null.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.syvovio.health.examination.db.ExHospitalDetailData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HpDoctorClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ExHpDetailListAdapter adapter;

    HpDoctorClickListener(ExHpDetailListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1801,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1801,
                    new Class[]{View.class}, void.class);
            return;
        }
        // The cast requires the view's tag to hold an ExHpDoctor; a null tag passes through as
        // null.
        ExHospitalDetailData.ExHpDoctor item = (ExHospitalDetailData.ExHpDoctor) v.getTag();
        // Without a listener the click is ignored.
        if (null != adapter.listener) {
            adapter.listener.onExHpItemClick(1001, null, item);
        }
    }
}
