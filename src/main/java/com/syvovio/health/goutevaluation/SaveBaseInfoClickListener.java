/*
 * Forwards a click on the save control to GoutBaseInformation.saveBaseInfo, unless a Robust patch
 * for index 2353 handles the click instead.
 */
package com.syvovio.health.goutevaluation;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click handler that asks GoutBaseInformation to save the base information.
 */
public final class SaveBaseInfoClickListener implements View.OnClickListener {

    final GoutBaseInformation information;

    SaveBaseInfoClickListener(GoutBaseInformation information) {
        this.information = information;
    }

    @Override
    public final void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2353, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2353, new Class[]{View.class}, Void.TYPE);
        } else {
            information.saveBaseInfo();
        }
    }
    /**
     * Static, so one patch redirect serves every instance; the isSupport check in onClick reads it
     * on each click.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
