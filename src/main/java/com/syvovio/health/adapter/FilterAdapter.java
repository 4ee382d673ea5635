/*
 * Shows a single-choice list of filter descriptions and highlights the chosen row. setSelection
 * records the chosen position and triggers a redraw. convert compares each row's holder position
 * with that value and styles the matching row as white and selected, and every other row as
 * transparent and unselected.
 */
package com.syvovio.health.adapter;

import android.content.Context;
import android.graphics.Color;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.FilterObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class FilterAdapter extends BaseListAdapter<FilterObject> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * -1 means no row is selected, since it never equals a real row position.
     */
    private int selectedPosition = -1;

    public FilterAdapter(Context context, List<FilterObject> data) {
        super(context, data, R.layout.category_item);
    }

    @Override
    public final void convert(ListViewHolder holder, FilterObject filter) {
        if (PatchProxy.isSupport(new Object[]{holder, filter}, this, changeQuickRedirect, false, 89,
                new Class[]{ListViewHolder.class, FilterObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, filter}, this, changeQuickRedirect, false, 89,
                    new Class[]{ListViewHolder.class, FilterObject.class}, void.class);
            return;
        }
        holder.setText(R.id.category_content, filter.getDescription());
        // Both branches set the background and the selected state, so a recycled row never keeps
        // the highlight from its previous position.
        if (selectedPosition == holder.getPosition()) {
            holder.setViewBackgoroundColor(R.id.category_content, Color.WHITE);
            holder.setTextSelected(R.id.category_content, true);
        } else {
            holder.setViewBackgoroundColor(R.id.category_content, Color.TRANSPARENT);
            holder.setTextSelected(R.id.category_content, false);
        }
    }

    public final void setSelection(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 90,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 90,
                    new Class[]{int.class}, void.class);
            return;
        }
        // The redraw is skipped when the same position is chosen again; passing -1 clears the
        // highlight.
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }
}
