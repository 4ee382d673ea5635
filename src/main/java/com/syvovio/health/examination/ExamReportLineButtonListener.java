/*
 * Connects a LineAverageButtonView to the report screen: each button click makes
 * ExamingReportActivity switch to the fragment at the clicked button's position in its fragments
 * array.
 */
package com.syvovio.health.examination;

import com.syvovio.health.view.LineAverageButtonView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描述：体检报告页面---按钮点击后切换到对应的Fragment
 */
public final class ExamReportLineButtonListener implements LineAverageButtonView.OnLineAverageButtonListener {
	ExamReportLineButtonListener(ExamingReportActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void OnLineAverageButtonClick(int index1, String text, int index2) {
		// The ints are boxed here only so they fit the PatchProxy argument array.
		if (PatchProxy.isSupport(new Object[]{new Integer(index1), text, new Integer(index2)}, this, changeQuickRedirect, false, 1706, new Class[]{int.class, String.class, int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(index1), text, new Integer(index2)}, this, changeQuickRedirect, false, 1706, new Class[]{int.class, String.class, int.class}, void.class);
			return;
		}
		// Only index2 is used, and it must lie within activity.fragments or the array access
		// throws; index1 and text are ignored.
		activity.switchFragment(activity.fragments[index2]);
	}

	final ExamingReportActivity activity;
	public static ChangeQuickRedirect changeQuickRedirect;
}
