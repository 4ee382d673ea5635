/*
 * Declares three two-valued enums used as group options: speaking permission, invitation mode, and
 * target.
 */
package com.yuntongxun.ecsdk;

/**
 * Groups: the options that cross the group service by name.
 */
public interface ECGroupManager {

    enum ESpeakStatus {
        ALLOW, FORBID
    }

    enum InvitationMode {
        NEED_CONFIRM, FORCE_PULL
    }

    enum Target {
        ALL, OWNER
    }
}
