/*
 * Binds each Province.City in the list to a row built from list_item_city and shows only its city
 * name in tv_city.
 */
package com.syvovio.health.appointment;

import android.content.Context;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 市Adapter
 */
public final class CityAdapter extends BaseListAdapter<Province.City> {
    /**
     * Hot-patch hook checked by every PatchProxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CityAdapter(Context context, List<Province.City> data) {
        super(context, data, R.layout.list_item_city);
    }

    @Override
    public final void convert(ListViewHolder viewHolder, Province.City item) {
        // If PatchProxy reports a patch for this method, the call is forwarded with the same
        // arguments and the normal binding below is skipped.
        if (PatchProxy.isSupport(new Object[]{viewHolder, item}, this, changeQuickRedirect, false, 291,
                new Class[]{ListViewHolder.class, Province.City.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, item}, this, changeQuickRedirect, false, 291,
                    new Class[]{ListViewHolder.class, Province.City.class}, void.class);
            return;
        }
        viewHolder.setText(R.id.tv_city, item.getCityName());
    }
}
