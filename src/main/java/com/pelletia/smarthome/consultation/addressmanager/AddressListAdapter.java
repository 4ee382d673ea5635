/*
 * Adapter that reads PersonAddress's addresses list and selectedIndex afresh on each call. The
 * activity changes either field and then calls notifyDataSetChanged to redraw, and a null list
 * counts as empty.
 */
package com.pelletia.smarthome.consultation.addressmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.consultation.addressmanager.model.Address;

/**
 * 收货地址列表：收货人、电话、地区与详细地址，默认地址有标记；选中的一行高亮
 */
class AddressListAdapter extends BaseAdapter {

	private final PersonAddress activity;
	private final Context context;

	AddressListAdapter(PersonAddress activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		// AddressDB.queryAll returns null when there are no addresses, so null here means zero
		// rows.
		return activity.addresses == null ? 0 : activity.addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.address_list_item, parent, false);
		Address address = activity.addresses.get(position);
		((TextView) view.findViewById(R.id.address_item_name)).setText(address.getName());
		((TextView) view.findViewById(R.id.address_item_phone)).setText(address.getPhone());
		((TextView) view.findViewById(R.id.address_item_region)).setText(address.getRegion() + " " + address.getDetail());
		((TextView) view.findViewById(R.id.address_item_default)).setText(address.isDefault() ? context.getString(R.string.address_default_mark) : "");
		// The background is set on every call, including the clear value 0, because a recycled row
		// may still carry the highlight of the row it showed before; a selectedIndex of -1
		// highlights nothing.
		view.setBackgroundResource(position == activity.selectedIndex ? R.drawable.shape_left_category_selected_normal : 0);
		return view;
	}
}
