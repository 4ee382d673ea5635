/*
 * Keeps a property's check box and radio group in step. Every change recolors the label. For items
 * whose getRequired() is 0, checking opens the group through view and checks a default button, and
 * unchecking closes the group and clears its choice.
 */
package com.syvovio.health.shop;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.WareDetail.PropertyItem;
import com.syvovio.health.view.XRadioGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PropertyCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
	final ConfirmServicePacketInfoActivity activity;
	final CheckBox checkBox;
	final PropertyItem item;
	final XRadioGroup radioGroup;
	final View view;
	public static ChangeQuickRedirect changeQuickRedirect;

	PropertyCheckBoxListener(ConfirmServicePacketInfoActivity activity, CheckBox checkBox, PropertyItem
			item, XRadioGroup radioGroup, View view) {
		this.activity = activity;
		this.checkBox = checkBox;
		this.item = item;
		this.radioGroup = radioGroup;
		this.view = view;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4227, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
			// Text color follows the checked state for every item, whatever its required value.
			int color = activity.getResources().getColor(isChecked ? R.color.text_color_black : R.color.text_color_grey);
			checkBox.setTextColor(color);
			// Items with any other required value get only the color change.
			if (item.getRequired() == 0) {
				if (isChecked) {
					if (radioGroup.getVisibility() != View.VISIBLE) {
						// The click on view is made only while the group is hidden, mirroring the
						// visible check in the unchecked branch, so an open group is not clicked
						// again.
						view.performClick();
					}
					// A default is applied only when nothing is already chosen; the group's tag is
					// read as that default button, and with no tag nothing is checked.
					if (radioGroup.getCheckedRadioButtonId() == -1) {
						RadioButton radioButton = (RadioButton) radioGroup.getTag();
						if (radioButton != null) {
							radioButton.setChecked(true);
						}
					}
				} else {
					if (radioGroup.getVisibility() == View.VISIBLE) {
						view.performClick();
					}
					// Clearing runs even if the group was already hidden, so no choice survives
					// unchecking.
					radioGroup.clearCheck();
				}
			}
			return;
		}
		PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this,
				changeQuickRedirect, false, 4227, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
	}
}
