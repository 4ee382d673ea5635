/*
 * Binds package item rows, each showing its sort number, name and separator lines. The description
 * appears only while the item's isShow flag is set and its means text is non-empty. Tapping the
 * name runs ItemToggleClickListener, which flips isShow and calls notifyDataSetChanged on this
 * adapter, so convert runs again and shows or hides the description.
 */
package com.syvovio.health.examination;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.examination.db.ExPkgEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class ExPkgItemAdapter extends BaseListAdapter<ExPkgEntity.ExPkgItem> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ExPkgItemAdapter(Context context, List<ExPkgEntity.ExPkgItem> list) {
        super(context, list, R.layout.ex_group_detail_item);
    }

    @Override
    public void setData(List<ExPkgEntity.ExPkgItem> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1799,
                new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1799,
                    new Class[]{List.class}, void.class);
            return;
        }
        // Replaces the list held in the base class's mData and redraws. convert reads mData to
        // find the last row.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ListViewHolder holder, ExPkgEntity.ExPkgItem data) {
        if (PatchProxy.isSupport(new Object[]{holder, data}, this, changeQuickRedirect, false, 1800,
                new Class[]{ListViewHolder.class, ExPkgEntity.ExPkgItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, data}, this, changeQuickRedirect, false, 1800,
                    new Class[]{ListViewHolder.class, ExPkgEntity.ExPkgItem.class}, void.class);
            return;
        }
        // getSort() joined with an empty string gives the text, so a sort of 3 shows "3".
        holder.setText(R.id.index, data.getSort() + "");
        holder.setText(R.id.detail_name, data.getItemName());

        // Both separator lines are hidden only on the last row; with 4 items, position 3 has none.
        // Other rows set them visible again, because a reused view may have had them hidden.
        if (mData != null && mData.size() > 0) {
            if (holder.getPosition() == mData.size() - 1) {
                holder.getView(R.id.left_bottom_line).setVisibility(View.GONE);
                holder.getView(R.id.right_bottom_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.left_bottom_line).setVisibility(View.VISIBLE);
                holder.getView(R.id.right_bottom_line).setVisibility(View.VISIBLE);
            }
        }

        // When hidden, the text is also cleared, so a reused row never carries another item's
        // description.
        if (data.isShow() && !TextUtils.isEmpty(data.getMeans())) {
            holder.getView(R.id.description).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.description)).setText(data.getMeans());
        } else {
            holder.getView(R.id.description).setVisibility(View.GONE);
            ((TextView) holder.getView(R.id.description)).setText("");
        }

        // A new listener on every bind ties the tap to this row's item, not to whatever item the
        // reused view held before.
        holder.getConvertView().findViewById(R.id.detail_name).setOnClickListener(new ItemToggleClickListener(this, data));
    }
}
