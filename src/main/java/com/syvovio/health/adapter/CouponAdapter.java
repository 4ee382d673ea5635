/*
 * Feeds a ListView with coupon rows, turning each CouponData into a recycled coupon_listitem view.
 * getView inflates a row once and caches its child views in a TipViewHolder stored as the view's
 * tag. On every call it then restyles the row by coupon type, disabled state and checked state
 * before filling the text fields. setData swaps the list and triggers a redraw, and getCount and
 * getItem read that same list.
 */
package com.syvovio.health.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.CouponData;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.view.TriangleTipLinearLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class CouponAdapter extends BaseAdapter {

    /**
     * Shared patch hook: when PatchProxy.isSupport reports a patch for a method, that method
     * returns the result of accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CouponAdapter(Context context, List<CouponData> datas) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = datas;
    }

    /**
     * Used only to load the selected-tag string when a coupon is checked.
     */
    private Context context;
    /**
     * May be null, in which case getCount reports zero and the list shows no rows.
     */
    private List<CouponData> data;
    private LayoutInflater inflater;

    @Override
    public final int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 75, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 75,
                    new Class[0], int.class);
        }
        return (data == null) ? 0 : data.size();
    }

    @Override
    public final Object getItem(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 76,
                new Class[]{int.class}, Object.class)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false,
                    76, new Class[]{int.class}, Object.class);
        }
        // Expects a non-null list and a position from 0 to getCount() minus one.
        return data.get(id);
    }

    @Override
    public final long getItemId(int id) {
        // The row position doubles as its id, so ids follow list order rather than coupon
        // identity.
        return id;
    }

    public final void setData(List<CouponData> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 77, new Class[]{List.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 77,
                    new Class[]{List.class}, void.class);
            return;
        }
        this.data = data;
        // Without this the ListView keeps drawing counts and rows from the old list.
        notifyDataSetChanged();
    }

    // 关于convertView 的使用，需要理解该View的存活期。
    // listview的getView方法中返回的View是每一个需要显示的item的view对象，其中的convertView参数，
    // 初始值为null，在item显示到窗口并消失的时候，convertView的值都是不为空的。我们排除第一次item显示的情况，
    // 因为非第一次的时候，当再次需要显示item的时候convertView不为空说明之前已经创建过，
    // 为了达到循环的目的，把该convertView返回即可，
    // 不用多次创建，因此我们使用convertView可以提高性能。

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect,
                false, 78, new Class[]{int.class, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this,
                    changeQuickRedirect, false, 78, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        }

        // Only a brand-new row is inflated and searched for its children; a recycled row reuses
        // the holder kept in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.coupon_listitem, null);

            TipViewHolder holder = new TipViewHolder();
            holder.tipLayout = (TriangleTipLinearLayout) convertView
                    .findViewById(R.id.ll);
            holder.contentLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_money_left);
            holder.actionLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_other_left);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_money);
            holder.hintText = (TextView) convertView.findViewById(R.id.tv_other_name);
            holder.extraText = (TextView) convertView.findViewById(R.id.tv_other_value);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_1);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_2);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_3);

            // Keeping the holder as the tag lets later calls skip every findViewById lookup.
            convertView.setTag(holder);
        }

        TipViewHolder holder = (TipViewHolder) convertView.getTag();

        // Each branch sets the background, the visible layout and the texts it needs, because a
        // recycled row may still carry another coupon type's state; a type outside 1 to 4 matches
        // no case and leaves these views as they were.
        switch (data.get(position).getType()) {
            case 1:
                holder.tipLayout.setBackgroundResource(R.drawable.bg_coupon_1);
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.actionLayout.setVisibility(View.GONE);
                holder.titleText.setText(data.get(position).getAmount() + "");
                break;
            case 2:
                holder.tipLayout.setBackgroundResource(R.drawable.bg_coupon_2);
                holder.contentLayout.setVisibility(View.GONE);
                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.actionLayout.setBackgroundResource(R.drawable.coupon_circel_3);
                holder.hintText.setText("折");
                // Shows the amount scaled by 100 and truncated to an int, so an amount of 0.5
                // displays as 50%.
                holder.extraText.setText((int) (data.get(position).getAmount() * 100) + "%");
                // Made visible again because the type 4 branch hides this view on rows that may be
                // recycled.
                holder.extraText.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.tipLayout.setBackgroundResource(R.drawable.bg_coupon_3);
                holder.contentLayout.setVisibility(View.GONE);
                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.actionLayout.setBackgroundResource(R.drawable.coupon_circel_2);
                holder.hintText.setText("免");
                holder.extraText.setText("运费");
                holder.extraText.setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.tipLayout.setBackgroundResource(R.drawable.bg_coupon_4);
                holder.contentLayout.setVisibility(View.GONE);
                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.actionLayout.setBackgroundResource(R.drawable.coupon_circel_1);
                holder.hintText.setText("赠");
                holder.extraText.setText("");
                // A type 4 row shows only its hint character, so the extra text is cleared and
                // hidden.
                holder.extraText.setVisibility(View.GONE);
                break;
        }

        // Runs after the switch so that the disabled background replaces whichever type background
        // was just set.
        if (data.get(position).isDisable()) {
            holder.tipLayout.setBackgroundResource(R.drawable.bg_coupon_5);
        }

        holder.priceText.setText(data.get(position).getDescription());
        holder.countText.setText(data.get(position).getName());
        // Start and end times are converted by DateTimeUtils and joined with a dash into a single
        // range.
        String date1 = DateTimeUtils.msecToDatePoint(data.get(position).getStartTime());
        String date2 = DateTimeUtils.msecToDatePoint(data.get(position).getEndTime());
        holder.timeText.setText(date1 + "—" + date2);

        // Both branches are needed so that a recycled row which was checked does not keep its red
        // tag.
        if (data.get(position).isChecked()) {
            holder.tipLayout.showTag(Color.RED, context.getString(R.string.coupon_selected));
        } else {
            holder.tipLayout.hideTag();
        }

        return convertView;
    }
}
