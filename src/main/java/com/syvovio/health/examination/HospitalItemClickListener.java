/*
 * Opens the hospital detail screen when a row of the followed-hospital list is tapped. It looks up
 * the tapped FollowHospital through the list's adapter and passes its hospitalId to
 * ExaminationHospitalDetail, using the FollowExaminationHospital fragment's context.
 */
package com.syvovio.health.examination;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HospitalItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final FollowExaminationHospital hospital;

    HospitalItemClickListener(FollowExaminationHospital hospital)
    {
        this.hospital = hospital;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if (PatchProxy.isSupport(new Object[] {
                parent, view, Integer.valueOf(position), Long.valueOf(id)
            }, this, changeQuickRedirect, false, 1833, new Class[] {
                android.widget.AdapterView.class, android.view.View.class, Integer.TYPE, Long.TYPE
            }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] {
                parent, view, Integer.valueOf(position), Long.valueOf(id)
            }, this, changeQuickRedirect, false, 1833, new Class[] {
                android.widget.AdapterView.class, android.view.View.class, Integer.TYPE, Long.TYPE
            }, Void.TYPE);
        } else
        {
            // The adapter's item at position must be a FollowHospital, otherwise the cast throws.
            FollowHospital followhospital = (FollowHospital)parent.getAdapter().getItem(position);
            // A null item at that position starts nothing.
            if (followhospital != null)
            {
                Intent intent = new Intent(hospital.getContext(), ExaminationHospitalDetail.class);
                // The extra is read under the key TAG_HOSPITAL_ID and carries hospitalId, not the
                // row's id.
                intent.putExtra("TAG_HOSPITAL_ID", followhospital.getHospitalId());
                hospital.startActivity(intent);
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
