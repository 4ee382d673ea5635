/*
 * Declares the multi-party meeting types: voice, video and intercom meetings.
 */
package com.yuntongxun.ecsdk;

/**
 * Multi-party meetings.
 */
public interface ECMeetingManager {

    /**
     * The ordinal is stored with cached meeting numbers.
     */
    enum ECMeetingType {
        MEETING_MULTI_VOICE, MEETING_MULTI_VIDEO, MEETING_INTERCOM
    }
}
