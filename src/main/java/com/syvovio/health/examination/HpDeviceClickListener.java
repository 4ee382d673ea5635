/*
 * Click handler for device entries of an ExHpDetailListAdapter. It reads the ExHpDevice stored as
 * the clicked view's tag and forwards it to the adapter's listener as onExHpItemClick(1002,
 * device, null), leaving the doctor argument null.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.syvovio.health.examination.db.ExHospitalDetailData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HpDeviceClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ExHpDetailListAdapter adapter;

    HpDeviceClickListener(ExHpDetailListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1802,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1802,
                    new Class[]{View.class}, void.class);
            return;
        }
        // The cast requires the view's tag to hold an ExHpDevice; a null tag passes through as
        // null.
        ExHospitalDetailData.ExHpDevice item = (ExHospitalDetailData.ExHpDevice) v.getTag();
        // Without a listener the click is ignored.
        if (null != adapter.listener) {
            adapter.listener.onExHpItemClick(1002, item, null);
        }
    }
}
