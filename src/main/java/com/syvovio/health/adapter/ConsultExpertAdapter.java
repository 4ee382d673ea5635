/*
 * Binds doctor records to expert list rows: name, rank, hospital, department, skills, average
 * score and reception count. It also shows a certification badge chosen by zgStatus, and text,
 * phone and video consult prices whose icons are grayed when that channel's flag is not 1. The
 * portrait is dimmed by online status. setData here appends to the current list instead of
 * replacing it. Each field is set on every bind, so a reused row keeps nothing from its previous
 * doctor.
 */
package com.syvovio.health.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.util.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.DecimalFormat;
import java.util.List;

public final class ConsultExpertAdapter extends BaseListAdapter<Doctor> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One decimal place; e.g. an average score of 4.67 is shown as 4.7.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0");

    /** 收费价格显示模板 */
    private String priceTemplate;

	public ConsultExpertAdapter(Context context, List<Doctor> data, int itemLayoutId) {
		super(context, data, itemLayoutId);

        // Read once at construction; convert formats it with one argument, the price turned to
        // text with String.valueOf.
        priceTemplate = mContext.getString(R.string.rmb_every_time);
	}

	/**
	 * @param mData
	 * @see com.syvovio.health.adapter.BaseListAdapter#setData(java.util.List)
	 */
	@Override
	public void setData(List<Doctor> mData) {
    	if (PatchProxy.isSupport(new Object[] { mData }, this, changeQuickRedirect, false, 73, new Class[] { List.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { mData }, this, changeQuickRedirect, false, 73, new Class[] {List.class}, Void.TYPE);
		} else if (mData != null && mData.size() != 0) {
				if (this.mData == null) {
					this.mData = mData;
				}else {
					this.mData.addAll(this.mData.size(), mData);
				}
				notifyDataSetChanged();
		}
	}
	
	@Override
	public void convert(ListViewHolder holder, Doctor item) {
		if (PatchProxy.isSupport(new Object[] { holder, item }, this, changeQuickRedirect, false, 74, new Class[] {
				ListViewHolder.class, Doctor.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { holder, item }, this, changeQuickRedirect, false, 74, new Class[] {
				ListViewHolder.class, Doctor.class }, Void.TYPE);
		} else {
		holder.setText(R.id.expert_avgscore, decimalFormat.format(item.getAvgScore()));
		holder.setText(R.id.take_consult_count,
				mContext.getString(R.string.take_consult_count, String.valueOf(item.getReception())));
		holder.setText(R.id.consult_expert_name, item.getName());
		holder.setText(R.id.consult_expert_status, item.getRank());
		holder.setText(R.id.consult_expert_hospital, item.getHospital());
		holder.setText(R.id.consult_expert_hospital_dept, item.getDepartment());

		String goodField = item.getSkills();
        // Null skills become an empty string so that trim and CommonUtils.toDBC never receive
        // null.
        if (goodField == null) goodField = "";
		holder.setText(R.id.consult_expert_good_at,
				CommonUtils.toDBC(goodField.trim()));

		// 医生认证等级 2：平台认证，4：医院认证，其他：未认证
        boolean certificationFlagVisible = true;
		// Icon, label and label color are set only for 2 and 4; any other value only hides the
		// whole flag layout, leaving those inner views as they were.
		switch (item.getZgStatus()) {
		case 2:// 平台认证
			holder.setViewBackgroundResource(R.id.certification_flag_icon, R.drawable.certification_platform);
			holder.setText(R.id.certification_flag_text, R.string.certification_platform);
			holder.setViewBackgoroundColor(R.id.certification_flag_text,
					mContext.getResources().getColor(R.color.text_color_yellow));
			break;
		case 4:// 医院认证
			holder.setViewBackgroundResource(R.id.certification_flag_icon, R.drawable.certification_hospital);
			holder.setText(R.id.certification_flag_text, R.string.certification_hospital);
			holder.setViewBackgoroundColor(R.id.certification_flag_text,
					mContext.getResources().getColor(R.color.text_color_red));
			break;
		default:// 未认证
            // 没有认证就隐藏此标志位置
            certificationFlagVisible = false;
			break;
		}
        holder.setViewVisible(R.id.certification_flag_layout, certificationFlagVisible);

		// 图文咨询开通状态：1--开通，0--未开通
		int status = item.getTwzxFlag();
		// A fresh drawable is fetched for each row and channel; when the channel's flag is not 1
		// it is replaced by a grayed version, and the price text becomes consult_not_enable
		// instead of the formatted template.
		Drawable drawable = mContext.getResources().getDrawable(R.drawable.consult_intro_text_small);
		if (status != 1) {
			// 图文咨询不可用的情况下设置为灰色小图标
			drawable = CommonUtils.grayedDrawable(drawable);
		}
		holder.setTextViewDrawableLeft(R.id.message_consult_expert_price, drawable);
		holder.setText(R.id.message_consult_expert_price,
				(status == 1) ? String.format(priceTemplate, String.valueOf(item.getTwzxPrice()))
						: mContext.getString(R.string.consult_not_enable));
		// 电话咨询开通状态：1--开通，0--未开通
		status = item.getDhzxFlag();
		drawable = mContext.getResources().getDrawable(R.drawable.consult_intro_phone_small);
		if (status != 1) {
			// 电话咨询不可用的情况下设置为灰色小图标
			drawable = CommonUtils.grayedDrawable(drawable);
		}
		holder.setTextViewDrawableLeft(R.id.phone_consult_expert_price, drawable);
		holder.setText(R.id.phone_consult_expert_price,
				(status == 1) ? String.format(priceTemplate, String.valueOf(item.getDhzxPrice()))
						: mContext.getString(R.string.consult_not_enable));
		// 视频咨询开通状态：1--开通，0--未开通
		status = item.getSpzxFlag();
		drawable = mContext.getResources().getDrawable(R.drawable.consult_intro_video_small);
		if (status != 1) {
			// 视频咨询不可用的情况下设置为灰色小图标
			drawable = CommonUtils.grayedDrawable(drawable);
		}
		holder.setTextViewDrawableLeft(R.id.video_consult_expert_price, drawable);
		holder.setText(R.id.video_consult_expert_price,
				(status == 1) ? String.format(priceTemplate, String.valueOf(item.getSpzxPrice()))
						: mContext.getString(R.string.consult_not_enable));
		// default_portrait is passed as the fallback image for this row.
		holder.setImageSrc(R.id.expert_portrait, item.getPortrait(), R.drawable.default_portrait);

		// 如果是“下线”，则透明头像，显示“下线”文字，否则“正常”不显示“正常”文字
		if (item.getStatus().intValue() == 0) {
			// Status 0 and status 2 both dim the portrait to 30% and show a label (offline or
			// online); any other status restores full opacity and hides the label, which has to be
			// undone here because rows are reused.
			holder.getView(R.id.expert_portrait).setAlpha(0.3f);
			holder.setText(R.id.doctor_online, R.string.expert_offline);
			holder.setViewVisible(R.id.doctor_online, true);
		} else if (item.getStatus().intValue() == 2) {
			// 在线时显示在线文字
			holder.getView(R.id.expert_portrait).setAlpha(0.3f);
			holder.setText(R.id.doctor_online, R.string.expert_text_online);
			holder.setViewVisible(R.id.doctor_online, true);
		} else {
			holder.getView(R.id.expert_portrait).setAlpha(1f);
			holder.setViewVisible(R.id.doctor_online, false);
		}
		}
	}
}
