/*
 * Fills a physical-check list row with four fields of each physical info item: its title, the
 * check record shown, the result and the date. Values are set as given, with no fallback for empty
 * fields.
 */
package com.syvovio.health.record;

import android.content.Context;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.db.domain.DiseaseDetail;

import java.util.List;

public final class PhysicalInfoAdapter extends BaseListAdapter<DiseaseDetail.PhysicalInfo> {
    public PhysicalInfoAdapter(final Context context, final List<DiseaseDetail.PhysicalInfo> items) {
        super(context, items, R.layout.outpatient_physical_check_item);
    }

    @Override
    public final void convert(final ListViewHolder holder, final DiseaseDetail.PhysicalInfo item) {
        holder.setText(R.id.name, item.getTitle());
        holder.setText(R.id.check_log, item.getPhysicalShow());
        holder.setText(R.id.check_result, item.getPhysicalResult());
        holder.setText(R.id.check_date, item.getPhysicalDate());
    }
}
