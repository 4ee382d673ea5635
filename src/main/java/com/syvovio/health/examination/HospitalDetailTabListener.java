/*
 * Switches the hospital detail screen between its two fragments when a LineAverageButtonView
 * button is clicked, choosing by the button's string resource id.
 */
package com.syvovio.health.examination;

import com.syvovio.health.R;
import com.syvovio.health.view.LineAverageButtonView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HospitalDetailTabListener implements LineAverageButtonView.OnLineAverageButtonListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final ExaminationHospitalDetail hospitalDetail;
	HospitalDetailTabListener(ExaminationHospitalDetail hospitalDetail){
		this.hospitalDetail = hospitalDetail;
	}
	@Override
	public final void OnLineAverageButtonClick(int resId, String name,int position) {
		// Index 1597 hands the click to PatchProxy.accessDispatch when isSupport reports a
		// redirect, skipping the switch below.
		if(PatchProxy.isSupport(new Object[] { resId, name, position }, this, HospitalDetailTabListener.changeQuickRedirect,
                false, 1597, new Class[] { Integer.TYPE, String.class, Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { resId, name, position }, this, 
                    HospitalDetailTabListener.changeQuickRedirect, false, 1597, new Class[] { Integer.TYPE, String.class, Integer.TYPE }, Void.TYPE);
            return;
        }
		// Only the resource id decides the fragment; name and position are ignored, and any id
		// other than the two listed does nothing.
		switch(resId){
		case R.string.str_ex_special_intro:
			hospitalDetail.showFragment(hospitalDetail.specialIntroFragment);
			break;
		case R.string.str_ex_pkg_list:
			hospitalDetail.showFragment(hospitalDetail.pkgListFragment);
			break;
		}
		
	}

}
