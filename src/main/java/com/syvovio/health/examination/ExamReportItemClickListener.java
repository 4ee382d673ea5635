/*
 * Reacts to a tap on a row of the exam-report list in BHExamFragment. It takes that row's
 * BHExamReport from the list adapter and starts BHExamReportDetailActivity with the report
 * attached as an intent extra. Rows whose adapter item is null are ignored.
 */
package com.syvovio.health.examination;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syvovio.health.examination.db.BHExamReport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ExamReportItemClickListener implements AdapterView.OnItemClickListener{

	final BHExamFragment fragment;

	ExamReportItemClickListener(BHExamFragment fragment){
		super();
		this.fragment = fragment;
	}
	@Override 
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {

		// The primitive position and id are boxed so they fit in the Object array; method id 1544
		// keys this handler.
		if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this,
				changeQuickRedirect, false, 1544,
				new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this,
					changeQuickRedirect, false, 1544,
					new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class);
			return;
		}


		// The cast expects the adapter to hold BHExamReport items; any other type throws
		// ClassCastException here.
		BHExamReport rpt = (BHExamReport) parent.getAdapter().getItem(position);
		
		if(rpt != null){
			Intent intent = new Intent(fragment.getActivity(), BHExamReportDetailActivity.class);
			// The whole report goes under the key "EXTRA_JWID", so the detail screen must read it
			// back with that key; putExtra with an object needs it to be Serializable or
			// Parcelable.
			intent.putExtra("EXTRA_JWID", rpt);
			fragment.startActivity(intent);
		}
	}

	public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
}
