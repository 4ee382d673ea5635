/*
 * Feeds a list view with InforList entries, each row showing an icon, a title and a brief text.
 * The entry list is held by reference and can be replaced through setData, which asks the view to
 * redraw; getCount, getItem and getView all read that shared list. getView reuses recycled rows by
 * keeping an ImageTextViewHolder in each row's tag, so the child views are looked up only when a
 * row is first inflated. getCount, getItem, setData and getView first offer the call to PatchProxy
 * and return its result when it accepts.
 */
package com.syvovio.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.InforList;
import com.syvovio.health.util.ImageLoaderUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class InforListAdapter extends BaseAdapter {

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Shared by getCount, getItem and getView and replaced by setData; it may be null, which
	 * getCount reports as zero rows.
	 */
	private List<InforList> infos;
	private LayoutInflater inflater;

	public InforListAdapter(Context context, List<InforList> inforList) {
		inflater = LayoutInflater.from(context);
		this.infos = inforList;
	}

	@Override
	public final int getCount() {
		// Robust hot-patch redirect
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false,
				111, new Class[] {}, Integer.TYPE)) {
			return (Integer) PatchProxy.accessDispatch(new Object[] {}, this,
					changeQuickRedirect, false, 111, new Class[] {}, Integer.TYPE);
		}
		// A null list counts as empty, so the list view shows no rows instead of failing before
		// data arrives.
		return infos != null ? infos.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Robust hot-patch redirect
		if (PatchProxy.isSupport(new Object[] { position }, this,
				changeQuickRedirect, false, 112, new Class[] { int.class },
				Object.class)) {
			return PatchProxy.accessDispatch(new Object[] { position }, this,
					changeQuickRedirect, false, 112, new Class[] { int.class },
					Object.class);
		}
		return infos.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across setData calls.
		return position;
	}

	public final void setData(List<InforList> datas) {
		// Robust hot-patch redirect
		if (PatchProxy.isSupport(new Object[] { datas }, this, changeQuickRedirect,
				false, 113, new Class[] { List.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { datas }, this,
					changeQuickRedirect, false, 113, new Class[] { List.class },
					Void.TYPE);
			return;
		}
		this.infos = datas;
		// Without this call the list view keeps using the row count and rows built from the old
		// list.
		notifyDataSetChanged();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Robust hot-patch redirect
		if (PatchProxy.isSupport(new Object[] { position, convertView, parent },
				this, changeQuickRedirect, false, 114, new Class[] { int.class,
						View.class, ViewGroup.class }, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[] { position,
					convertView, parent }, this, changeQuickRedirect, false, 114,
					new Class[] { int.class, View.class, ViewGroup.class },
					View.class);
		}
		ImageTextViewHolder viewHolder;
		// A null convertView means no recycled row is available, so one is inflated and its three
		// child views are looked up once and cached in the tag; a recycled row hands its holder
		// back through getTag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.infor_listitem, null);
			viewHolder = new ImageTextViewHolder();
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.infor_list_img);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.subtitleText = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ImageTextViewHolder) convertView.getTag();
		}
		// All three views are rebound on every call, because a recycled row still shows the
		// content of its previous position.
		ImageLoaderUtils.displayImage(viewHolder.iconView,infos.get(position).getIcon1() , R.drawable.attach_img);
		viewHolder.titleText.setText(infos.get(position).getTitle());
		viewHolder.subtitleText.setText(infos.get(position).getBrief());
		return convertView;
	}
}
