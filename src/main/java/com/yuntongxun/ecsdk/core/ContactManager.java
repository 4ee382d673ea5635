/*
 * Implements ContactService; release has no effect.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.ipc.ContactService;

/**
 * Server side of the contact service.
 */
public class ContactManager implements ContactService {

    public void release() {
    }
}
