/*
 * Click handler bound to a MainFragment that opens HealthShoppingActivity through the fragment's
 * openActivity, unless a Robust patch takes the click.
 */
package com.syvovio.health;

import android.view.View;

import com.syvovio.health.shop.HealthShoppingActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HealthShoppingClickListener
  implements View.OnClickListener
{
  
	HealthShoppingClickListener(MainFragment fragment)
	{
        this.fragment = fragment;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    final MainFragment fragment;

	public final void onClick(View paramView)
	{
        if (PatchProxy.isSupport(new Object[]{paramView}, this, changeQuickRedirect, false, 2936, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramView}, this, changeQuickRedirect, false, 2936, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Reached only when no patch handled the click; the fragment starts the screen, so this
        // listener keeps no context of its own.
        fragment.openActivity(HealthShoppingActivity.class);
    }
}
