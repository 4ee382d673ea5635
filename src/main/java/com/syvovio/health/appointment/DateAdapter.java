/*
 * Renders a list of date strings. Each row shows the string and, for a real date, the weekday
 * derived from it through DateTimeUtils. The literal entry "不限" is shown as text only, with its
 * weekday view hidden.
 */
package com.syvovio.health.appointment;

import android.content.Context;
import android.view.View;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.util.DateTimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Date;
import java.util.List;

/**
 * 日期Adapter
 */
public final class DateAdapter extends BaseListAdapter<String> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DateAdapter(Context context, List<String> data) {
        super(context, data, R.layout.list_item_date);
    }

    @Override
    public final void convert(ListViewHolder viewHolder, String item) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, item}, this, changeQuickRedirect, false, 292,
                new Class[]{ListViewHolder.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, item}, this, changeQuickRedirect, false, 292,
                    new Class[]{ListViewHolder.class, String.class}, void.class);
            return;
        }
        // The test is exact string equality, so any other text, including padded variants, goes on
        // to date parsing.
        if (item.equals("不限")) {
            viewHolder.setText(R.id.tv_date, item);
            // Rows are reused, so the weekday view is hidden here and shown again in the other
            // branch; otherwise a reused row would keep the previous row's visibility.
            viewHolder.getView(R.id.tv_week).setVisibility(View.GONE);
        } else {
            viewHolder.setText(R.id.tv_date, item);
            // The item must be in a format DateTimeUtils.strToDate accepts; its time in
            // milliseconds is what getWeekOfDate turns into the weekday label.
            Date date = DateTimeUtils.strToDate(item);
            viewHolder.getView(R.id.tv_week).setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.tv_week, DateTimeUtils.getWeekOfDate(date.getTime()));
        }
    }


}
