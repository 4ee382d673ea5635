/*
 * Shows the user's service packets as rows with the doctor's portrait, online label, packet name,
 * department and rank, plus a details link. The link opens the packet detail screen through
 * PacketDetailClickListener. getCount trims the list with two optional limits: maxDisplayCount
 * caps the size first, then displayCount caps it further. setData and setDisplayCount redraw the
 * list, but resetDisplayCount does not, so the caller must trigger the refresh. Each method can be
 * diverted to a patch through PatchProxy.
 */
package com.syvovio.health.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.MyPacketSummay;
import com.syvovio.health.util.ImageLoaderUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class MyServiceAdapter extends BaseListAdapter<MyPacketSummay>{

	public static ChangeQuickRedirect changeQuickRedirect;

	private final String tag = "PersonalServicePacketAdapter";

	/**
	 * Any value of 0 or less, including the starting -1, means no limit in getCount; the same rule
	 * holds for maxDisplayCount.
	 */
	private int displayCount = -1;

	private int maxDisplayCount = -1;

	/**
	 * Package-visible so that PacketDetailClickListener can start the detail activity from this
	 * context.
	 */
	Context context;

	public MyServiceAdapter(Context context, List<MyPacketSummay> list) {
		super(context, list, R.layout.list_personal_service_category_item);
		this.context = context;
	}

	@Override
	public void setData(List<MyPacketSummay> data) {
		if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 145, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 145, new Class[]{List.class}, Void.TYPE);
		} else {
			// The list reference is stored directly in place of the old one, so later changes the
			// caller makes to that list show up here.
			this.mData = data;
			notifyDataSetChanged();
		}
	}

	public int getDisplayCount() {
		return displayCount;
	}

	public void setDisplayCount(int displayCount) {

		if (PatchProxy.isSupport(new Object[]{displayCount}, this, changeQuickRedirect, false, 146, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{displayCount}, this, changeQuickRedirect, false, 146, new Class[]{Integer.TYPE}, Void.TYPE);
		} else {
			new StringBuilder("setDisplayCount displayCount=").append(displayCount);
			this.displayCount = displayCount;
			notifyDataSetChanged();
		}
	}

	public void resetDisplayCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 147, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 147, new Class[0], Void.TYPE);
		} else {
			new StringBuilder("resetDisplayCount displayCount=").append(displayCount);
			// Unlike setDisplayCount, this does not call notifyDataSetChanged, so the list keeps
			// its trimmed length until something else refreshes it.
			this.displayCount = -1;
		}
	}

	public int getMaxDisplayCount() {
		return maxDisplayCount;
	}

	public void setMaxDisplayCount(int maxDisplayCount) {
		this.maxDisplayCount = maxDisplayCount;
	}

	@Override
	public int getCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 148, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 148, new Class[0], Integer.TYPE)).intValue();
		}
		int count = super.getCount();
		// With 10 items, maxDisplayCount 6 and displayCount 3, count goes from 10 to 6, and then 3
		// is returned. If displayCount were 8 instead, 6 < 8, so 6 is returned.
		if (this.maxDisplayCount > 0 && count > maxDisplayCount) {
			count = maxDisplayCount;
		}
		if (this.displayCount > 0 && count >= this.displayCount) {
			return this.displayCount;
		}
		return count;
	}

	@Override
	public void convert(ListViewHolder holder, MyPacketSummay item) {

		if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, 149, new Class[]{ListViewHolder.class, MyPacketSummay.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, 149, new Class[]{ListViewHolder.class, MyPacketSummay.class}, Void.TYPE);
		} else {
			ImageView photo = (ImageView) holder.getView(R.id.persnal_expert_portrait);
			ImageLoaderUtils.displayRounedImageView(photo, item.getDoctorProtait(), R.drawable.default_rectangle_avatar);
			// Status 0 and status 2 both dim the portrait to 0.3 alpha and show a text label. Any
			// other status restores full alpha and hides the label. Both branches are set
			// explicitly because a recycled row may still carry the other state.
			if (item.getDoctorStatus() == 0) {// 离线
				photo.setAlpha(0.3f);
				((TextView) holder.getView(R.id.doctor_online)).setText(R.string.expert_offline);
				holder.getView(R.id.doctor_online).setVisibility(View.VISIBLE);
			} else if (item.getDoctorStatus() == 2) {// 在线
				photo.setAlpha(0.3f);
				((TextView) holder.getView(R.id.doctor_online)).setText(R.string.expert_text_online);
				holder.getView(R.id.doctor_online).setVisibility(View.VISIBLE);
			} else {
				photo.setAlpha(1.0f);
				holder.getView(R.id.doctor_online).setVisibility(View.GONE);
			}
			((TextView) holder.getView(R.id.title)).setText(item.getName());
			((TextView) holder.getView(R.id.more)).setText(R.string.category_detail);
			// A new listener is created on every bind and captures the current item, so a recycled
			// row opens the packet it now shows.
			holder.getView(R.id.more).setOnClickListener(new PacketDetailClickListener(this, item));
			holder.getView(R.id.dot_divider).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			holder.getView(R.id.service_tag);
			((TextView) holder.getView(R.id.name)).setText(item.getDoctorName());

			((TextView) holder.getView(R.id.skill)).setText(item.getDeptName() + "--" + item.getRank());
		}

	}
}
