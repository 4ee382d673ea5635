/*
 * Opens the order payment screen for a tapped row and remembers the row in payPosition.
 * RegistrationFragment.onActivityResult can then mark that row paid when the result comes back.
 */
package com.syvovio.health.appointment;

import android.content.Intent;

import com.syvovio.health.adapter.RegistrationAdapter;
import com.syvovio.health.pay.OrderPayActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 在线支付点击
 */
public final class PayOnlineClickListener implements RegistrationAdapter.OnPayOnlineClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final RegistrationFragment fragment;

    PayOnlineClickListener(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClickPayOnline(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 426, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 426, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Only the index is kept, so if items is reloaded before the result returns, the index
            // refers to whatever row then sits there.
            this.fragment.payPosition = position;
            Intent intent = new Intent(this.fragment.getActivity(), OrderPayActivity.class);
            intent.putExtra("EXTRA_ORDER_ID", this.fragment.items.get(this.fragment.payPosition).getOrderId());
            RegistrationFragment registrationFragment = this.fragment;
            // Request code 1101 is the code onActivityResult checks; starting from the fragment
            // sends the result to the fragment's own onActivityResult.
            registrationFragment.startActivityForResult(intent, 1101);
        }
    }
}
