/*
 * Dialog button listener for the comment dialog. Unless PatchProxy redirects the call through
 * changeQuickRedirect, a press runs OrderButtonStatusInitUtils.handleCommentSubmit on the instance
 * given at construction.
 */
package com.syvovio.health.util;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CommentSubmitListener implements DialogInterface.OnClickListener {

    final OrderButtonStatusInitUtils utils;

    public static ChangeQuickRedirect changeQuickRedirect;
    CommentSubmitListener(OrderButtonStatusInitUtils orderButtonStatusInitUtils) {
        utils = orderButtonStatusInitUtils;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 4799, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 4799, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {

            // Which button was pressed and the dialog itself are not read; the submit logic in the
            // utils instance does all the work.
            OrderButtonStatusInitUtils.handleCommentSubmit(utils);

        }
    }
}
