/*
 * A timer task that posts an empty message with what 0 to activity.handler on every run. The label
 * is then changed by that handler's handleMessage and not from the java.util.Timer background
 * thread that calls run.
 */
package com.syvovio.health.user;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.TimerTask;

public final class CountdownTask extends TimerTask {
	public static ChangeQuickRedirect changeQuickRedirect;
	
    final InputIdentifyCodeActivity activity;
    
    CountdownTask(InputIdentifyCodeActivity inputIdentifyCodeActivity) {
        activity = inputIdentifyCodeActivity;
    }

    @Override
    public final void run() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4602, new Class[0], Void.TYPE)){
        	PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4602, new Class[0], Void.TYPE);
        }else{
        	activity.handler.sendEmptyMessage(0);
        }
    }
    
}
