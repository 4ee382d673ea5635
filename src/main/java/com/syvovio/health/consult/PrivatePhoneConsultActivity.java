/*
 * Phone variant of the private text consult flow that reports type 6 and the phone packet name,
 * and starts creating a consult record instead of building views. A newly created record, or an
 * existing one whose doctor can take calls, opens PhoneCallActivity with the record as the "data"
 * extra.
 */
package com.syvovio.health.consult;

import android.content.Intent;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.ConsultItem;
import com.syvovio.health.voip.PhoneCallActivity;

public class PrivatePhoneConsultActivity  extends PrivateTextConsultActivity {

	@Override
	public String getConsultName() {
		return getString(R.string.packet_phone_consult);
	}

	@Override
	public int getConsultType() {
		return 6;
	}

	@Override
	public void initViews() {
		createConsultRecord();
	}

	@Override
	public void onConsultRecordCreateFailed() {
		super.onConsultRecordCreateFailed();
		// The parent's failure handling runs before the activity finishes.
		finish();
	}

	@Override
	public void onConsultRecordCreated(ConsultItem consult) {
		Intent intent = new Intent(this, PhoneCallActivity.class);
		intent.putExtra("data", consult);
		startActivity(intent);
	}

	// Doctor status: 0 offline, 1 available for calls, 2 text only.
	@Override
	public void onConsultRecordFound(ConsultItem consult) {
		Integer status = consult.getDoctor().getStatus();
		// A null status and any value other than 0, 1 or 2 are ignored.
		if (status != null) {
			switch (status) {
			case 1:
				onConsultRecordCreated(consult);
				break;
			case 0:
				showToast(R.string.str_doctor_not_online);
				break;
			case 2:
				showToast(R.string.str_doctor_text_only);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onConsultServiceNotFound() {
		showToast(R.string.dhzx_not_exist);
	}

	@Override
	public void onConsultServiceUseUp() {
		showToast(R.string.dhzx_use_up);
	}
}
