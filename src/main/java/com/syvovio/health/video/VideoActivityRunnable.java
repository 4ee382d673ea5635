/*
 * Runnable that calls VideoActivity.access$5200 on the activity given at construction, unless a
 * patch redirect for id 4937 takes the call.
 */
package com.syvovio.health.video;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VideoActivityRunnable implements Runnable {
	public static ChangeQuickRedirect changeQuickRedirect;
    final VideoActivity activity;
    
    VideoActivityRunnable(VideoActivity activityIn) {
    	activity = activityIn;
    }

	@Override
	public final void run() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4937, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4937, new Class[0], void.class);
		} else {
			VideoActivity.access$5200(activity);
		}
	}
}
