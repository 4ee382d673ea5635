package com.syvovio.health.healthsickhistory;

import android.view.View;
import android.widget.CheckBox;

import com.syvovio.health.R;
import com.syvovio.health.healthsickhistory.db.ChronicDiseaseItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Adds or removes a child disease record according to the checkbox state after the click.
 */
public final class ChronicChildCheckListener implements
		View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final ChronicInfoFragment fragment;

	ChronicChildCheckListener(
			ChronicInfoFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		if (PatchProxy.isSupport(new Object[] { view }, this,
				changeQuickRedirect, false, 2586, new Class[] { View.class },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { view }, this,
					changeQuickRedirect, false, 2586, new Class[] { View.class },
					Void.TYPE);
		} else {
			ChronicDiseaseItem item = (ChronicDiseaseItem) view
					.getTag();
			// The checkbox is looked up inside the clicked row, so the row must contain check_box.
			CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.check_box);
			String str = this.fragment.className;
			StringBuilder localStringBuilder = new StringBuilder(
					"checked child disease state:").append(checkBox
					.isChecked()).append(" child Bean:").append(item);
			// A ticked disease asks to delete its record by record id; an unticked one asks for the
			// years to add it by disease id and name, so the child bean needs both set.
			if (checkBox.isChecked())
				this.fragment.showDeleteConfirm(item.getRecordId());
			else
				this.fragment.showAddDialog(item.getId(),
						item.getName());
		}
	}

}
