/*
 * RecyclerView adapter that shows doctors as cards a quarter of the screen wide, each with a
 * portrait, name, department and an online-status label. The doctor list can be replaced as a
 * whole with setData or edited one item at a time with addData and removeData, and each of these
 * makes the matching notify call. getItemCount caps the visible items at displayCount when that
 * value is positive. Each bound card gets a DoctorItemClickListener built from this adapter and
 * its holder.
 */
package com.syvovio.health.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Doctor recycler adapter.
 */
public class DoctorRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    int mode;
    /**
     * Set through setOnItemClickLitener. It stays null if that method is never called.
     */
    OnDoctorItemClickListener onItemClickListener;
    private List<Doctor> doctors;
    private Context context;
    private LayoutInflater inflater;
    private int itemWidth;
    private int layoutRes;
    /**
     * Upper bound on getItemCount. A value of zero or below, including the starting -1, means no
     * limit.
     */
    private int displayCount;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The interface On doctor item click listener.
     */
    public interface OnDoctorItemClickListener {
        /**
         * On doctor item click.
         *
         * @param view     the view
         * @param position the position
         * @param type     the type
         */
        void onDoctorItemClick(View view, int position, int type);
    }


    /**
     * Instantiates a new Doctor recycler adapter.
     *
     * @param context the context
     * @param mode    the mode
     */
    public DoctorRecyclerAdapter(Context context, int mode) {
        this.doctors = new ArrayList();
        this.displayCount = -1;
        this.context = context;
        this.layoutRes = R.layout.main_expert_item;
        this.inflater = LayoutInflater.from(this.context);
        // One quarter of the screen width in pixels, for example 1080 / 4 = 270. Integer division
        // drops any remainder.
        this.itemWidth = DisplayUtils.getScreenWidth() / 4;
        this.mode = mode;
    }

    /**
     * Add data.
     *
     * @param pos the pos
     * @param doc the doc
     */
    public void addData(int pos, Doctor doc) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos), doc}, this, changeQuickRedirect, false, 80, new Class[]{Integer.TYPE, Doctor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pos), doc}, this, changeQuickRedirect, false, 80, new Class[]{Integer.TYPE, Doctor.class}, Void.TYPE);
            return;
        }
        // pos must lie between 0 and the current size inclusive, or List.add throws.
        // notifyItemInserted updates just this row.
        this.doctors.add(pos, doc);
        notifyItemInserted(pos);
    }

    /**
     * Remove data.
     *
     * @param pos the pos
     */
    public void removeData(int pos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 81, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 81, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Removes by index, so pos must be a valid index. notifyItemRemoved keeps the view in step
        // with the list.
        this.doctors.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * Is empty boolean.
     *
     * @return the boolean
     */
    public boolean isEmpty() {
        // A positive displayCount never lowers the count to zero, so this is true only for a null
        // or empty list.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 82, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 82, new Class[0], Boolean.TYPE)).booleanValue() : getItemCount() == 0;
    }

    /**
     * Sets data.
     *
     * @param docs the docs
     */
    public void setData(List<Doctor> docs) {
        if (PatchProxy.isSupport(new Object[]{docs}, this, changeQuickRedirect, false, 83, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{docs}, this, changeQuickRedirect, false, 83, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The caller's list is kept by reference, so later edits to it change this adapter's data
        // too. A null list shows zero items.
        this.doctors = docs;
        notifyDataSetChanged();
    }

    /**
     * Sets display count.
     *
     * @param count the count
     */
    public void setDisplayCount(int count) {
        // No notify call is made here, so the new cap applies when getItemCount is next called.
        this.displayCount = count;
    }

    /**
     * Gets data.
     *
     * @param pos the pos
     * @return the data
     */
    public Doctor getData(int pos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 84, new Class[]{Integer.TYPE}, Doctor.class)) {
            return (Doctor) PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 84, new Class[]{Integer.TYPE}, Doctor.class);
        }
        // Returns null instead of throwing for a null or empty list and for any pos outside
        // 0..size-1, for example pos 3 with 3 doctors.
        if (this.doctors == null || this.doctors.size() == 0) {
            return null;
        }
        if (pos < 0 || pos >= this.doctors.size()) {
            return null;
        }
        return this.doctors.get(pos);
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 85, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 85, new Class[0], Integer.TYPE)).intValue();
        }
        int count = this.doctors == null ? 0 : this.doctors.size();
        // For example, 7 doctors with displayCount 2 gives 2, 1 doctor with displayCount 2 gives
        // 1, and 7 doctors with displayCount -1 gives all 7.
        return (this.displayCount <= 0 || count < this.displayCount) ? count : this.displayCount;
    }

    /**
     * Sets on item click litener.
     *
     * @param onDoctorItemClickListener the on doctor item click listener
     */
    public void setOnItemClickLitener(OnDoctorItemClickListener onDoctorItemClickListener) {
        this.onItemClickListener = onDoctorItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder viewHolder, int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 86, new Class[]{RecyclerViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 86, new Class[]{RecyclerViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // position is below getItemCount, which never exceeds the list size, so this get stays in
        // range.
        Doctor doc = this.doctors.get(position);
        ImageView iconImage = (ImageView) viewHolder.getView(R.id.icon);
        ImageLoaderUtils.displayRounedImageView(iconImage, doc.getPortrait(), R.drawable.default_rectangle_avatar);
        // Status 0 and status 2 both dim the portrait to 30% opacity and show the label, each with
        // its own text. Any other status shows the portrait fully opaque and hides the label.
        // getStatus must not return null, since the value is unboxed.
        if (doc.getStatus().intValue() == 0) {
            iconImage.setAlpha(0.3f);
            ((TextView) viewHolder.getView(R.id.doctor_online)).setText(R.string.expert_offline);
            viewHolder.getView(R.id.doctor_online).setVisibility(View.VISIBLE);
        } else if (doc.getStatus().intValue() == 2) {
            iconImage.setAlpha(0.3f);
            ((TextView) viewHolder.getView(R.id.doctor_online)).setText(R.string.expert_text_online);
            viewHolder.getView(R.id.doctor_online).setVisibility(View.VISIBLE);
        } else {
            iconImage.setAlpha(1.0f);
            viewHolder.getView(R.id.doctor_online).setVisibility(View.GONE);
        }
        ((TextView) viewHolder.getView(R.id.doctor_name)).setText(doc.getName());
        ((TextView) viewHolder.getView(R.id.department)).setText(doc.getDepartment());
        View rlView = viewHolder.getView(R.id.doctor_container);
        // The cast requires the layout params of doctor_container to be RecyclerView.LayoutParams.
        // Setting them back applies the quarter-screen width.
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) rlView.getLayoutParams();
        param.width = this.itemWidth;
        rlView.setLayoutParams(param);
        // A new listener is attached on every bind, tied to the holder that currently shows this
        // card.
        rlView.setOnClickListener(new DoctorItemClickListener(this, viewHolder));
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, 87, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerViewHolder.class)) {
            return (RecyclerViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, 87, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerViewHolder.class);
        }
        // Inflating with the parent but with attachToRoot false gives the item layout params from
        // the parent without adding the item to it, because RecyclerView adds it itself.
        return new RecyclerViewHolder(this.inflater.inflate(this.layoutRes, viewGroup, false));
    }

}
