package com.syvovio.health.examination;

import android.text.Editable;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Collapses leading zeros to "0" and clamps the entered count to the activity's maximum.
 */
public final class ManCountLimitWatcher implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AppointCompanyExaActivity activity;

    ManCountLimitWatcher(AppointCompanyExaActivity paramAppointCompanyExaActivity) {
        this.activity = paramAppointCompanyExaActivity;
    }

    @Override
    public final void afterTextChanged(Editable paramEditable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    /**
     * Clamping happens while the text changes; the setText calls run this handler again with the
     * corrected text.
     */
    @Override
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        if (PatchProxy.isSupport(new Object[]{paramCharSequence, new Integer(paramInt1), new Integer(paramInt2), new Integer(paramInt3)}, this, changeQuickRedirect, false, 1468, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramCharSequence, new Integer(paramInt1), new Integer(paramInt2), new Integer(paramInt3)}, this, changeQuickRedirect, false, 1468, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            // Any multi-digit text starting with 0, such as "05", becomes "0", and the cursor is
            // moved to the end.
            if ((paramCharSequence.toString().startsWith("0")) && (paramCharSequence.toString().length() > 1)) {
                this.activity.manNumEdit.setText("0");
                this.activity.manNumEdit.setSelection(this.activity.manNumEdit.getText().toString().length());
            }
            // Text that is empty or not a number makes parseInt throw. The empty catch leaves such
            // text as it is.
            if (Integer.valueOf(Integer.parseInt(paramCharSequence.toString())).intValue() > AppointCompanyExaActivity.MAX_COUNT) {
                // Larger values are replaced by MAX_COUNT and the cursor is placed after it.
                this.activity.manNumEdit.setText("" + AppointCompanyExaActivity.MAX_COUNT);
                this.activity.manNumEdit.setSelection(this.activity.manNumEdit.getText().toString().length());
                return;
            }
        } catch (Exception e) {
        }
    }

}
