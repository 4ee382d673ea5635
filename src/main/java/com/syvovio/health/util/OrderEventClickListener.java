/*
 * Dialog button handler that forwards a chosen order action. When built, it captures an
 * OrderButtonStatusInitUtils, an order id and an OrderEvent. On click it passes the id and event
 * to that object's orderEventListener, unless PatchProxy redirects the call.
 */
package com.syvovio.health.util;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OrderEventClickListener implements DialogInterface.OnClickListener {

    final OrderButtonStatusInitUtils utils;


    final int orderId;


    final OrderButtonStatusInitUtils.OrderEvent event;


    public static ChangeQuickRedirect changeQuickRedirect;
    OrderEventClickListener(OrderButtonStatusInitUtils orderButtonStatusInitUtils, int orderId, OrderButtonStatusInitUtils.OrderEvent orderEvent) {
        utils = orderButtonStatusInitUtils;
        this.orderId = orderId;
        event = orderEvent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 4800, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 4800, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            // orderEventListener is read when the button is pressed, not at construction, so the
            // handler uses whatever listener utils holds at that moment. dialog and which are
            // ignored, so this handler does not dismiss the dialog itself.
            utils.orderEventListener.handleOrderClick(orderId, event);
        }
    }
}
