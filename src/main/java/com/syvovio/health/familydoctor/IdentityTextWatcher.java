/*
 * Copies each edit of a member row's identity field, upper-cased, into the item at the holder's
 * current position in FamilyMemberAdapter's data list. This keeps that list in step with what was
 * typed. Only afterTextChanged acts; the other two callbacks are empty.
 */
package com.syvovio.health.familydoctor;

import android.text.Editable;
import android.text.TextWatcher;

import com.syvovio.health.adapter.ListViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class IdentityTextWatcher implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FamilyMemberAdapter adapter;
    final ListViewHolder holder;

    IdentityTextWatcher(FamilyMemberAdapter adapter, ListViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, 2131, new Class[]{Editable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, 2131, new Class[]{Editable.class}, Void.TYPE);
            return;
        }
        try {
            // toUpperCase uses the default locale, so "ab12x" is stored as "AB12X". Any exception,
            // such as an index outside the data list, is printed and this edit is not stored.
            this.adapter.getData().get(this.holder.getPosition()).setIdentity(editable.toString().toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
