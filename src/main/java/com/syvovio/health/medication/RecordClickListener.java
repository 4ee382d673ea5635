/*
 * Forwards a click on a MedicationRecyclerAdapter row to that adapter's listeners. The fragment
 * listener receives the row's record for any record type. The item click listener is called only
 * for TYPE_CONTENT records, with the row view and its position.
 */
package com.syvovio.health.medication;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RecordClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The listeners are read from the adapter at click time, so listeners set after this object is
     * built are still used.
     */
    final MedicationRecyclerAdapter adapter;
    /**
     * holder.record is read on each click, so a rebound holder reports its current record.
     */
    final MedicationRecyclerAdapter.ViewHolder holder;

    RecordClickListener(MedicationRecyclerAdapter adapter, MedicationRecyclerAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3149, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3149, new Class[]{View.class}, Void.TYPE);
        } else {
            if (null != adapter.fragmentListener) {
                adapter.fragmentListener.onListFragmentInteraction(holder.record);
            }
            // Rows of other types, such as headers, skip the item click listener.
            if (null != adapter.itemClickListener && holder.record.getType() == MedicationRecord.MedicationListStatus.TYPE_CONTENT) {
                adapter.itemClickListener.onClick(holder.itemView,
                        holder.getPosition(), holder.record);

            }
        }
    }
}
