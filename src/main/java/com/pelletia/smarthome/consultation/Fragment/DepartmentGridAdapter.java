/*
 * SimpleAdapter that binds each department map's "icon" to the cell's image view and "name" to its
 * text view. Other keys such as "id" stay in the map but are not displayed.
 */
package com.pelletia.smarthome.consultation.Fragment;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.pelletia.smarthome.R;

import java.util.List;
import java.util.Map;

/** 科室网格：每格一个科室图标（icon）与名称（name） */
class DepartmentGridAdapter extends SimpleAdapter {

	DepartmentGridAdapter(Context context, List<Map<String, Object>> departments) {
		super(context, departments, R.layout.consultation_department_item, new String[] { "icon", "name" },
				new int[] { R.id.department_item_icon, R.id.department_item_name });
	}
}
