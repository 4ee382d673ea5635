/*
 * Lists registration appointments in item_my_registration rows and reuses inflated rows through a
 * view holder stored in each row's tag. getView turns the numeric reserve and payment statuses
 * into fixed labels and decides which action controls a row shows. It then attaches a
 * PayOnlineClickListener and a CancelAppointmentClickListener, which call the two listener fields
 * with the row position. setData replaces the whole list; if the list is null, getCount reports
 * zero.
 */
package com.syvovio.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.RegistrationItemData;
import com.syvovio.health.util.DateTimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class RegistrationAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LayoutInflater inflater;
    /**
     * getCount returns 0 while this is null, so the list requests no rows. getItem and getView
     * index it without a check.
     */
    private List<RegistrationItemData> data;
    /**
     * Package-private so the click listener classes can call them; each is null until its setter
     * runs.
     */
    OnCancelAppointmentListener cancelListener;
    OnPayOnlineClickListener payOnlineListener;

    @Override
    public final int getCount() {
        // Each public method asks the Robust hook first; when a patch is installed, the dispatched
        // result is returned and the body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 164, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 164, new Class[0], Integer.TYPE)).intValue();
        }
        if (this.data != null) {
            return this.data.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 165, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 165, new Class[]{Integer.TYPE}, Object.class);
        }
        return this.data.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    public RegistrationAdapter(Context context, List<RegistrationItemData> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public final void setData(List<RegistrationItemData> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 166, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 166, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Replaces the list by reference, then redraws.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RegistrationViewHolder registrationViewHolder;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 167, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 167, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        } else if (convertView == null) {
            registrationViewHolder = new RegistrationViewHolder();
            convertView = this.inflater.inflate(R.layout.item_my_registration, null);
            registrationViewHolder.hospitalName = (TextView) convertView.findViewById(R.id.tv_hospital_name);
            registrationViewHolder.appointStatus = (TextView) convertView.findViewById(R.id.tv_appoint_status);
            registrationViewHolder.deptName = (TextView) convertView.findViewById(R.id.tv_dept_name);
            registrationViewHolder.doctorName = (TextView) convertView.findViewById(R.id.tv_doctor_name);
            registrationViewHolder.admitDate = (TextView) convertView.findViewById(R.id.tv_admit_date);
            registrationViewHolder.admitRang = (TextView) convertView.findViewById(R.id.tv_admit_rang);
            registrationViewHolder.userName = (TextView) convertView.findViewById(R.id.tv_user_name);
            registrationViewHolder.fee = (TextView) convertView.findViewById(R.id.tv_fee);
            registrationViewHolder.isPay = (TextView) convertView.findViewById(R.id.tv_is_pay);
            registrationViewHolder.payOnline = (TextView) convertView.findViewById(R.id.tv_pay_online);
            registrationViewHolder.cancelAppointment = (TextView) convertView.findViewById(R.id.tv_cancel_appointment);
            registrationViewHolder.outTimeAppointment = (TextView) convertView.findViewById(R.id.tv_out_time_appointment);
            convertView.setTag(registrationViewHolder);
        } else {
            registrationViewHolder = (RegistrationViewHolder) convertView.getTag();
        }
        registrationViewHolder.hospitalName.setText(this.data.get(position).getHospitalName());
        // Reserve statuses 0 to 4 each map to a fixed label. Any other value leaves the label
        // unchanged, so a recycled row keeps the previous item's text.
        switch (this.data.get(position).getReserveStatus()) {
            case 0:
                registrationViewHolder.appointStatus.setText("处理中");
                break;
            case 1:
                registrationViewHolder.appointStatus.setText("预约成功");
                break;
            case 2:
                registrationViewHolder.appointStatus.setText("预约失败");
                break;
            case 3:
                registrationViewHolder.appointStatus.setText("已取消");
                break;
            case 4:
                registrationViewHolder.appointStatus.setText("取消失败");
                break;
        }
        registrationViewHolder.deptName.setText(this.data.get(position).getDeptName());
        registrationViewHolder.doctorName.setText(this.data.get(position).getDoctorName());
        // admitDate is passed through DateTimeUtils.msecToDate for display.
        registrationViewHolder.admitDate.setText(DateTimeUtils.msecToDate(this.data.get(position).getAdmitDate()));
        registrationViewHolder.admitRang.setText(this.data.get(position).getAdmitRang());
        registrationViewHolder.userName.setText(this.data.get(position).getPatientName());
        // The fee shows as the yuan sign, a tab, and then the fee's string form.
        registrationViewHolder.fee.setText("¥\t" + this.data.get(position).getFee());
        // Payment statuses 0 to 3 map to fixed labels. As with reserve status, other values leave
        // the old text in place.
        switch (this.data.get(position).getIsPay()) {
            case 0:
                registrationViewHolder.isPay.setText("未支付");
                break;
            case 1:
                registrationViewHolder.isPay.setText("已支付");
                break;
            case 2:
                registrationViewHolder.isPay.setText("退款审核通过");
                break;
            case 3:
                registrationViewHolder.isPay.setText("已退款");
                break;
        }
        // Only reserve status 1 can show any action control. In that case, beAbleCancel 0 shows
        // only the out-of-time notice. Otherwise cancel is shown, and payOnline is set visible
        // only when isPay is 0 and beAblePay is 1, e.g. isPay 0 with beAblePay 0 keeps it hidden.
        if (this.data.get(position).getReserveStatus() == 1) {
            if (this.data.get(position).getBeAbleCancel() == 0) {
                registrationViewHolder.payOnline.setVisibility(View.GONE);
                registrationViewHolder.cancelAppointment.setVisibility(View.GONE);
                registrationViewHolder.outTimeAppointment.setVisibility(View.VISIBLE);
            } else {
                registrationViewHolder.cancelAppointment.setVisibility(View.VISIBLE);
                registrationViewHolder.outTimeAppointment.setVisibility(View.GONE);
                if (this.data.get(position).getIsPay() == 0 && this.data.get(position).getBeAblePay() == 1) {
                    registrationViewHolder.payOnline.setVisibility(View.VISIBLE);
                } else {
                    registrationViewHolder.payOnline.setVisibility(View.GONE);
                }
            }
        } else {
            // Any other reserve status hides all three controls.
            registrationViewHolder.cancelAppointment.setVisibility(View.GONE);
            registrationViewHolder.outTimeAppointment.setVisibility(View.GONE);
            registrationViewHolder.payOnline.setVisibility(View.GONE);
        }
        // New listeners are created on every bind, so a recycled row's controls report the
        // position it now shows.
        registrationViewHolder.payOnline.setOnClickListener(new PayOnlineClickListener(this, position));
        registrationViewHolder.cancelAppointment.setOnClickListener(new CancelAppointmentClickListener(this, position));
        // After the choices above, both of these views end up hidden for every row.
        registrationViewHolder.isPay.setVisibility(View.GONE);
        registrationViewHolder.payOnline.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Must be set before any cancel tap, because CancelAppointmentClickListener calls it without a
     * null check.
     */
    public final void setOnClickCancelAppointment(OnCancelAppointmentListener mlistener) {
        this.cancelListener = mlistener;
    }

    /**
     * Must be set before any pay tap, because PayOnlineClickListener calls it without a null
     * check.
     */
    public final void setOnClickPayOnline(OnPayOnlineClickListener mlistener) {
        this.payOnlineListener = mlistener;
    }

    /**
     * Receives the position of the row whose pay control was tapped.
     */
    public interface OnPayOnlineClickListener {
        void onClickPayOnline(int position);
    }

    /**
     * Receives the position of the row whose cancel control was tapped.
     */
    public interface OnCancelAppointmentListener {
        void onClickCancelAppointment(int position);
    }
}
