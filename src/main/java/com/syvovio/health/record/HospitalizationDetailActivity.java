/*
 * Shows one hospitalization record that the caller passes as a serializable DiseaseSummary under
 * the EXTRA_DISEASE key, and closes at once if the extra is missing; each detail view gets its
 * text through setDetailText.
 */
package com.syvovio.health.record;

import android.os.Bundle;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.db.domain.DiseaseSummary;
import com.syvovio.health.util.DateTimeUtils;

public class HospitalizationDetailActivity extends BaseActivity {

	private DiseaseSummary summary;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospitalization_detail);
		setTitle(R.string.hospitalization_detail);
		summary = (DiseaseSummary) getIntent().getSerializableExtra("EXTRA_DISEASE");
		if (summary != null) {
			initView();
		} else {
			finish();
		}
	}
	
	private void initView() {
		setDetailText(R.id.doctor, getString(R.string.doctor_tip, summary.getJuniorDoctor()));
		setDetailText(R.id.hospital, getString(R.string.hospital_tip, summary.getHospitalName()));
		setDetailText(R.id.card, getString(R.string.diagnose_no_tip, summary.getCheckinNum()));
		// Check-in and check-out times arrive as milliseconds and are shown as full date-times
		// inside their labelled templates.
		setDetailText(R.id.checkin_time, getString(R.string.checkin_time_tip, DateTimeUtils.msecToFullDateTime(summary.getCheckinDate())));
		setDetailText(R.id.checkout_time, getString(R.string.checkout_time_tip, DateTimeUtils.msecToFullDateTime(summary.getCheckoutDate())));
		// The diagnosis and treatment texts are shown as they are, with no label template.
		setDetailText(R.id.checkin_diagnose, summary.getInDiagnosis());
		setDetailText(R.id.checkin_treat, summary.getTreatment());
		setDetailText(R.id.checkout_diagnose, summary.getOutDiagnosis());
	}

	/**
	 * Looks the view up again on each call, so the screen needs no stored view fields.
	 */
	private void setDetailText(int id, String value) {
		TextView text = (TextView) findViewById(id);
		text.setText(value);
	}
}
