/*
 * Shows category names in the left-hand column, one built-in text row per string, and highlights
 * the row whose index equals the public selectedPosition. The caller sets that field, and the
 * change shows the next time rows are bound. The start value -1 matches no row, so at first
 * nothing is highlighted.
 */
package com.pelletia.smarthome.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelletia.smarthome.R;

import java.util.List;

/** 左侧科室类别列表；selectedPosition 行显示为选中 */
public class CategoryAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> categories;
	public int selectedPosition = -1;

	public CategoryAdapter(Context context, List<String> categories) {
		this.context = context;
		this.categories = categories;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
				.inflate(android.R.layout.simple_list_item_1, parent, false));
		view.setText(categories.get(position));
		// Resource 0 removes the background, so a recycled row that was highlighted before loses
		// the highlight. With selectedPosition 2, only row 2 gets the selected drawable.
		view.setBackgroundResource(position == selectedPosition ? R.drawable.shape_left_category_selected_normal : 0);
		return view;
	}
}
