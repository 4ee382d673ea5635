/*
 * Orders FHData records newest first by their detection times and is built with an FHDataAdapter;
 * when a Robust patch is installed for this method, the patch decides the order instead.
 */
package com.syvovio.health.record.monitor;

import com.syvovio.health.db.domain.FHData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;
import java.util.Date;

/**
 * 按监测时间倒序排列
 */
public final class FHDataTimeComparator implements Comparator<FHData>
{
    public static ChangeQuickRedirect changeQuickRedirect;
    final FHMonitorRecordFragment.FHDataAdapter owner;

    FHDataTimeComparator(FHMonitorRecordFragment.FHDataAdapter adapter)
    {
        this.owner = adapter;
    }

    @Override
    public final int compare(FHData fhData1, FHData fhData2)
    {
        // The arguments are swapped so that a later time sorts earlier: with fhData2 at 2000 and
        // fhData1 at 1000 the result is positive, so fhData1 moves after fhData2.
        if (PatchProxy.isSupport(new Object[] { fhData1, fhData2 }, this, changeQuickRedirect, false, 3916, new Class[] { FHData.class, FHData.class }, Integer.TYPE))
            return ((Integer) PatchProxy.accessDispatch(new Object[] { fhData1, fhData2 }, this, changeQuickRedirect, false, 3916, new Class[] { FHData.class, FHData.class }, Integer.TYPE)).intValue();
        else
            return new Date(fhData2.getDetectTime()).compareTo(new Date(fhData1.getDetectTime()));
    }
}
