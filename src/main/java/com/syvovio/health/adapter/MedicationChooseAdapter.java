/*
 * Shows a list of any IdNameItem subtype as single-line rows, writing each item's name into one
 * TextView. The list is held by reference, can be swapped through setData, which triggers a
 * redraw, and is read by getCount, getItem and getView. Rows are recycled through a TextViewHolder
 * kept in each row's tag. getCount, getItem, setData and getView first let PatchProxy take the
 * call.
 */
package com.syvovio.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.medication.IdNameItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * The type parameter lets callers pass lists of any IdNameItem subtype; only getName is read from
 * the items.
 */
public final class MedicationChooseAdapter<E extends IdNameItem> extends
		BaseAdapter {

	public static ChangeQuickRedirect changeQuickRedirect;
	private List<E> items;
	private LayoutInflater inflater;

	public MedicationChooseAdapter(Context context, List<E> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public final int getCount() {
		// Robust hot-patch redirect
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false,
				115, new Class[] {}, Integer.TYPE)) {
			return (Integer) PatchProxy.accessDispatch(new Object[] {}, this,
					changeQuickRedirect, false, 115, new Class[] {}, Integer.TYPE);
		}
		// A null list counts as zero rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Robust hot-patch redirect
		if (PatchProxy.isSupport(new Object[] { position }, this,
				changeQuickRedirect, false, 116, new Class[] { int.class },
				Object.class)) {
			return PatchProxy.accessDispatch(new Object[] { position }, this,
					changeQuickRedirect, false, 116, new Class[] { int.class },
					Object.class);
		}
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Position is returned as the id, so an id follows the row and not the item.
		return position;
	}

	public final void setData(List<E> datas) {
		// Robust hot-patch redirect
		if (PatchProxy.isSupport(new Object[] { datas }, this, changeQuickRedirect,
				false, 117, new Class[] { List.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { datas }, this,
					changeQuickRedirect, false, 117, new Class[] { List.class },
					Void.TYPE);
			return;
		}
		this.items = datas;
		notifyDataSetChanged();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Robust hot-patch redirect
		if (PatchProxy.isSupport(new Object[] { position, convertView, parent },
				this, changeQuickRedirect, false, 118, new Class[] { int.class,
						View.class, ViewGroup.class }, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[] { position,
					convertView, parent }, this, changeQuickRedirect, false, 118,
					new Class[] { int.class, View.class, ViewGroup.class },
					View.class);
		}
		TextViewHolder viewHolder;
		// Only a new row is inflated and has its TextView cached; the cast on getTag in the other
		// branch relies on every row having been built here first.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_medication_choose, null);
			viewHolder = new TextViewHolder();
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TextViewHolder) convertView.getTag();
		}
		// Set on every call, since a recycled row still holds the name from its previous position.
		viewHolder.textView.setText(items.get(position).getName());
		return convertView;
	}
}
