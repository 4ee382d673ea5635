/*
 * Holds the label views, their selected and unselected backgrounds and text colours, and a choice
 * mode; every label gets this view as its click listener. A click toggles the label, clears the
 * others first in single mode, restyles it and reports its tag as a string.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Labels (TextViews) wrapped in rows; a tap selects or unselects a label. In single mode (0) a
 * selection unselects the others. The listener gets the label's tag as the value.
 */
public class HotLabelView extends FlowLayout implements View.OnClickListener {

	public interface OnChildViewSelectedListener {
		void onChildViewSelected(String value, TextView view, boolean selected, boolean singleMode);
	}

	/**
	 * Starts at 0, so the view is single choice until set; any non-zero value means multiple
	 * choice.
	 */
	private int mChoiceMode;
	private int mUnselectedBg;
	private int mSelectedBg;
	/**
	 * These colours apply until setChildViewStyle replaces them; the backgrounds stay 0 until
	 * then, which setBackgroundResource takes as no background.
	 */
	private int mUnselectedColor = Color.GRAY;
	private int mSelectedColor = Color.BLACK;
	private OnChildViewSelectedListener mListener;

	public HotLabelView(Context context) {
		super(context);
	}

	public HotLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 0 = single choice, 1 = multiple choice */
	public void setChoiceMode(int choiceMode) {
		mChoiceMode = choiceMode;
	}

	public void setChildViewStyle(int unselectedBg, int selectedBg, String unselectedColor, String selectedColor) {
		mUnselectedBg = unselectedBg;
		mSelectedBg = selectedBg;
		// parseColor throws IllegalArgumentException for a string it cannot parse.
		mUnselectedColor = Color.parseColor(unselectedColor);
		mSelectedColor = Color.parseColor(selectedColor);
	}

	public void setChildViewStyle(TextView view, boolean selected) {
		// The state is kept on the view itself, and onClick reads it back from there.
		view.setSelected(selected);
		view.setBackgroundResource(selected ? mSelectedBg : mUnselectedBg);
		view.setTextColor(selected ? mSelectedColor : mUnselectedColor);
	}

	public void setContainerChildViews(TextView[] views) {
		// A new boolean array is all false, so every label starts unselected.
		setContainerChildViews(views, new boolean[views.length]);
	}

	public void setContainerChildViews(TextView[] views, boolean[] selected) {
		// selected must be at least as long as views.
		removeAllViews();
		for (int i = 0; i < views.length; i++) {
			setChildViewStyle(views[i], selected[i]);
			views[i].setOnClickListener(this);
			addView(views[i]);
		}
	}

	public void setItemSelectedListenrt(OnChildViewSelectedListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		TextView view = (TextView) v;
		boolean selected = !view.isSelected();
		boolean single = mChoiceMode == 0;
		// Only a selection clears the others; unselecting in single mode leaves no label selected.
		if (single && selected) {
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) != view && getChildAt(i).isSelected()) {
					setChildViewStyle((TextView) getChildAt(i), false);
				}
			}
		}
		setChildViewStyle(view, selected);
		if (mListener != null) {
			// A label without a tag reports the string "null".
			mListener.onChildViewSelected(String.valueOf(view.getTag()), view, selected, single);
		}
	}
}
