/*
 * Callback that HKActivateAPI invokes on the main thread with the integer outcome of each request.
 */
package com.dalvotro.smartfetal.activation;

/**
 * Result of an activation request: -1 no network, 0 failed, 1 serial number accepted, 2 code sent, 3 wrong code,
 * 4 activated.
 */
public interface HKActivateListener {
	void onHKActivateResponse(int code);
}
