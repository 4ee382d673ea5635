/*
 * TextWatcher that rewrites activity.manNumEdit from inside onTextChanged; the other two callbacks
 * do nothing. It writes to that field whatever view raised the event, so it fits only the
 * man-count field. The limit is AppointCompanyExaActivity.MAX_COUNT, read on every change.
 */
package com.syvovio.health.examination;

import android.text.Editable;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Collapses leading zeros to "0" and clamps the entered count to the activity's maximum.
 */
public final class ManCountLimitWatcher implements TextWatcher {
    /**
     * Set by Robust, not by this code; both PatchProxy calls read it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final AppointCompanyExaActivity activity;

    ManCountLimitWatcher(AppointCompanyExaActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty; all work is done in onTextChanged.
     */
    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Clamping happens while the text changes; the setText calls run this handler again with the
     * corrected text.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // A Robust replacement, when present, receives the same text and three boxed ints, and the
        // return skips the body below.
        if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 1468, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 1468, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The catch spans the whole body, so any exception, not only a bad number, ends the
        // handler and the text stays as typed.
        try {
            // Any multi-digit text starting with 0, such as "05", becomes "0", and the cursor is
            // moved to the end.
            if ((s.toString().startsWith("0")) && (s.toString().length() > 1)) {
                this.activity.manNumEdit.setText("0");
                this.activity.manNumEdit.setSelection(this.activity.manNumEdit.getText().toString().length());
            }
            // Text that is empty or not a number makes parseInt throw. The empty catch leaves such
            // text as it is.
            if (Integer.valueOf(Integer.parseInt(s.toString())).intValue() > AppointCompanyExaActivity.MAX_COUNT) {
                // Larger values are replaced by MAX_COUNT and the cursor is placed after it.
                this.activity.manNumEdit.setText("" + AppointCompanyExaActivity.MAX_COUNT);
                this.activity.manNumEdit.setSelection(this.activity.manNumEdit.getText().toString().length());
                return;
            }
        } catch (Exception e) {
        }
    }

}
