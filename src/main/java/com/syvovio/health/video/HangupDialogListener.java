package com.syvovio.health.video;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Button handler for the hang-up dialog; whichever button fires it, the click is passed to the
 * activity, which hangs up.
 */
public final class HangupDialogListener implements DialogInterface.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
    final VideoActivity activity;
    
    HangupDialogListener(VideoActivity activityIn) {
    	activity = activityIn;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// When a hot patch is registered for this method, the patched body runs instead and the
		// local branch is skipped.
		if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 4935,
				new Class[]{DialogInterface.class, int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 4935,
					new Class[]{DialogInterface.class, int.class}, void.class);
		} else {
			activity.doHandUpReleaseCall();
		}
	}
}
