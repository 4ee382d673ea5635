/*
 * Dialog button handler that, for any button, asks the activity's videoModel to check video-call
 * access for the activity's callerNumber.
 */
package com.syvovio.health.video;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CheckAccessDialogListener implements DialogInterface.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
    final VideoActivity activity;
    
    CheckAccessDialogListener(VideoActivity activityIn) {
    	activity = activityIn;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// When a patch redirect for id 4936 is installed, the click goes to that redirect instead,
		// and no access check runs here.
		if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 4936,
				new Class[]{DialogInterface.class, int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 4936,
					new Class[]{DialogInterface.class, int.class}, void.class);
		} else {
			// Reads videoModel and callerNumber at click time, so a callee changed after the
			// dialog opened is the one checked.
			activity.videoModel.checkVideocallAccess(activity.callerNumber);
		}
	}
}
