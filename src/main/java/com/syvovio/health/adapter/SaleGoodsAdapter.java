/*
 * Binds goods rows in sale_goods_item from WareSummary items. setData appends a batch when both
 * the held list and the batch exist. Otherwise it replaces the held list with the batch, so a null
 * batch drops the list; it redraws in every case. convert loads a rounded image, fills in name,
 * hospital name, price and sold count, and shows a credit line only for items whose consume score
 * is positive.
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

public final class SaleGoodsAdapter extends BaseListAdapter<WareSummary>{
    public static ChangeQuickRedirect changeQuickRedirect;

    public SaleGoodsAdapter(Context context, List<WareSummary> datas) {
        super(context, datas, R.layout.sale_goods_item);
    }

    @Override
    public final void setData(List<WareSummary> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 169, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 169, new Class[]{List.class}, Void.TYPE);
        } else {
            // For example, 8 held plus a batch of 4 gives 12 rows. If the held list is null, the
            // batch becomes the list. A null batch replaces the list with null. An empty batch
            // leaves the rows as they are but still redraws.
            if(mData !=null && datas != null){
                mData.addAll(datas);
            } else {
                mData = datas;
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public final void convert(ListViewHolder viewHolder, WareSummary item) {
        if (PatchProxy.isSupport(new Object[]{viewHolder,item}, this, changeQuickRedirect, false, 168, new Class[]{ListViewHolder.class,WareSummary.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder,item}, this, changeQuickRedirect, false, 168, new Class[]{ListViewHolder.class,WareSummary.class}, Void.TYPE);
        } else {

            ImageView imageView = (ImageView) viewHolder.getView(R.id.icon);
            // Loads getImageDefault into the icon through ImageLoaderUtils, passing
            // default_packet_icon as the default image.
            ImageLoaderUtils.displayRounedImageView(imageView, item.getImageDefault(), R.drawable.default_packet_icon);
            viewHolder.setText(R.id.name, item.getName());
            viewHolder.setText(R.id.description, item.getHospitalName());
            TextView convertCredit = (TextView) viewHolder.getView(R.id.credit_convert);
            // Visibility follows getConsumeScore, while the text is filled from getConsumeCharge
            // through str_price_credit_convert.
            if (item.getConsumeScore() > 0) {
                convertCredit.setVisibility(View.VISIBLE);

                convertCredit.setText(mContext.getString(R.string.str_price_credit_convert, item.getConsumeCharge()));
            } else {
                convertCredit.setVisibility(View.GONE);
            }
            // The price views are set visible on every bind. WareCategoryAdapter inflates the same
            // layout and never sets them.
            viewHolder.setViewVisible(R.id.price_layout, true);
            viewHolder.setViewVisible(R.id.price_unit, true);
            // order_money and saled_count_tip are format resources that receive the price and the
            // sale count as arguments.
            viewHolder.setText(R.id.price, mContext.getString(R.string.order_money, item.getPrice()));
            viewHolder.setText(R.id.sale_count, mContext.getString(R.string.saled_count_tip, item.getSaleCount()));

        }

    }
}
