/*
 * Click listener that closes the ChatShowFullScaleImage screen it was built with, whatever view
 * was clicked.
 */
package com.syvovio.health.chat;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FinishImageListener implements View.OnClickListener {
    /**
     * When a replacement for onClick is installed here, PatchProxy runs it and finish is not
     * called.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatShowFullScaleImage image;

    FinishImageListener(ChatShowFullScaleImage image){
        this.image = image;
    }


    @Override
    public final void onClick(View v)
    {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 803, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 803, new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.image.finish();
    }
}
