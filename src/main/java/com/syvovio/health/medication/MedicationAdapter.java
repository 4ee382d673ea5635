/*
 * Binds each MedicationItem to a drag_item row, putting the drug name on the left and the dose
 * followed by its unit on the right.
 */
package com.syvovio.health.medication;

import android.content.Context;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class MedicationAdapter extends BaseListAdapter<MedicationItem> {

    /**
     * One buffer is reused for every row and emptied after each bind. Without the delete, the
     * second row would show the first row's text in front of its own, e.g. "2mg" then "2mg5ml". A
     * null dose or unit is appended as the text null.
     */
    private StringBuffer buffer = new StringBuffer();
    
    public MedicationAdapter(Context context, List<MedicationItem> data) {
        super(context, data, R.layout.drag_item);
    }

    @Override
    public void convert(ListViewHolder holder, MedicationItem item) {
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, 3004, new Class[]{ListViewHolder.class, MedicationItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, 3004, new Class[]{ListViewHolder.class, MedicationItem.class}, Void.TYPE);
        } else {
            holder.setText(R.id.left_value, item.getDrugName());
            buffer.append(item.getDrugDose()).append(item.getUnit());
            holder.setText(R.id.right_value, buffer.toString());
            buffer.delete(0, buffer.length());
        }
    }public static ChangeQuickRedirect changeQuickRedirect;
}
