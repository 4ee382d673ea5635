/*
 * Shows a list of gout assessment history records in a RecyclerView, one card per entity. The
 * owner supplies a context and an item-click callback, then fills the list through setData
 * (replace) or addData (append), and both refresh the whole view. getItemCount reports zero until
 * a list is set, and onBindViewHolder copies one entity's times, doctor, advice and status tag
 * into the fields that GoutEvaHistoryHolder looked up. Each overridden or public method first
 * offers the call to the patch proxy and runs its own body only when the proxy declines.
 */
package com.syvovio.health.goutevaluation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.health.R;
import com.syvovio.health.goutevaluation.db.GoutEvaHistoryEntity;
import com.syvovio.health.util.DateTimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/** 痛风评估 list adapter */
public class GoutEvaHistoryAdapter extends RecyclerView.Adapter<GoutEvaHistoryHolder> {
    // Robust hot-patch redirect; when set, calls are dispatched to the patch
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Null until setData or addData supplies a list; getItemCount treats null as empty.
     */
    private List<GoutEvaHistoryEntity> entities;

    OnItemClickListener listener;

    public interface OnItemClickListener {
        public void OnItemClick(int position, GoutEvaHistoryEntity entity);
    }

    public GoutEvaHistoryAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }


    @Override
    public GoutEvaHistoryHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 2413, new Class[]{ViewGroup.class, Integer.TYPE}, GoutEvaHistoryHolder.class)) {
            return (GoutEvaHistoryHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 2413, new Class[]{ViewGroup.class, Integer.TYPE}, GoutEvaHistoryHolder.class);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_gout_ev_item, null);
            return new GoutEvaHistoryHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(GoutEvaHistoryHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 2414, new Class[]{GoutEvaHistoryHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 2414, new Class[]{GoutEvaHistoryHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // From here on the index comes from the holder rather than the argument, and that index
        // picks both the entity and the value given to the click handler.
        position = holder.getPosition();
        GoutEvaHistoryEntity entity = entities.get(position);
        // A null entry skips all binding, including the click handler.
        if (entity != null) {
            // A new handler is built on every bind from this adapter, the index and the entity,
            // replacing the one set by the row's previous bind.
            holder.rootView.setOnClickListener(new GoutEvaHistoryItemClickListener(this, position, entity));
            // A positive creation time gives two lines, the date and then the time; zero or a
            // negative value shows the no_str placeholder instead.
            holder.createTimeView.setText(entity.getCreateTime() > 0 ? DateTimeUtils.msecToDate(entity.getCreateTime()) + "\n" + DateTimeUtils.msecToTime(entity.getCreateTime()) : context.getString(R.string.no_str));
            holder.timeView.setText(entity.getAssessTime() > 0 ? DateTimeUtils.msecToDateTime(entity.getAssessTime()) : context.getString(R.string.no_str));
            // The hospital appears only through the two_space format and only when a doctor name
            // exists, so a record with a hospital but an empty doctor name still shows the
            // placeholder.
            holder.doctorView.setText(TextUtils.isEmpty(entity.getDoctorName()) ? context.getString(R.string.no_str) : entity.getDoctorName() + context.getString(R.string.two_space, entity.getHospitalName()));
            holder.suggestView.setText(TextUtils.isEmpty(entity.getAdvice()) ? context.getString(R.string.no_str) : entity.getAdvice());
            holder.suggestView.setLines(2);
            holder.suggestView.setEllipsize(TextUtils.TruncateAt.END);

            // Status 0 and 1 pick the two tag strings; any other value leaves tagView's text as it
            // was.
            switch (entity.getStatus()) {
                case 0:
                    holder.tagView.setText(context.getString(R.string.health_test_comment_null));
                    break;
                case 1:
                    holder.tagView.setText(context.getString(R.string.health_test_comment));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns the patched result if the proxy supports the call, else the list size, with a
        // null list counting as zero rows.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2415, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2415, new Class[0], Integer.TYPE)).intValue() : entities == null ? 0 : entities.size();
    }


    public void addData(List<GoutEvaHistoryEntity> entities) {
        if (PatchProxy.isSupport(new Object[]{entities}, this, changeQuickRedirect, false, 2416, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entities}, this, changeQuickRedirect, false, 2416, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null argument is ignored and triggers no refresh.
        if(entities != null) {
            if(this.entities != null) {
                this.entities.addAll(entities);
            } else {
                // With no list yet, the argument itself is kept, so later appends go into that
                // same caller-provided list object.
                this.entities = entities;
            }
            // Whole-set refresh, so every visible row rebinds, not only the appended range.
            notifyDataSetChanged();
        }
    }

    public void setData(List<GoutEvaHistoryEntity> entities) {
        if (PatchProxy.isSupport(new Object[]{entities}, this, changeQuickRedirect, false, 2417, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entities}, this, changeQuickRedirect, false, 2417, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Replaces the reference without copying; passing null empties the view through
        // getItemCount.
        this.entities = entities;
        notifyDataSetChanged();
    }

}
