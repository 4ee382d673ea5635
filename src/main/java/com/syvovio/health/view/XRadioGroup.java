/*
 * Keeps a single checked RadioButton among buttons found anywhere in the subtrees of its direct
 * children. Each child passed to addView, including children inflated from XML, is searched for
 * RadioButtons, which get ids and the shared mChildListener. That listener unchecks the previously
 * checked button by id, records the new one in mCheckedId, and setCheckedId reports every change.
 * mProtectFromCheckedChange keeps the listener from reacting to the unchecks the group makes
 * itself; only buttons present when their top-level child is added are tracked.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * RadioGroup whose RadioButtons may sit at any depth inside its children: checking one unchecks
 * the one checked before.
 */
public class XRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(XRadioGroup group, int checkedId);
	}

	private int mCheckedId = View.NO_ID;
	private boolean mProtectFromCheckedChange;
	private OnCheckedChangeListener mOnCheckedChangeListener;

	private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			if (mProtectFromCheckedChange) {
				return;
			}
			if (isChecked) {
				// The old button is unchecked with the flag set, so the listener ignores it and
				// only one change is reported: the new id.
				if (mCheckedId != View.NO_ID && mCheckedId != button.getId()) {
					setCheckedStateForView(mCheckedId, false);
				}
				setCheckedId(button.getId());
			} else if (button.getId() == mCheckedId) {
				setCheckedId(View.NO_ID);
			}
		}
	};

	public XRadioGroup(Context context) {
		super(context);
	}

	public XRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// The other ViewGroup addView overloads all end here; the child is attached first and then
		// its buttons are wired.
		super.addView(child, index, params);
		trackRadioButtons(child);
	}

	private void trackRadioButtons(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			if (button.getId() == View.NO_ID) {
				// Selection is recorded and looked up by id, so every tracked button needs one.
				button.setId(View.generateViewId());
			}
			button.setOnCheckedChangeListener(mChildListener);
			// A button already checked in the layout becomes the selection and unchecks any
			// earlier one, so the last checked button added wins.
			if (button.isChecked()) {
				mChildListener.onCheckedChanged(button, true);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				trackRadioButtons(group.getChildAt(i));
			}
		}
	}

	public int getCheckedRadioButtonId() {
		return mCheckedId;
	}

	public void clearCheck() {
		// NO_ID is reported even when nothing was checked.
		if (mCheckedId != View.NO_ID) {
			setCheckedStateForView(mCheckedId, false);
		}
		setCheckedId(View.NO_ID);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	private void setCheckedStateForView(int id, boolean checked) {
		// findViewById searches the whole subtree, the same reach trackRadioButtons used to find
		// the buttons.
		View view = findViewById(id);
		if (view instanceof RadioButton) {
			mProtectFromCheckedChange = true;
			((RadioButton) view).setChecked(checked);
			mProtectFromCheckedChange = false;
		}
	}

	private void setCheckedId(int id) {
		mCheckedId = id;
		if (mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(this, id);
		}
	}
}
