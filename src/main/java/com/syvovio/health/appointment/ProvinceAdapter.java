/*
 * List adapter for provinces that highlights at most one row. selectPosition holds the chosen row
 * index, and setSelectPosition stores a new index and redraws. convert shows each row's name with
 * either the selected look or the normal selector background.
 */
package com.syvovio.health.appointment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class ProvinceAdapter extends BaseListAdapter<Province> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * -1 means nothing is selected, because no list position equals it.
     */
    private int selectPosition = -1;

    public ProvinceAdapter(Context context, List<Province> list) {
        super(context, list, R.layout.list_item_province);
    }

    @Override
    public final void convert(ListViewHolder holder, Province province) {
        if (PatchProxy.isSupport(new Object[]{holder, province}, this, changeQuickRedirect, false, 420, new Class[]{ListViewHolder.class, Province.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, province}, this, changeQuickRedirect, false, 420, new Class[]{ListViewHolder.class, Province.class}, Void.TYPE);
        } else {
            holder.setText(R.id.tv_province, province.getProvinceName());
            // Both branches set the icon visibility and the background because row views are
            // reused; otherwise a reused view would keep the selected look from an earlier row.
            if (holder.getPosition() == this.selectPosition) {
                holder.getView(R.id.icon_province_selected).setVisibility(View.VISIBLE);
                holder.getConvertView().setBackgroundColor(Color.WHITE);
            } else {
                // INVISIBLE keeps the icon's space, so the row layout does not shift when the
                // selection moves.
                holder.getView(R.id.icon_province_selected).setVisibility(View.INVISIBLE);
                holder.getConvertView().setBackgroundResource(R.drawable.province_list_item_bg_selector);
            }
        }
    }

    public final void setSelectPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 421, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 421, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.selectPosition = position;
            // Redraws the rows so the old selection is cleared and the new one is drawn. For
            // example, moving from 2 to 5 repaints both rows.
            notifyDataSetChanged();
        }
    }

    public final int getSelectPosition() {
        return this.selectPosition;
    }
}
