/*
 * Confirms the complication picker: when the activity reports a repeated selection it shows a tip
 * naming every selected disease, otherwise it returns the selection as the result and closes the
 * page.
 */
package com.syvovio.health.goutevaluation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syvovio.health.R;
import com.syvovio.health.goutevaluation.db.GoutMultiplySymptomEntity;

import java.io.Serializable;
import java.util.List;

public final class GoutComplicationConfirmListener implements
		View.OnClickListener {

	final GoutComplication complication;
	
	GoutComplicationConfirmListener(GoutComplication complication) {
		this.complication = complication;
	}
	
	@Override
	public final void onClick(View v) {
		// The repeat flag is cleared first, so hasRepeatData read below belongs to this
		// selection.
		complication.hasRepeatData = false;
		
		List<GoutMultiplySymptomEntity> selected = complication.getSelectedData();
		if (complication.hasRepeatData) {
			//show tip
			StringBuilder sb = new StringBuilder();
			// Names are joined with commas and no comma after the last, so three picks A, B and C
			// give A,B,C.
			for (int index = 0; index < selected.size(); index++) {
				sb.append(selected.get(index).getDiseaseName());
				if (index + 1 < selected.size()) {
					sb.append(",");
				}
			}
			complication.showToast(complication.getString(R.string.gout_repeat_tip, sb.toString()));
		} else {
			//finish this page
			Intent intent = new Intent();
			// The caller receives the list under tag_selected_symptom together with RESULT_OK.
			intent.putExtra("tag_selected_symptom", (Serializable)selected);
			complication.setResult(Activity.RESULT_OK, intent);
			complication.finish();
		}
	}

}
