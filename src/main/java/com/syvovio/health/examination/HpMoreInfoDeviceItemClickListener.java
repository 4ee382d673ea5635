/*
 * Opens the ExaminationHpMoreInfoItem screen for a device tapped in a list on
 * ExaminationHpMoreInfo. The intent carries the page type and the tapped device.
 */
package com.syvovio.health.examination;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syvovio.health.examination.db.ExHospitalDetailData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HpMoreInfoDeviceItemClickListener implements AdapterView.OnItemClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final ExaminationHpMoreInfo moreInfo;
	HpMoreInfoDeviceItemClickListener(ExaminationHpMoreInfo moreInfo){this.moreInfo = moreInfo;}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// When isSupport reports a redirect for index 1615, the tap goes to
		// PatchProxy.accessDispatch and no screen is opened here.
		if(PatchProxy.isSupport(new Object[] { parent, view, position, id }, this, HpMoreInfoDeviceItemClickListener.changeQuickRedirect,
                false, 1615, new Class[] { AdapterView.class, View.class, Integer.TYPE, Long.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { parent, view, position, id }, this, 
                    HpMoreInfoDeviceItemClickListener.changeQuickRedirect, false, 1615, new Class[] { AdapterView.class, View.class, Integer.TYPE, Long.TYPE }, Void.TYPE);
            return;
        }
		// The adapter item is cast to ExHpDevice, so the list must be backed by device items; a
		// null item opens nothing.
		ExHospitalDetailData.ExHpDevice data = (ExHospitalDetailData.ExHpDevice)parent.getAdapter().getItem(position);
		if(data!=null){
			Intent intent = new Intent(moreInfo,ExaminationHpMoreInfoItem.class);
			// These extra keys match the doctor listener's, so the item screen receives either a
			// device or a doctor under tag_ex_data.
			intent.putExtra("tag_ex_type", moreInfo.pageType);
			intent.putExtra("tag_ex_data", data);
			moreInfo.startActivity(intent);
		}
	}
}
