/*
 * Binds Doctor records into rows of the family doctor team list layout, one row for each element
 * of the data list held by BaseListAdapter. getCount reports the size of that list, and convert
 * fills one recycled row's views from one Doctor. Both methods first offer the call to PatchProxy
 * and run their own body only when it declines.
 */
package com.syvovio.health.familydoctor;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.ImageLoaderUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class DoctorListAdapter extends BaseListAdapter<Doctor> {
    /**
     * PatchProxy.isSupport checks this in every method. While it is null or reports no
     * replacement, the method bodies below run as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public DoctorListAdapter(Context context, List<Doctor> list) {
        super(context, list, R.layout.fragment_family_doctor_team_item);
    }

    @Override
    public final int getCount() {
        // When PatchProxy reports a replacement for this method, the Integer it returns is unboxed
        // and used as the count instead.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2117, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2117, new Class[0], Integer.TYPE)).intValue();
        }
        int i = 0;
        // A null data list counts as zero rows instead of throwing.
        if (this.mData != null) {
            i = this.mData.size();
        }
        return i;
    }

    @Override
    public final void convert(ListViewHolder holder, Doctor doctor) {
        if (PatchProxy.isSupport(new Object[]{holder, doctor}, this, changeQuickRedirect, false, 2118, new Class[]{ListViewHolder.class, Doctor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, doctor}, this, changeQuickRedirect, false, 2118, new Class[]{ListViewHolder.class, Doctor.class}, Void.TYPE);
        } else if (doctor != null) {
            // A null doctor leaves the row's views as they were.
            ImageLoaderUtils.displayImage((ImageView) holder.getView(R.id.expert_portrait), doctor.getPortrait(), R.drawable.default_portrait);
            // The consult count view is hidden on every bind, so it never shows in this list.
            holder.getView(R.id.take_consult_count).setVisibility(View.GONE);
            ((TextView) holder.getView(R.id.consult_expert_name)).setText(CommonUtils.getXString(doctor.getName(), CommonUtils.hidePhoneNo(doctor.getMobile())));
            ((TextView) holder.getView(R.id.consult_expert_status)).setText(doctor.getRank());
            ((TextView) holder.getView(R.id.consult_expert_hospital_dept)).setText(doctor.getDepartment());
            // Visibility is set in both branches because rows are reused. Setting only GONE would
            // leave a row hidden after it is rebound to a doctor who has skills.
            if (TextUtils.isEmpty(doctor.getSkills())) {
                holder.getView(R.id.consult_expert_good_at).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.consult_expert_good_at).setVisibility(View.VISIBLE);
            }
            ((TextView) holder.getView(R.id.consult_expert_good_at)).setText(doctor.getSkills());
            ((TextView) holder.getView(R.id.roleName)).setText(doctor.getRoleName());
        }
    }
}
