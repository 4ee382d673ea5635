package com.syvovio.health.consult.chat;

import com.easemob.chat.EMGroupManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class GroupSyncTask implements Runnable {
	public static ChangeQuickRedirect changeQuickRedirect;
    final ChatManager helper;

    GroupSyncTask(ChatManager helper) {
        this.helper = helper;
    }

    public final void run() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1140, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1140, new Class[0], Void.TYPE);
			return;
		}
		EMGroupManager.getInstance().asyncGetGroupsFromServer(new GroupSyncCallback(this));
    }
}
