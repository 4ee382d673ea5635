/*
 * Shared base for the pickers. The constructor builds a full-width dialog anchored at the bottom
 * from picker_dialog and wires its cancel and submit buttons. Subclasses call addColumn for each
 * wheel and setItems to fill list columns, and implement onSubmit to report the choice. Dismissing
 * only hides the dialog, so a picker can be shown again with its wheels as they were left.
 */
package com.syvovio.health.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.syvovio.health.R;

import java.util.List;

/**
 * Dialog at the bottom of the screen with a title, cancel and confirm, and wheel columns
 * (NumberPickers) that the subclasses fill. Confirm reports the choice and closes the dialog,
 * unless auto dismiss is off.
 */
public abstract class BasePickerView {
	protected final Context context;
	private final Dialog dialog;
	private final LinearLayout columns;
	private final TextView titleView;
	private boolean autoDismiss = true;

	public BasePickerView(Context context) {
		this.context = context;
		dialog = new Dialog(context);
		// The no-title feature must be requested before setContentView, or the Dialog throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.picker_dialog, null);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		columns = (LinearLayout) view.findViewById(R.id.picker_columns);
		titleView = (TextView) view.findViewById(R.id.picker_title);
		view.findViewById(R.id.picker_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		view.findViewById(R.id.picker_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onSubmit runs before dismiss, so subclasses read the wheels while they are still
				// showing. With autoDismiss off, the caller must close the dialog itself.
				onSubmit();
				if (autoDismiss) {
					dismiss();
				}
			}
		});
	}

	/** Reports the chosen values to the listener. */
	protected abstract void onSubmit();

	protected NumberPicker addColumn() {
		NumberPicker picker = new NumberPicker(context);
		// Blocking descendant focus keeps the wheel's inner text field from being edited by
		// keyboard; values change only by scrolling.
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// A width of 0 with weight 1 makes all columns share the row equally, for example three
		// columns at one third each.
		columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	/** Shows the items of values in the column, keeping the selection within range. */
	protected static void setItems(NumberPicker picker, List<?> values) {
		// There is always at least one entry, so a null or empty list gives a single blank item
		// and a range of 0..0. Three values give the range 0..2.
		String[] texts = new String[Math.max(1, values == null ? 0 : values.size())];
		for (int i = 0; values != null && i < values.size(); i++) {
			texts[i] = String.valueOf(values.get(i));
		}
		texts[0] = texts[0] == null ? "" : texts[0];
		// The old array is cleared first so it is not indexed while the range changes. Otherwise a
		// new range longer than the old array, for example 0..4 against 3 entries, would be read
		// past its end.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(texts.length - 1);
		picker.setDisplayedValues(texts);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	public void setAutoDismiss(boolean autoDismiss) {
		this.autoDismiss = autoDismiss;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}
}
