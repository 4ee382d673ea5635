/*
 * Checked-change listener built by SignDoctorTagAdapter for one row: it stores the new state in
 * the adapter's selectedIds under its tag's id, which getTempSelectList and later getView calls
 * read.
 */
package com.syvovio.health.familydoctor;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TagCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SignDoctorTagAdapter adapter;
    final SignDoctorTagAdapter.ViewHolder holder;
    final Tag tag;

    TagCheckedListener(SignDoctorTagAdapter adapter, SignDoctorTagAdapter.ViewHolder holder, Tag tag) {
        super();
        this.adapter = adapter;
        this.holder = holder;
        this.tag = tag;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The boolean travels to a loaded patch boxed as a Byte of 1 or 0, with Boolean.TYPE in
        // the signature.
        if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2191, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2191, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // When holder.checkBox is the button that fired, it already holds isChecked, so this call
        // changes nothing and does not fire the listener again.
        holder.checkBox.setChecked(isChecked);
        adapter.selectedIds.put(tag.getId(), isChecked);
    }
}
