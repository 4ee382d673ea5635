/*
 * Click handler for the appointment entry on the alarm detail screen: each click asks the held
 * AlarmDetailActivity to open AppointExaminationActivity, passing the activity itself as the
 * starting context.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描述：告警详情页面———体检预约点击事件监听类
 */
public final class AlarmDetailAppointClickListener implements View.OnClickListener {
	AlarmDetailAppointClickListener(AlarmDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// When PatchProxy reports a redirect for this method, the call goes there and the body
		// below is skipped.
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1439, new Class[]{View.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1439, new Class[]{View.class}, void.class);
			return;
		}
		activity.openActivity(activity, AppointExaminationActivity.class);
	}

	final AlarmDetailActivity activity;	
	public static ChangeQuickRedirect changeQuickRedirect;
}
