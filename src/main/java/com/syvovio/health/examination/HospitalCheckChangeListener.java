package com.syvovio.health.examination;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HospitalCheckChangeListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final com.syvovio.health.examination.FollowExaminationHospital.FollowExaminationHospitalAdapter holder;
    final FollowHospital item;

    HospitalCheckChangeListener(com.syvovio.health.examination.FollowExaminationHospital.FollowExaminationHospitalAdapter followexaminationhospitaladapter, FollowHospital followhospital)
    {
        holder = followexaminationhospitaladapter;
        item = followhospital;
    }

    /**
     * Copies the checkbox state into the row item, which is how the fragment's isDeleteChecked
     * sees the selection.
     */
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // The boolean is boxed as a Byte, 1 or 0, for the patch dispatch.
        if (PatchProxy.isSupport(new Object[] {
                compoundbutton, new Byte(flag ? (byte) 1 : (byte) 0)
            }, this, changeQuickRedirect, false, 1834, new Class[] {
                android.widget.CompoundButton.class, Boolean.TYPE
            }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] {
                compoundbutton, new Byte(flag ? (byte) 1 : (byte) 0)
            }, this, changeQuickRedirect, false, 1834, new Class[] {
                android.widget.CompoundButton.class, Boolean.TYPE
            }, Void.TYPE);
        } else
        if (flag)
        {
            item.setDeleteChecked(true);
        } else
        {
            item.setDeleteChecked(false);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
