/*
 * Feeds a RecyclerView with either a hospital's doctors or its devices, one list at a time, and
 * uses the main_expert_item layout for both. setExHpDoctors or setExHpDevices stores its list,
 * records in displayMode which list is active and refreshes the view. getItemCount and
 * onBindViewHolder then read only the active list. Each item gets a fixed width of a quarter of
 * the screen, and displayCount can cap how many items are shown. Most methods first offer the call
 * to PatchProxy, which may run a replacement supplied through changeQuickRedirect and return
 * early.
 */
package com.syvovio.health.examination;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.adapter.RecyclerViewHolder;
import com.syvovio.health.examination.db.ExHospitalDetailData;
import com.syvovio.health.examination.db.ExHospitalDetailData.ExHpDevice;
import com.syvovio.health.examination.db.ExHospitalDetailData.ExHpDoctor;
import com.syvovio.health.util.DisplayUtils;
import com.syvovio.health.util.ImageLoaderUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ExHpDetailListAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private List<ExHospitalDetailData.ExHpDevice> devices;
    private int displayCount; // 显示数量上限，不大于0时不限制
    private int displayMode; // 1001: 医生, 1002: 设备
    private List<ExHospitalDetailData.ExHpDoctor> doctors;
    private LayoutInflater inflater;
    /**
     * Computed once in the constructor, so a later change in screen width is not picked up by this
     * adapter instance.
     */
    private int itemWidth;
    ItemClickListener listener;

    public interface ItemClickListener {
        void onExHpItemClick(int type, ExHpDevice exHpDevice, ExHpDoctor exHpDoctor);
    }

    public ExHpDetailListAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        // Integer division: on a 1080-pixel-wide screen each item is 270 pixels, so four items
        // fill a row. Remainder pixels are dropped, so 1083 / 4 is also 270.
        this.itemWidth = DisplayUtils.getScreenWidth() / 4;
    }

    public void setExHpDoctors(List<ExHpDoctor> doctors) {
        if (PatchProxy.isSupport(new Object[]{doctors}, this, changeQuickRedirect, false, 1803, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{doctors}, this, changeQuickRedirect, false, 1803, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The other list stays in its field but is not shown again until its own setter runs,
        // because counting and binding read only the list that displayMode selects.
        this.displayMode = 1001;
        this.doctors = doctors;
        // A full refresh is used because both the row count and the kind of content can change at
        // once.
        notifyDataSetChanged();
    }

    public void setExHpDevices(List<ExHpDevice> devices) {
        if (PatchProxy.isSupport(new Object[]{devices}, this, changeQuickRedirect, false, 1804, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{devices}, this, changeQuickRedirect, false, 1804, new Class[]{List.class}, Void.TYPE);
            return;
        }
        this.displayMode = 1002;
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1805, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerViewHolder.class)) {
            return (RecyclerViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1805, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerViewHolder.class);
        }
        // Both modes share one view type and one layout; onBindViewHolder decides per mode which
        // parts to show.
        return new RecyclerViewHolder(this.inflater.inflate(R.layout.main_expert_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder mHolder, int position) {
        if (PatchProxy.isSupport(new Object[]{mHolder, new Integer(position)}, this, changeQuickRedirect, false, 1806, new Class[]{RecyclerViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mHolder, new Integer(position)}, this, changeQuickRedirect, false, 1806, new Class[]{RecyclerViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Before either setter runs, displayMode is 0 and matches no case, so nothing is bound;
        // getItemCount also returns 0 in that state.
        switch (this.displayMode) {
            case 1001:
                // A null list or a null entry returns before the holder is touched, so a recycled
                // holder keeps whatever it showed last.
                if (this.doctors != null && this.doctors.get(position) != null) {
                    ExHpDoctor data = this.doctors.get(position);
                    if (PatchProxy.isSupport(new Object[]{mHolder, data}, this, changeQuickRedirect, false, 1808, new Class[]{RecyclerViewHolder.class, ExHpDoctor.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{mHolder, data}, this, changeQuickRedirect, false, 1808, new Class[]{RecyclerViewHolder.class, ExHpDoctor.class}, Void.TYPE);
                        return;
                    }
                    ImageLoaderUtils.displayRounedImageView((ImageView) mHolder.getView(R.id.icon), data.getPortrait(), R.drawable.default_rectangle_avatar);
                    ((TextView) mHolder.getView(R.id.doctor_name)).setText(data.getDoctorName());
                    mHolder.getView(R.id.doctor_name).setVisibility(View.VISIBLE);
                    // The department line is always hidden in this list.
                    mHolder.getView(R.id.department).setVisibility(View.GONE);
                    // Width and background are applied on every bind because the holder may have
                    // been reused from another position.
                    View containerView = prepareItemView(mHolder);
                    // The tag and a new click listener are set on every bind, so a recycled
                    // container always carries the item now at this position.
                    containerView.setTag(data);
                    containerView.setOnClickListener(new HpDoctorClickListener(this));
                    return;
                }
                return;
            case 1002:
                if (this.devices != null && this.devices.get(position) != null) {
                    ExHpDevice data2 = this.devices.get(position);
                    if (PatchProxy.isSupport(new Object[]{mHolder, data2}, this, changeQuickRedirect, false, 1809, new Class[]{RecyclerViewHolder.class, ExHpDevice.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{mHolder, data2}, this, changeQuickRedirect, false, 1809, new Class[]{RecyclerViewHolder.class, ExHpDevice.class}, Void.TYPE);
                        return;
                    }
                    ImageLoaderUtils.displayRounedImageView((ImageView) mHolder.getView(R.id.icon), data2.getImage(), R.drawable.default_rectangle_avatar);
                    // Devices show only an image, so the name line is hidden too; the doctor
                    // branch makes it visible again.
                    mHolder.getView(R.id.doctor_name).setVisibility(View.GONE);
                    mHolder.getView(R.id.department).setVisibility(View.GONE);
                    View containerView2 = prepareItemView(mHolder);
                    containerView2.setTag(data2);
                    containerView2.setOnClickListener(new HpDeviceClickListener(this));
                    return;
                }
                return;
            default:
                return;
        }
    }

    private View prepareItemView(RecyclerViewHolder mHolder) {
        if (PatchProxy.isSupport(new Object[]{mHolder}, this, changeQuickRedirect, false, 1807, new Class[]{RecyclerViewHolder.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{mHolder}, this, changeQuickRedirect, false, 1807, new Class[]{RecyclerViewHolder.class}, View.class);
        }
        // The cast to RecyclerView.LayoutParams holds only while doctor_container is the item's
        // root view, a direct child of the RecyclerView; if it were nested in another layout, its
        // params would be of another type and the cast would throw ClassCastException.
        View containerView = mHolder.getView(R.id.doctor_container);
        containerView.setBackgroundResource(R.drawable.grey_transparent_selector);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) containerView.getLayoutParams();
        layoutParams.width = this.itemWidth;
        // Writing the params back through setLayoutParams makes the view lay out again with the
        // new width; changing the field alone would not request a new layout.
        containerView.setLayoutParams(layoutParams);
        return containerView;
    }

    /**
     * Does not refresh the list by itself; the new limit applies the next time RecyclerView calls
     * getItemCount, for example after one of the setters runs.
     */
    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    @Override
    public int getItemCount() {
        // Starting at 0 means an unset displayMode, or a null active list, reports no items.
        int total = 0;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1810, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1810, new Class[0], Integer.TYPE)).intValue();
        }
        switch (this.displayMode) {
            case 1001:
                // The cap applies only when displayCount is positive: with 7 doctors, a
                // displayCount of 4 gives 4, a displayCount of 0 gives 7, and a displayCount of 10
                // also gives 7 because 7 >= 10 is false.
                total = this.doctors == null ? 0 : this.doctors.size();
                if (this.displayCount > 0 && total >= this.displayCount) {
                    total = this.displayCount;
                }
                break;
            case 1002:
                total = this.devices == null ? 0 : this.devices.size();
                if (this.displayCount > 0 && total >= this.displayCount) {
                    total = this.displayCount;
                }
                break;
        }
        return total;
    }
}
