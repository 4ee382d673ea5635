/*
 * Confirms the tag selection on the sign-doctor screen. It copies the tag adapter's temporary
 * selection into the activity's doctorTags. It then stores that selection on the doctor member
 * being edited and shows it as text in the health tag view.
 */
package com.syvovio.health.familydoctor;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 已选标签点击事件
 * 
 */
public final class SelectedLabelsClickListener implements View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final SignDoctorActivity activity;

	SelectedLabelsClickListener(SignDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect,
				false, 2161, new Class[] { View.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect,
					false, 2161, new Class[] { View.class }, Void.TYPE);
		} else {
			// doctorTags must be assigned first, because the next two lines read it. All three
			// places end up holding the same list reference returned by getTempSelectList.
			activity.doctorTags = activity.tagAdapter.getTempSelectList();
			activity.doctorMember.setLabels(activity.doctorTags);
			activity.healthTagView.setText(FamilyDoctorModel
					.getLebalStr(activity.doctorTags));
		}
	}
}
