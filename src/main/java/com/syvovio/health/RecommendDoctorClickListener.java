/*
 * Click handler bound to a MainFragment that asks the fragment's mainModel for recommended
 * doctors, unless a Robust patch handles the click.
 */
package com.syvovio.health;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RecommendDoctorClickListener
  implements View.OnClickListener
{
  
	RecommendDoctorClickListener(MainFragment fragment)
	{
        this.fragment = fragment;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    final MainFragment fragment;

	public final void onClick(View paramView)
	{
        if (PatchProxy.isSupport(new Object[]{paramView}, this, changeQuickRedirect, false, 2933, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramView}, this, changeQuickRedirect, false, 2933, new Class[]{View.class}, Void.TYPE);
            return;
        }
    	// mainModel is read from the fragment at click time, so it has to be set before this view
    	// can be tapped.
    	fragment.mainModel.getRecommendDoctor();
    }
}
