package com.syvovio.health.examination;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvovio.health.examination.db.ExOrganazationData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Copies the location and display fields of the followed hospital into an ExOrganazationData for
 * the navigation screen.
 */
public final class HospitalNaviClickListener
    implements android.view.View.OnClickListener
{

    final com.syvovio.health.examination.FollowExaminationHospital.FollowExaminationHospitalAdapter holder;
    final FollowHospital item;

    HospitalNaviClickListener(com.syvovio.health.examination.FollowExaminationHospital.FollowExaminationHospitalAdapter followexaminationhospitaladapter, FollowHospital followhospital)
    {
        holder = followexaminationhospitaladapter;
        item = followhospital;
    }

    public final void onClick(View view)
    {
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
            ExOrganazationData exorganazationdata = new ExOrganazationData();
            double d = item.getLat();
            exorganazationdata.setLat(d);
            double d1 = item.getLng();
            exorganazationdata.setLng(d1);
            String s = item.getHospitalName();
            exorganazationdata.setName(s);
            String s1 = item.getLevel();
            exorganazationdata.setLevel(s1);
            String s2 = item.getAddress();
            exorganazationdata.setAddress(s2);
            String s3 = item.getHospitalLogo();
            exorganazationdata.setLogo(s3);
            Intent intent = new Intent(holder.mContext, HosptialNaviActivity.class);
            Bundle bundle = new Bundle();
            // HosptialNaviActivity must read the "TAG_HOSPITAL_INFO" key, and ExOrganazationData
            // must be Serializable to go through the Bundle.
            bundle.putSerializable("TAG_HOSPITAL_INFO", exorganazationdata);
            intent.putExtras(bundle);
            Context context = holder.mContext;
            context.startActivity(intent);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
