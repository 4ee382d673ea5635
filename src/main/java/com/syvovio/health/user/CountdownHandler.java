/*
 * Updates the owning activity's resend label each time a message arrives. While
 * activity.secondsLeft is above zero it shows the counting-down text; at zero it stops and drops
 * activity.timer and shows the plain resend text.
 */
package com.syvovio.health.user;

import android.os.Handler;
import android.os.Message;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CountdownHandler extends Handler {
	public static ChangeQuickRedirect changeQuickRedirect;
	
    final InputIdentifyCodeActivity activity;
    
    CountdownHandler(InputIdentifyCodeActivity inputIdentifyCodeActivity) {
        activity = inputIdentifyCodeActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // When a patch is registered for this method in changeQuickRedirect, the call goes to the
        // patch and the body below is skipped.
        if(PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 4604, new Class[]{Message.class}, Void.TYPE)){
        	PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 4604, new Class[]{Message.class}, Void.TYPE);
        }else{
	    	super.handleMessage(msg);
	        if(activity.secondsLeft == 0){
	        	if(activity.timer != null){
	        		activity.timer.cancel();
					// After the timer is set to null, a later message at zero skips the cancel.
					activity.timer = null;
	        	}
	        	activity.resendTimerText.setText(activity.getString(R.string.tv_resend));
	        } else{
	        	// The value is shown first and then decremented. With 60 the label shows 60 and
	        	// the next message sees 59; after 1 is shown, the next message takes the zero
	        	// branch.
	        	activity.resendTimerText.setText(String.format(activity.getString(R.string.tv_s_resend),activity.secondsLeft--));
	        }
        }
    }
}
