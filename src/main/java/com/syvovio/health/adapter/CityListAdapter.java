/*
 * Shows cities as a single-selection list: convert writes each city name, paints the row at
 * selectedPosition white with its text selected, and leaves all other rows transparent and
 * unselected. setSelection stores the index and refreshes only when it changes. setData clears the
 * selection before swapping in a new list, so the highlight does not carry over to a different
 * city at the same index.
 */
package com.syvovio.health.adapter;

import android.content.Context;
import android.graphics.Color;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.City;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class CityListAdapter extends BaseListAdapter<City> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 当前选择的位置 */
    private int selectedPosition = -1;
    
	public CityListAdapter(Context context, List<City> data, int itemLayoutId) {
		super(context, data, itemLayoutId);
	}

	@Override
	public void convert(ListViewHolder holder, City item) {
		if (PatchProxy.isSupport(new Object[] { holder, item }, this, changeQuickRedirect, false, 62, new Class[] {
				ListViewHolder.class, City.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { holder, item }, this, changeQuickRedirect, false, 62, new Class[] {
				ListViewHolder.class, City.class }, Void.TYPE);
		} else {
			holder.setText(R.id.category_content, item.getCityName());
			// Compares against the position that getView handed to ListViewHolder.get; e.g.
			// selectedPosition 2 highlights only the third row, and -1 highlights none.
			if (this.selectedPosition == holder.getPosition()) {
				holder.setViewBackgoroundColor(R.id.category_content, Color.WHITE);
				holder.setTextSelected(R.id.category_content, true);
			} else {
				holder.setViewBackgoroundColor(R.id.category_content, Color.TRANSPARENT);
				holder.setTextSelected(R.id.category_content, false);
			}
		}
	}
	
	/**
	 * @param mData 数据集
	 * @see com.syvovio.health.adapter.BaseListAdapter#setData(java.util.List)
	 */
	@Override
	public void setData(List<City> mData) {
    	if (PatchProxy.isSupport(new Object[] { mData }, this, changeQuickRedirect, false, 63, new Class[] { List.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { mData }, this, changeQuickRedirect, false, 63, new Class[] { List.class }, Void.TYPE);
		} else {
			// Runs before super.setData; when a selection existed, this adds one extra refresh
			// before the one in super.setData.
			this.setSelection(-1);
			super.setData(mData);
		}
	}
	
	/**
     * 设置选中的position,并通知数据改变
     *
     * @param selectedPosition 选中的位置
     */
    public void setSelection(int selectedPosition) {
    	if (PatchProxy.isSupport(new Object[] { selectedPosition }, this, changeQuickRedirect, false, 64, new Class[] {Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { selectedPosition }, this, changeQuickRedirect, false, 64, new Class[] { Integer.TYPE }, Void.TYPE);
		} else {
			// -1 means no selection; passing the current index again does nothing and triggers no
			// refresh.
			if (this.selectedPosition != selectedPosition) {
	            this.selectedPosition = selectedPosition;
	            notifyDataSetChanged();
	        }
		}
    }
}
