/*
 * Confirms deletion of an alarm notice in AlarmExaminFragment. On the dialog's button click it
 * shows a loading dialog with the del_ling text. It then asks the fragment's presenter to delete
 * the entry whose id the fragment's adapter reports as chosen.
 */
package com.syvovio.health.examination;

import android.content.DialogInterface;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AlarmDeleteClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AlarmExaminFragment fragment;

    AlarmDeleteClickListener(AlarmExaminFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // If a Robust patch is registered for method index 1451, PatchProxy runs it in place of
        // this body, and the method returns at once.
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1451, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1451, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.fragment.showLoadingDialog(R.string.del_ling);
        // getChooseId() is read when the button is pressed, so the delete uses the adapter's
        // selection at confirm time, not at the time the dialog was opened.
        this.fragment.presenter.alaramNoticeDel(this.fragment.adapter.getChooseId());
    }
}
