/*
 * Click listener for the empty device list that keeps the ExaminationHPSpecialIntro fragment
 * rather than its activity. It looks the host activity up only when clicked, so the activity
 * attached at that moment is the one called.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Empty device list listener with the same behaviour as the expert one: the activity callback is called with
 * no arguments.
 */
public final class DeviceEmptyRefreshClickListener implements View.OnClickListener {
	/**
	 * Set by Robust, not by this code; both PatchProxy calls below read it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	final ExaminationHPSpecialIntro specialIntro;
	DeviceEmptyRefreshClickListener(ExaminationHPSpecialIntro specialIntro){
		this.specialIntro=specialIntro;
	}
	@Override
	public final void onClick(View v) {
		// If Robust has a replacement for onClick, it runs with the same argument and the return
		// skips the local body.
		if(PatchProxy.isSupport(new Object[] { v }, this, DeviceEmptyRefreshClickListener.changeQuickRedirect,
                false, 1641, new Class[] { View.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { v }, this, 
                    DeviceEmptyRefreshClickListener.changeQuickRedirect, false, 1641, new Class[] { View.class }, Void.TYPE);
            return;
        }
		// Read but unused in the callback call.
		final String callback = specialIntro.className;
		// Skipped when the activity is absent or does not implement the callback.
		if(specialIntro.getActivity() instanceof ExHpFragmentCallbacks.ExHpFragmentCallback){
			((ExHpFragmentCallbacks.ExHpFragmentCallback)specialIntro.getActivity()).onExHpFragementCall();
		}
	}
	
}
