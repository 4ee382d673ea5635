/*
 * Click handler bound to a MainFragment that asks the fragment's mainModel for the recommended
 * ware list, unless a Robust patch handles the click.
 */
package com.syvovio.health;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RecommendWareClickListener
  implements View.OnClickListener
{
  
	RecommendWareClickListener(MainFragment fragment)
	{
        this.fragment = fragment;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    final MainFragment fragment;

	public final void onClick(View paramView)
	{
        if (PatchProxy.isSupport(new Object[]{paramView}, this, changeQuickRedirect, false, 2937, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramView}, this, changeQuickRedirect, false, 2937, new Class[]{View.class}, Void.TYPE);
            return;
        }
    	// Only the request is started here; mainModel is read from the fragment on each click, so
    	// it has to be non-null by the time the view can be tapped.
    	fragment.mainModel.getRecommendWareList();
    }
}
