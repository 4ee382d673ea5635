/*
 * Binds each chemical test group to a list row that shows the group's title and its result, using
 * a "no data" string when the result is empty. It then expands the group's info items into a
 * nested linear layout inside the row. Each info row is built by a private inner adapter whose
 * views are added straight into that layout rather than shown through a list view, so the item
 * views are made again on every bind.
 */
package com.syvovio.health.record;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.db.domain.DiseaseDetail;

import java.util.List;

/**
 * 化验列表适配器
 *
 */
public final class ChemicalGroupAdapter extends BaseListAdapter<DiseaseDetail.ChemicalGroup> {
    public ChemicalGroupAdapter(final Context context, final List<DiseaseDetail.ChemicalGroup> groups) {
        super(context, groups, R.layout.examination_detail_item);
    }

    @Override
    public final void convert(final ListViewHolder holder, final DiseaseDetail.ChemicalGroup item) {
        holder.setText(R.id.name, item.getTitle());
        // The result goes through a formatted string resource, and a null or empty result is
        // swapped for the no-data string before formatting.
        holder.setText(R.id.result, mContext.getString(R.string.exam_result_value, TextUtils.isEmpty(item.getResult()) ? mContext.getString(R.string.no_data) : item.getResult()));
        // Each bound group clears the layout and then adds one view per info item, so a recycled
        // holder shows only the rows of the group bound to it.
        final LinearLayout ll = (LinearLayout)holder.getView(R.id.data_item_layout);
        ll.removeAllViews();
        final ChemicalInfoAdapter detail = new ChemicalInfoAdapter(mContext, item.getInfoList());
        for (int i = 0; i < detail.getCount(); ++i) {
            final View view = detail.getView(i, null, null);
            ll.addView(view);
            // Only the last item view gets padding on all four sides, equal to its own top
            // padding. For example, a top padding of 8 px becomes 8 px on every side. With no info
            // items the loop never runs and nothing is padded.
            if (i == (detail.getCount() - 1)) {
                // 最后一个，增加padding
                final int padding = view.getPaddingTop();
                view.setPadding(padding, padding, padding, padding);
            }
        }
    }

    /**
     * This inner adapter serves only as a view factory for the info rows of one group.
     */
    private static final class ChemicalInfoAdapter extends BaseListAdapter<DiseaseDetail.ChemicalInfo> {
        public ChemicalInfoAdapter(final Context context, final List<DiseaseDetail.ChemicalInfo> list) {
            super(context, list, R.layout.examination_detail_item_data_item);
        }

        @Override
        public final void convert(final ListViewHolder holder, final DiseaseDetail.ChemicalInfo item) {
            holder.setText(R.id.name, item.getChemicalName());
            String result = item.getChemicalValue();
            if (!TextUtils.isEmpty(item.getChemicalName()) && !TextUtils.isEmpty(item.getChemicalValue())) {
                // BMI values without "kg" get the unit added, so "22.5" becomes "22.5kg/m^2",
                // while a value that already holds "kg" is kept as it is. This runs only when both
                // the name and the value are non-empty.
                if (item.getChemicalName().equals("BMI") && !item.getChemicalValue().contains("kg")) {
                    result = item.getChemicalValue() + "kg/m^2";
                }
            }
            holder.setText(R.id.result, result);
            holder.setText(R.id.range, item.getChemicalRange());
        }
    }
}
