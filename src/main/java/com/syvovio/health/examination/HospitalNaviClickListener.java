/*
 * Starts HosptialNaviActivity for one followed hospital. On click it copies the hospital's
 * coordinates, name, level, address and logo into a new ExOrganazationData and passes that object
 * in the Intent extras, launching from the adapter's mContext.
 */
package com.syvovio.health.examination;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvovio.health.examination.db.ExOrganazationData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HospitalNaviClickListener
    implements android.view.View.OnClickListener
{

    final com.syvovio.health.examination.FollowExaminationHospital.FollowExaminationHospitalAdapter holder;
    final FollowHospital item;

    HospitalNaviClickListener(com.syvovio.health.examination.FollowExaminationHospital.FollowExaminationHospitalAdapter holder, FollowHospital item)
    {
        this.holder = holder;
        this.item = item;
    }

    public final void onClick(View view)
    {
        // If PatchProxy reports a replacement for method 1835, the call goes through
        // accessDispatch and no activity is started here.
        if (PatchProxy.isSupport(new Object[] {
                view
        }, this, changeQuickRedirect, false, 1835, new Class[] {
            android.view.View.class
        }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] {
                view
            }, this, changeQuickRedirect, false, 1835, new Class[] {
                android.view.View.class
            }, Void.TYPE);
        } else
        {
            // A fresh ExOrganazationData is built on each click, so the screen gets the item's
            // values as they are at that moment.
            ExOrganazationData exorganazationdata = new ExOrganazationData();
            exorganazationdata.setLat(item.getLat());
            exorganazationdata.setLng(item.getLng());
            exorganazationdata.setName(item.getHospitalName());
            exorganazationdata.setLevel(item.getLevel());
            exorganazationdata.setAddress(item.getAddress());
            exorganazationdata.setLogo(item.getHospitalLogo());
            // The launch uses holder.mContext, so the adapter must already have been given its
            // context.
            Intent intent = new Intent(holder.mContext, HosptialNaviActivity.class);
            Bundle bundle = new Bundle();
            // The whole object travels as a Serializable under TAG_HOSPITAL_INFO, so it must be
            // read back with that key.
            bundle.putSerializable("TAG_HOSPITAL_INFO", exorganazationdata);
            intent.putExtras(bundle);
            holder.mContext.startActivity(intent);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
