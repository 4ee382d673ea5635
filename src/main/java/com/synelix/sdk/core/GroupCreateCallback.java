/*
 * Delivers a create-group result to its listener when run, as createGroup's completion hook posts
 * it to the UI thread.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager.OnCreatGroupListener;
import com.synelix.sdk.im.ECGroup;

/**
 * 创建群组回调
 *
 */
class GroupCreateCallback implements Runnable {
    
    private final ECGroup group;

    private final OnCreatGroupListener listener;

    GroupCreateCallback(OnCreatGroupListener listener, ECGroup group) {
        super();
        this.listener = listener;
        this.group = group;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // The error comes from the group's own statusCode and statusMsg, not from a separate
        // response object.
        this.listener.onCreatGroupComplete(new ECError(group.statusCode, group.statusMsg), group);
    }
}
