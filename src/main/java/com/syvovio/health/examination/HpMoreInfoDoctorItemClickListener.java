/*
 * Opens the ExaminationHpMoreInfoItem screen for a doctor tapped in a list on
 * ExaminationHpMoreInfo. The intent carries the page type and the tapped doctor.
 */
package com.syvovio.health.examination;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syvovio.health.examination.db.ExHospitalDetailData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HpMoreInfoDoctorItemClickListener implements AdapterView.OnItemClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final ExaminationHpMoreInfo moreInfo;
	HpMoreInfoDoctorItemClickListener(ExaminationHpMoreInfo moreInfo){this.moreInfo = moreInfo;}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A redirect reported by isSupport for index 1614 sends the tap to
		// PatchProxy.accessDispatch instead of the body below.
		if(PatchProxy.isSupport(new Object[] { parent, view, position, id }, this, HpMoreInfoDoctorItemClickListener.changeQuickRedirect,
                false, 1614, new Class[] { AdapterView.class, View.class, Integer.TYPE, Long.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { parent, view, position, id }, this, 
                    HpMoreInfoDoctorItemClickListener.changeQuickRedirect, false, 1614, new Class[] { AdapterView.class, View.class, Integer.TYPE, Long.TYPE }, Void.TYPE);
            return;
        }
		// The cast expects an adapter of ExHpDoctor items; if getItem returns null, no screen is
		// started.
		ExHospitalDetailData.ExHpDoctor data = (ExHospitalDetailData.ExHpDoctor)parent.getAdapter().getItem(position);
		if(data!=null){
			Intent intent = new Intent(moreInfo,ExaminationHpMoreInfoItem.class);
			// tag_ex_type holds moreInfo.pageType and tag_ex_data holds the doctor, the same keys
			// the device listener fills, so the item screen is launched the same way for both.
			intent.putExtra("tag_ex_type", moreInfo.pageType);
			intent.putExtra("tag_ex_data", data);
			moreInfo.startActivity(intent);
		}
	}
}
