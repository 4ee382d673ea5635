/*
 * Forwards a click in the package list fragment to its host activity's onExHpFragementCall. It
 * does nothing when the activity does not implement ExHpFragmentCallback.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PkgListClickListener implements View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final ExaminationHPPkgList pkgList;
	PkgListClickListener(ExaminationHPPkgList pkgList){
		this.pkgList=pkgList;
	}
	@Override
	public final void onClick(View v) {
		if(PatchProxy.isSupport(new Object[] { v }, this, PkgListClickListener.changeQuickRedirect,
                false, 1628, new Class[] { View.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { v }, this, 
                    PkgListClickListener.changeQuickRedirect, false, 1628, new Class[] { View.class }, Void.TYPE);
            return;
        }
		// The instanceof test also covers a fragment with no activity, since a null from
		// getActivity fails it.
		if(pkgList.getActivity() instanceof ExHpFragmentCallbacks.ExHpFragmentCallback){
			((ExHpFragmentCallbacks.ExHpFragmentCallback)pkgList.getActivity()).onExHpFragementCall();
		}
	}
}
