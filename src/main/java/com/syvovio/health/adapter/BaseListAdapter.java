/*
 * Generic list adapter that holds items in mData and leaves per-row filling to subclasses through
 * convert. getView gets a ListViewHolder for layoutId and the position, passes it to convert with
 * the item at that position, and returns the holder's view. setData, addData, onLoadData and clear
 * change mData and then call notifyDataSetChanged so the list redraws. Most methods first ask
 * PatchProxy.isSupport with their own index; when it returns true, accessDispatch handles the call
 * and the local body is skipped.
 */
package com.syvovio.health.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    /**
     * Static redirect slot that each PatchProxy check in this class consults; when isSupport
     * returns false the method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context mContext;
    public List<T> mData;
    /**
     * Item layout that getView passes to ListViewHolder.get; the two-argument constructor leaves
     * it at 0 until setLayoutId is called.
     */
    private int layoutId;

    public BaseListAdapter(Context mContext, List<T> mData, int layoutId) {
        this.mContext = mContext;
        this.mData = mData;
        this.layoutId = layoutId;
    }

    public BaseListAdapter(Context mContext, List<T> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public void setData(List<T> mData) {
    	if (PatchProxy.isSupport(new Object[] {mData}, this, changeQuickRedirect, false, 65, new Class[] {List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {mData}, this, changeQuickRedirect, false, 65, new Class[] {List.class}, Void.TYPE);
		} else {
			// Keeps the caller's list object itself rather than a copy, so later changes the
			// caller makes to that list show up at the next refresh.
			this.mData = mData;
			notifyDataSetChanged();
		}
    }

    public void addData(T mData) {
    	if (PatchProxy.isSupport(new Object[] {mData}, this, changeQuickRedirect, false, 66, new Class[] {Object.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {mData}, this, changeQuickRedirect, false, 66, new Class[] {Object.class}, Void.TYPE);
		} else {
			// A null list is replaced by a new ArrayList so single adds also work from an empty
			// start.
			if (this.mData == null) {
				this.mData = new ArrayList<T>();
			}
			this.mData.add(mData);
			notifyDataSetChanged();
		}
    }

    public void addData(List<T> mData) {
    	if (PatchProxy.isSupport(new Object[] {mData}, this, changeQuickRedirect, false, 67, new Class[] {List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {mData}, this, changeQuickRedirect, false, 67, new Class[] {List.class}, Void.TYPE);
		} else {
			// Null or empty input is ignored with no refresh; otherwise the items are appended, or
			// the given list object itself becomes mData when there was none.
			if (mData != null && mData.size() != 0) {
				if (this.mData != null) {
					this.mData.addAll(mData);
				}else {
					this.mData = mData;
				}
				notifyDataSetChanged();
			}
		}
    }

    public void onLoadData(List<T> data) {
    	if (PatchProxy.isSupport(new Object[] {data}, this, changeQuickRedirect, false, 68, new Class[] {List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {data}, this, changeQuickRedirect, false, 68, new Class[] {List.class}, Void.TYPE);
		} else {
			// With no list yet, the incoming list is adopted as is, even null; otherwise the
			// contains scan makes each merge cost roughly existing size times incoming size, and
			// loading the same page twice adds nothing.
			if (mData == null) {
	            mData = data;
	        } else {
	            if (data != null && data.size() > 0) {
	                for (T one : data) {
	                    // 只有不包含在原集合中的数据才添加进原集合中
	                    if (!mData.contains(one))
	                        mData.add(one);
	                }
	            }
	        }
	        notifyDataSetChanged();
		}
    }

    public void clear() {
    	if (PatchProxy.isSupport(new Object[] { }, this, changeQuickRedirect, false, 69, new Class[] { }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { }, this, changeQuickRedirect, false, 69, new Class[] { }, Void.TYPE);
		} else {
			if (mData != null) {
				mData.clear();
			}
			// Refreshes even when mData is null, so the list still redraws as empty.
			notifyDataSetChanged();
		}
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getCount() {
    	if (PatchProxy.isSupport(new Object[] { }, this, changeQuickRedirect, false, 70, new Class[] { }, Integer.TYPE)) {
			return (Integer) PatchProxy.accessDispatch(new Object[] { }, this, changeQuickRedirect, false, 70, new Class[] { }, Integer.TYPE);
		}
        // A null list counts as zero rows.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public T getItem(int position) {
    	if (PatchProxy.isSupport(new Object[] { position }, this, changeQuickRedirect, false, 71, new Class[] { Integer.TYPE }, Object.class)) {
			return (T) PatchProxy.accessDispatch(new Object[] { position }, this, changeQuickRedirect, false, 71, new Class[] { Integer.TYPE }, Object.class);
		} else {
		return mData.get(position);
		}
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an item's id changes when rows are inserted or
        // removed before it.
        return position;
    }

    /**
     * 修改列表项的layout ID
     * 
     * @param newId
     */
    public void setLayoutId(int newId) {
        this.layoutId = newId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	if (PatchProxy.isSupport(new Object[] { position, convertView, parent }, this, changeQuickRedirect, false, 72, new Class[] {
				int.class, View.class, ViewGroup.class }, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[] { position, convertView, parent }, this, changeQuickRedirect, false, 72, new Class[] {
				int.class, View.class, ViewGroup.class }, View.class);
		} else {
		// The holder is built from convertView, layoutId and position, then convert fills it for
		// this row's item.
		ListViewHolder holder = ListViewHolder.get(mContext, convertView,
				parent, layoutId, position);
		convert(holder, getItem(position));
		return holder.getConvertView();
		}
    }

    public abstract void convert(ListViewHolder holder, T item);
}
