/*
 * Starts HosptialNaviActivity for one organization. HospitalPackageAdapter.convert creates a new
 * listener on each bind, holding that row's ExOrganazationData, and onClick puts that whole object
 * into the extras.
 */
package com.syvovio.health.examination;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvovio.health.examination.db.ExOrganazationData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描述：机构导航点击事件监听类
 */
public final class HospitalNavClickListener implements View.OnClickListener {
	HospitalNavClickListener(HospitalPackageAdapter adapter, ExOrganazationData data) {
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public void onClick(View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1757, new Class[]{View.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1757, new Class[]{View.class}, void.class);
		} else {
			Intent intent = new Intent(this.adapter.context, HosptialNaviActivity.class);

			Bundle bundle = new Bundle();
			// The organization object is serialized into the bundle under "TAG_HOSPITAL_INFO", and
			// the receiving screen must read it back with that same key.
			bundle.putSerializable("TAG_HOSPITAL_INFO", data);
			intent.putExtras(bundle);

			adapter.context.startActivity(intent);
		}
	}

	final HospitalPackageAdapter adapter;
	final ExOrganazationData data;
	public static ChangeQuickRedirect changeQuickRedirect;
}
