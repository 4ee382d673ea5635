package com.yuntongxun.ecsdk.core.ipc;

/**
 * A service the connection manager hands to clients; this SDK's build serves no call on it.
 */
public interface DeviceService {
}
