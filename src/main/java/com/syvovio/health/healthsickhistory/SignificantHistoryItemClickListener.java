/*
 * Forwards a tap on a significant medical history row to the adapter's listener, passing the
 * SeriousDiseaseEntity stored in the row's tag.
 */
package com.syvovio.health.healthsickhistory;

import android.view.View;

import com.syvovio.health.healthsickhistory.db.SeriousDiseaseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SignificantHistoryItemClickListener implements
		View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final SignificantMedicalHistoryAdapter adapter;

	SignificantHistoryItemClickListener(SignificantMedicalHistoryAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View view) {
		if (PatchProxy.isSupport(new Object[] { view }, this,
				changeQuickRedirect, false, 2689, new Class[] { View.class },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { view }, this,
					changeQuickRedirect, false, 2689, new Class[] { View.class },
					Void.TYPE);
		} else {
			// The tag must hold a SeriousDiseaseEntity or null; anything else makes the cast
			// throw.
			SeriousDiseaseEntity item = (SeriousDiseaseEntity) view.getTag();
			// The listener is read at click time, so one set after the rows were bound still
			// receives taps; with none set, the tap is ignored.
			if (this.adapter.listener != null)
				this.adapter.listener.onSignificantMedicalHistoryItemClick(item);
		}
	}
}
