/*
 * Binds each Examination to a list row, showing its machine name, validate code and creation time
 * formatted as yyyy-MM-dd.
 */
package com.syvovio.health.adapter;

import android.content.Context;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.Examination;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class ExaminationAdapter extends BaseListAdapter<Examination> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One formatter and one Date are reused for every bind instead of being allocated per row,
     * which relies on convert being called from one thread at a time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Date date = new Date();

    public ExaminationAdapter(Context context, List<Examination> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    public final void convert(ListViewHolder holder, Examination examination) {
        if (PatchProxy.isSupport(new Object[]{holder, examination}, this, changeQuickRedirect, false, 88,
                new Class[]{ListViewHolder.class, Examination.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, examination}, this, changeQuickRedirect, false, 88,
                    new Class[]{ListViewHolder.class, Examination.class}, void.class);
            return;
        }
        // Requires getMachine() to be non-null.
        holder.setText(R.id.machine_name, examination.getMachine()
                .getName());
        holder.setText(R.id.machine_code, examination.getValidateCode());
        // The create time is loaded into the shared Date as milliseconds, the unit Date.setTime
        // takes.
        date.setTime(examination.getCreateTime());
        holder.setText(R.id.machine_time, dateFormat.format(date));

    }
}
