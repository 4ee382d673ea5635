/*
 * Copies each edit of a member row's mobile field, unchanged, into the item at the holder's
 * current position in FamilyMemberAdapter's data list. Only afterTextChanged acts; the other two
 * callbacks are empty.
 */
package com.syvovio.health.familydoctor;

import android.text.Editable;
import android.text.TextWatcher;

import com.syvovio.health.adapter.ListViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MobileTextWatcher implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FamilyMemberAdapter adapter;
    final ListViewHolder holder;

    MobileTextWatcher(FamilyMemberAdapter adapter, ListViewHolder holder) {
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
        if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, 2130, new Class[]{Editable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, 2130, new Class[]{Editable.class}, Void.TYPE);
            return;
        }
        try {
            // The position is looked up on every edit, not fixed when the watcher was built. An
            // exception, such as an index outside the list, is printed and the edit is dropped.
            this.adapter.getData().get(this.holder.getPosition()).setMobile(editable.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
