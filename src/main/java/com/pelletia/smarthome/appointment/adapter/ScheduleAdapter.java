/*
 * Builds one row per schedule slot from a map of server fields. Each row shows the date, a morning
 * or afternoon label, the price with its unit, and a status label that is either the remaining
 * count or a not-bookable text. The public selectedPosition highlights one row the same way the
 * category list does, and -1 highlights none.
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
import java.util.Map;

/**
 * 排班时段列表：日期、上午/下午、挂号费、余号（isYuYue "1" 可预约）；selectedPosition 行显示为选中
 */
public class ScheduleAdapter extends BaseAdapter {

	private final Context context;
	private final List<? extends Map<String, Object>> slots;
	public int selectedPosition = -1;

	public ScheduleAdapter(Context context, List<? extends Map<String, Object>> slots) {
		this.context = context;
		this.slots = slots;
	}

	@Override
	public int getCount() {
		return slots.size();
	}

	@Override
	public Object getItem(int position) {
		return slots.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(context)
				.inflate(R.layout.list_item_appointment_schedule, parent, false);
		Map<String, Object> slot = slots.get(position);
		((TextView) view.findViewById(R.id.tv_schedule_date)).setText(String.valueOf(slot.get("RBASDate")));
		((TextView) view.findViewById(R.id.tv_schedule_noon)).setText("1".equals(String.valueOf(slot.get("RBASSessionCode")))
				? R.string.morning_time : R.string.afternoon_time);
		((TextView) view.findViewById(R.id.tv_schedule_money)).setText(slot.get("RBASPrice") + context.getString(R.string.fee_unit));
		TextView state = (TextView) view.findViewById(R.id.btn_appointment);
		// Only isYuYue equal to 1 shows slot_remain filled with shengYuHaoWei, for example 3 slots
		// left. Anything else shows no_yuyue.
		state.setText("1".equals(String.valueOf(slot.get("isYuYue")))
				? context.getString(R.string.slot_remain, String.valueOf(slot.get("shengYuHaoWei")))
				: context.getString(R.string.no_yuyue));
		// A focusable or clickable child would take the touch, and the ListView item click on the
		// row would not fire. Turning both off leaves the whole row clickable.
		state.setFocusable(false);
		state.setClickable(false);
		view.setBackgroundResource(position == selectedPosition ? R.drawable.shape_left_category_selected_normal : 0);
		return view;
	}
}
