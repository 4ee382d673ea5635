/*
 * Binds doctor list rows from Doctor items and builds the list up page by page. The constructor
 * reads two format strings once: one is filled with a price and the other with a remaining count.
 * convert fills each row with score, reception count, profile text, an old and a current price, a
 * portrait whose opacity depends on status, and a certification badge picked by zgStatus. setData
 * appends each non-empty batch to the list it holds, ignores null or empty batches, and redraws
 * only after appending.
 */
package com.syvovio.health.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.view.CircleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.DecimalFormat;
import java.util.List;

public final class DoctorAdapter extends BaseListAdapter<Doctor> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Formats the average score to one decimal place, e.g. 5 becomes "5.0".
     */
    private DecimalFormat priceFormatter = new DecimalFormat("0.0");
    /**
     * Format string that takes one price value; it is filled in convert for both the old and the
     * current price.
     */
    private String rmbLabel;
    private String countLabel;

    public DoctorAdapter(Context context, List<Doctor> data, int layout) {
        super(context, data, layout);
        // The patch hook runs after super, so the base state exists either way. When the hook
        // dispatches, the two label lookups below are skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 171, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 171, new Class[0], Void.TYPE);
            return;
        }
        this.rmbLabel = this.mContext.getString(R.string.rmb_every_time);
        this.countLabel = this.mContext.getString(R.string.count_available);
    }

    @Override
    public final void setData(List<Doctor> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 170, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 170, new Class[]{List.class}, Void.TYPE);
            return;
        } else if (data != null && data.size() != 0) {
            // The first non-empty batch becomes the backing list itself. Later batches are added
            // into that same object, so the caller's first list grows with them.
            if (this.mData == null) {
                this.mData = data;
            } else {
                // addAll at index size() is a plain append, e.g. 10 held rows plus a batch of 5
                // gives 15 rows, with the new ones last.
                this.mData.addAll(this.mData.size(), data);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public final void convert(ListViewHolder viewHolder, Doctor item) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, item}, this, changeQuickRedirect, false, 172, new Class[]{ListViewHolder.class, Doctor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, item}, this, changeQuickRedirect, false, 172, new Class[]{ListViewHolder.class, Doctor.class}, Void.TYPE);
            return;
        }
        viewHolder.setText(R.id.expert_avgscore, this.priceFormatter.format(item.getAvgScore()));
        // The reception count is converted to a string and inserted into the take_consult_count
        // format.
        viewHolder.setText(R.id.take_consult_count, this.mContext.getString(R.string.take_consult_count, String.valueOf(item.getReception())));
        viewHolder.setText(R.id.consult_expert_name, item.getName());
        viewHolder.setText(R.id.consult_expert_status, item.getRank());
        viewHolder.setText(R.id.consult_expert_hospital, item.getHospital());
        viewHolder.setText(R.id.consult_expert_hospital_dept, item.getDepartment());
        viewHolder.setText(R.id.consult_expert_good_at, item.getSkills());
        TextView priceBefore = (TextView) viewHolder.getView(R.id.message_consult_expert_price_befor);
        // Fills the old-price view from twzxPrice, e.g. a price of 30 gives rmbLabel formatted
        // with "30".
        viewHolder.setText(R.id.message_consult_expert_price_befor, String.format(this.rmbLabel, String.valueOf(item.getTwzxPrice())));
        priceBefore.getPaint().setAntiAlias(true);
        priceBefore.getPaint().setFlags(48);
        // The icon left of the old price is grayed through CommonUtils.grayedDrawable unless
        // twzxFlag is exactly 1.
        Drawable drawable = this.mContext.getResources().getDrawable(R.drawable.consult_intro_text_small);
        if (item.getTwzxFlag() != 1) {
            drawable = CommonUtils.grayedDrawable(drawable);
        }
        viewHolder.setTextViewDrawableLeft(R.id.message_consult_expert_price_befor, drawable);
        // The current price always shows the per-time format filled with "0", whatever the item's
        // price fields hold.
        viewHolder.setText(R.id.message_consult_expert_price_now, String.format(this.rmbLabel, "0"));
        TextView onlineText = (TextView) viewHolder.getView(R.id.doctor_online);
        CircleImageView portraitView = (CircleImageView) viewHolder.getView(R.id.expert_portrait);
        viewHolder.setImageSrc(R.id.expert_portrait, item.getPortrait(), R.drawable.default_portrait);
        // Remaining count is total minus used, e.g. 10 total and 3 used shows "7". No clamping is
        // applied, so used above total shows a negative number.
        viewHolder.setText(R.id.current_left_count, String.format(this.countLabel, String.valueOf(item.getConsultTotalCount() - item.getConsultUsedCount())));
        // getStatus is boxed and must not be null here. Status 2 dims the portrait to 30% opacity
        // and shows the doctor_online text; any other value restores full opacity and hides that
        // text. Both branches set both views, so the result never depends on what the row showed
        // before.
        if (item.getStatus().intValue() == 2) {
            portraitView.setAlpha(0.3f);
            onlineText.setVisibility(View.VISIBLE);
        } else {
            portraitView.setAlpha(1.0f);
            onlineText.setVisibility(View.GONE);
        }
        // The badge layout is made visible first and hidden again in default, so every row sets
        // its visibility explicitly.
        viewHolder.setViewVisible(R.id.certification_flag_layout, true);
        // zgStatus 2 shows the platform badge with a yellow text background, and 4 shows the
        // hospital badge with red; any other value hides the badge. Each case returns, which ends
        // convert.
        switch (item.getZgStatus()) {
            case 2:
                viewHolder.setViewBackgroundResource(R.id.certification_flag_icon, R.drawable.certification_platform);
                viewHolder.setText(R.id.certification_flag_text, R.string.certification_platform);
                viewHolder.setViewBackgoroundColor(R.id.certification_flag_text, this.mContext.getResources().getColor(R.color.text_color_yellow));
                return;
            case 4:
                viewHolder.setViewBackgroundResource(R.id.certification_flag_icon, R.drawable.certification_hospital);
                viewHolder.setText(R.id.certification_flag_text, R.string.certification_hospital);
                viewHolder.setViewBackgoroundColor(R.id.certification_flag_text, this.mContext.getResources().getColor(R.color.text_color_red));
                return;
            default:
                viewHolder.setViewVisible(R.id.certification_flag_layout, false);
                return;
        }
    }
}
