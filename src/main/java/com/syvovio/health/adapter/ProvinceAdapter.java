/*
 * Shows provinces as a single-choice list: the row at selectedPosition gets a white background and
 * selected text, and every other row gets a transparent background. setSelection does not set the
 * chosen province's code and name. They are captured in convert when the selected row is bound, so
 * the getters return current values only after that row has been redrawn.
 */
package com.syvovio.health.adapter;

import android.content.Context;
import android.graphics.Color;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.Province;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class ProvinceAdapter extends BaseListAdapter<Province> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts at 1, so the second province is highlighted before any call to setSelection.
     */
    private int selectedPosition = 1;

    private String selectedProvinceCode;

    private String selectedProvinceName;

    public ProvinceAdapter(Context context, List<Province> data) {
        super(context, data, R.layout.category_item);
    }

    public void setSelection(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 158, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 158, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Redraws only when the position actually changes; repeating the same position costs
            // nothing.
            if (selectedPosition != position) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        }
    }

    public String getSelectedProvinceCode() {
        return selectedProvinceCode;
    }

    public String getSelectedProvinceName() {
        return selectedProvinceName;
    }

    @Override
    public void convert(ListViewHolder holder, Province item) {
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, 159, new Class[]{ListViewHolder.class, Province.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, 159, new Class[]{ListViewHolder.class, Province.class}, Void.TYPE);
        } else {
            holder.setText(R.id.category_content, item.getProvinceName());

            // Until a row at selectedPosition has been bound, both getters return null.
            if (selectedPosition == holder.getPosition()) {
                holder.setViewBackgoroundColor(R.id.category_content, Color.WHITE);
                selectedProvinceCode = mData.get(selectedPosition).getProvinceCode();
                selectedProvinceName = mData.get(selectedPosition).getProvinceName();
                holder.setTextSelected(R.id.category_content,true);
            } else {
                // Other rows are reset explicitly because a recycled view could still carry the
                // white background and selected state.
                holder.setViewBackgoroundColor(R.id.category_content, Color.TRANSPARENT);
                holder.setTextSelected(R.id.category_content,false);
            }
        }
    }
}
