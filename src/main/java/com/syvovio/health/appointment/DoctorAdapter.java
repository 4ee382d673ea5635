/*
 * Fills each doctor row with the DeptDoctor's name, rank and skills text. It then hands the
 * portrait value to ImageLoaderUtils to load into the row's ImageView.
 */
package com.syvovio.health.appointment;

import android.content.Context;
import android.widget.ImageView;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.util.ImageLoaderUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 医生Adapter
 */
public final class DoctorAdapter extends BaseListAdapter<DeptDoctor> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DoctorAdapter(Context context, List<DeptDoctor> data) {
        super(context, data, R.layout.list_item_doctor);
    }

    @Override
    public final void convert(ListViewHolder viewHolder, final DeptDoctor item) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, item}, this, changeQuickRedirect, false, 306,
                new Class[]{ListViewHolder.class, DeptDoctor.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, item}, this, changeQuickRedirect, false, 306,
                    new Class[]{ListViewHolder.class, DeptDoctor.class}, void.class);
            return;
        }
        viewHolder.setText(R.id.tv_doctor_name, item.getName());
        viewHolder.setText(R.id.tv_doctor_rank, item.getRank());
        viewHolder.setText(R.id.tv_skill, item.getSkills());

        // default_portrait is passed to the loader along with the portrait value. The load runs on
        // every bind, so a reused row gets the current doctor's image.
        ImageLoaderUtils.displayImage((ImageView) viewHolder.getView(R.id.iv_doctor_portrait), item.getPortrait(), R.drawable.default_portrait);
    }

}
