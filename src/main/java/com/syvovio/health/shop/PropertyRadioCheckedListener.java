/*
 * Handles a selection change in a property's radio group. A cleared group (-1) empties the shown
 * value, drops the item from selectedAttributes and unchecks its box. A real choice shows the
 * button text, or the tagged attribute's count plus unit when the text is empty, stores the
 * attribute and checks the box. It then either warns that no doctor is selected or refreshes the
 * buy button and total.
 */
package com.syvovio.health.shop;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.db.domain.WareDetail;
import com.syvovio.health.db.domain.WareDetail.PropertyItem;
import com.syvovio.health.view.XRadioGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PropertyRadioCheckedListener implements XRadioGroup.OnCheckedChangeListener {

	final ConfirmServicePacketInfoActivity activity;
	final TextView valueView;
	final PropertyItem item;
	final CheckBox checkBox;
	public static ChangeQuickRedirect changeQuickRedirect;

	PropertyRadioCheckedListener(ConfirmServicePacketInfoActivity activity, TextView
			valueView, PropertyItem item, CheckBox checkBox) {
		this.activity = activity;
		this.valueView = valueView;
		this.item = item;
		this.checkBox = checkBox;
	}

	@Override
    public final void onCheckedChanged(XRadioGroup group, int checkedId) {
		if (!PatchProxy.isSupport(new Object[]{group, new Integer(checkedId)}, this, changeQuickRedirect, false, 4226, new Class[]{XRadioGroup.class, Integer.TYPE}, Void.TYPE)) {
			if (checkedId == -1) {
				valueView.setText(null);
				activity.selectedAttributes.remove(item);
				// If the box has a change listener, it runs here as well.
				checkBox.setChecked(false);
			} else {
				RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
				// With empty button text, the label falls back to the tagged attribute's current
				// count plus the item's unit; with no tag the value view keeps its old text.
				if (TextUtils.isEmpty(radioButton.getText())) {
					WareDetail.PropertyItem.Attribute attribute = (WareDetail.PropertyItem.Attribute) radioButton.getTag();
					if (attribute != null) {
						valueView.setText(attribute.getCurrentSelectCount() + item.getUnit());
					}
				} else {
					valueView.setText(radioButton.getText());
				}
				// The tag is stored as read, so an untagged button puts null as the item's value.
				WareDetail.PropertyItem.Attribute attribute = (WareDetail.PropertyItem.Attribute) radioButton.getTag();
				activity.selectedAttributes.put(item, attribute);
				checkBox.setChecked(true);
			}
			String tag = activity.TAG;
			new StringBuilder("group checkedId:").append(checkedId);
			String checkTag = activity.TAG;
			new StringBuilder("checkBox isChecked:").append(checkBox.isChecked());
			Doctor doctor = activity.getSelectedDoctor();
			// The selection is recorded before this check, so a missing doctor only stops the
			// recalculation, not the state change.
			if (doctor == null) {
				activity.showToast(R.string.no_select_private_doctor_error);
			} else {
				activity.updateBuyButton(false);
				activity.calculateAmountTotal(doctor);
			}
			return;
		}
		PatchProxy.accessDispatch(new Object[]{group, new Integer(checkedId)}, this, changeQuickRedirect, false, 4226, new Class[]{XRadioGroup.class, Integer.TYPE}, Void.TYPE);
	}
}
