/*
 * Lists departments for the right-hand column. It highlights the row at the public
 * selectedPosition and remembers the view drawn for that row in selectedView, so a caller can
 * reach that row directly. Both fields are set from outside, and -1 means no row is selected.
 */
package com.pelletia.smarthome.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.appointment.PO.DeptBo;

import java.util.List;

/** 右侧科室列表；selectedPosition 行（上次选中的科室）显示为选中，其视图记在 selectedView */
public class SelectableDepartmentAdapter extends BaseAdapter {

	private final Context context;
	private final List<DeptBo> depts;
	public int selectedPosition = -1;
	public View selectedView;

	public SelectableDepartmentAdapter(Context context, long index, List<DeptBo> depts) {
		this.context = context;
		this.depts = depts;
	}

	@Override
	public int getCount() {
		return depts.size();
	}

	@Override
	public Object getItem(int position) {
		return depts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
				.inflate(android.R.layout.simple_list_item_1, parent, false));
		view.setText(depts.get(position).getDeptName());
		// selectedView is updated only when the selected row is bound, so it stays null until that
		// row has been drawn once.
		if (position == selectedPosition) {
			selectedView = view;
		}
		view.setBackgroundResource(position == selectedPosition ? R.drawable.shape_left_category_selected_normal : 0);
		return view;
	}
}
