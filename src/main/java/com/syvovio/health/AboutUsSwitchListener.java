/*
 * Forwards each checked-state change of a switch to AboutUsActivity.setWifiAutoUpgrade, unless a
 * Robust patch registered in changeQuickRedirect handles the call instead.
 */
package com.syvovio.health;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AboutUsSwitchListener
implements CompoundButton.OnCheckedChangeListener
{
  
	AboutUsSwitchListener(AboutUsActivity activity)
	{
        this.activity = activity;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    final AboutUsActivity activity;

	public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
	{
        // The boolean goes to the patch check boxed as a Byte, 1 for checked and 0 for unchecked;
        // when a patch handles the call, the activity is not told of the change.
        if (PatchProxy.isSupport(new Object[]{paramCompoundButton, new Byte(paramBoolean ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramCompoundButton, new Byte(paramBoolean ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
      activity.setWifiAutoUpgrade(paramBoolean);
    }
}
