/*
 * Opens the detail screen for a tapped list entry. The listener reads the tapped item from the
 * list's adapter as an InforList. If the item is non-null, it starts InforContentActivity from the
 * owning fragment, passing the item's id under the extra "INFOR_ID".
 */
package com.syvovio.health.information;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syvovio.health.db.domain.InforList;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class InforItemClickListener implements AdapterView.OnItemClickListener{

	public static ChangeQuickRedirect changeQuickRedirect;
	final InforFragment fragment;
	
	InforItemClickListener(InforFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// When a Robust patch is registered for this method, the call goes to the patch and the
		// original body below is skipped.
		if(PatchProxy.isSupport(new Object[]{parent,view,new Integer(position),new Long(id)},this, changeQuickRedirect, false, 2876, new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class))
		{
			PatchProxy.accessDispatch(new Object[]{parent,view,new Integer(position),new Long(id)},this, changeQuickRedirect, false, 2876, new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class);
		}
		else
		{
			final InforList data=(InforList) parent.getAdapter().getItem(position);
			if(data!=null){
				Intent intent=new Intent(fragment.getActivity(),InforContentActivity.class);
				intent.putExtra("INFOR_ID", data.getId());
				fragment.startActivity(intent);
			}
		}
	}

}
