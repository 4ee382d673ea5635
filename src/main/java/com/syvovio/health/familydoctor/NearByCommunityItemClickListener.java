/*
 * Opens the community center screen for a tapped entry in the nearby community list. The tapped
 * item is passed to it as a Serializable intent extra. Positions whose adapter item is null are
 * ignored. Before leaving, the listener clears the list activity's needRefresh flag.
 */
package com.syvovio.health.familydoctor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * 
 * 附近社区列表item单击监听
 * 
 */
public final class NearByCommunityItemClickListener implements
		AdapterView.OnItemClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final NearByCommunityListActivity activity;

	NearByCommunityItemClickListener(NearByCommunityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (PatchProxy
				.isSupport(
						new Object[] { parent, view, new Integer(position),
								new Long(id) }, this, changeQuickRedirect, false,
						2139, new Class[] { AdapterView.class, View.class,
								Integer.TYPE, Long.TYPE }, Void.TYPE)) {
			PatchProxy
					.accessDispatch(new Object[] { parent, view,
							new Integer(position), new Long(id) }, this,
							changeQuickRedirect, false, 2139, new Class[] {
									AdapterView.class, View.class, Integer.TYPE,
									Long.TYPE }, Void.TYPE);
		} else {
			// The list's refresh header and footer have no community.
			Object community = parent.getAdapter().getItem(position);
			// A null item means the tap landed on a position without data. Returning early avoids
			// putting a null extra and opening an empty screen.
			if (community == null) {
				return;
			}
			// The flag is cleared before startActivity, so it is already false by the time the
			// list activity leaves the foreground.
			activity.needRefresh = false;
			Intent intent = new Intent(activity, CommunityCenterActivity.class);
			// The cast requires every non-null adapter item to be Serializable. Any other type
			// throws ClassCastException here, before the screen opens.
			intent.putExtra("community_area", (Serializable) community);
			activity.startActivity(intent);
		}
	}
}
