/*
 * Binds each Hospital to a row with a rounded logo, its name and its level, and attaches a
 * navigation click handler that holds this adapter and the row's hospital.
 */
package com.syvovio.health.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.room.Hospital;
import com.syvovio.health.room.RoomSelectionCallback;
import com.syvovio.health.util.ImageLoaderUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class HospitalAdapter extends BaseListAdapter<Hospital> {

    public static ChangeQuickRedirect changeQuickRedirect;
    RoomSelectionCallback callback;

    public HospitalAdapter(Context context, List<Hospital> data, int layoutResId) {
        super(context, data, layoutResId);
        // The hosting context must implement RoomSelectionCallback; any other context makes this
        // cast throw ClassCastException when the adapter is built.
        callback = (RoomSelectionCallback) context;
    }

    @Override
    public final void convert(ListViewHolder holder, Hospital hospital) {
        if (PatchProxy.isSupport(new Object[]{holder, hospital}, this, changeQuickRedirect, false, 104,
                new Class[]{ListViewHolder.class, Hospital.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, hospital}, this, changeQuickRedirect, false, 104,
                    new Class[]{ListViewHolder.class, Hospital.class}, void.class);
            return;
        }
        // The logo is loaded into the hospital_icon view as a rounded image, and default_hospital
        // is passed as the fallback drawable.
        ImageLoaderUtils.displayRounedImageView((ImageView) (holder.getView(R.id.hospital_icon)), hospital.getLogo(), R.drawable.default_hospital);
        holder.setText(R.id.hospital_name, hospital.getName());
        holder.setText(R.id.hospital_description, hospital.getLevel());
        TextView ivGoThere = (TextView) holder.getView(R.id.nav_to_hospital);
        // A new listener is made on each bind so it holds this row's hospital; on a recycled view
        // it replaces the listener set for the previous hospital.
        ivGoThere.setOnClickListener(new HospitalNavigateListener(this, hospital));
    }
}
