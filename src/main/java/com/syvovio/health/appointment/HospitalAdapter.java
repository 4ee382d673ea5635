/*
 * Lists hospitals with their name, level and logo, and lets callers replace or extend the data.
 * setData swaps the backing list. addData appends to the current list, or adopts the given list
 * when there is none, so pages can be loaded one after another. Both end by notifying the list so
 * the rows rebind.
 */
package com.syvovio.health.appointment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.util.ImageLoaderUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 医院列表Adapter
 */
public final class HospitalAdapter extends BaseListAdapter<Hospital> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HospitalAdapter(Context context, List<Hospital> data) {
        super(context, data, R.layout.list_item_hospital);
    }

    @Override
    public final void addData(List<Hospital> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 360,
                new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 360,
                    new Class[]{List.class}, void.class);
            return;
        }
        // With no list yet, the given list itself becomes the backing list instead of being
        // copied, so later appends go into that same list object.
        if(mData != null) {
            mData.addAll(data);
        } else {
            mData = data;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public final void setData(List<Hospital> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 361,
                new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 361,
                    new Class[]{List.class}, void.class);
            return;
        }
        // Replacing the reference drops any pages appended before; the first page belongs here and
        // later pages go to addData.
        this.mData = data;
        this.notifyDataSetChanged();
    }

    @Override
    public final void convert(ListViewHolder viewHolder, Hospital item) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, item}, this, changeQuickRedirect, false, 362,
                new Class[]{ListViewHolder.class, Hospital.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, item}, this, changeQuickRedirect, false, 362,
                    new Class[]{ListViewHolder.class, Hospital.class}, void.class);
            return;
        }
        viewHolder.setText(R.id.tv_hostpital_name, item.getName());
        viewHolder.setText(R.id.tv_hospital_level, item.getLevel());
        ImageView view = (ImageView) viewHolder.getView(R.id.iv_hospital_cover);
        ImageView locationtv = (ImageView) viewHolder.getView(R.id.tv_hospital_locationicon);
        // This adapter holds no current position, so the distance icon is always hidden on every
        // row.
        locationtv.setVisibility(View.INVISIBLE);
        // default_hospital is passed to the loader along with the logo value.
        ImageLoaderUtils.displayImage(view, item.getLogo(), R.drawable.default_hospital);
    }

}
