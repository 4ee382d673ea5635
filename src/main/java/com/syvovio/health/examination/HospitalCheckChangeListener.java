/*
 * Keeps a FollowHospital row's deleteChecked flag in step with its checkbox. Each row gets its own
 * listener bound to one item, so the fragment's isDeleteChecked can later see which hospitals were
 * ticked for deletion.
 */
package com.syvovio.health.examination;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HospitalCheckChangeListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final com.syvovio.health.examination.FollowExaminationHospital.FollowExaminationHospitalAdapter holder;
    /**
     * The single row item whose flag this listener writes; it is fixed at construction, so a
     * reused row view needs a new listener for its new item.
     */
    final FollowHospital item;

    HospitalCheckChangeListener(com.syvovio.health.examination.FollowExaminationHospital.FollowExaminationHospitalAdapter holder, FollowHospital item)
    {
        this.holder = holder;
        this.item = item;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // PatchProxy may take over method 1834; if so, the flag below is left untouched.
        if (PatchProxy.isSupport(new Object[] {
                buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)
            }, this, changeQuickRedirect, false, 1834, new Class[] {
                android.widget.CompoundButton.class, Boolean.TYPE
            }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] {
                buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)
            }, this, changeQuickRedirect, false, 1834, new Class[] {
                android.widget.CompoundButton.class, Boolean.TYPE
            }, Void.TYPE);
        } else
        if (isChecked)
        {
            item.setDeleteChecked(true);
        } else
        {
            item.setDeleteChecked(false);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
