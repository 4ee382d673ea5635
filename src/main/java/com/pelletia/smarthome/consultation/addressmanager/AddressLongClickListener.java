/*
 * A long press on a PersonAddress row offers edit or delete. Edit opens BuyAddress with the
 * address serialized in a bundle, and delete removes the address from AddressDB and reloads the
 * list.
 */
package com.pelletia.smarthome.consultation.addressmanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.consultation.addressmanager.model.Address;

/**
 * 收货地址列表：长按一条地址可编辑（打开填写地址页）或删除
 */
class AddressLongClickListener implements AdapterView.OnItemLongClickListener {

	private final PersonAddress activity;

	AddressLongClickListener(PersonAddress activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final Address address = activity.addresses.get(position);
		new AlertDialog.Builder(activity).setItems(new String[] { activity.getString(R.string.address_edit),
				activity.getString(R.string.address_delete) }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("address", address);
					activity.startActivity(new Intent(activity, BuyAddress.class).putExtra("address_id", bundle));
				} else {
					activity.addressDb.delete(address);
					// The selection is cleared because positions shift after a delete, so the old
					// index may point at another address or past the end.
					activity.selectedIndex = -1;
					activity.addresses = activity.addressDb.queryAll();
					// queryAll returns null rather than an empty list, so null is the sign to show
					// the empty view.
					activity.emptyView.setVisibility(activity.addresses == null ? View.VISIBLE : View.GONE);
					activity.addressAdapter.notifyDataSetChanged();
				}
			}
		}).show();
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
}
