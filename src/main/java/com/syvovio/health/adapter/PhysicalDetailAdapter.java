/*
 * Lists physical-info entries as name and value rows, and lets a caller change one entry's value
 * by its code. update walks the held list, writes the new content into the first item whose detail
 * code matches, redraws and stops. convert then shows that content in the matching row.
 */
package com.syvovio.health.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.PhysicalItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class PhysicalDetailAdapter extends BaseListAdapter<PhysicalItem> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public PhysicalDetailAdapter(Context context, List<PhysicalItem> data) {
        super(context, data, R.layout.physical_info_item);
    }

    /**
     * Only the first match changes. A code with no match, or a null list, changes nothing and
     * triggers no redraw. Null items are skipped, but an item whose getDetailCode() returns null
     * throws when equals is called on it. Example: for codes [A, B, B], update("B", "x") changes
     * only the second item.
     */
    public void update(String detailCode, String detailContent) {
        if (PatchProxy.isSupport(new Object[]{detailCode, detailContent}, this, changeQuickRedirect, false, 150, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detailCode, detailContent}, this, changeQuickRedirect, false, 150, new Class[]{String.class, String.class}, Void.TYPE);
        } else {

            if (mData != null) {
                for (int i = 0; i < mData.size(); i++) {
                    PhysicalItem item = mData.get(i);
                    if (item != null) {
                        if (item.getDetailCode().equals(detailCode)) {
                            // The item object is changed in place, so anything else holding it
                            // sees the new content.
                            item.setDetailContent(detailContent);
                            notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        }

    }

    @Override
    public void convert(ListViewHolder holder, PhysicalItem item) {
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, 151, new Class[]{ListViewHolder.class, PhysicalItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, 151, new Class[]{ListViewHolder.class, PhysicalItem.class}, Void.TYPE);
        } else {
            holder.setText(R.id.basic_info_desc, item.getDetailName());
            String content = item.getDetailContent();
            // Empty content is written as an empty string, so the value view holds no earlier text.
            if (!TextUtils.isEmpty(content))
                holder.setText(R.id.basic_info_value, content);
            else
                holder.setText(R.id.basic_info_value, "");
        }
    }
}
