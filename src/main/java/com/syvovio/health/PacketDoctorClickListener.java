/*
 * Item-click handler for a list of MyPacketSummay entries in MainFragment: the clicked entry is
 * read from the adapter, and PriviteDoctorDetailActivity is started with its doctor id and the
 * whole entry, unless a Robust patch takes over.
 */
package com.syvovio.health;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syvovio.health.consult.PriviteDoctorDetailActivity;
import com.syvovio.health.db.domain.MyPacketSummay;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PacketDoctorClickListener
  implements AdapterView.OnItemClickListener
{
  
	PacketDoctorClickListener(MainFragment fragment)
	{
        this.fragment = fragment;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    final MainFragment fragment;

	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
        if (PatchProxy.isSupport(new Object[]{paramAdapterView, paramView, new Integer(paramInt), new Long(paramLong)}, this, changeQuickRedirect, false, 2931, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramAdapterView, paramView, new Integer(paramInt), new Long(paramLong)}, this, changeQuickRedirect, false, 2931, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
    	// The adapter must hold MyPacketSummay objects, since any other item type fails this cast;
    	// a null item ends the click without navigation.
    	MyPacketSummay item = (MyPacketSummay)paramAdapterView.getAdapter().getItem(paramInt);
    	if (item == null) return;
        Intent intent = new Intent(fragment.getActivity(), PriviteDoctorDetailActivity.class);
        // The entry code 1001 travels with the doctor id and the full summary, which putExtra
        // accepts only because MyPacketSummay is serializable or parcelable.
        intent.putExtra("EXTRA_ENTRY", 1001);
        intent.putExtra("EXTRA_DOCTOR_ID", item.getDoctorId());
        intent.putExtra("EXTRA_MY_PACKET_DETAIL",  item);
        fragment.startActivity(intent);
    }
}
