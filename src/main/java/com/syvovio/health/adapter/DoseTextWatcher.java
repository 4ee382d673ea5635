/*
 * Checks dose text typed into one row and writes it back. Empty text is ignored. Text that fails
 * to parse, or parses to zero or less, shows an input_correct_dose toast built from doseView's
 * current text and stops there. A valid dose goes first to the adapter's editTextCallback and then
 * into the row's data item, both keyed by the position captured at construction.
 */
package com.syvovio.health.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DoseTextWatcher implements TextWatcher {
	public static ChangeQuickRedirect changeQuickRedirect;
	final MedicationAdapter adapter;
	final TextView doseView;
	final int position;

	DoseTextWatcher(MedicationAdapter adapter, TextView doseView, int position) {
		this.adapter = adapter;
		this.doseView = doseView;
		this.position = position;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (PatchProxy.isSupport(new Object[] { s }, this,
				 changeQuickRedirect, false, 8,
				 new Class[] { Editable.class }, Void.TYPE)) {
			 PatchProxy.accessDispatch(new Object[] { s }, this, changeQuickRedirect,
					 false, 8, new Class[] { Editable.class },
					 Void.TYPE);
		} else {
			if (!TextUtils.isEmpty(s.toString())) {
				double dose;
				try {
					// Parsing inside the try sends text such as "." or "-" to the
					// NumberFormatException branch, while "0" or "-1" parse and fail this positive
					// check.
					if (Double.parseDouble(s.toString()) <= 0) {
						Toast.makeText(
								adapter.context,
								adapter.context.getString(
										R.string.input_correct_dose,
										doseView.getText()), Toast.LENGTH_SHORT)
								.show();
						return;
					}
					dose = Double.parseDouble(s.toString());
				} catch (NumberFormatException e) {
					e.printStackTrace();
					Toast.makeText(
							adapter.context,
							adapter.context.getString(
									R.string.input_correct_dose,
									doseView.getText()), Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// The callback runs before the item's dose is set, so at that moment adapter.data
				// still holds the old value.
				adapter.editTextCallback.editTextChange(dose, position);
				adapter.data.get(position).setDose(dose);
			}
		}

	}
}
