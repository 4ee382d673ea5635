/*
 * Reacts to a count change on one property attribute. It stores the new count on the attribute,
 * refreshes the shown value and the activity's selectedAttributes map when that attribute's radio
 * button is checked, and schedules a delayed message on the activity's handler; an unchanged count
 * at a bound shows a toast instead.
 */
package com.syvovio.health.shop;

import android.widget.RadioButton;
import android.widget.TextView;

import com.syvovio.health.db.domain.WareDetail;
import com.syvovio.health.db.domain.WareDetail.PropertyItem;
import com.syvovio.health.view.NumChoiceView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AttributeNumChoiceCallback implements NumChoiceView.NumChoiceCallBack {
	final ConfirmServicePacketInfoActivity activity;
	final WareDetail.PropertyItem.Attribute attribute;
	final PropertyItem item;
	final RadioButton radioButton;
	final TextView valueView;
	/**
	 * Static patch hook checked by PatchProxy; while no patch is set, the method bodies below run
	 * as written.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	AttributeNumChoiceCallback(ConfirmServicePacketInfoActivity activity, WareDetail.PropertyItem.Attribute attribute, PropertyItem item, RadioButton radioButton, TextView valueView) {
		this.activity = activity;
		this.attribute = attribute;
		this.item = item;
		this.radioButton = radioButton;
		this.valueView = valueView;
	}

	public final void num(int numChoice) {
		// When changeQuickRedirect supports this call, the body is skipped and the call is
		// forwarded to PatchProxy.accessDispatch.
		if (!PatchProxy.isSupport(new Object[]{new Integer(numChoice)}, this, changeQuickRedirect, false, 4228, new Class[]{Integer.TYPE}, Void.TYPE)) {
			// A count equal to the stored one at a bound only warns. For example, with quantity 2
			// and stored count 2, a callback of 2 shows the minimum toast and leaves all state
			// untouched.
			if (numChoice == this.attribute.getCurrentSelectCount()) {
				if (numChoice == this.attribute.getQuantity()) {
					activity.showToast("最少购买" + this.attribute.getQuantity() + "次");
					return;
				} else if (numChoice == this.item.getMaxQuantity()) {
					this.activity.showToast("最多购买" + this.item.getMaxQuantity() + "次");
					return;
				}
			}
			this.attribute.setCurrentSelectCount(numChoice);
			if (this.radioButton.isChecked()) {
				String tag = this.activity.TAG;
				new StringBuilder("number callback numChoice:").append(numChoice);
				// The label is the count joined directly to the item's unit string.
				this.valueView.setText(numChoice + this.item.getUnit());
				this.activity.selectedAttributes.put(this.item, this.attribute);
			}
			// Tagging the button with the attribute lets PropertyRadioCheckedListener read the
			// count back when the button has no text.
			this.radioButton.setTag(this.attribute);
			// Removing any pending message before resending means quick successive changes yield a
			// single message 500 ms after the last one.
			if (this.activity.handler.hasMessages(111)) {
				this.activity.handler.removeMessages(111);
			}
			this.activity.handler.sendEmptyMessageDelayed(111, 500);
			return;
		}
		PatchProxy.accessDispatch(new Object[]{new Integer(numChoice)}, this, changeQuickRedirect, false, 4228, new Class[]{Integer.TYPE}, Void.TYPE);
	}
}
