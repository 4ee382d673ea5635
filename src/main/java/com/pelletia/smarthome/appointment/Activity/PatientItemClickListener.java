/*
 * Copies the tapped patient's map from the activity's adapterData into the activity's patientName,
 * patientPhone and text views, remembers the chosen index in selectedIndex, then dismisses the
 * dialog.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.view.View;
import android.widget.AdapterView;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

import java.util.Map;

/**
 * 就诊人对话框：点选一个就诊人，填入姓名、证件、电话、就诊卡等并关闭对话框
 */
class PatientItemClickListener implements AdapterView.OnItemClickListener {

	private final Appointment_appointmentinfo_activity activity;
	private final NiftyDialogBuilder dialog;

	PatientItemClickListener(Appointment_appointmentinfo_activity activity, NiftyDialogBuilder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past adapterData's size are ignored, so get() cannot throw and the
		// dialog stays open.
		if (position >= activity.adapterData.size()) {
			return;
		}
		Map<String, Object> person = activity.adapterData.get(position);
		activity.selectedIndex = position;
		// patientName and patientPhone are stored on the activity as plain strings as well as
		// being shown in their views.
		activity.patientName = text(person.get("shpName"));
		activity.patientPhone = text(person.get("mobilePhone"));
		activity.nameView.setText(activity.patientName);
		activity.appointPersonView.setText(text(person.get("id")));
		activity.genderView.setText(text(person.get("gender")));
		activity.identityNumberView.setText(text(person.get("identityNumber")));
		activity.phoneView.setText(activity.patientPhone);
		activity.medicalCardView.setText(text(person.get("medicalCardNo")));
		activity.itemView.setText(text(person.get("patientId")));
		dialog.dismiss();
	}

	/**
	 * A missing map value becomes an empty string, so no view is given null; any other object
	 * gives its toString().
	 */
	private static String text(Object value) {
		return value == null ? "" : value.toString();
	}
}
