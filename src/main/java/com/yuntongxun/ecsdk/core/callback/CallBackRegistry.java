/*
 * Maps a pending request's serial number to its entity and listener. register stores the holder
 * under the serial of the pending result, and get removes and returns it when the outcome arrives.
 * All access is synchronized on the class.
 */
package com.yuntongxun.ecsdk.core.callback;

import com.yuntongxun.ecsdk.core.AnonymityResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Pending requests by serial number, until their result arrives.
 */
public class CallBackRegistry {

    private static final Map<Integer, CallBackHolder> holders = new HashMap<Integer, CallBackHolder>();

    public static synchronized void register(AnonymityResult result, CallBackHolder holder) {
        // Registering again with the same serial replaces the first holder.
        holders.put(result.getSerialNumber(), holder);
    }

    /**
     * Single use: the holder is removed as it is returned.
     */
    public static synchronized CallBackHolder get(int serialNumber) {
        // An unknown or already used serial returns null.
        return holders.remove(serialNumber);
    }

    public static final class CallBackHolder {
        public Object entity;
        public Object listener;

        public CallBackHolder(Object entity, Object listener) {
            this.entity = entity;
            this.listener = listener;
        }
    }
}
