/*
 * Single- or two-column options picker. setPicker stores the lists, fills column1 and adds column2
 * the first time a second list is given. onValueChange then refills column2 for column1's value,
 * whether the user scrolls or a setter calls it directly. onSubmit reports the indices of both
 * columns.
 */
package com.syvovio.health.picker;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * Picks one item from a list, or from two columns where, when linked, the second column's list
 * depends on the first's choice.
 */
public class OptionsPickerView<T> extends BasePickerView implements NumberPicker.OnValueChangeListener {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private final NumberPicker column1;
	private NumberPicker column2;
	private ArrayList<T> options1;
	private ArrayList<ArrayList<T>> options2;
	private boolean linkage;
	private OnOptionsSelectListener listener;

	public OptionsPickerView(Context context) {
		super(context);
		column1 = addColumn();
		column1.setOnValueChangedListener(this);
	}

	public void setPicker(ArrayList<T> options) {
		setPicker(options, null, false);
	}

	public void setPicker(ArrayList<T> options, int selectIndex) {
		setPicker(options);
		setSelectOptions(selectIndex);
	}

	public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2, boolean linkage) {
		this.options1 = options1;
		this.options2 = options2;
		this.linkage = linkage;
		setItems(column1, options1);
		// column2 is created only once. A later setPicker without options2 keeps the column and
		// leaves its items as they were.
		if (options2 != null && column2 == null) {
			column2 = addColumn();
		}
		// NumberPicker.setValue does not fire the change listener, so column2 is filled here and
		// in setSelectOptions by calling the handler directly.
		onValueChange(column1, 0, column1.getValue());
	}

	public void setSelectOptions(int option1) {
		column1.setValue(option1);
		onValueChange(column1, 0, option1);
	}

	public void setSelectOptions(int option1, int option2) {
		// column1 is set first so column2 already holds the list for that choice before its value
		// is set.
		setSelectOptions(option1);
		if (column2 != null) {
			column2.setValue(option2);
		}
	}

	public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
		column1.setWrapSelectorWheel(cyclic1);
		if (column2 != null) {
			column2.setWrapSelectorWheel(cyclic2);
		}
	}

	public T getOption1(int index) {
		return options1.get(index);
	}

	public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
		this.listener = listener;
	}

	/** Fills the second column for the first column's choice. */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (column2 != null && options2 != null && !options2.isEmpty()) {
			// When linked, the index is clamped to the last list: with 3 lists and newVal 5 the
			// list used is 2. When not linked, list 0 is always used.
			setItems(column2, options2.get(linkage ? Math.min(newVal, options2.size() - 1) : 0));
		}
	}

	@Override
	protected void onSubmit() {
		if (listener != null) {
			// The third index is always 0, since there are at most two columns.
			listener.onOptionsSelect(column1.getValue(), column2 == null ? 0 : column2.getValue(), 0);
		}
	}
}
