/*
 * Opens ExaminationHospitalDetail for the hospital whose id is stored as the clicked view's tag;
 * HospitalPackageAdapter.convert sets that tag on the logo image and attaches this listener.
 */
package com.syvovio.health.examination;

import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描述：机构具体信息的展示
 */
public final class HospitalDetailClickListener implements View.OnClickListener {
	HospitalDetailClickListener(HospitalPackageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1756, new Class[]{View.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1756, new Class[]{View.class}, void.class);
		} else {
			Integer viewTag = (Integer)view.getTag();
			Intent intent = new Intent(this.adapter.context, ExaminationHospitalDetail.class);
			// The boxed tag goes to the Serializable overload of putExtra, so no unboxing happens
			// here and a null tag is stored as a null extra.
			intent.putExtra("TAG_HOSPITAL_ID", viewTag);
			adapter.context.startActivity(intent);
		}
	}

	final HospitalPackageAdapter adapter;
	public static ChangeQuickRedirect changeQuickRedirect;
}
