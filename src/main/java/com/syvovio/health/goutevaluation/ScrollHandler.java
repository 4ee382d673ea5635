/*
 * Message-driven scroller for GoutEvaMounthlyActivity. A message whose what is 3 smoothly scrolls
 * the ScrollView with id scroll to the Y offset that fragmentFour reports for errorItemIndex; any
 * other message scrolls it back to the top.
 */
package com.syvovio.health.goutevaluation;

import android.os.Handler;
import android.os.Message;
import android.widget.ScrollView;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScrollHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GoutEvaMounthlyActivity activity;
    
    /**
     * The no-argument super() binds the handler to the Looper of the thread that builds it, so it
     * has to be created on a thread that has one, usually the UI thread.
     */
    ScrollHandler(GoutEvaMounthlyActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 2431, new Class[]{Message.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 2431, new Class[]{Message.class}, void.class);
            return;
        }
        super.handleMessage(message);
        // The default 0 means the top: for example, a message with what 1 or 2 scrolls to y 0.
        int i = 0;
        if (message.what == 3) {
            i = activity.fragmentFour.getSmoothY(activity.errorItemIndex);
        }
        ((ScrollView)activity.findViewById(R.id.scroll)).smoothScrollTo(0, i);
    }
}
