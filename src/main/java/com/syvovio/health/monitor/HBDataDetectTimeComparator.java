/*
 * Orders HBData records by detect time, latest first, for HBMonitorActivity's HistoryAdapter.
 */
package com.syvovio.health.monitor;

import com.syvovio.health.db.domain.HBData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;
import java.util.Date;

public final class HBDataDetectTimeComparator implements Comparator<HBData> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final HBMonitorActivity.HistoryAdapter owner;

    HBDataDetectTimeComparator(HBMonitorActivity.HistoryAdapter adapter) {
        this.owner = adapter;
    }

    // Newest detection time first
    @Override
    public final int compare(HBData lhs, HBData rhs) {
        if (PatchProxy.isSupport(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 3528, new Class[]{HBData.class, HBData.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 3528, new Class[]{HBData.class, HBData.class}, Integer.TYPE)).intValue();
        }
        // Comparing rhs to lhs reverses the natural order. With lhs at 1000 and rhs at 2000, the
        // result is positive, so rhs sorts first. Equal times give 0.
        return new Date(rhs.getDetectTime()).compareTo(new Date(lhs.getDetectTime()));
    }
}
