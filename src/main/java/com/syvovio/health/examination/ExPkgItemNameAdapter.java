/*
 * Third-level list adapter that fills each exam_group_detail_item row with only the item's name.
 * ExPkgExpandableAdapter uses it for the nested lists inside its child rows. It keeps no state
 * beyond what BaseListAdapter holds.
 */
package com.syvovio.health.examination;

import android.content.Context;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.examination.db.ExPkgEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 检查包三级目录
 */
public final class ExPkgItemNameAdapter extends BaseListAdapter<ExPkgEntity.ExPkgItem> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ExPkgItemNameAdapter(Context context, List<ExPkgEntity.ExPkgItem> list) {
        super(context, list, R.layout.exam_group_detail_item);
    }

    @Override
    public void convert(ListViewHolder holder, ExPkgEntity.ExPkgItem item) {
        // If a redirect is registered for index 1590, it handles the binding and the name is not
        // set here.
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, 1590,
                new Class[]{ListViewHolder.class, ExPkgEntity.ExPkgItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, 1590,
                    new Class[]{ListViewHolder.class, ExPkgEntity.ExPkgItem.class}, void.class);
            return;
        }
        holder.setText(R.id.item_name, item.getItemName());
    }
}
