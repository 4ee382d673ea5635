/*
 * Reuses ParentDeptAdapter's rows for child departments; only the starting selection index
 * differs, and it is set to -1 after the parent constructor runs.
 */
package com.syvovio.health.view;

import android.content.Context;

import com.syvovio.health.db.domain.Department;

import java.util.List;

/**
 * 子科室适配器: the parent list's rows, with no row selected at first.
 */
public class ChildDeptAdapter extends ParentDeptAdapter {

	public ChildDeptAdapter(Context context, List<Department> items) {
		super(context, items);
		setSelection(-1);
	}
}
