/*
 * Adapts the activity's doctorList for a list view. It reads the list and selectedPosition at each
 * call, so the activity only needs to refresh the adapter after changing them. Each row shows the
 * doctor name, and the title followed by a remaining-count string built from the
 * servicepack_remain resource.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelletia.smarthome.R;

import java.util.Map;

/**
 * 选择医生列表：医生姓名、职称与剩余名额；选中的一行高亮
 */
class DoctorListAdapter extends BaseAdapter {

	private final Consultation_ServicePack_BuyNow_SelectDoctor_Activity activity;

	DoctorListAdapter(Consultation_ServicePack_BuyNow_SelectDoctor_Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.doctorList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.doctorList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when one is given and inflates a new row only when none is.
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.consultation_servicepack_doctor_item, parent, false);
		Map<String, Object> doctor = activity.doctorList.get(position);
		((TextView) view.findViewById(R.id.servicepack_doctor_name)).setText(String.valueOf(doctor.get("doctor_Name")));
		((TextView) view.findViewById(R.id.servicepack_doctor_title)).setText(doctor.get("doctor_Title") + "  "
				+ activity.getString(R.string.servicepack_remain, String.valueOf(doctor.get("doctor_remaintimes"))));
		// A background of 0 clears the highlight, which is needed because a recycled row may still
		// carry it from another position.
		view.setBackgroundResource(position == activity.selectedPosition ? R.drawable.shape_left_category_selected_normal : 0);
		return view;
	}
}
