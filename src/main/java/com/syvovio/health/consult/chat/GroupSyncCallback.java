package com.syvovio.health.consult.chat;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class GroupSyncCallback implements EMValueCallBack<List<EMGroup>> {
	public static ChangeQuickRedirect changeQuickRedirect;
    final GroupSyncTask task;

    GroupSyncCallback(GroupSyncTask task) {
        this.task = task;
    }

    public final void onSuccess(List<EMGroup> value) {
		if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 1138, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 1138, new Class[]{List.class}, Void.TYPE);
			return;
		}
        task.helper.groupsSynced = true;
    }

    public final void onError(int error, String errorMsg) {
		if (PatchProxy.isSupport(new Object[]{new Integer(error), errorMsg}, this, changeQuickRedirect, false, 1139, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(error), errorMsg}, this, changeQuickRedirect, false, 1139, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
			return;
		}
    }
}
