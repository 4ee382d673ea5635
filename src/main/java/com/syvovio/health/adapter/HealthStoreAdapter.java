/*
 * Shows summaries of goods for sale, each with an image, name, price, sale count and an optional
 * credit line, in the fixed sale_goods_item layout. getCount can report fewer rows than the data
 * holds: maxDisplayCount caps the count first, then displayCount limits it again, and either one
 * applies only when above zero. setDisplayCount refreshes at once, while setMaxDisplayCount only
 * stores the value. setData replaces the list, and addData appends to it.
 */
package com.syvovio.health.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.WareSummary;
import com.syvovio.health.util.ImageLoaderUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 健康商城--热销商品列表适配器
 */
public final class HealthStoreAdapter extends BaseListAdapter<WareSummary> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = "WareSummaryAdapter";

    private int displayCount = -1;// 大于0时有效，用于限制显示条数
    private int maxDisplayCount = -1;// 大于0时有效，用于设置最大显示条数，而非数据集的条数
    
    public HealthStoreAdapter(Context mContext, List<WareSummary> mData) {
        super(mContext, mData, R.layout.sale_goods_item);
    }

    @Override
    public void setData(List<WareSummary> mData) {
    	if (PatchProxy.isSupport(new Object[] { mData }, this,
				 changeQuickRedirect, false, 178,
				 new Class[] { List.class }, Void.TYPE)) {
			 PatchProxy.accessDispatch(new Object[] { mData }, this, changeQuickRedirect,
					 false, 178, new Class[] { List.class },
					 Void.TYPE);
		} else {
			// Replaces the list with the given object itself, with no merge.
			this.mData = mData;
			notifyDataSetChanged();
		}
    }

    @Override
    public void addData(List<WareSummary> mData) {
    	if (PatchProxy.isSupport(new Object[] { mData }, this,
				 changeQuickRedirect, false, 179,
				 new Class[] { List.class }, Void.TYPE)) {
			 PatchProxy.accessDispatch(new Object[] { mData }, this, changeQuickRedirect,
					 false, 179, new Class[] { List.class },
					 Void.TYPE);
		} else if (mData != null && mData.size() != 0) {
			// Same rule as the base addData: null or empty input is ignored, and the first list
			// object is adopted itself.
			if (this.mData == null) {
				this.mData = mData;
			}else {
				this.mData.addAll(mData);
			}
			notifyDataSetChanged();
		}
    }
    
    public int getDisplayCount() {
		return displayCount;
    }
    
    public void setDisplayCount(int displayCount) {
    	if (PatchProxy.isSupport(new Object[] { displayCount }, this,
				 changeQuickRedirect, false, 180,
				 new Class[] { Integer.TYPE }, Void.TYPE)) {
			 PatchProxy.accessDispatch(new Object[] { displayCount }, this, changeQuickRedirect,
					 false, 180, new Class[] { Integer.TYPE },
					 Void.TYPE);
		} else {
			this.displayCount = displayCount;
			// Refreshes so the list grows or shrinks to the new limit at once.
			notifyDataSetChanged();
		}
    }
    
    public int getMaxDisplayCount() {
    	return maxDisplayCount;
    }
    
    public void setMaxDisplayCount(int maxDisplayCount) {
    	// Only stores the cap, with no refresh; it takes effect the next time the list asks
    	// getCount.
    	this.maxDisplayCount = maxDisplayCount;
    }
    
    @Override
	public int getCount() {
    	if (PatchProxy.isSupport(new Object[] { }, this,
				 changeQuickRedirect, false, 181,
				 new Class[] { }, Integer.TYPE)) {
			return (Integer) PatchProxy.accessDispatch(new Object[] { }, this, changeQuickRedirect,
					 false, 181, new Class[] { },
					Integer.TYPE);
		} else {
				// maxDisplayCount caps first, then displayCount; e.g. 10 items with max 6 and
				// display 4 give 4, with display 8 give 6, and with both at -1 give all 10.
				int count = super.getCount();
				if (maxDisplayCount > 0 && count > maxDisplayCount) {
					count = maxDisplayCount;
				}
				if (displayCount > 0 && count >= displayCount)
					return displayCount;
				else
					return count;
		}
    }

    @Override
    public void convert(ListViewHolder holder, WareSummary item) {
    	if (PatchProxy.isSupport(new Object[] { holder, item }, this,
				 changeQuickRedirect, false, 182,
				 new Class[] { ListViewHolder.class, WareSummary.class }, Void.TYPE)) {
			 PatchProxy.accessDispatch(new Object[] { holder, item }, this, changeQuickRedirect,
					 false, 182, new Class[] { ListViewHolder.class, WareSummary.class },
					 Void.TYPE);
		} else {
		// 如果是套餐，则默认图片为套餐图，否则为商品图
		int defaultImageId = (item.getMedicBagFlag() == 1) ? R.drawable.default_packet_icon
				: R.drawable.default_device;
		// The placeholder image depends on getMedicBagFlag: 1 picks default_packet_icon, and any
		// other value picks default_device.
		ImageLoaderUtils.displayRounedImageView((ImageView) holder.getView(R.id.icon), item.getImageDefault(), defaultImageId);
		holder.setText(R.id.name, item.getName());
		// Visibility is set explicitly on every bind so a reused row never keeps another state.
		holder.setViewVisible(R.id.description, false);
		holder.setViewVisible(R.id.price_layout, true);
		holder.setText(
				R.id.price,
				mContext.getString(R.string.order_money, item.getPrice()));
		holder.setText(
				R.id.sale_count,
				mContext.getString(R.string.saled_count_tip,
						item.getSaleCount()));
		// When the credit line is hidden it is set to GONE rather than INVISIBLE, so it takes up
		// no space in the row.
		TextView tv_convertCredit = (TextView) holder.getView(R.id.credit_convert1);
		// 可换积分为0时不显示抵扣率
		if (item.getConsumeScore() > 0) {
			tv_convertCredit.setVisibility(View.VISIBLE);
			tv_convertCredit.setText(mContext.getString(
					R.string.str_price_credit_convert,
					item.getConsumeCharge()));
		} else {
			tv_convertCredit.setVisibility(View.GONE);
		}
		}
    }
}
