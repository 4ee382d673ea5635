/*
 * Keeps the activity's remaining-character counter in step with the description text, counting
 * down from a limit of 300. Only onTextChanged does any work. The other two TextWatcher hooks are
 * empty.
 */
package com.syvovio.health.healthsickhistory;

import android.text.Editable;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DescriptionWatcher implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SeriousMedicalHistoryActivity activity;

    DescriptionWatcher(SeriousMedicalHistoryActivity seriousMedicalHistoryActivity) {
        this.activity = seriousMedicalHistoryActivity;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // A matching patch redirect replaces the whole counting logic below.
        if (PatchProxy.isSupport(new Object[]{charSequence, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, 2638, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{charSequence, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, 2638, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Null text counts as empty. For example, 120 characters gives 300 - 120 = 180 remaining.
        int remaining = 300 - (charSequence == null ? 0 : charSequence.length());
        // Clamps overflow so that, for example, 305 characters shows 0 instead of -5. This watcher
        // does not shorten the text itself.
        if (remaining < 0) {
            remaining = 0;
        }
        // Writes the number with the 字 suffix into the activity's resCountView, which must already
        // be assigned before any text change arrives.
        this.activity.resCountView.setText(remaining + "字");
    }
}
