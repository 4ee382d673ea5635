/*
 * A compound view that inflates a title, a clickable arrow and a fully expanded ExtendListView,
 * and lists SalePromotion entries through an inner adapter. Callers set the title and the
 * visibility of its parts, pass the promotions with setDatas, and may cap how many rows appear
 * with setCount. The adapter reads that cap and the isGravityCenter flag from the outer view each
 * time the list asks it for rows, and arrow clicks are forwarded to the listener given to
 * setOnArrowImgClickListener. Methods that contain a PatchProxy.isSupport check hand the call to a
 * replacement registered through the static changeQuickRedirect field when one exists, and
 * otherwise run their own body.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.db.domain.SalePromotion;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class DiscountServiceItemView extends LinearLayout implements View.OnClickListener{
	/**
	 * Static, so it is shared by every instance; when it carries a replacement for a method, the
	 * PatchProxy checks below run that instead of the local body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private TextView titleTv;
	private TextView arrowIv;
	private ExtendListView listView;
	private Context context;
	private DiscountServiceAdapter adapter;
	private OnClickListener arrowImgClickListener;
	/**
	 * Row limit read by the adapter's getCount; -1, zero or any other non-positive value means
	 * every row is shown.
	 */
	private int count = -1;
	/**
	 * When true, each bound row lets its description wrap over several lines.
	 */
	private boolean isGravityCenter;

	public DiscountServiceItemView(Context context) {
		this(context, null);
	}

	/**
	 * The layout is inflated straight into this LinearLayout, so the title, arrow and list are
	 * found among its children; the adapter starts with a null list until setDatas supplies one.
	 */
	public DiscountServiceItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.discount_service_layout, this, true);
		titleTv = (TextView)view.findViewById(R.id.title);
		arrowIv = (TextView)view.findViewById(R.id.arrow);
		// Arrow clicks come to this view's own onClick, which forwards them to the external
		// listener.
		arrowIv.setOnClickListener(this);
		listView = (ExtendListView)view.findViewById(R.id.list);
		adapter = new DiscountServiceAdapter(context, null);
		listView.setAdapter(adapter);
	}

	public DiscountServiceItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setOnArrowImgClickListener(OnClickListener l) {
		arrowImgClickListener = l;
	}
	
	public ListView getListView() {
		return listView;
	}
	
	/**
	 * GONE rather than INVISIBLE, so a hidden arrow takes no space in the layout; the same holds
	 * for the title below.
	 */
	public void setArrowImgShow(boolean isShow) {
		if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5101, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5101, new Class[]{Boolean.TYPE}, Void.TYPE);
		} else {
			if (arrowIv != null) {
				if (isShow) {
					arrowIv.setVisibility(View.VISIBLE);
				} else {
					arrowIv.setVisibility(View.GONE);
				}
			}
		}
	}
	
	public void setTitleShow(boolean isShow) {
		if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5102, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5102, new Class[]{Boolean.TYPE}, Void.TYPE);
		} else {
			if (titleTv != null) {
				if (isShow) {
					titleTv.setVisibility(View.VISIBLE);
				} else {
					titleTv.setVisibility(View.GONE);
				}
			}
		}
	}
	
	public void setTitle(String value) {
		if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 5103, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 5103, new Class[]{String.class}, Void.TYPE);
		} else {
			if (titleTv != null) {
				titleTv.setText(value);
			}
		}
	}
	
	public void setTitle(int titleId) {
		if (PatchProxy.isSupport(new Object[]{new Integer(titleId)}, this, changeQuickRedirect, false, 5104, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(titleId)}, this, changeQuickRedirect, false, 5104, new Class[]{Integer.TYPE}, Void.TYPE);
		} else {
			if (titleTv != null) {
				titleTv.setText(titleId);
			}
		}
	}
	
	public int getCount() {
		return count;
	}

	/**
	 * Only stored here; it takes effect the next time the list asks the adapter for its count.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	public boolean isGravityCenter() {
		return isGravityCenter;
	}

	public void setIsGravityCenter(boolean isGravityCenter) {
		this.isGravityCenter = isGravityCenter;
	}
	
	/**
	 * Hands the list to BaseListAdapter.setData; the row cap and the wrapping flag are applied
	 * later, when rows are counted and bound.
	 */
	public void setDatas(List<SalePromotion> datas) {
		if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 5105, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 5105, new Class[]{List.class}, Void.TYPE);
		} else {
			adapter.setData(datas);
		}
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5106, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5106, new Class[]{View.class}, Void.TYPE);
		} else {
			// Only the arrow's id is acted on, and only if a listener was set; clicks from any
			// other view are ignored.
			switch (v.getId()) {
				case R.id.arrow:
					if (arrowImgClickListener != null) {
						arrowImgClickListener.onClick(v);
					}
					break;

				default:
					break;
			}
		}
	}
	
	/**
	 * An inner class so it can read count and isGravityCenter from the enclosing view; every row
	 * uses the discount_service_item layout.
	 */
	private class DiscountServiceAdapter extends BaseListAdapter<SalePromotion> {
		public static ChangeQuickRedirect changeQuickRedirect;
		
		public DiscountServiceAdapter(Context context, List<SalePromotion> dataSource) {
			super(context, dataSource, R.layout.discount_service_item);
		}

		@Override
		public int getCount() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5099, new Class[0], Integer.TYPE)) {
				return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5099, new Class[0], Integer.TYPE)).intValue();
			}
			// Caps the row count at the outer limit. With 5 promotions and count 3, the list shows
			// 3 rows; with 2 promotions and count 3, it keeps 2; with count -1, all 5 appear.
			int size=super.getCount(); 
			if(DiscountServiceItemView.this.count>0&&size>=DiscountServiceItemView.this.count){
				size=DiscountServiceItemView.this.count;
			}
			return size;
		}

		@Override
		public void convert(ListViewHolder holder, SalePromotion t) {
			if (PatchProxy.isSupport(new Object[]{holder, t}, this, changeQuickRedirect, false, 5100, new Class[]{ListViewHolder.class, SalePromotion.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{holder, t}, this, changeQuickRedirect, false, 5100, new Class[]{ListViewHolder.class, SalePromotion.class}, Void.TYPE);
			} else {
				// Only when the flag is set is the description allowed to span several lines;
				// otherwise the row layout's own setting stays.
				if(DiscountServiceItemView.this.isGravityCenter()){
					TextView actvity_desc_tv=((TextView)holder.getView(R.id.discount_item_desc));
					actvity_desc_tv.setSingleLine(false);
				}
				// The type name fills the name field, and the promotion's name fills the
				// description field.
				holder.setText(R.id.discount_item_name, t.getTypeName());
				holder.setText(R.id.discount_item_desc, t.getName());
			}
		}
	}
}
