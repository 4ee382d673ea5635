/*
 * Click handler in GoutEvaMouthFragment that opens GoutEvaMounthlyActivity with an explicit Intent
 * and no extras.
 */
package com.syvovio.health.goutevaluation;

import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MounthlyEvaEntryClickListener implements android.view.View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GoutEvaMouthFragment fragment;
    
    MounthlyEvaEntryClickListener(GoutEvaMouthFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View view) {
        // If a Robust patch exists for id 2452, the patch decides what the click does and no
        // activity is started here.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2452, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2452, new Class[]{View.class}, void.class);
            return;
        }
        // The fragment's host activity serves as the Intent's context, so the fragment must still
        // be attached when the click arrives, since getActivity() returns null otherwise.
        Intent intent = new Intent(fragment.getActivity(), GoutEvaMounthlyActivity.class);
        fragment.startActivity(intent);
    }
}
