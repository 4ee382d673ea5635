/*
 * List adapter that binds one examination reservation per row: hospital, status, a date field,
 * creation time and a package area whose content depends on the reservation type. For type 1,
 * convert adds a single ware-name line and shows the check-name layout. For type 2, it calls
 * creatPackageView to add one line per group record and shows the company layout. The static
 * getListByType filters a reservation list by that same type value.
 */
package com.syvovio.health.examination;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.DateTimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public final class AppointExaAdapter extends BaseListAdapter<TtyBodyCheckReverPerson> {

    /**
     * Indexed directly by getReserStatus, so statuses run from 0 to 4. For example, status 1 picks
     * appoint_success, and a value outside that range throws ArrayIndexOutOfBoundsException during
     * binding.
     */
    public static final int[] statusTextIds = new int[]{
            R.string.dealing,
            R.string.appoint_success,
            R.string.appoin_failure,
            R.string.check_success,
            R.string.check_report
    };

    public static ChangeQuickRedirect changeQuickRedirect;

    public AppointExaAdapter(Context context, List<TtyBodyCheckReverPerson> source,
                             int itemViewLayoutRes) {
        super(context, source, itemViewLayoutRes);
    }

    /**
     * Uses appoint_exa_item_layout as the row layout, which must contain every view id that
     * convert uses without a null check.
     */
    public AppointExaAdapter(Context context, List<TtyBodyCheckReverPerson> source) {
        super(context, source, R.layout.appoint_exa_item_layout);
    }

    @Override
    public final void convert(ListViewHolder holder, TtyBodyCheckReverPerson item) {
        // When the hot-patch redirect accepts this call, the replacement code runs and the
        // original body is skipped; creatPackageView and getListByType open with the same guard.
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, 1497, new Class[]{ListViewHolder.class, TtyBodyCheckReverPerson.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, 1497, new Class[]{ListViewHolder.class, TtyBodyCheckReverPerson.class}, Void.TYPE);
            return;
        }
        TextView hospitalExaTv = (TextView) holder.getConvertView().findViewById(R.id.hospital_exa);
        TextView examinNameTv = (TextView) holder.getConvertView().findViewById(R.id.exa_name);
        TextView examinComTv = (TextView) holder.getConvertView().findViewById(R.id.exa_com);
        LinearLayout examinlayout = (LinearLayout) holder.getConvertView().findViewById(R.id.examin_name_layout);
        LinearLayout examincomlayout = (LinearLayout) holder.getConvertView().findViewById(R.id.examin_com_layout);
        LinearLayout examPackage_ln = (LinearLayout) holder.getConvertView().findViewById(R.id.exa_package_ln);
        hospitalExaTv.setText(item.getHospitalName());
        TextView addressTv = (TextView) holder.getConvertView().findViewById(R.id.appoint_state);
        addressTv.setText(statusTextIds[item.getReserStatus()]);
        TextView appintTv = (TextView) holder.getConvertView().findViewById(R.id.appoint_date);
        appintTv.setText(item.getReserDate());
        // Whichever branch runs replaces the reserve date set just above. With no check date, the
        // field repeats the status text; otherwise it shows the check date formatted by
        // getTimeStrWithMinutesWithYear.
        if(item.getCheckDate()==null){
            appintTv.setText(mContext.getString(statusTextIds[item.getReserStatus()]));
        }else {

            appintTv.setText(DateTimeUtils.getTimeStrWithMinutesWithYear(item.getCheckDate()));
        }
        TextView date = (TextView) holder.getConvertView().findViewById(R.id.approve_date);
        date.setText(""+DateTimeUtils.getTimeStrWithMinutesWithYear(item.getCreateTime()));
        // The container is cleared before refilling because a reused row view may still hold
        // package lines from an earlier item; without this, lines would pile up.
        examPackage_ln.removeAllViews();
        // A reservation type other than 1 or 2 matches neither branch, which leaves the package
        // area empty and both name layouts at their previous visibility.
        if (item.getReserType() == 1) {
            TextView textView = new TextView(mContext);
            textView.setTextAppearance(mContext, R.style.lightTextValu_item_daynic_exa);
            textView.setText(item.getWareName());
            examPackage_ln.addView(textView);
            examinNameTv.setText(item.getCheckName());
            examinlayout.setVisibility(View.VISIBLE);
            examincomlayout.setVisibility(View.GONE);
        } else if (item.getReserType() == 2) {
            creatPackageView(examPackage_ln, item);
            examinComTv.setText(item.getCompanyName());
            examincomlayout.setVisibility(View.VISIBLE);
            examinlayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one styled TextView per group record to container, in list order; a null or empty
     * record list adds nothing.
     */
    public final void creatPackageView(LinearLayout container, TtyBodyCheckReverPerson reservation) {
        if (PatchProxy.isSupport(new Object[]{container, reservation}, this, changeQuickRedirect, false, 1498, new Class[]{LinearLayout.class, TtyBodyCheckReverPerson.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, reservation}, this, changeQuickRedirect, false, 1498, new Class[]{LinearLayout.class, TtyBodyCheckReverPerson.class}, Void.TYPE);
            return;
        }
        // Ten dip converted to pixels, used as top padding on every line after the first to space
        // the lines apart.
        int i = CommonUtils.dip2px(this.mContext, 10.0F);
        if ((reservation.getRecordList() == null) || (reservation.getRecordList().size() <= 0)) {
            return;
        }
        for (int j = 0; j < reservation.getRecordList().size(); j++) {
            TextView textView = new TextView(this.mContext);
            textView.setTextAppearance(this.mContext, R.style.lightTextValu_item_daynic_exa_more);
            TtyBodyCheckReverGroupDetail detail = new TtyBodyCheckReverGroupDetail();
            detail = reservation.getRecordList().get(j);
            // For example, a record with ware name Basic, price 199 and count 3 gives "Basic ￥199
            // 3人"; a null count leaves off the final part.
            String str = detail.getWareName() + " ￥" + detail.getPrice();
            if (detail.getCount() != null) {
                str = str + " " + detail.getCount() + "人";
            }
            if (j == 0) {
                textView.setText(str);
                container.addView(textView);
            }else {
                textView.setText(str);
                container.addView(textView);
                textView.setPadding(0, i, 0, 0);
            }

        }
    }

    /**
     * Returns a new list of the reservations whose reserType equals type, keeping their order; for
     * types 1, 2, 1 and type 1, it holds the first and third. A null list gives an empty list.
     */
    public static List<TtyBodyCheckReverPerson> getListByType(int type, List<TtyBodyCheckReverPerson> list) {
        // Because the method is static, the guard passes null as the receiver and true as the
        // static flag.
        if (PatchProxy.isSupport(new Object[]{new Integer(type), list}, null, changeQuickRedirect, true, 1499, new Class[]{Integer.TYPE, List.class}, List.class)) {
            return (List<TtyBodyCheckReverPerson>) PatchProxy.accessDispatch(new Object[]{new Integer(type), list}, null, changeQuickRedirect, true, 1499, new Class[]{Integer.TYPE, List.class}, List.class);
        }
        List filtered = new ArrayList();
        if ((list == null) || (list.size() < 0)) {
            return filtered;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getReserType() == type) {
                filtered.add(list.get(i));
            }
        }
        return filtered;
    }
}
