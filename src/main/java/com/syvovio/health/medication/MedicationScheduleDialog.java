/*
 * Lets the user pick weekdays for a medication schedule. onCreateDialog ticks the days named in
 * the cycle argument, and the multi-choice callback keeps checkedDays in step with the user's
 * ticks. The positive button joins the ticked indices into a comma list for the host activity.
 * Cancel sends nothing.
 */
package com.syvovio.health.medication;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.syvovio.health.R;

/**
 * 用药计划重复周期选择：星期列表多选，结果为 R.array.weekday 下标的升序列表，如 "0,2"
 */
public class MedicationScheduleDialog extends DialogFragment implements
		DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnClickListener {

	/** The host activity gets the chosen cycle. */
	public interface OnScheduleChangedListener {
		void onOnScheduleChanged(String schedules);
	}

	/**
	 * One entry per R.array.weekday item, indexed like the list rows; rebuilt from the arguments
	 * each time onCreateDialog runs.
	 */
	private boolean[] checkedDays;

	public static MedicationScheduleDialog newInstance(String cycle) {
		MedicationScheduleDialog dialog = new MedicationScheduleDialog();
		Bundle args = new Bundle();
		args.putString("cycle", cycle);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String[] weekdays = getResources().getStringArray(R.array.weekday);
		checkedDays = new boolean[weekdays.length];
		String cycle = getArguments().getString("cycle");
		if (!TextUtils.isEmpty(cycle)) {
			for (String day : cycle.split(",")) {
				// Each part must be a decimal index inside the weekday array; anything else throws
				// NumberFormatException or ArrayIndexOutOfBoundsException.
				checkedDays[Integer.parseInt(day)] = true;
			}
		}
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.repeat_schedule_cannot_be_null)
				.setMultiChoiceItems(weekdays, checkedDays, this)
				.setPositiveButton(R.string.str_sure, this)
				.setNegativeButton(R.string.str_cancel, null).create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// which is the row index, so the array mirrors the ticks shown in the list.
		checkedDays[which] = isChecked;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The host activity must implement OnScheduleChangedListener, or the cast at the end
		// throws ClassCastException.
		StringBuilder schedules = new StringBuilder();
		// For example, ticks on rows 0 and 2 give "0,2"; with no ticks, an empty string is still
		// delivered.
		for (int day = 0; day < checkedDays.length; day++) {
			if (checkedDays[day]) {
				if (schedules.length() > 0) {
					schedules.append(",");
				}
				schedules.append(day);
			}
		}
		((OnScheduleChangedListener) getActivity()).onOnScheduleChanged(schedules.toString());
	}
}
