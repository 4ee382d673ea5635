/*
 * Handles a tap on a time slot for the second doctor detail screen. It matches the other slot
 * listener, except that it holds no dialog and dismisses none. An available slot, with isYuYue
 * "1", records its index and starts the appointment info activity with the same eleven extras; any
 * other slot only shows a toast.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelletia.smarthome.R;

import java.util.Map;

/**
 * 预约时段对话框：点选一个可预约的时段，打开预约信息确认页
 */
class TimeSlotClickTwoListener implements AdapterView.OnItemClickListener {

	private final Appointment_DoctorDetail_Two_Activity activity;

	TimeSlotClickTwoListener(Appointment_DoctorDetail_Two_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> slot = activity.timeSlots.get(position);
		if (!"1".equals(String.valueOf(slot.get("isYuYue")))) {
			activity.showToast(activity.getString(R.string.no_yuyue));
			return;
		}
		// selectedIndex changes only for an available slot, so a refused tap leaves the previous
		// choice in place.
		activity.selectedIndex = position;
		Map<String, Object> doctor = activity.doctorInfo;
		Intent intent = new Intent(activity, Appointment_appointmentinfo_activity.class);
		// Every value goes through String.valueOf, so a missing key in doctorInfo or the slot
		// arrives as the text "null".
		intent.putExtra("hospitalid", String.valueOf(doctor.get("hospitalid")));
		intent.putExtra("departmentid", String.valueOf(doctor.get("deptId")));
		intent.putExtra("clinicGroupCode", String.valueOf(slot.get("clinicGroupCode")));
		intent.putExtra("rbadate", String.valueOf(slot.get("RBASDate")));
		intent.putExtra("rbassessioncode", String.valueOf(slot.get("RBASSessionCode")));
		intent.putExtra("RBASId", String.valueOf(slot.get("RBASId")));
		intent.putExtra("rbaprice", String.valueOf(slot.get("RBASPrice")));
		intent.putExtra("doctorinfo", String.valueOf(doctor.get("doctor_Name")));
		intent.putExtra("departmentname", String.valueOf(doctor.get("deptName")));
		intent.putExtra("hospitalname", activity.hospitalName);
		intent.putExtra("doctorid", String.valueOf(doctor.get("doctor_id")));
		activity.startActivity(intent);
	}
}
