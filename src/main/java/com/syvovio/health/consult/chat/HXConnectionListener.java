package com.syvovio.health.consult.chat;

import com.easemob.EMConnectionListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 连接监听listener
 */
public final class HXConnectionListener implements EMConnectionListener {
	public static ChangeQuickRedirect changeQuickRedirect;
    final ChatManager helper;

    HXConnectionListener(ChatManager helper) {
        this.helper = helper;
    }

    public final void onDisconnected(int error) {
		if (PatchProxy.isSupport(new Object[]{new Integer(error)}, this, changeQuickRedirect, false, 1141, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(error)}, this, changeQuickRedirect, false, 1141, new Class[]{Integer.TYPE}, Void.TYPE);
		} else if (error == -1023) {
            // 显示帐号已经被移除
            helper.onCurrentAccountRemoved();
        } else if (error == -1014) {
            // 显示帐号在其他设备登陆
            helper.onConnectionConflict();
        } else {
            helper.onConnectionDisconnected(error);
        }
    }

    public final void onConnected() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1142, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1142, new Class[0], Void.TYPE);
			return;
		}
		// 从服务器获取群组列表
        if (!helper.groupsSynced) {
            helper.asyncGetGroupsFromServer();
        }
        helper.onConnectionConnected();
    }
}
