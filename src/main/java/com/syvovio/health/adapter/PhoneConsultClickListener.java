/*
 * Asks for confirmation before a phone consultation for one service packet. Cancelling closes the
 * dialog with no action; confirming hands off to PhoneConsultConfirmListener, which starts the
 * phone consult screen.
 */
package com.syvovio.health.adapter;

import android.view.View;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.MyPacketSummay;
import com.syvovio.health.view.HealthAlertDialog;

public final class PhoneConsultClickListener implements android.view.View.OnClickListener {

    final MyServicePacketAdapter adapter;
    final MyPacketSummay summary;

    PhoneConsultClickListener(MyServicePacketAdapter adapter, MyPacketSummay summay) {
        this.adapter = adapter;
        this.summary = summay;
    }

    @Override
    public final void onClick(View v) {
        // A new dialog is built on every click. The confirm listener receives this object and
        // reads its adapter and summary fields only when the user confirms.
        new HealthAlertDialog.Builder(adapter.context)
                .setTitle(R.string.private_phone_consult)
                .setMessage(R.string.str_sure_phone)
                .setNegativeButton(R.string.str_cancel, null)
                .setPositiveButton(R.string.str_sure, new PhoneConsultConfirmListener(this))
                .create()
                .show();
    }

}
