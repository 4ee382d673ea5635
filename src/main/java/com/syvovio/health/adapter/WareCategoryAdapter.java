/*
 * Binds category rows from WareCategory items into the goods row layout sale_goods_item, filling
 * only icon, name and summary. setData replaces the held list with the given one, even a null one,
 * and redraws. It never appends, unlike the goods and comment adapters.
 */
package com.syvovio.health.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.WareCategory;
import com.syvovio.health.util.ImageLoaderUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class WareCategoryAdapter extends BaseListAdapter<WareCategory> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WareCategoryAdapter(Context context, List<WareCategory> datas) {
        super(context, datas, R.layout.sale_goods_item);
    }

    @Override
    public final void setData(List<WareCategory> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 173, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 173, new Class[]{List.class}, Void.TYPE);
        } else {
            // The list is replaced by reference, e.g. a second call with 3 categories leaves
            // exactly those 3 rows.
            mData = datas;
            notifyDataSetChanged();
        }
    }

    @Override
    public final void convert(ListViewHolder viewHolder, WareCategory item) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, item}, this, changeQuickRedirect, false, 174, new Class[]{ListViewHolder.class, WareCategory.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, item}, this, changeQuickRedirect, false, 174, new Class[]{ListViewHolder.class,WareCategory.class}, Void.TYPE);
        } else {

            // Only icon, name and description are set. The price and credit views of the shared
            // layout keep whatever state the layout file gives them.
            ImageView imageView = (ImageView) viewHolder.getView(R.id.icon);
            ImageLoaderUtils.displayRounedImageView(imageView, item.getIcon(), R.drawable.default_packet_icon);
            viewHolder.setText(R.id.name, item.getName());
            viewHolder.setText(R.id.description, item.getSummary());
        }

    }
}
