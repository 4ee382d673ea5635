/*
 * Date and time picker built on BasePickerView. It always has year and month columns; the type
 * adds a day column unless it is YEAR_MON, and hour and minute columns for ALL. A change of year
 * or month resets the day column's maximum to that month's length. onSubmit rebuilds a Date from
 * the wheels, using 1 for a missing day and 0 for missing hour and minute.
 */
package com.syvovio.health.picker;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date (YEAR_MONTH_DAY), a year and month (YEAR_MON) or a date and time (ALL).
 */
public class TimePickerView extends BasePickerView implements NumberPicker.OnValueChangeListener {

	public enum Type {
		ALL, YEAR_MONTH_DAY, YEAR_MON
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final NumberPicker year;
	private final NumberPicker month;
	private NumberPicker day;
	private NumberPicker hour;
	private NumberPicker minute;
	private OnTimeSelectListener listener;

	public TimePickerView(Context context, Type type) {
		super(context);
		year = addColumn();
		month = addColumn();
		// Years default to 1900..2100 until setRange changes them.
		year.setMinValue(1900);
		year.setMaxValue(2100);
		month.setMinValue(1);
		month.setMaxValue(12);
		year.setOnValueChangedListener(this);
		month.setOnValueChangedListener(this);
		if (type != Type.YEAR_MON) {
			day = addColumn();
			// The day maximum is not set here; onValueChange sets it from the chosen year and
			// month.
			day.setMinValue(1);
		}
		if (type == Type.ALL) {
			hour = addColumn();
			minute = addColumn();
			hour.setMaxValue(23);
			minute.setMaxValue(59);
		}
		// The pickers start at the current date and time.
		setTime(new Date());
	}

	public void setRange(int startYear, int endYear) {
		year.setMinValue(startYear);
		year.setMaxValue(endYear);
		// A new year range can move the year value, so the day maximum is recomputed.
		onValueChange(year, 0, year.getValue());
	}

	public void setTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date == null ? new Date() : date);
		year.setValue(calendar.get(Calendar.YEAR));
		month.setValue(calendar.get(Calendar.MONTH) + 1);
		// The day maximum is fixed before the day is set, so for example a 31st is not clamped to
		// the previous month's length.
		onValueChange(year, 0, year.getValue());
		if (day != null) {
			day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
		}
		if (hour != null) {
			hour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
			minute.setValue(calendar.get(Calendar.MINUTE));
		}
	}

	public void setCyclic(boolean cyclic) {
		for (NumberPicker picker : new NumberPicker[] { year, month, day, hour, minute }) {
			if (picker != null) {
				picker.setWrapSelectorWheel(cyclic);
			}
		}
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.listener = listener;
	}

	/** Keeps the day column within the chosen month. */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (day != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			// Day 1 of the chosen month gives its actual length: February gives 29 in a leap year
			// and 28 otherwise. NumberPicker lowers a day above the new maximum to it.
			calendar.set(year.getValue(), month.getValue() - 1, 1);
			day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		}
	}

	@Override
	protected void onSubmit() {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes the seconds and milliseconds, and month is 1-based on the wheel but
		// 0-based in Calendar.
		calendar.clear();
		calendar.set(year.getValue(), month.getValue() - 1, day == null ? 1 : day.getValue(),
				hour == null ? 0 : hour.getValue(), minute == null ? 0 : minute.getValue());
		if (listener != null) {
			listener.onTimeSelect(calendar.getTime());
		}
	}
}
