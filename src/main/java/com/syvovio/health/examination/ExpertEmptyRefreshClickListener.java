/*
 * Click listener for the empty expert list that keeps the ExaminationHPSpecialIntro fragment
 * rather than its activity. It looks the host activity up only when clicked, so the activity
 * attached at that moment receives the call.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Sends a click on the empty expert list to the host activity through the fragment callback.
 */
public final class ExpertEmptyRefreshClickListener implements View.OnClickListener {
	/**
	 * Set by Robust, not by this code; both PatchProxy calls below read it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	final ExaminationHPSpecialIntro specialIntro;
	ExpertEmptyRefreshClickListener(ExaminationHPSpecialIntro specialIntro){
		this.specialIntro=specialIntro;
	}
	@Override
	public final void onClick(View v) {
		// When Robust reports a replacement for onClick, accessDispatch runs it with the same
		// argument and the return skips the body below.
		if(PatchProxy.isSupport(new Object[] { v }, this, ExpertEmptyRefreshClickListener.changeQuickRedirect,
                false, 1640, new Class[] { View.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { v }, this, 
                    ExpertEmptyRefreshClickListener.changeQuickRedirect, false, 1640, new Class[] { View.class }, Void.TYPE);
            return;
        }
		// The class name is read but not passed on; the callback takes no arguments.
		final String callback = specialIntro.className;
		// A null or non-callback activity means the click does nothing.
		if(specialIntro.getActivity() instanceof ExHpFragmentCallbacks.ExHpFragmentCallback){
			((ExHpFragmentCallbacks.ExHpFragmentCallback)specialIntro.getActivity()).onExHpFragementCall();
		}
	}
	
}
