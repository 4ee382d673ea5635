/*
 * Runnable that carries an AlipayPayTask, the order and its payment data onto the worker thread
 * that AlipayPayTask.pay starts, where run hands all three to the static doPay.
 */
package com.syvovio.health.pay;

import com.syvovio.health.db.domain.OrderDetail;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 支付宝支付实际执行逻辑操作类
 *
 */
public final class AlipayPayRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final AlipayPayTask payTask;
    final OrderDetail orderDetail;
    final PaymentMethod payInfo;

    AlipayPayRunnable(AlipayPayTask payTask, OrderDetail orderDetail, PaymentMethod payInfo) {
        this.payTask = payTask;
        this.orderDetail = orderDetail;
        this.payInfo = payInfo;
    }

    @Override
    public final void run() {
        // A PatchProxy replacement, when one is reported, takes the place of the doPay call.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3702, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3702, new Class[0], void.class);
        } else {
            AlipayPayTask.doPay(payTask, orderDetail, payInfo);
        }
    }
}
