/*
 * Click handler bound to a MainFragment; a tap opens ExpertConsultingActivity through that
 * fragment, unless a Robust patch in changeQuickRedirect handles the click instead.
 */
package com.syvovio.health;

import android.view.View;

import com.syvovio.health.consult.ExpertConsultingActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ExpertConsultingClickListener
  implements View.OnClickListener
{
  
	ExpertConsultingClickListener(MainFragment fragment)
	{
        this.fragment = fragment;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    final MainFragment fragment;

	public final void onClick(View paramView)
	{
        // isSupport checks for a patch matching this method's signature; if one exists,
        // accessDispatch runs it and the navigation below is skipped.
        if (PatchProxy.isSupport(new Object[]{paramView}, this, changeQuickRedirect, false, 2932, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramView}, this, changeQuickRedirect, false, 2932, new Class[]{View.class}, Void.TYPE);
            return;
        }
    	// Opens the expert consulting screen through the fragment's own starter method.
    	fragment.openActivity(ExpertConsultingActivity.class);
    }
}
