/*
 * Click handler for a department's check photo link. It opens ViewExaminationReportPhotoActivity
 * with the department's photo string in the extras, starting from the context held by the
 * DepartmentAdapter that created it. The department is fixed at construction, so each bind in
 * DepartmentAdapter makes a new listener.
 */
package com.syvovio.health.examination;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvovio.health.examination.ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描述：体检子项目检测图片点击事件监听类
 */
public final class DepartmentPhotoClickListener implements View.OnClickListener {
	DepartmentPhotoClickListener(DepartmentAdapter adapter, ExaminationReportDetailEntityDepartment entity) {
		this.adapter = adapter;
		this.entity = entity;
	}

	@Override
	public void onClick(View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1698, new Class[]{View.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1698, new Class[]{View.class}, void.class);
			return;
		}
		Intent it = new Intent(this.adapter.mContext, ViewExaminationReportPhotoActivity.class);

		Bundle bundle = new Bundle();
		// The receiving screen must read this key; the value is the raw photo string, which the
		// adapter only wires up when that string is non-empty.
		bundle.putSerializable("TAG_EXAMINATION_REPORT_PHOTO_INFO", entity.getDepartmentCheckPhoto());
		it.putExtras(bundle);

		adapter.mContext.startActivity(it);
	}

	final DepartmentAdapter adapter;
	final ExaminationReportDetailEntityDepartment entity;
	public static ChangeQuickRedirect changeQuickRedirect;
}
