/*
 * Keeps a package-count EditText within bounds and mirrors its value into PackageAdapter.mData.
 * onTextChanged clamps the text: a leading zero in longer text resets the field to "0", and a
 * number above AppointCompanyExaActivity.MAX_COUNT is replaced by MAX_COUNT. afterTextChanged then
 * parses the current text and sets that number, or null, as the count of the package at the
 * holder's position.
 */
package com.syvovio.health.examination;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.syvovio.health.adapter.ListViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Limits a package count field and stores the entered count on the matching package.
 */
public final class ComPackageCountWatcher implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AppointCompanyExaActivity.PackageAdapter adapter;
    /**
     * The holder is kept, not a fixed index, because getPosition() is read on every change, so a
     * recycled row writes to the package it currently shows.
     */
    final ListViewHolder holder;
    final EditText text;

    ComPackageCountWatcher(AppointCompanyExaActivity.PackageAdapter adapter, EditText text, ListViewHolder holder) {
        this.adapter = adapter;
        this.text = text;
        this.holder = holder;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Patch dispatch for afterTextChanged, index 1477.
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 1477, new Class[]{Editable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 1477, new Class[]{Editable.class}, Void.TYPE);
            return;
        }
        try {
            // Example: text "12" stores 12 on mData's item at the holder's position.
            this.adapter.mData.get(this.holder.getPosition()).setCount(Integer.parseInt(s.toString()));
            return;
        } catch (Exception e) {
            e.printStackTrace();
            // Empty text or any text that fails to parse, such as "", clears the count to null
            // instead of keeping the previous value.
            this.adapter.mData.get(this.holder.getPosition()).setCount(null);
        }
    }

    /**
     * No work is needed before a change; clamping and storing happen in the other two callbacks.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 1476, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 1476, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            // Example: typing "05" starts with "0" and has length 2, so the field becomes "0"; a
            // single "0" is left as is.
            if ((s.toString().startsWith("0")) && (s.toString().length() > 1)) {
                this.text.setText("0");
                // The cursor is moved to the end of the replaced text so typing continues after
                // it.
                this.text.setSelection(this.text.getText().toString().length());
            }
            // Text that cannot be parsed, including empty text, throws here and the empty catch
            // leaves the field unchanged. Each setText fires the watchers again, so
            // afterTextChanged stores the clamped value.
            if (Integer.valueOf(Integer.parseInt(s.toString())).intValue() > AppointCompanyExaActivity.MAX_COUNT) {
                this.text.setText("" + AppointCompanyExaActivity.MAX_COUNT);
                this.text.setSelection(this.text.getText().toString().length());
                return;
            }
        } catch (Exception e) {
        }
    }
}
