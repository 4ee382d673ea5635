/*
 * Keeps a doctor list single-choice. When one row's radio button becomes checked, it records that
 * row's position and doctor on holder, sets every button in holder.buttons to match only this row,
 * and asks holder's listener, if present, to recompute the total for the chosen doctor.
 */
package com.syvovio.health.shop;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.db.domain.Doctor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DoctorRadioCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final ConfirmServicePacketInfoActivity.DoctorSelectAdapter holder;
	final ListViewHolder adapter;
	final Doctor doctor;
	final RadioButton radioButton;
	public static ChangeQuickRedirect changeQuickRedirect;

	DoctorRadioCheckedListener(ConfirmServicePacketInfoActivity.DoctorSelectAdapter holder, ListViewHolder adapter,
	                                  Doctor doctor, RadioButton radioButton) {
		this.holder = holder;
		this.adapter = adapter;
		this.doctor = doctor;
		this.radioButton = radioButton;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4230, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
			// Unchecked events do nothing; the row losing its check is handled by the loop run for
			// the newly checked row.
			if (isChecked) {
				holder.selectDoctorIndex = adapter.getPosition();
				holder.selectDoctor = doctor;
				for (RadioButton radioButton : holder.buttons) {
					// Any listener of this kind fired for the buttons set to false sees isChecked
					// false and returns at once, so the loop does not recurse.
					radioButton.setChecked(radioButton == this.radioButton);
				}
				// With no listener, the selection is still stored but no total is recalculated.
				if (holder.listener != null) {
					holder.listener.calculateAmountTotal(holder.selectDoctor);
				}
			}
			return;
		}
		PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4230, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
	}
}
