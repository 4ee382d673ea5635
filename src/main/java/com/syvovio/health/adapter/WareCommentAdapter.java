/*
 * Binds product comment rows from WareComment items: a masked account, a star rating, a date and
 * the comment text. setData appends non-empty batches and ignores null or empty ones, while
 * clearData empties the held list in place. One StringBuilder field is reused by every convert
 * call to build the masked account and is emptied at the end of each call.
 */
package com.syvovio.health.adapter;

import android.content.Context;
import android.widget.RatingBar;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.WareComment;
import com.syvovio.health.util.DateTimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * comment adapter
 */
public final class WareCommentAdapter extends BaseListAdapter<WareComment> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by all convert calls, each of which empties it before returning.
     */
    private StringBuilder builder = new StringBuilder();

    public WareCommentAdapter(Context context, List<WareComment> datas) {
        super(context, datas, R.layout.ware_comment_list_item);
    }

    /**
     * Clears the list in place without calling notifyDataSetChanged. The view shows the change
     * only after a later redraw, such as the next setData that brings rows.
     */
    public final void clearData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 175, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 175, new Class[0], Void.TYPE);
        } else if (mData != null) {
            mData.clear();
        }
    }

    @Override
    public final void setData(List<WareComment> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 176, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 176, new Class[]{List.class}, Void.TYPE);
        } else if (datas != null && datas.size() != 0) {
            if (mData == null) {
                mData = datas;
            } else {
                mData.addAll(datas);
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public final void convert(ListViewHolder viewHolder, WareComment item) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, item}, this, changeQuickRedirect, false, 177, new Class[]{ListViewHolder.class, WareComment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, item}, this, changeQuickRedirect, false, 177, new Class[]{ListViewHolder.class, WareComment.class}, Void.TYPE);
        } else {
            // mask characters 3..6 of the account
            if (item.getUserAccount() != null) {
                // An account of 8 or more characters is masked, e.g. "abcdefghij" becomes
                // "abc****hij". A null account or one of 7 or fewer characters leaves the builder
                // empty, so the user field shows empty text.
                if (item.getUserAccount().length() > 7) {
                    builder.append(item.getUserAccount().substring(0, 3)).append("****").append(item.getUserAccount().substring(7));
                }
            }
            viewHolder.setText(R.id.user, builder.toString());
            RatingBar ratingBar = (RatingBar) viewHolder.getView(R.id.score);
            // Rank is halved for the rating bar, e.g. 7 gives 3.5 stars.
            ratingBar.setRating(item.getRank() / 2.0f);
            viewHolder.setText(R.id.time, DateTimeUtils.msecToDate(item.getCreateTime()));
            viewHolder.setText(R.id.comment, item.getContent());
            // The packet info block of this layout is always hidden for comment rows.
            viewHolder.setViewVisible(R.id.packet_info_layout, false);
            // Resets the shared builder so the next row starts empty.
            builder.delete(0, builder.length());
        }
    }
}
