/*
 * Implements MeetingService; release has an empty body and does nothing.
 */
package com.yuntongxun.ecsdk.core.ipc;

/**
 * Server side of the meeting service.
 */
public class MeetingStub implements MeetingService {

    public void release() {
    }
}
