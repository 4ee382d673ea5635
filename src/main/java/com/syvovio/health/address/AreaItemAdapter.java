/*
 * Supplies wheel text for a list of provinces, cities or districts, choosing the display name by
 * each item's runtime type. The list is held by reference, so the count and texts follow whatever
 * list the dialog passed in.
 */
package com.syvovio.health.address;

import android.content.Context;

import com.syvovio.health.db.domain.City;
import com.syvovio.health.db.domain.Country;
import com.syvovio.health.db.domain.Province;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * The type parameter is unbounded; names are resolved by instanceof checks, with toString for any
 * other type.
 */
public final class AreaItemAdapter<T> extends AbstractWheelTextAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<T> items;

    public AreaItemAdapter(Context context, List<T> items) {
        super(context);
        this.items = items;
    }

    public final CharSequence getItemText(int position) {
        T item;
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 230, new Class[]{Integer.TYPE}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 230, new Class[]{Integer.TYPE}, CharSequence.class);
        }
        // Negative or too-large positions return null instead of letting List.get throw.
        if (position < 0 || position >= this.items.size()) {
            return null;
        }
        item = this.items.get(position);
        if (item instanceof Province) {
            return ((Province) item).getProvinceName();
        }
        if (item instanceof City) {
            return ((City) item).getCityName();
        }
        if (item instanceof Country) {
            return ((Country) item).getCountyName();
        }
        return item.toString();
    }

    public final int getItemsCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 231, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 231, new Class[0], Integer.TYPE)).intValue();
        }
        // The count is read from the list on every call rather than stored.
        return this.items.size();
    }
}
