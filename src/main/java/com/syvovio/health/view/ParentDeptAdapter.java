/*
 * Adapter for the parent department list that highlights a single selected row. The selected
 * position starts at 1, not 0. setSelection redraws the list only when the position changes, and
 * getSelectedDept returns the item at that position.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.graphics.Color;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.db.domain.Department;

import java.util.List;

/**
 * 父科室适配器
 */
public class ParentDeptAdapter extends BaseListAdapter<Department> {
	/**
	 * An index into the items; getSelectedDept has no range check, so the list must hold at least
	 * two items before it is called.
	 */
	private int mCurrentSelection = 1;

	public ParentDeptAdapter(Context context, List<Department> items) {
		super(context, items, R.layout.category_item);
	}

	public void setSelection(int position) {
		if(this.mCurrentSelection != position){
			this.mCurrentSelection = position;
			notifyDataSetChanged();
		}
	}

	public Department getSelectedDept(){
		return getItem(mCurrentSelection);
	}

	@Override
	public void convert(ListViewHolder helper, Department department) {
		helper.setText(R.id.category_content, department.getDeptName());
		// Both branches set the colour and selected state, because recycled row views keep the
		// styling from their previous position.
		if (mCurrentSelection == helper.getPosition()) {
			helper.setViewBackgoroundColor(R.id.category_content, Color.WHITE);
			helper.setTextSelected(R.id.category_content, true);
		} else {
			helper.setViewBackgoroundColor(R.id.category_content, Color.TRANSPARENT);
			helper.setTextSelected(R.id.category_content, false);
		}
	}
}
