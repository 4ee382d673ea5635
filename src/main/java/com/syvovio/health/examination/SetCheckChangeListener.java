/*
 * Keeps a FollowExamSet row's deleteChecked flag in step with its checkbox, so the set fragment's
 * isDeleteChecked can tell which packages are ticked. Each listener is bound to one item at
 * construction.
 */
package com.syvovio.health.examination;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SetCheckChangeListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final com.syvovio.health.examination.FollowExaminationSet.FollowExaminationAdapter holder;
    final FollowExamSet item;

    SetCheckChangeListener(com.syvovio.health.examination.FollowExaminationSet.FollowExaminationAdapter holder, FollowExamSet item)
    {
        this.holder = holder;
        this.item = item;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // When PatchProxy reports a replacement for method 1852, dispatch runs instead and the
        // item's flag is not changed here.
        if (PatchProxy.isSupport(new Object[] {
                buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)
            }, this, changeQuickRedirect, false, 1852, new Class[] {
                android.widget.CompoundButton.class, Boolean.TYPE
            }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] {
                buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)
            }, this, changeQuickRedirect, false, 1852, new Class[] {
                android.widget.CompoundButton.class, Boolean.TYPE
            }, Void.TYPE);
        } else
        {
            String s = FollowExaminationSet.class.getSimpleName();
            (new StringBuilder("id:")).append(item.getId()).append(" isChecked:").append(isChecked).toString();
            // The flag mirrors the box exactly: ticking sets true and unticking sets false, with
            // no other state touched.
            if (isChecked)
            {
                item.setDeleteChecked(true);
            } else
            {
                item.setDeleteChecked(false);
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
