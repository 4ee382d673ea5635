/*
 * Binds each slip map in the activity's items list to a row showing the patient, the hospital,
 * department and doctor, the date with a morning or afternoon label, and a status. Tapping a row
 * opens the detail activity with the slip's id. The cancel button, shown only for status "00",
 * hands the doctor's message, the id and the button to showCancelConfirm. Rows are recycled, so
 * every text, visibility and listener is set again on each call.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pelletia.smarthome.R;

import java.util.Map;

/**
 * 预约单列表：就诊人、医院科室医生、就诊日期与状态；点行打开预约详情，已预约的行可取消
 */
class SlipAdapter extends BaseAdapter {

	private final Appointment_Managementslip_Activity activity;

	SlipAdapter(Appointment_Managementslip_Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.items.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; inflating with the parent but attachToRoot false
		// gives the row its layout params without adding it to the list twice.
		View view = convertView != null ? convertView : activity.inflater.inflate(R.layout.appointment_slip_item, parent, false);
		final Map<String, Object> slip = activity.items.get(position);
		// String.valueOf turns a missing id into the text "null", which is then what the detail
		// page and the cancel request receive.
		final String id = String.valueOf(slip.get("id"));
		// Only status "00" counts as booked; any other value, including null, shows the cancelled
		// label and hides the cancel button.
		boolean booked = "00".equals(slip.get("status"));
		((TextView) view.findViewById(R.id.slip_item_person)).setText(String.valueOf(slip.get("shpName")));
		((TextView) view.findViewById(R.id.slip_item_doctor)).setText(slip.get("hospitalName") + " " + slip.get("deptName")
				+ " " + slip.get("doctorName"));
		((TextView) view.findViewById(R.id.slip_item_date)).setText(slip.get("appoitmentTime") + " "
				+ activity.getString("1".equals(slip.get("treatmentTime")) ? R.string.morning_time : R.string.afternoon_time));
		((TextView) view.findViewById(R.id.slip_item_status)).setText(booked ? R.string.slip_status_booked : R.string.slip_status_cancelled);
		Button cancel = (Button) view.findViewById(R.id.slip_item_cancel);
		cancel.setVisibility(booked ? View.VISIBLE : View.GONE);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showCancelConfirm(activity.getString(R.string.slip_cancel_message, slip.get("doctorName")), id, v);
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, Appointment_Management_Detail_Activity.class).putExtra("id", id));
			}
		});
		return view;
	}
}
