/*
 * Connects SexChoiceView's selection callback to MyInfoActivity by copying the chosen index into
 * the activity's sex field. Storing that value is the only effect here.
 */
package com.syvovio.health.user;

import com.syvovio.health.view.SexChoiceView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SexChoiceListener implements SexChoiceView.SexChoiceCallBack {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	final MyInfoActivity activity;
	
	SexChoiceListener(MyInfoActivity activity){
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void sex(int which) {
		if (PatchProxy.isSupport(new Object[]{new Integer(which)}, this, changeQuickRedirect, false, 4637, new Class[]{int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(which)}, this, changeQuickRedirect, false, 4637, new Class[]{int.class}, void.class);
			return;
		}
		// The index is stored exactly as received, with no range check.
		activity.sex = which;
	}

}
